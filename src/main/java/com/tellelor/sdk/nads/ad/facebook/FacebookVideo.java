/*
 * Loads and shows an Audience Network rewarded video, creating a new RewardedVideoAd for each
 * load. FacebookSDK.Listener reports completion as view end followed by reward, and then the
 * close.
 */
package com.tellelor.sdk.nads.ad.facebook;

import com.facebook.ads.RewardedVideoAd;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.nads.ad.VideoAdAdapter;

/**
 * 封装Facebook激励视频
 */
public class FacebookVideo extends VideoAdAdapter {
    private RewardedVideoAd rewardedVideoAd;

    @Override
    public void loadAd() {
        try {
            adsListener.onAdInit(adData);
            FacebookSDK.initAd();
            rewardedVideoAd = new RewardedVideoAd(AppStart.mApp, adData.adId);
            adsListener.onAdStartLoad(adData);
            rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig().withAdListener(new FacebookSDK.Listener(this)).build());
        } catch (Exception e) {
            // A failed setup clears loading but reports no error to the listener, unlike a failed
            // show.
            loading = false;
            DLog.e("FacebookVideo loadAd error", e);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void show(String page) {
        try {
            // show needs a finished load and consumes it, so the same video is not shown twice.
            if (ready && rewardedVideoAd != null) {
                adData.page = page;
                ready = false;
                rewardedVideoAd.show();
            }
        } catch (Exception e) {
            adsListener.onAdError(adData, "facebook show video error!", e);
        }
    }

    @Override
    public String getName() {
        return "facebook";
    }
}
