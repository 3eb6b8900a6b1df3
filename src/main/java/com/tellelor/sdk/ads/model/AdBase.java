/*
 * Holds one ad entry's type, name, page and ad ID, plus timestamps for load start, load success,
 * last failed load and last show. Page and adId default to empty strings and every timestamp
 * defaults to zero.
 */
package com.tellelor.sdk.ads.model;

import java.io.Serializable;

/**
 * 广告配置基类
 */
public class AdBase implements Serializable {
    public String type;//配置类型
    public String name;//广告名字
    public String page = "";//页面
    public String adId = "";//广告ID

    public long adStartLoadTime = 0;//广告开始加载时间
    public long adLoadedTime = 0;//广告加载成功时间

    public long lastLoadFailedTime = 0;//上次加载失败时间
    public long showTime = 0;//上次展示时间

    public AdBase(String name, String type){
        this.type = type;
        this.name = name;
    }

    public AdBase(String name, String type, String page,String adId){
        this.type = type;
        this.name = name;
        this.page = page;
        this.adId = adId;
    }
}
