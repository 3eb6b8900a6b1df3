/*
 * Adapter for the fineboost network's interstitial. FineBoostSDK.load creates the listener and
 * starts both the network and the load, and the ad it returns is kept for show.
 */
package com.tellelor.sdk.nads.ad.fineboost;

import com.fineboost.ads.InterstitialAd;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.nads.ad.InterstitialAdAdapter;

/**
 * 封装fineboost全屏广告
 */
public class FineBoostInterstital extends InterstitialAdAdapter {
    private InterstitialAd interstitialAd;

    @Override
    public void loadAd() {
        try {
            // load reports init and start load itself, and sets ready when the network calls back.
            interstitialAd = FineBoostSDK.load(this, new InterstitialAd(adData.adId));
        } catch (Exception e) {
            loading = false;
            DLog.e("FineBoostInterstital loadAd error", e);
        }
    }

    @Override
    public void show(String page) {
        try {
            // Show runs only on a loaded, unconsumed ad; ready is cleared before the show, so a
            // repeat call does nothing.
            if (ready && interstitialAd != null) {
                adData.page = page;
                ready = false;
                interstitialAd.show();
            }
        } catch (Exception e) {
            adsListener.onAdError(adData, "fineboost show interstitial error!", e);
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
