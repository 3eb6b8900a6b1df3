/*
 * Video base: show records the page; needRewarded starts true.
 */
package com.tellelor.sdk.nads.ad;

/**
 * 视频广告适配器基类
 */

public abstract class VideoAdAdapter extends AdAdapter {

    public boolean needRewarded = true;

    public void show(String page) {
        adData.page = page;
    }
}
