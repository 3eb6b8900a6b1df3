/*
 * Starts the fineboost network with the app key when FineAds reports it is not yet initialized,
 * and wires the network's ad callbacks to an adapter. load is generic over InterstitialAd
 * subtypes, so callers get back the same type they passed in.
 */
package com.tellelor.sdk.nads.ad.fineboost;

import com.fineboost.ads.FineAds;
import com.fineboost.ads.InterstitialAd;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.Constant;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.nads.ad.AdAdapter;

/**
 * Starts the maker's own ad network ("fineboost") with the app key, and loads its full-screen ads
 * for the fineboost adapters.
 */
public class FineBoostSDK {
    public static void initAd() {
        try {
            // Init errors are logged and swallowed, so load still goes on to request the ad.
            if (!FineAds.isInitialized()) {
                FineAds.init(AppStart.mApp, Constant.appkey);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e(e);
        }
    }

    /**
     * Loads the ad (interstitial or rewarded) for the adapter; its events go to the adapter's
     * listener.
     */
    static <T extends InterstitialAd> T load(final AdAdapter adapter, T ad) {
        adapter.adsListener.onAdInit(adapter.adData);
        initAd();
        // The listener is set before ad.load; each callback updates the adapter's flags before
        // calling the host listener.
        ad.setAdListener(new FineAds.AdListener() {
            @Override
            public void onAdLoaded() {
                adapter.ready = true;
                adapter.loading = false;
                adapter.adsListener.onAdLoadSucceeded(adapter.adData);
            }

            @Override
            public void onAdError(String message) {
                adapter.ready = false;
                adapter.loading = false;
                adapter.adsListener.onAdError(adapter.adData, message, null);
            }

            @Override
            public void onAdShow() {
                adapter.adsListener.onAdShow(adapter.adData);
            }

            @Override
            public void onRewarded() {
                // A reward is reported as view end followed by rewarded, the same order
                // FacebookSDK.Listener uses.
                adapter.adsListener.onAdViewEnd(adapter.adData);
                adapter.adsListener.onRewarded(adapter.adData);
            }

            @Override
            public void onAdClosed() {
                adapter.adsListener.onAdClosed(adapter.adData);
            }
        });
        // onAdStartLoad comes before ad.load, so even a synchronous loaded or error callback
        // arrives after it.
        adapter.adsListener.onAdStartLoad(adapter.adData);
        ad.load();
        return ad;
    }
}
