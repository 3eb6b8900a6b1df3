/*
 * Loads a banner through TTAdSdk and exposes its view. loadAd initializes the SDK if needed,
 * builds an AdSlot from the suffix of adData.adId and requests a banner. bannerAdListener stores
 * the result, updates ready and loading, reports to adsListener, and then attaches
 * interactionListener for clicks and shows. getBannerView hands out the loaded view, so it needs a
 * successful load first.
 */
package com.tellelor.sdk.nads.ad.toutiao;

import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.nads.ad.BannerAdAdapter;

class TouTiaoBanner extends BannerAdAdapter {

    /**
     * Assigned in onBannerAdLoad. getBannerView dereferences it, so that method must only be
     * called after a successful load.
     */
    TTBannerAd bannerAd;

    private TTAdNative adNative;
    private TTAdNative.BannerAdListener bannerAdListener = new TTAdNative.BannerAdListener() {
        @Override
        public void onError(int code, String message) {
            ready = false;
            loading = false;
            adsListener.onAdError(adData, code+" "+message, null);
        }

        @Override
        public void onBannerAdLoad(TTBannerAd ad) {
            // A null ad in the success callback is treated as a load error, and both flags are
            // cleared.
            if(ad == null){
                ready = false;
                loading = false;
                adsListener.onAdError(adData, "TouTiaoBanner TTBannerAd is null", null);
                return;
            }
            bannerAd = ad;
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
            // The listener is registered on each newly loaded banner, so its clicks and shows are
            // tracked.
            bannerAd.setBannerInteractionListener(interactionListener);
        }
    };

    TTBannerAd.AdInteractionListener interactionListener = new TTBannerAd.AdInteractionListener() {
        @Override
        public void onAdClicked(View view, int type) {
            adsListener.onAdClicked(adData);
        }

        @Override
        public void onAdShow(View view, int type) {
            // A displayed banner no longer counts as ready. No onAdShow is sent to adsListener
            // here; the event is only logged.
            ready = false;
            loading = false;
            if(DLog.isDebug()) DLog.d("TouTiaoBanner_onAdShow");

        }
    };

    @Override
    public void loadAd() {
        // initAd returns immediately once isInitTT is set.
        if(!TouTiaoSDK.isInitTT) TouTiaoSDK.initAd();
        try {
            // A new TTAdNative is created for every load.
            adNative = TTAdSdk.getAdManager().createAdNative(AppStart.mApp);
            // The code id is the part after the first underscore, or null when there is none.
            String touTiaoCodeId = TouTiaoSDK.extractIdSuffix(adData.adId);

            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(touTiaoCodeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
            // The start is reported before the request. If loadBannerAd throws, loading is cleared
            // and onAdError follows the start callback.
            adsListener.onAdStartLoad(adData);
            adNative.loadBannerAd(adSlot, bannerAdListener);
        } catch (Exception e) {
            e.printStackTrace();
            loading = false;
            adsListener.onAdError(adData, "TouTiaoBanner loadAd is Exception", e);
            DLog.e(e);
        }
    }

    @Override
    public View getBannerView() {
        return bannerAd.getBannerView();
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "toutiao";
    }

}
