/*
 * Holds one self-served ad or task as public serializable fields plus a list of typed images. The
 * two random pickers resolve each image path against Constant.currentDomain and ask ImgLoader
 * whether that URL is already cached. Cached images become candidates. Uncached ones are queued
 * with cacheImg and skipped for now. So an early call can return null while later calls succeed
 * once loading has finished, and repeated calls may return different images.
 */
package com.sellevio.utils.adboost.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.fineboost.core.plugin.Constant;
import com.fineboost.utils.ImgLoader;
import com.tellelor.sdk.adboost.model.SelfMarketInfo;

public class SelfAdData implements Serializable {

    private static final long serialVersionUID = -2411396001395229608L;
    /**
     * weight and coins start at 1, so an ad whose data never sets them still counts once.
     */
    public Integer weight = 1;

    public String adtype;
    public String pkgname;
    public String uri;
    public String icon;
    public String iconurl;
    public String name;
    public String title;
    public String ldesc;
    public String sdesc;
    public String res;
    public String pageid;
    public String socialid;
    public int coins = 1;
    public SelfMarketInfo market;
    public List<SelfImageInfo> img = new ArrayList<>();

    public String tasktype;
    public String condition;
    public int duration;
    public String action;
    public String pub_account;
    public String feature;
    public String offer_title;
    public String offer_sdesc;
    public String offer_ldesc;
    public String page;
    public long taskStartTime;
    public boolean isClick;
    public String weburl;

    /**
     * Returns true when any image's imgtype equals type. It ignores cache state, so true here does
     * not mean getRandomImageByType will return an image. Unlike the pickers, it does not guard
     * against a null img.
     */
    public boolean hasImageByType(String type) {
        for (SelfImageInfo si : img) {
            if (type.equals(si.imgtype)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: with three "l" images of which only one is cached, the result is always that one,
     * and the other two are queued for caching. With none cached, the result is null.
     */
    public SelfImageInfo getRandomImageByType(String type) {
        List<SelfImageInfo> temp = new ArrayList<>();
        if (img != null && img.size() > 0) {
            for (SelfImageInfo si : img) {
                if (type.equals(si.imgtype)) {
                    String url = Constant.getUrlResource(Constant.currentDomain, si.imgurl);
                    if (!ImgLoader.getInstance().exists(url)) {
                        ImgLoader.getInstance().cacheImg(url);
                    } else {
                        temp.add(si);
                    }

                }
            }
        }
        return temp.size() > 0 ? temp.get(new Random().nextInt(temp.size())) : null;
    }

    /**
     * Works like the typed picker but draws from every image, whatever its imgtype.
     */
    public SelfImageInfo getRandomImageByExit() {
        List<SelfImageInfo> temp = new ArrayList<>();
        if (img != null && img.size() > 0) {
            for (SelfImageInfo si : img) {
                String url = Constant.getUrlResource(Constant.currentDomain, si.imgurl);
                if (!ImgLoader.getInstance().exists(url)) {
                    ImgLoader.getInstance().cacheImg(url);
                } else {
                    temp.add(si);
                }
            }
        }
        return temp.size() > 0 ? temp.get(new Random().nextInt(temp.size())) : null;
    }

    @Override
    public String toString() {
        return "[name]=" + name + " [pkgname]=" + pkgname;
    }
}
