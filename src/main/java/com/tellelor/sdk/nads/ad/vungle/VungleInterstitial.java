/*
 * Adapts Vungle full-screen ads to the InterstitialAdAdapter contract. loadAd turns adData.adId
 * into a placement id and calls Vungle.loadAd with loadCallback, which sets ready and reports
 * success or error. Readiness is queried per placement through isReady(String), which asks
 * Vungle.canPlayAd and, when the ad is playable, may replace adData with the matching configured
 * record, so show plays and reports against that record. show starts playback with playCallback,
 * which reports show, click, close and errors. A not-initialized error in either callback starts
 * initAd before the error is reported.
 */
package com.tellelor.sdk.nads.ad.vungle;

import android.text.TextUtils;

import com.fineboost.utils.DLog;
import com.tellelor.sdk.ads.model.AdBase;
import com.tellelor.sdk.nads.ad.InterstitialAdAdapter;
import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class VungleInterstitial extends InterstitialAdAdapter {
    /**
     * Playback events for show; ready is cleared when playback starts and again when it ends.
     */
    protected final PlayAdCallback playCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String placementId)    //Called before playing an ad.
        {
            ready = false;
            adsListener.onAdShow(adData);
        }

        @Override
        public void onAdEnd(String placementId, final boolean completed, final boolean isCTAClicked) {
            DLog.d("VungleInterstitial onAdEnd completed: " + completed + " isCTAClicked: " + isCTAClicked);
        }

        // Only this single-argument end callback reports the close to the listener; the
        // three-argument variant above just logs.
        @Override
        public void onAdEnd(String placementId) {
            ready = false;
            adsListener.onAdClosed(adData);
        }

        @Override
        public void onAdClick(String placementId)
        {
            adsListener.onAdClicked(adData);
        }

        @Override
        public void onAdRewarded(String placementId)  //Called when viewing completes and user should be rewarded
        {
            DLog.d("VungleInterstitial _onAdRewarded");
        }

        @Override
        public void onAdLeftApplication(String placementId) {
            DLog.d("VungleInterstitial _onAdLeftApplication");
        }

        @Override
        public void onError(final String placementId, final VungleException exception) {//Called in case of a playback error
            if(exception != null) {
                if (exception.getExceptionCode() == VungleException.VUNGLE_NOT_INTIALIZED) {
                    VungleSDK.initAd();
                }
            }
            loading = false;
            ready = false;
            adsListener.onAdError(adData, exception == null ? null : exception.getLocalizedMessage(), null);
        }
    };
    /**
     * Load outcome for loadAd: success marks the adapter ready, and an error clears both flags and
     * restarts init on a not-initialized code.
     */
    private final LoadAdCallback loadCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String placementId) {
            loading = false;
            ready = true;
            adsListener.onAdLoadSucceeded(adData);
        }

        @Override
        public void onError(String placementId, VungleException exception) {
            if(exception != null) {
                if (exception.getExceptionCode() == VungleException.VUNGLE_NOT_INTIALIZED) {
                    VungleSDK.initAd();
                }
            }
            loading = false;
            ready = false;
            adsListener.onAdError(adData, exception == null ? null : exception.getLocalizedMessage(), null);
        }
    };

    @Override
    public void loadAd() {
        if (adData == null) {
            loading = false;
            return;
        }
        //初始化
        if (!Vungle.isInitialized()) {
            if(DLog.isDebug()) {
                DLog.d("VungleInterstitial", "load ad", "vungle", "all", "", "not init");
            }
            loading = false;
            adsListener.onAdError(adData, "VungleSdk not init", null);
            VungleSDK.initAd();
            return;
        }

        // Recomputed from adData.adId on each call; show repeats the same extraction.
        String placementId = VungleSDK.extractPlacementId(adData.adId);
        if (DLog.isDebug()) {
            DLog.d("VungleInterstitial_loadAd_placementId: " + placementId);
        }
        if (!TextUtils.isEmpty(placementId)) {
            loading = true;
            adsListener.onAdStartLoad(adData);
            //广告load
            Vungle.loadAd(placementId, loadCallback);
        } else {
            loading = false;
            adsListener.onAdError(adData, "VungleInterstitial AdStartLoad error, placementId is null", null);
        }
    }

    /**
     * Always false; readiness is reported only by isReady(String).
     */
    @Deprecated
    @Override
    public boolean isReady() {
        /**
         * 弃用
         */
        return false;
    }

    @Override
    public boolean isReady(String placementId) {
        /**
         * 传入 placementId 检测
         */
        boolean isReady = false;
        try {
            // The argument is taken in the same prefixed form as adData.adId; only the part after
            // the first '_' is passed to canPlayAd.
            placementId = VungleSDK.extractPlacementId(placementId);
            if (!TextUtils.isEmpty(placementId)) {
                isReady = Vungle.canPlayAd(placementId);
                if (isReady) {
                    // Looks up the record keyed by "vungle" + placementId + "interstitial"; when
                    // found it becomes adData, so show and later listener calls use it.
                    AdBase adData = VungleSDK.findAdData("interstitial", placementId);
                    if (adData != null) {
                        this.adData = adData;
                    }
                }
            } else {
                if (DLog.isDebug()) {
                    DLog.d("VungleInterstitial_show error, placementId is null");
                }
            }
        } catch (Exception e) {
            // Any exception leaves the result false.
            DLog.d("VungleInterstitial_ready Exception!");
        }
        return isReady;
    }

    @Override
    public void show(String pos) {
        AdConfig adConfig = new AdConfig();
        // adData must be non-null here, since adData.adId is read without a check.
        String placementId = VungleSDK.extractPlacementId(adData.adId);
        if (DLog.isDebug()) {
            DLog.d("VungleInterstitial_show_placementId: " + placementId);
        }
        if (!TextUtils.isEmpty(placementId)) {
            try {
                // An exception from playAd is only logged; the listener gets no error in that
                // case.
                Vungle.playAd(placementId, adConfig, playCallback);
            } catch (Exception e) {
                DLog.e(e);
            }
        } else {
            adsListener.onAdError(adData, "VungleInterstitial_show error, placementId is null", null);
        }
    }

    @Override
    public String getName() {
        return "vungle";
    }

}
