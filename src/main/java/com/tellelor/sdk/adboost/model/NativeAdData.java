/*
 * Wraps one SelfAdData for a native or banner slot and exposes its text, icon, coin value and a
 * randomly chosen image. getImageUrl picks an image and remembers it in selectedImage. adClick
 * then writes that image's raw path into the ad's res, runs the ad action and, when a data agent
 * is present, logs a click under the slot given to setSelfAdData. Until setSelfAdData runs, the
 * getters return null and getCoins throws.
 */
package com.tellelor.sdk.adboost.model;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.fineboost.core.plugin.Constant;
import com.fineboost.utils.DLog;
import com.fineboost.utils.ImgLoader;
import com.tellelor.sdk.adboost.AdType;
import com.tellelor.sdk.adboost.SelfConstant;
import com.tellelor.sdk.adboost.utils.ActionUtils;
import com.tellelor.sdk.adboost.utils.EventUtils;

public class NativeAdData {

    private SelfAdData adData;

    private String adPosition;

    private SelfImageInfo selectedImage;

    /**
     * Scales coins by SelfConstant.exchange. Example: 5 coins at an exchange of 0.5 gives 2.5.
     */
    public float getCoins() {
        return this.adData.coins * SelfConstant.exchange;
    }

    public void adClick(Context context) {
        if (adData != null) {
            // res gets the unresolved imgurl of the last picked image. With no pick, res keeps
            // whatever loadImage or other code stored.
            if (selectedImage != null) {
                adData.res = selectedImage.imgurl;
            }
            try {
                // If gotoAction throws, the click event is not logged either, and the error only
                // goes to DLog.
                ActionUtils.gotoAction(context, adData, AdType.NATIVE);
                if (SelfConstant.hasDataAgent) {

                    // Any position other than banner or native logs no click event.
                    if (AdType.BANNER.equals(adPosition)) {
                        EventUtils.event(AdType.BANNER, null, EventUtils.CLICK, adData);
                    } else if (AdType.NATIVE.equals(adPosition)) {
                        EventUtils.event(AdType.NATIVE, null, EventUtils.CLICK, adData);
                    }


                }
            } catch (Exception e) {
                DLog.e(e);
            }

        }
    }

    public void loadImage(ImageView imageView, String res) {
        if (adData != null) {
            // Stores res exactly as passed. adClick may later overwrite it with the picked image's
            // path.
            adData.res = res;
        }
        ImgLoader.getInstance().loadImg(res, imageView);
    }

    public String getImageUrl() {
        return getImageUrl("l");
    }

    public String getImageUrl(String type) {
        // Every call picks again at random. Two calls can return different URLs, and a later click
        // records the most recent pick.
        selectedImage = pickRandomImage(type);
        return selectedImage != null ? Constant.getUrlResource(Constant.currentDomain, selectedImage.imgurl) : null;
    }

    public String getTitle() {
        return adData != null ? adData.title : null;
    }

    public String getLDesc() {
        return adData != null ? adData.ldesc : null;
    }

    public String getSDesc() {
        return adData != null ? adData.sdesc : null;
    }

    public String getIconUrl() {
        return adData != null ? adData.iconurl : null;
    }

    public void setSelfAdData(SelfAdData data, String adPosition) {
        this.adData = data;
        this.adPosition = adPosition;
    }

    // Picks a random image of the given type; images not yet cached are queued for loading
    private SelfImageInfo pickRandomImage(String type) {

        SelfImageInfo imageInfo = null;

        if (adData != null) {
            List<SelfImageInfo> array = new ArrayList<SelfImageInfo>();
            if (adData.img != null && adData.img.size() > 0) {
                for (SelfImageInfo si : adData.img) {
                    if (type.equals(si.imgtype)) {

                        String url = Constant.getUrlResource(Constant.currentDomain, si.imgurl);
                        if (!ImgLoader.getInstance().exists(url)) {
                            ImgLoader.getInstance().cacheImg(url);
                        }
                        // Unlike SelfAdData's pickers, uncached images stay candidates. The
                        // returned URL may therefore point at an image that is still being cached.
                        array.add(si);

                    }
                }
            }

            int size = array.size();
            if (size > 0) {
                // Uniform choice among the matches. Example: three matching images give index 0, 1
                // or 2.
                int r = new Random().nextInt(size);
                imageInfo = array.get(r);
            }

        }

        return imageInfo;
    }


}
