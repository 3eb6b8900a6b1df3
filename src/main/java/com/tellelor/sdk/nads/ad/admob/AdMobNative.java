/*
 * Serves AdMob's MEDIUM_RECTANGLE AdView through the native adapter. loadAd builds and requests
 * the view, and the listener tracks ready and loading and forwards results to adsListener.
 * bindView places the loaded view, centred, in the base class's adLayout and reports a show.
 * onPause and onResume pass to the view and report any exception as an error.
 */
package com.tellelor.sdk.nads.ad.admob;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.tellelor.sdk.nads.ad.NativeAdAdapter;

/**
 * 封装AdMob Native
 */
public class AdMobNative extends NativeAdAdapter {
    /**
     * Created anew on each loadAd; bindView shows whichever instance was built last.
     */
    private AdView adView;

    @Override
    public void loadAd() {
        try {
            adsListener.onAdInit(adData);
            if (!AdMobSDK.initLoading) {
                AdMobSDK.initAd(BaseAgent.currentActivity);
            }
            adView = new AdView(AppStart.mApp);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdListener(createAdListener());
        } catch (Exception e) {
            DLog.e("initAd error", e);
        }

        // If setup above threw before adView was assigned, adView is either null or the previous
        // instance. A null one makes the next call throw, and that failure is reported through
        // onAdError.
        try {
            adView.setAdUnitId(adData.adId);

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
                // Opening clears ready but sends no event.
                ready = false;
            }

            @Override
            public void onAdLeftApplication() {
                // For this format, leaving the app is what counts as a click.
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

            @Override
            public void onAdFailedToLoad(int i) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, String.valueOf(i), null);
            }
        };
    }

    @Override
    public void bindView(String page) {
        // Without a container or a built view, bindView does nothing and reports no show.
        if (null != adLayout && null != adView) {
            // The container is emptied first, so it holds only this ad view.
            adLayout.removeAllViews();
            adLayout.addView(adView);
            // Keeps focus off the ad's child views.
            adLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            adsListener.onAdShow(adData);
            // A bound ad is not offered again until the next onAdLoaded.
            ready = false;
            // The params are set after addView and keep the ad at its own size. CENTER_IN_PARENT
            // takes effect only when the parent is a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            adView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void onPause() {
        try {
            if (adView != null)
                adView.pause();
        } catch (Exception e) {
            // Errors from pause or resume reuse the error callback, with "pause" or "resume" as
            // the message.
            adsListener.onAdError(adData, "pause", e);
        }
    }

    @Override
    public void onResume() {
        try {
            if (adView != null)
                adView.resume();
        } catch (Exception e) {
            adsListener.onAdError(adData, "resume", e);
        }
    }

    @Override
    public String getName() {
        return "admob";
    }
}
