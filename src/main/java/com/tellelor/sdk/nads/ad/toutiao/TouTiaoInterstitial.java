/*
 * Loads and shows a TTAdSdk full-screen video ad as this adapter's interstitial. loadAd builds an
 * AdSlot from the suffix of adData.adId and requests the video. fullScreenVideoAdListener stores
 * the ad, sets ready and attaches interactionListener, which forwards show, click and close events
 * to adsListener. show plays the stored ad once and drops the reference; ready is cleared only
 * when the ad is closed.
 */
package com.tellelor.sdk.nads.ad.toutiao;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.nads.ad.InterstitialAdAdapter;

public class TouTiaoInterstitial extends InterstitialAdAdapter {

    private TTAdNative adNative;
    /**
     * Held between load and show. show sets it back to null after playing it, so the same ad is
     * never played twice.
     */
    TTFullScreenVideoAd fullScreenVideoAd;

    private TTAdNative.FullScreenVideoAdListener fullScreenVideoAdListener = new TTAdNative
        .FullScreenVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            ready = false;
            loading = false;
            adsListener.onAdError(adData, code+" "+message, null);
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            // A null ad in the success callback is handled as a load error.
            if(ad == null){
                ready = false;
                loading = false;
                adsListener.onAdError(adData, "TTFullScreenVideoAd is null", null);
                return;
            }
            fullScreenVideoAd = ad;
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
            // The interaction listener is attached after onAdLoadSucceeded has been reported, on
            // each newly loaded ad.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
        }

        @Override
        public void onFullScreenVideoCached() {
            if(DLog.isDebug()) DLog.d("TouTiaoInterstitial_onFullScreenVideoCached");
        }

    };

    TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener = new
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
        @Override
        public void onAdShow() {
            adsListener.onAdShow(adData);
        }

        @Override
        public void onAdVideoBarClick() {
            adsListener.onAdClicked(adData);
        }

        @Override
        public void onAdClose() {
            // ready is cleared on close, not on show. Between showing and closing, isReady still
            // returns true while fullScreenVideoAd is null, so a second show call in that window
            // plays nothing here.
            ready = false;
            loading = false;
            adsListener.onAdClosed(adData);
        }

        @Override
        public void onVideoComplete() {
            if(DLog.isDebug()) DLog.d("TouTiaoInterstitiall_onVideoComplete!");
        }

        @Override
        public void onSkippedVideo() {
            if(DLog.isDebug()) DLog.d("TouTiaoInterstitial_onSkippedVideo!");
        }
    };

    @Override
    public void loadAd() {
        if(!TouTiaoSDK.isInitTT) TouTiaoSDK.initAd();
        try {
            adNative = TTAdSdk.getAdManager().createAdNative(AppStart.mApp);
            String touTiaoCodeId = TouTiaoSDK.extractIdSuffix(adData.adId);

            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(touTiaoCodeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
            // Start is reported before the request. An exception here clears loading and is
            // reported as onAdError.
            adsListener.onAdStartLoad(adData);
            adNative.loadFullScreenVideoAd(adSlot, fullScreenVideoAdListener);
        } catch (Exception e) {
            e.printStackTrace();
            loading = false;
            adsListener.onAdError(adData, "TouTiaoInterstitial loadAd is Exception", e);
            DLog.e(e);
        }
    }

    @Override
    public void show(String page) {
        // The base class's show runs first, even when no ad is loaded.
        super.show(page);
        try {
            if(fullScreenVideoAd != null){
                fullScreenVideoAd.showFullScreenVideoAd(BaseAgent.currentActivity);
                // The reference is dropped right after the show request, so a repeated show call
                // does not replay the ad.
                fullScreenVideoAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e(e);
        }
    }

    @Override
    public boolean isReady() {
        // True from a successful load until the ad is closed or a load error occurs.
        return ready;
    }

    @Override
    public String getName() {
        return "toutiao";
    }

}
