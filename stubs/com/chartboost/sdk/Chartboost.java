// Stand-in for the Chartboost SDK: caches and shows interstitials and rewarded videos per location, told through the delegate on the main thread.
package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {
    private static final Set<String> interstitials = new HashSet<>();
    private static final Set<String> rewardedVideos = new HashSet<>();
    private static ChartboostDelegate delegate = new ChartboostDelegate() {
    };
    private static boolean started;
    private static String showing;

    private Chartboost() {
    }

    public enum CBPIDataUseConsent {
        YES_BEHAVIORAL
    }

    public static String getSDKVersion() {
        return "8.0.2";
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    /**
     * Consent is dropped in this stub; the Chartboost SDK keeps it for its ad requests.
     */
    public static void setPIDataUseConsent(Context context, CBPIDataUseConsent consent) {
    }

    /** Starts the session when both the app id and its signature are given, then reports didInitialize. */
    public static void startWithAppId(Context context, String appId, String appSignature) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSignature)) {
            return;
        }
        // Only a flag is set here; the Chartboost SDK does its own set-up before it calls
        // didInitialize.
        started = true;
        post(() -> delegate.didInitialize());
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    public static void cacheInterstitial(String location) {
        post(() -> {
            CBError.CBImpressionError error = cacheError(location);
            if (error != null) {
                delegate.didFailToLoadInterstitial(location, error);
            } else if (delegate.shouldRequestInterstitial(location)) {
                // No ad is fetched here, unlike the Chartboost SDK, which downloads one before
                // didCacheInterstitial.
                interstitials.add(location);
                delegate.didCacheInterstitial(location);
            }
        });
    }

    public static void cacheRewardedVideo(String location) {
        post(() -> {
            CBError.CBImpressionError error = cacheError(location);
            if (error != null) {
                delegate.didFailToLoadRewardedVideo(location, error);
            } else {
                rewardedVideos.add(location);
                delegate.didCacheRewardedVideo(location);
            }
        });
    }

    /** A cached interstitial is shown once: displayed, then closed and dismissed. */
    public static void showInterstitial(String location) {
        post(() -> {
            if (!interstitials.contains(location)) {
                delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
                return;
            }
            if (!delegate.shouldDisplayInterstitial(location)) {
                return;
            }
            interstitials.remove(location);
            showing = location;
            // Nothing is drawn, and the close follows in the next post; the Chartboost SDK waits
            // for the user to close the ad.
            delegate.willDisplayInterstitial(location);
            delegate.didDisplayInterstitial(location);
        });
        post(() -> {
            if (showing != null && showing.equals(location)) {
                showing = null;
                delegate.didCloseInterstitial(location);
                delegate.didDismissInterstitial(location);
            }
        });
    }

    /** A cached rewarded video is shown once: displayed, completed (the reward), then closed and dismissed. */
    public static void showRewardedVideo(String location) {
        post(() -> {
            if (!rewardedVideos.contains(location)) {
                delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
                return;
            }
            if (!delegate.shouldDisplayRewardedVideo(location)) {
                return;
            }
            rewardedVideos.remove(location);
            showing = location;
            delegate.willDisplayVideo(location);
            delegate.didDisplayRewardedVideo(location);
        });
        post(() -> {
            if (showing != null && showing.equals(location)) {
                showing = null;
                // The reward is fixed at 0 here; the Chartboost SDK passes the reward set for the
                // location.
                delegate.didCompleteRewardedVideo(location, 0);
                delegate.didCloseRewardedVideo(location);
                delegate.didDismissRewardedVideo(location);
            }
        });
    }

    /** True when an ad is on screen, which takes the back press. */
    public static boolean onBackPressed() {
        return showing != null;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static CBError.CBImpressionError cacheError(String location) {
        if (!started) {
            return CBError.CBImpressionError.SESSION_NOT_STARTED;
        }
        return TextUtils.isEmpty(location) ? CBError.CBImpressionError.INVALID_LOCATION : null;
    }
}
