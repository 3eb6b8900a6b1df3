/*
 * Process-wide holder, created lazily through the holder class, that shows a loaded interstitial
 * adapter on a page.
 */
package com.tellelor.sdk.nads;

import com.fineboost.utils.DLog;
import com.tellelor.sdk.ads.model.AdBase;
import com.tellelor.sdk.nads.ad.AdAdapter;
import com.tellelor.sdk.nads.ad.InterstitialAdAdapter;

/**
 * 展示插屏广告 (on the main thread)
 */
public class InterstitialAdManager {

    private InterstitialAdManager() {
    }

    public static InterstitialAdManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final InterstitialAdManager instance = new InterstitialAdManager();
    }

    /**
     * Hides the ads the interstitial excludes, then shows it.
     */
    public void showInterstitial(AdAdapter adAdapter, String page) {
        try {
            AdBase adsData = adAdapter.getAdData();
            adsData.page = page;
            // The page is stamped on the ad data before mutexHide, so the hidden ads and the later
            // show events carry it; an adapter of another type fails the cast and is only logged.
            AdManager.getInstance().mutexHide(adsData);
            ((InterstitialAdAdapter) adAdapter).show(page);
        } catch (Exception e) {
            DLog.e(e);
        }
    }
}
