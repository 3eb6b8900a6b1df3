/*
 * Wraps a FineBoost rewarded video as a VideoAdAdapter: loadAd hands a new RewardedAd for
 * adData.adId to FineBoostSDK.load and keeps what it returns, and show plays that ad only while
 * ready is set.
 */
package com.tellelor.sdk.nads.ad.fineboost;

import com.fineboost.ads.RewardedAd;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.nads.ad.VideoAdAdapter;

/**
 * 封装fineboost激励视频
 */
public class FineBoostVideo extends VideoAdAdapter {
    private RewardedAd rewardedAd;

    @Override
    public void loadAd() {
        try {
            rewardedAd = FineBoostSDK.load(this, new RewardedAd(adData.adId));
        } catch (Exception e) {
            loading = false;
            DLog.e("FineBoostVideo loadAd error", e);
        }
    }

    @Override
    public void show(String page) {
        try {
            if (ready && rewardedAd != null) {
                adData.page = page;
                // ready is cleared before the ad plays, so a repeated show call does nothing until
                // ready is set again.
                ready = false;
                rewardedAd.show();
            }
        } catch (Exception e) {
            adsListener.onAdError(adData, "fineboost show video error!", e);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "fineboost";
    }
}
