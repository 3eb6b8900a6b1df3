/*
 * Adapts the Vungle banner API to the BannerAdAdapter contract: loadAd turns adData.adId into a
 * placement id, picks a banner size from AdConfigService.banner_style and asks Banners to load it.
 * On a load callback, the adapter first checks Banners.canPlayAd and only then swaps in a fresh
 * banner view built with playCallback, which getBannerView returns. The loading and ready flags,
 * adConfig and the current view are shared between loadAd and both callbacks, and adConfig must be
 * set by loadAd before a load callback reads its size. Errors and ad end destroy the held view and
 * clear ready.
 */
package com.tellelor.sdk.nads.ad.vungle;

import android.text.TextUtils;
import android.view.View;

import com.fineboost.utils.DLog;
import com.tellelor.sdk.nads.ad.BannerAdAdapter;
import com.tellelor.sdk.nads.service.AdConfigService;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

/**
 * Vungle banner ad adapter.
 */
public class VungleBanner extends BannerAdAdapter {

    /**
     * Created anew on each load attempt with a non-empty placement id; its ad size is reused by
     * canPlayAd and getBanner so the check and the view match the requested size.
     */
    AdConfig adConfig;
    /**
     * Placement id from the last loadAd; empty until then, and null when adData.adId has no '_'
     * after its first character.
     */
    String placementId = "";
    /**
     * Banner view returned by getBannerView; null before a successful load and after an error or
     * ad end.
     */
    com.vungle.warren.VungleBanner bannerView;
    private LoadAdCallback loadCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String placementId) {
            DLog.d("VungleBanner onAdLoad_placementId: " + placementId);
            // A load can complete while the banner still cannot play at this size; that case is
            // reported to the listener as no fill rather than success.
            boolean canPlayAd = Banners.canPlayAd(placementId, adConfig.getAdSize());
            DLog.d("VungleBanner onAdLoad_Banners.canPlayAd is : " + canPlayAd);
            if (canPlayAd) {
                loading = false;
                ready = true;
                // Destroy the previous banner before taking a new one.
                if (bannerView != null) {
                    bannerView.destroyAd();
                    bannerView = null;
                }
                // Uses the placementId field set by loadAd rather than the callback argument;
                // playCallback receives this view's click, end and error events.
                bannerView = Banners.getBanner(VungleBanner.this.placementId, adConfig.getAdSize(), playCallback);
                adsListener.onAdLoadSucceeded(adData);
            } else {
                loading = false;
                ready = false;
                adsListener.onAdNoFound(adData);
            }

        }

        @Override
        public void onError(String placementId, VungleException exception) {
            if (exception != null) {
                // A not-initialized error triggers a fresh SDK init before the error is reported; initAd
                // returns early if the SDK is already initialized.
                if (exception.getExceptionCode() == VungleException.VUNGLE_NOT_INTIALIZED) {
                    VungleSDK.initAd();
                }
            }
            loading = false;
            ready = false;
            // The message passed to the listener is null when the SDK supplies no exception.
            adsListener.onAdError(adData, exception == null ? null : exception.getLocalizedMessage(), null);
            DLog.d("VungleBanner LoadAdCallback_onError_placementId: " + placementId + " exception: " + (exception == null ? null : exception.getLocalizedMessage()));
            if (bannerView != null) {
                // Destroy an ad.
                bannerView.destroyAd();
                bannerView = null;
            }
        }
    };
    /**
     * Handles events from the shown banner: a click goes to the listener, while ad end and play
     * errors clear both flags and destroy the view, so getBannerView then returns null.
     */
    PlayAdCallback playCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String placementId) {
            // Called when ad starts playing.
            DLog.d("VungleBanner onAdStart_placementId: " + placementId);
        }

        @Override
        public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {
            DLog.d("VungleBanner_onAdEnd: " + completed);
        }

        // Only this single-argument end event resets state; the three-argument variant above just
        // logs.
        @Override
        public void onAdEnd(String placementId) {
            loading = false;
            ready = false;
            if (bannerView != null) {
                // Destroy an ad.
                bannerView.destroyAd();
                bannerView = null;
            }
            DLog.d("VungleBanner_onAdEnd");
        }

        @Override
        public void onAdClick(String placementId) {
            adsListener.onAdClicked(adData);
            DLog.d("VungleBanner_onAdClick");
        }

        @Override
        public void onAdRewarded(String placementId) {
            DLog.d("VungleBanner_onAdRewarded");
        }

        @Override
        public void onAdLeftApplication(String placementId) {
            DLog.d("VungleBanner_onAdLeftApplication");
        }

        @Override
        public void onError(String placementId, VungleException exception) {
            loading = false;
            ready = false;
            adsListener.onAdError(adData, exception == null ? null : exception.getLocalizedMessage(), null);
            DLog.d("VungleBanner LoadAdCallback_onError_placementId: " + placementId + " exception: " + (exception == null ? null : exception.getLocalizedMessage()));
            if (bannerView != null) {
                // Destroy an ad.
                bannerView.destroyAd();
                bannerView = null;
            }
        }

    };

    @Override
    public View getBannerView() {
        return bannerView;
    }

    @Override
    public void loadAd() {
        if (adData == null) {
            loading = false;
            return;
        }
        //初始化
        try {
            // When the SDK is not initialized, this call reports an error, starts initAd and
            // returns without waiting for init.
            if (!Vungle.isInitialized()) {
                if (DLog.isDebug()) {
                    DLog.d("VungleBanner", "load ad", "vungle", "banner", null, "not init...");
                }
                loading = false;
                adsListener.onAdError(adData, "VungleBanner_isInitialized is false...", null);
                VungleSDK.initAd();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            loading = false;
            DLog.e("VungleBanner_Initialized error : " + e);
        }

        // Example: an adId of "abc_123" yields "123"; a null or empty result takes the error
        // branch below instead of loading.
        placementId = VungleSDK.extractPlacementId(adData.adId);
        if (DLog.isDebug()) {
            DLog.d("VungleBanner_loadAd_placementId: " + placementId);
        }
        try {
            if (!TextUtils.isEmpty(placementId)) {
                loading = true;
                adsListener.onAdStartLoad(adData);
                adConfig = new AdConfig();
                // banner_style 0 selects BANNER; any other value selects BANNER_LEADERBOARD.
                if(AdConfigService.banner_style == 0){
                    adConfig.setAdSize(AdConfig.AdSize.BANNER);
                } else {
                    adConfig.setAdSize(AdConfig.AdSize.BANNER_LEADERBOARD);
                }

                Banners.loadBanner(placementId, adConfig.getAdSize(), loadCallback);
            } else {
                loading = false;
                adsListener.onAdError(adData, "VungleBanner_AdStartLoad error, placementId is null", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            loading = false;
            DLog.e("VungleBanner_loadAd error : " + e);
        }
    }

    @Override
    public boolean isReady() {
        // True only after a load that canPlayAd confirmed, until an error or ad end clears it.
        return ready;
    }

    @Override
    public String getName() {
        return "vungle";
    }

}
