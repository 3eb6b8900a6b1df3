/*
 * Adapts Vungle native ads, shown at MREC size, to the NativeAdAdapter contract. loadAd stores the
 * placement id and calls Vungle.loadAd, and loadCallback sets ready on success. isReady(String)
 * checks canPlayAd and may replace adData with the matching configured native record. bindView
 * then fetches a VungleNativeAd for the stored placement, renders its view into adLayout and
 * reports a show, and playCallback removes that view and finishes the ad when it ends. bindView
 * depends on loadAd having set placementId, and the native ad and view fields are shared with the
 * end callback.
 */
package com.tellelor.sdk.nads.ad.vungle;

import android.text.TextUtils;
import android.view.View;

import com.fineboost.utils.DLog;
import com.tellelor.sdk.ads.model.AdBase;
import com.tellelor.sdk.nads.ad.NativeAdAdapter;
import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleNativeAd;
import com.vungle.warren.error.VungleException;

/**
 * Vungle原生广告
 */
public class VungleNative extends NativeAdAdapter {

    /**
     * Set by loadAd and read by bindView; empty before the first load.
     */
    String placementId = "";
    /**
     * Native ad currently bound; set in bindView and nulled after it is finished on ad end.
     */
    public VungleNativeAd vungleNativeAd;
    /**
     * Rendered view of vungleNativeAd that bindView adds to adLayout and onAdEnd removes.
     */
    View adView;
    LoadAdCallback loadCallback = new LoadAdCallback() {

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
    PlayAdCallback playCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String placementId) {
            DLog.d("VungleNative_onAdStart placementId" + placementId);
        }

        @Override
        public void onAdEnd(String placementId, final boolean completed, final boolean isCTAClicked) {
            DLog.d("VungleNative_onAdEnd placementId" + placementId + " completed: " + completed + " isCTAClicked: " + isCTAClicked);
        }

        // Teardown runs only when both the native ad and its view exist; the view leaves adLayout
        // before finishDisplayingAd is called.
        @Override
        public void onAdEnd(String placementId) {
            DLog.d("VungleNative_Vungle onAdEnd placementId:" + placementId);
            ready = false;
            loading = false;
            if (vungleNativeAd != null && adView != null) {
                adLayout.removeView(adView);
                vungleNativeAd.finishDisplayingAd();
                vungleNativeAd = null;
            }
        }

        @Override
        public void onAdClick(String placementId) {
            adsListener.onAdClicked(adData);
        }

        @Override
        public void onAdRewarded(String placementId) {
            DLog.d("VungleNative_onAdRewarded ");
        }

        @Override
        public void onAdLeftApplication(String placementId) {
            DLog.d("VungleNative_onAdLeftApplication");
        }

        // A play error with the not-initialized code starts initAd; the listener then receives the
        // message, or null when there is no exception.
        @Override
        public void onError(String placementId, VungleException exception) {
            loading = false;
            ready = false;
            if (exception != null) {
                if (exception.getExceptionCode() == VungleException.VUNGLE_NOT_INTIALIZED) {
                    VungleSDK.initAd();
                }
            }
            adsListener.onAdError(adData, exception == null ? null : exception.getLocalizedMessage(),null);
        }
    };

    @Override
    public void loadAd() {
        if (adData == null) {
            loading = false;
            return;
        }
        // 1、初始化
        if (!Vungle.isInitialized()) {
            if(DLog.isDebug()) {
                DLog.d("VungleNative", "load ad", "vungle", "native", null, "Vungle.isInitialized() is false!");
            }
            loading = false;
            adsListener.onAdError(adData, "VungleNative_isInitialized is false...", null);
            VungleSDK.initAd();
            return;
        }

        // Example: an adId of "x_p1" stores "p1"; an id with no '_' after its first character
        // stores null and the load reports an error instead.
        placementId = VungleSDK.extractPlacementId(adData.adId);
        if (DLog.isDebug()) {
            DLog.d("VungleNative_loadAd_placementId: " + placementId);
        }
        if (!TextUtils.isEmpty(placementId)) {
            loading = true;
            adsListener.onAdStartLoad(adData);
            Vungle.loadAd(placementId, loadCallback);
        } else {
            loading = false;
            adsListener.onAdError(adData, "VungleNative_AdStartLoad error, placementId is null", null);
        }
    }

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
            // Strips the prefix up to the first '_' before canPlayAd; if the placement is
            // playable, a record keyed "vungle" + id + "native" becomes the current adData.
            placementId = VungleSDK.extractPlacementId(placementId);
            if (!TextUtils.isEmpty(placementId)) {
                isReady = Vungle.canPlayAd(placementId);
                DLog.d("VungleNative_placementId" + placementId + "; isReady: " + isReady);
                if (isReady) {
                    AdBase adData = VungleSDK.findAdData("native", placementId);
                    if (adData != null) {
                        this.adData = adData;
                    }
                }
            } else {
                if (DLog.isDebug()) {
                    DLog.d("VungleNative_error, placementId is null");
                }
            }
        } catch (Exception e) {
            DLog.d("VungleNative_ready Exception!");
        }
        return isReady;
    }

    @Override
    public void bindView(String pos) {
        AdConfig adConfig = new AdConfig();
        // The native ad is requested at MREC size.
        adConfig.setAdSize(AdConfig.AdSize.VUNGLE_MREC);
        // Uses the placementId stored by loadAd, not pos; pos only tags adData.page for the show
        // report.
        vungleNativeAd = Vungle.getNativeAd(placementId, adConfig, playCallback);
        // If Vungle returns no ad, or no view is rendered, nothing is shown and the listener is
        // not called.
        if (vungleNativeAd == null) {
            return;
        }
        adView = vungleNativeAd.renderNativeView();
        if (adLayout == null || adView == null) {
            return;
        }
        adData.page = pos;
        // Earlier content in adLayout is cleared so only this ad view remains.
        adLayout.removeAllViews();
        adLayout.addView(adView);
        adsListener.onAdShow(adData);
    }

    @Override
    public String getName() {
        return "vungle";
    }

}
