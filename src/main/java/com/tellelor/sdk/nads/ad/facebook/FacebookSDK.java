/*
 * Holds the shared startup of Audience Network, plus one listener class used by all three facebook
 * ad types. initAd applies the test device and mixed-audience settings on every call, then starts
 * the SDK only if it is not yet initialized. Listener maps the SDK callbacks onto the adapter's
 * ready and loading flags and onto the host ad listener.
 */
package com.tellelor.sdk.nads.ad.facebook;

import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAdListener;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.ads.common.Constant;
import com.tellelor.sdk.nads.ad.AdAdapter;
import com.tellelor.sdk.nads.ad.BannerAdAdapter;

/**
 * Starts Audience Network once per process for the direct (non-bidding) facebook adapters, which
 * call it before each load so the test device and audience settings are applied.
 */
public class FacebookSDK {
    public static void initAd() {
        try {
            // The settings come before the isInitialized check, so they are applied even when the
            // SDK is already running.
            if (!TextUtils.isEmpty(Constant.fbTestId)) {
                AdSettings.addTestDevice(Constant.fbTestId);
            }
            if (Constant.childDirected) {
                AdSettings.setMixedAudience(true);
            }
            if (AudienceNetworkAds.isInitialized(AppStart.mApp)) {
                return;
            }
            // Initialization is asynchronous; its listener only logs in debug mode, and initAd
            // returns before it finishes.
            AudienceNetworkAds.buildInitSettings(AppStart.mApp)
                    .withInitListener(new AudienceNetworkAds.InitListener() {
                        @Override
                        public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                            if (DLog.isDebug()) {
                                DLog.d("FacebookSDK onInitialized initResult: " + initResult.getMessage());
                            }
                        }
                    })
                    .initialize();
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e(e);
        }
    }

    /**
     * Passes the events of one facebook ad (banner, interstitial or rewarded video) to its adapter.
     */
    static class Listener implements InterstitialAdListener, RewardedVideoAdListener {
        /**
         * One Listener is made per load and bound to a single adapter, whose flags it updates.
         */
        private final AdAdapter adapter;

        Listener(AdAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // An error clears both flags and passes the code and message joined in one string,
            // with no exception.
            adapter.ready = false;
            adapter.loading = false;
            adapter.adsListener.onAdError(adapter.adData, adError.getErrorCode() + " Message: ->" + adError.getErrorMessage(), null);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // ready is set before onAdLoadSucceeded, so a listener that shows at once finds the ad
            // ready.
            adapter.ready = true;
            adapter.loading = false;
            adapter.adsListener.onAdLoadSucceeded(adapter.adData);
        }

        @Override
        public void onAdClicked(Ad ad) {
            adapter.adsListener.onAdClicked(adapter.adData);
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // A banner's show is reported by the view that places it (nads.view.AdView).
            if (!(adapter instanceof BannerAdAdapter)) {
                adapter.adsListener.onAdShow(adapter.adData);
            }
        }

        /**
         * The display itself is not reported; the show event comes from onLoggingImpression.
         */
        @Override
        public void onInterstitialDisplayed(Ad ad) {
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            adapter.adsListener.onAdClosed(adapter.adData);
        }

        @Override
        public void onRewardedVideoCompleted() {
            // onAdViewEnd is reported before onRewarded, the same order FineBoostSDK uses.
            adapter.adsListener.onAdViewEnd(adapter.adData);
            adapter.adsListener.onRewarded(adapter.adData);
        }

        @Override
        public void onRewardedVideoClosed() {
            // A rewarded video's close arrives here and an interstitial's arrives at
            // onInterstitialDismissed; both end in onAdClosed.
            adapter.adsListener.onAdClosed(adapter.adData);
        }
    }
}
