/*
 * Wraps an AdMob AdView as a banner adapter. loadAd starts the SDK if needed, builds the view,
 * sizes it from AdConfigService.banner_style and sends a new request. The listener turns AdMob
 * callbacks into the ready and loading flags and into adsListener events. getBannerView hands the
 * view out and clears ready, and onPause and onResume pass through to the view once it exists.
 */
package com.tellelor.sdk.nads.ad.admob;

import android.view.View;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.tellelor.sdk.nads.ad.BannerAdAdapter;
import com.tellelor.sdk.nads.service.AdConfigService;

/**
 * 封装AdMob Banner
 */
public class AdMobBanner extends BannerAdAdapter {
    /**
     * Rebuilt on every loadAd call, so a view returned earlier by getBannerView is not the one a
     * later load fills.
     */
    private AdView adView;

    @Override
    public void loadAd() {
        try {
            adsListener.onAdInit(adData);
            // The SDK is started only while AdMobSDK.initLoading is false; the request goes out
            // either way.
            if (!AdMobSDK.initLoading) {
                AdMobSDK.initAd(BaseAgent.currentActivity);
            }

            // Built on the application context rather than on the current activity.
            adView = new AdView(AppStart.mApp);
            adView.setAdListener(createAdListener());
        } catch (Exception e) {
            DLog.e("initAd error", e);
        }

        // If the first block threw before adView was set, the calls here throw too and are
        // reported as a load error.
        try {
            adView.setAdUnitId(adData.adId);
            //1 为SMART BANNER
            if (AdConfigService.banner_style == 0) {
                adView.setAdSize(AdSize.BANNER);
            } else {
                adView.setAdSize(AdSize.SMART_BANNER);
            }

            AdRequest adRequest = AdRequestHelper.getAdRequest();
            adView.loadAd(adRequest);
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
            public void onAdOpened() {
                // Opening the ad is reported as a click; closing it reports nothing.
                adsListener.onAdClicked(adData);
            }

            /**
             * 广告加载成功
             */
            @Override
            public void onAdLoaded() {
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            /**
             * 广告关闭
             */
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // i is the AdMob error code, passed on as its decimal string; for example 3
                // becomes "3".
                ready = false;
                loading = false;
                adsListener.onAdError(adData, String.valueOf(i), null);
            }
        };

    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();
    }

    @Override
    public void onResume() {
        if (adView != null)
            adView.resume();
    }

    /**
     * 是否准备好广告
     */
    @Override
    public boolean isReady() {
        return ready;
    }

    /**
     * 返回展示的view
     */
    @Override
    public View getBannerView() {
        // Clearing ready means one load is handed out once; isReady stays false until the next
        // onAdLoaded.
        ready = false;
        return adView;
    }

    @Override
    public String getName() {
        return "admob";
    }
}
