/*
 * Starts the Chartboost SDK and sends each Chartboost callback back to the adapter that requested
 * that ad. initAd installs a single delegate, reads the app id and signature from the current
 * activity's manifest metadata, grants data-use consent when both policy flags are set, and then
 * starts the SDK. Delegate callbacks receive only a location string. findAdBase rebuilds the
 * config key from that location and an ad type, and AdManager returns the adapter created for that
 * config. The callback then updates that adapter's ready and loading fields and its listener.
 * Adapters build the same location text with getPlacement, so both directions must produce
 * identical strings.
 */
package com.tellelor.sdk.nads.ad.chartboost;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.core.plugin.Constant;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.ads.model.AdBase;
import com.tellelor.sdk.nads.AdManager;
import com.tellelor.sdk.nads.ad.AdAdapter;
import com.tellelor.sdk.nads.service.AdConfigService;

public class ChartBoostSdk {
    /**
     * Set to true only in the delegate's didInitialize; nothing in this class sets it back to
     * false.
     */
    public static boolean initialized;

    public static void initAd(Context context) {
        try {
            // The delegate is set before start so that didInitialize, which sets initialized, goes
            // through this delegate.
            Chartboost.setDelegate(createDelegate());
            // The manifest is read through BaseAgent.currentActivity, not through the context
            // parameter. If that activity is null, getManifestString catches the failure and
            // returns null, and the SDK is not started.
            final String appId = getManifestString(BaseAgent.currentActivity, "ChartboostAppId");
            final String appSignature = getManifestString(BaseAgent.currentActivity, "ChartboostAppSignature");
            // When either flag is false, no consent call is made here at all.
            if (Constant.agreePolicy && Constant.confirm_gdpr) {
                Chartboost.setPIDataUseConsent(context, Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL);
            }
            // Both manifest values are required. If either is missing or empty, the SDK is never
            // started and initialized stays false.
            if (!TextUtils.isEmpty(appSignature) && !TextUtils.isEmpty(appId)) {
                Chartboost.startWithAppId(context, appId, appSignature);
            }else{
                DLog.d("ChartBoostSdk init error: signature or ");
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("ChartBoostSdk init error:" + e.getMessage());
        }

    }

    /**
     * Returns null whenever reading fails, for example when the application has no metadata
     * bundle. Bundle.getString also returns null for an absent key, so callers must treat null and
     * empty the same way.
     */
    private static String getManifestString(Activity activity, String key) {
        try {
            final String androidPackageName = activity.getPackageName();
            final ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(androidPackageName, PackageManager.GET_META_DATA);
            final Bundle bundle = applicationInfo.metaData;
            // The value must be stored as a string in the metadata; this lookup does not convert
            // values of other types.
            String value = bundle.getString(key);
            if (DLog.isDebug()) {
                // The value may be a secret, so only its presence is logged
                DLog.d("ChartBoostSdk " + key + ":" + (TextUtils.isEmpty(value) ? "empty" : "set"));
            }

            return value;
        } catch (Exception e) {
            DLog.e("ChartBoostSdk getManifestInfo:" + e.getMessage());
        }
        return null;
    }

    /**
     * Returns the enum constant name for impression and click errors, and an empty string for null
     * or any other object. Because the result is never null, callers can use contains on it
     * directly.
     */
    public static String getErrorMsg(Object error) {
        String errorMsg = "";
        if (error != null) {
            if (error instanceof CBError.CBImpressionError) {
                errorMsg = ((CBError.CBImpressionError) error).name();
            } else if (error instanceof CBError.CBClickError) {
                errorMsg = ((CBError.CBClickError) error).name();
            }
        }
        return errorMsg;
    }

    /**
     * Every callback that looks up an adapter does nothing but log when the lookup yields no
     * adapter. That covers a location with no matching config and a config whose adapter was never
     * created.
     */
    private static ChartboostDelegate createDelegate() {
        return new ChartboostDelegate() {
            @Override
            public boolean shouldRequestInterstitial(String location) {
                if (DLog.isDebug()) {
                    DLog.d("ChartBoostSdk" + location + " interstitial shouldRequestInterstitial");
                }
                // This override only logs; the decision is left to the base delegate.
                return super.shouldRequestInterstitial(location);
            }

            @Override
            public boolean shouldDisplayInterstitial(String location) {
                if (DLog.isDebug()) {
                    DLog.d("ChartBoostSdk" + location + " interstitial shouldDisplayInterstitial");
                }
                return super.shouldDisplayInterstitial(location);
            }

            @Override
            public void didCacheInterstitial(String location) {
                // The cache is checked again before success is reported. A cache callback without
                // an available ad is reported as onAdNoFound, with ready left false.
                super.didCacheInterstitial(location);
                AdBase adData = findAdBase(location, "interstitial");
                final AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adAdapter != null) {
                    if (Chartboost.hasInterstitial(location)) {
                        // The listener runs before the flags change, so isReady() called inside
                        // onAdLoadSucceeded still returns the previous value.
                        adAdapter.adsListener.onAdLoadSucceeded(adData);
                        adAdapter.loading = false;
                        adAdapter.ready = true;
                    } else {
                        adAdapter.adsListener.onAdNoFound(adData);
                        adAdapter.loading = false;
                        adAdapter.ready = false;
                    }

                }
                if (DLog.isDebug()) {
                    DLog.d("ChartBoostSdk" + location + " interstitial didCacheInterstitial" + "_" + (adAdapter != null));
                }
            }

            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                super.didFailToLoadInterstitial(location, error);
                String errorMsg = getErrorMsg(error);
                AdBase adData = findAdBase(location, "interstitial");
                final AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adAdapter != null) {
                    // Interstitial load errors are prefixed with "error: ", unlike the
                    // rewarded-video path.
                    adAdapter.adsListener.onAdError(adData, "error: " + errorMsg, null);
                    adAdapter.loading = false;
                    adAdapter.ready = false;
                    // For example, CBImpressionError.NO_HOST_ACTIVITY has the name
                    // "NO_HOST_ACTIVITY", so the listener receives onAdClosed after onAdError and
                    // treats the failed load as a closed ad as well.
                    if (errorMsg.contains("NO_HOST_ACTIVITY")) {
                        adAdapter.adsListener.onAdClosed(adData);
                    }
                }
                // Unlike the other callbacks, this log is written whether or not debug logging is
                // enabled.
                DLog.e("ChartBoostSdk" + location + " interstitial didFailToLoadInterstitial,error:" + errorMsg + "_" + (adAdapter != null));
            }

            @Override
            public void willDisplayInterstitial(String location) {
                super.willDisplayInterstitial(location);
                if (DLog.isDebug()) {
                    DLog.d("ChartBoostSdk" + location + " interstitial willDisplayInterstitial");
                }
            }

            @Override
            public void didDismissInterstitial(String location) {
                // Closing clears ready but leaves loading unchanged; the next loadAd sets up a
                // fresh load.
                super.didDismissInterstitial(location);
                AdBase adData = findAdBase(location, "interstitial");
                final AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adAdapter != null) {
                    adAdapter.adsListener.onAdClosed(adData);
                    adAdapter.ready = false;
                }
                if (DLog.isDebug()) {
                    DLog.d("ChartBoostSdk" + location + " interstitial didDismissInterstitial " + "_" + (adAdapter != null));
                }
            }

            @Override
            public void didCloseInterstitial(String location) {
                // Only logs; the close is reported to the listener in didDismissInterstitial.
                super.didCloseInterstitial(location);

                if (DLog.isDebug()) {
                    DLog.d("ChartBoostSdk" + location + " interstitial didCloseInterstitial");
                }
            }

            @Override
            public void didClickInterstitial(String location) {
                super.didClickInterstitial(location);
                AdBase adData = findAdBase(location, "interstitial");
                final AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adAdapter != null) {
                    adAdapter.adsListener.onAdClicked(adData);
                }
                if (DLog.isDebug()) {
                    DLog.d("ChartBoostSdk" + location + " interstitial didClickInterstitial" + "_" + (adAdapter != null));
                }
            }

            @Override
            public void didDisplayInterstitial(String location) {
                super.didDisplayInterstitial(location);
                AdBase adData = findAdBase(location, "interstitial");
                final AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adAdapter != null) {
                    // The flags are cleared before onAdShow, so the listener already sees the ad
                    // as no longer ready.
                    adAdapter.ready = false;
                    adAdapter.loading = false;
                    adAdapter.adsListener.onAdShow(adData);
                }
                if (DLog.isDebug()) {
                    DLog.d("ChartBoostSdk" + location + " interstitial didDisplayInterstitial" + "_" + (adAdapter != null));
                }
            }

            @Override
            public void didFailToRecordClick(String location, CBError.CBClickError error) {
                super.didFailToRecordClick(location, error);
                String errorMsg = getErrorMsg(error);
                AdBase adData = findAdBase(location, "interstitial");
                // A click error carries no ad type, so the interstitial config is tried first and
                // the video config is used only when no interstitial config matches the location.
                if (adData == null) adData = findAdBase(location, "video");
                final AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adAdapter != null) {
                    adAdapter.adsListener.onAdError(adData, errorMsg, null);
                    adAdapter.loading = false;
                    adAdapter.ready = false;
                }
                DLog.e("ChartBoostSdk didFailToRecordClick,error:" + errorMsg + "_" + (adAdapter != null));
            }

            @Override
            public boolean shouldDisplayRewardedVideo(String location) {
                // Rewarded video reports onAdShow here, at the point where Chartboost asks whether
                // to display. onAdView follows in didDisplayRewardedVideo.
                AdBase adData = findAdBase(location, "video");
                final AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adAdapter != null) {

                    adAdapter.loading = false;
                    adAdapter.ready = false;

                    adAdapter.adsListener.onAdShow(adData);
                }
                if (DLog.isDebug()) {
                    DLog.d("ChartBoostSdk" + location + " video shouldDisplayRewardedVideo");
                }
                // The listener has already been told about the show even if the base delegate
                // returns false.
                return super.shouldDisplayRewardedVideo(location);
            }

            @Override
            public void didCacheRewardedVideo(String location) {
                super.didCacheRewardedVideo(location);
                AdBase adData = findAdBase(location, "video");
                final AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adAdapter != null) {
                    // The check mirrors didCacheInterstitial: only a video that is actually
                    // available makes the adapter ready.
                    if (Chartboost.hasRewardedVideo(location)) {
                        adAdapter.adsListener.onAdLoadSucceeded(adData);
                        adAdapter.loading = false;
                        adAdapter.ready = true;
                    } else {
                        adAdapter.adsListener.onAdNoFound(adData);
                        adAdapter.loading = false;
                        adAdapter.ready = false;
                    }

                }
                if (DLog.isDebug()) {
                    DLog.d("ChartBoostSdk" + location + " video didCacheRewardedVideo" + "_" + (adAdapter != null));
                }
            }

            @Override
            public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
                super.didFailToLoadRewardedVideo(location, error);
                String errorMsg = getErrorMsg(error);
                AdBase adData = findAdBase(location, "video");
                final AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adAdapter != null) {
                    // The raw error name is passed through without a prefix.
                    adAdapter.adsListener.onAdError(adData, errorMsg, null);
                    adAdapter.loading = false;
                    adAdapter.ready = false;
                }
                if (DLog.isDebug()) {
                    // This log is written only in debug mode, although it is logged at error
                    // level.
                    DLog.e("ChartBoostSdk" + location + " video didFailToLoadRewardedVideo,error:" + errorMsg + "_" + (adAdapter != null));
                }
            }


            @Override
            public void didDismissRewardedVideo(String location) {
                super.didDismissRewardedVideo(location);
                AdBase adData = findAdBase(location, "video");
                final AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adAdapter != null) {
                    // As with interstitials, dismissing clears ready and leaves loading as it is.
                    adAdapter.adsListener.onAdClosed(adData);
                    adAdapter.ready = false;
                }
                if (DLog.isDebug()) {
                    DLog.d("ChartBoostSdk" + location + " video didDismissRewardedVideo" + "_" + (adAdapter != null));
                }

            }

            @Override
            public void didCloseRewardedVideo(String location) {
                // Only logs; the close is reported to the listener in didDismissRewardedVideo.
                super.didCloseRewardedVideo(location);
                if (DLog.isDebug()) {
                    DLog.d("ChartBoostSdk" + location + " video didCloseRewardedVideo");
                }
            }

            @Override
            public void didClickRewardedVideo(String location) {
                super.didClickRewardedVideo(location);
                AdBase adData = findAdBase(location, "video");
                final AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adAdapter != null) {
                    adAdapter.adsListener.onAdClicked(adData);
                }
                if (DLog.isDebug()) {
                    DLog.d("ChartBoostSdk" + location + " video didClickRewardedVideo" + "_" + (adAdapter != null));
                }
            }

            @Override
            public void didCompleteRewardedVideo(String location, int reward) {
                super.didCompleteRewardedVideo(location, reward);
                AdBase adData = findAdBase(location, "video");
                final AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adAdapter != null) {
                    // The reward amount appears only in the log; onRewarded receives just the ad
                    // config.
                    adAdapter.adsListener.onRewarded(adData);
                }
                if (DLog.isDebug()) {
                    DLog.d("ChartBoostSdk" + location + " video didCompleteRewardedVideo,rewards:" + reward + "_" + (adAdapter != null));
                }
            }

            @Override
            public void didDisplayRewardedVideo(String location) {
                super.didDisplayRewardedVideo(location);
                AdBase adData = findAdBase(location, "video");
                final AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adAdapter != null) {
                    // This is the second display event for a rewarded video; onAdShow was already
                    // sent from shouldDisplayRewardedVideo.
                    adAdapter.adsListener.onAdView(adData);
                }

                if (DLog.isDebug()) {
                    DLog.d("ChartBoostSdk" + location + " video didDisplayRewardedVideo" + "_" + (adAdapter != null));
                }
            }

            @Override
            public void willDisplayVideo(String location) {
                super.willDisplayVideo(location);
                if (DLog.isDebug()) {
                    DLog.d("ChartBoostSdk" + location + " video willDisplayVideo");
                }
            }

            @Override
            public void didInitialize() {
                super.didInitialize();
                // Because this delegate is set before startWithAppId, this callback is what marks
                // the SDK as started.
                initialized = true;
                if (DLog.isDebug()) {
                    DLog.d("ChartBoostSdk init");
                }
            }

            @Override
            protected void finalize() throws Throwable {
                if (DLog.isDebug()) {
                    DLog.d("ChartBoostSdk finalize");
                }
                super.finalize();
            }
        };
    }

    // Ad configs are keyed by the hash of network name, placement and ad type
    static AdBase findAdBase(String location, String type) {
        AdBase adData = null;
        if (!TextUtils.isEmpty(location)) {
            // The type strings "interstitial" and "video" must match the ones used when the
            // configs were stored, or every callback finds no adapter.
            String key = "chartboost" + location + type;
            adData = AdConfigService.getInstance().adDatas_AdIds.get(key.hashCode());
        }
        return adData;
    }


    // The placement is the part of the ad id after the first underscore
    public static String getPlacement(String adId) {
        if (!TextUtils.isEmpty(adId)) {
            try {
                return adId.substring(adId.indexOf("_") + 1);
            } catch (Exception e) {
                DLog.e(e);
                return "";
            }
        }
        return "";
    }

    /**
     * The result is the inverse of Chartboost.onBackPressed, so this returns true exactly when
     * that call returns false.
     */
    public static boolean canBackPressed() {
        return !Chartboost.onBackPressed();
    }
}
