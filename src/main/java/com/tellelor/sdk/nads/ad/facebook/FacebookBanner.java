/*
 * Wraps an Audience Network banner, 50 dp high, in one AdView that is created once and reused by
 * every load. FacebookSDK.Listener turns its load, error and click events into adapter state and
 * callbacks.
 */
package com.tellelor.sdk.nads.ad.facebook;

import android.view.View;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.nads.ad.BannerAdAdapter;

/**
 * 封装Facebook Banner
 */
public class FacebookBanner extends BannerAdAdapter {
    private AdView adView;

    @Override
    public void loadAd() {
        try {
            adsListener.onAdInit(adData);
            FacebookSDK.initAd();
            loadAdBanner();
        } catch (Exception e) {
            loading = false;
            DLog.e("FacebookBanner loadAd error", e);
        }
    }

    /**
     * Loads the banner again into the same view, so a banner on screen refreshes in place; also
     * called by reFacebookBanner.
     */
    public void loadAdBanner() {
        // Without ad data there is no ad ID, so nothing is created or loaded and loading is left
        // unchanged.
        if (adData == null) {
            return;
        }
        // Reusing the view keeps a banner already placed on screen while a new load replaces its
        // content.
        if (adView == null) {
            adView = new AdView(AppStart.mApp, adData.adId, AdSize.BANNER_HEIGHT_50);
        }
        loading = true;
        adsListener.onAdStartLoad(adData);
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(new FacebookSDK.Listener(this)).build());
    }

    @Override
    public View getBannerView() {
        // Handing out the view consumes the load, so isReady stays false until the next
        // onAdLoaded.
        ready = false;
        return adView;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "facebook";
    }
}
