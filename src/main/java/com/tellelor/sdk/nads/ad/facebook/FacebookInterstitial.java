/*
 * Loads and shows an Audience Network interstitial. Each load builds a fresh InterstitialAd, and
 * FacebookSDK.Listener reports its load, click, impression and dismiss events.
 */
package com.tellelor.sdk.nads.ad.facebook;

import com.facebook.ads.InterstitialAd;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.nads.ad.InterstitialAdAdapter;

/**
 * 封装Facebook全屏广告
 */
public class FacebookInterstitial extends InterstitialAdAdapter {
    private InterstitialAd interstitialAd;

    @Override
    public void loadAd() {
        try {
            adsListener.onAdInit(adData);
            FacebookSDK.initAd();
            interstitialAd = new InterstitialAd(AppStart.mApp, adData.adId);
            adsListener.onAdStartLoad(adData);
            // The listener sets ready and loading on this adapter when the load succeeds or fails.
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new FacebookSDK.Listener(this)).build());
        } catch (Exception e) {
            loading = false;
            DLog.e("FacebookInterstitial loadAd error", e);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void show(String page) {
        try {
            // Show runs only after a successful load and consumes it; a second show before the
            // next load does nothing and reports nothing.
            if (ready && interstitialAd != null) {
                adData.page = page;
                ready = false;
                interstitialAd.show();
            }
        } catch (Exception e) {
            // An exception from show reports an error, with ready already cleared.
            adsListener.onAdError(adData, "facebook show interstitial error!", e);
        }
    }

    @Override
    public String getName() {
        return "facebook";
    }
}
