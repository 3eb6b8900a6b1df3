/*
 * Wraps an AdMob InterstitialAd. loadAd starts the SDK if needed, builds the ad with a listener
 * and requests it. The listener's callbacks set ready and loading and forward load, show, click,
 * close and error events to adsListener. show is meant to follow a successful load, and it records
 * the page on adData before displaying the ad.
 */
package com.tellelor.sdk.nads.ad.admob;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tellelor.sdk.nads.ad.InterstitialAdAdapter;

/**
 * 封装AdMob全屏广告
 */

public class AdMobInterstitial extends InterstitialAdAdapter {
    /**
     * Replaced on every loadAd, so show acts on the most recent request.
     */
    private InterstitialAd interstitialAd;

    @Override
    public void loadAd() {
        try {
            adsListener.onAdInit(adData);
            // Same gate as the other AdMob adapters: init runs only while AdMobSDK.initLoading is
            // false.
            if (!AdMobSDK.initLoading) {
                AdMobSDK.initAd(BaseAgent.currentActivity);
            }
            interstitialAd = new InterstitialAd(AppStart.mApp);
            interstitialAd.setAdListener(createAdListener());
        } catch (Exception e) {
            DLog.e("initAd error", e);
        }

        // Runs even if setup failed; a null interstitialAd then throws here and is reported as a
        // load error.
        try {
            interstitialAd.setAdUnitId(adData.adId);

            AdRequest adRequest = AdRequestHelper.getAdRequest();
            interstitialAd.loadAd(adRequest);
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            DLog.e("loadAd error", e);
            loading = false;
            adsListener.onAdError(adData, "loadAd error!", e);
        }
    }

    /**
     * 广告回调
     */
    private AdListener createAdListener() {
        return new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Closing clears ready, so a shown ad is not offered again without a new load.
                ready = false;
                adsListener.onAdClosed(adData);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                ready = false;
                loading = false;
                // The numeric AdMob code becomes the error text; for example 2 becomes "2".
                adsListener.onAdError(adData, String.valueOf(i), null);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Opening the full-screen ad is what counts as a show here; clicks arrive
                // separately through onAdClicked.
                adsListener.onAdShow(adData);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                adsListener.onAdClicked(adData);
            }
        };
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void show(String page) {
        try {
            // With no ad created yet, show does nothing and reports nothing.
            if (interstitialAd != null) {
                adData.page = page;
                interstitialAd.show();
                // Cleared only after show returns; if show throws, this line is skipped and the
                // error goes to adsListener instead.
                ready = false;
            }
        } catch (Exception e) {
            adsListener.onAdError(adData, "admob show interstitial error!", e);
        }
    }

    @Override
    public String getName() {
        return "admob";
    }
}
