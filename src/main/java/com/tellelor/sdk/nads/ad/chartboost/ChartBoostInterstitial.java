/*
 * Connects Chartboost interstitials to the app's interstitial adapter interface. loadAd turns the
 * ad id into a placement and reports that loading has started. If Chartboost already has an ad
 * cached, it reports success at once; otherwise it asks Chartboost to cache one, and the delegate
 * in ChartBoostSdk later sets ready and loading and calls the listener. The ready flag is shared
 * with that delegate, and show consumes it. loadAd must run before show, because show reads the
 * placement that loadAd sets.
 */
package com.tellelor.sdk.nads.ad.chartboost;

import com.chartboost.sdk.Chartboost;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.nads.ad.InterstitialAdAdapter;

public class ChartBoostInterstitial extends InterstitialAdAdapter {
    private final String tag ="ChartBoostInterstitial";
    private static final ChartBoostInterstitial instance = new ChartBoostInterstitial();
    public ChartBoostInterstitial() {
    }
    public static ChartBoostInterstitial getInstance() {
        return instance;
    }
    /**
     * Set by each loadAd call and read by show.
     */
    private String placement;
    @Override
    public void loadAd() {
        placement = ChartBoostSdk.getPlacement(adData.adId);
        adsListener.onAdStartLoad(adData);
        try {
            // A cached ad completes the load immediately, without waiting for a delegate callback.
            if (Chartboost.hasInterstitial(placement)) {
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            } else {
                // This call is asynchronous; the result arrives later through didCacheInterstitial
                // or didFailToLoadInterstitial.
                Chartboost.cacheInterstitial(placement);
            }
        } catch (Exception e) {
            DLog.e(e);
            // If caching throws, the load ends as an error, and ready stays false so show does
            // nothing.
            ready = false;
            adsListener.onAdError(this.adData, tag + " start load error", e);
        }
    }

    @Override
    public void show(String pageId) {
        if (DLog.isDebug()) {
            DLog.d(tag + " show , isReady:" + ready);
        }
        try {
            if (ready) {
                // Ready is cleared before showing, so a repeated call cannot show the same ad
                // twice. If nothing is cached, nothing is shown and onAdError follows.
                ready = false;
                loading = false;
                adData.page = pageId;
                if (Chartboost.hasInterstitial(placement)) {
                    Chartboost.showInterstitial(placement);
                } else {
                    adsListener.onAdError(this.adData, tag + " show error: no cached ad", null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ready = false;
            adsListener.onAdError(this.adData, tag + " show error", e);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "chartboost";
    }
}
