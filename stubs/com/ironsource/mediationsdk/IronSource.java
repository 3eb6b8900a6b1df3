// Stand-in for the ironSource SDK (demand-only API): per-instance loads and shows reported to the registered listeners on the main thread.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

public class IronSource {
    public enum AD_UNIT {
        REWARDED_VIDEO,
        INTERSTITIAL
    }

    private static final Set<AD_UNIT> initialized = EnumSet.noneOf(AD_UNIT.class);
    private static final Set<String> loadedInterstitials = new HashSet<>();
    private static final Set<String> loadedVideos = new HashSet<>();
    private static ISDemandOnlyRewardedVideoListener videoListener;
    private static ISDemandOnlyInterstitialListener interstitialListener;
    private static boolean paused;

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        videoListener = listener;
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    /** An empty app key leaves the units uninitialised; their loads then fail. */
    public static void initISDemandOnly(Activity activity, String appKey, AD_UNIT... adUnits) {
        if (TextUtils.isEmpty(appKey) || adUnits == null) {
            return;
        }
        for (AD_UNIT unit : adUnits) {
            initialized.add(unit);
        }
    }

    public static void loadISDemandOnlyInterstitial(final String instanceId) {
        final ISDemandOnlyInterstitialListener l = interstitialListener;
        if (l != null) {
            load(AD_UNIT.INTERSTITIAL, instanceId, loadedInterstitials, () -> l.onInterstitialAdReady(instanceId),
                    error -> l.onInterstitialAdLoadFailed(instanceId, error));
        }
    }

    public static void showISDemandOnlyInterstitial(final String instanceId) {
        final ISDemandOnlyInterstitialListener l = interstitialListener;
        if (l != null) {
            show(instanceId, loadedInterstitials, error -> l.onInterstitialAdShowFailed(instanceId, error),
                    () -> l.onInterstitialAdOpened(instanceId), () -> l.onInterstitialAdClosed(instanceId));
        }
    }

    public static void loadISDemandOnlyRewardedVideo(final String instanceId) {
        final ISDemandOnlyRewardedVideoListener l = videoListener;
        if (l != null) {
            load(AD_UNIT.REWARDED_VIDEO, instanceId, loadedVideos, () -> l.onRewardedVideoAdLoadSuccess(instanceId),
                    error -> l.onRewardedVideoAdLoadFailed(instanceId, error));
        }
    }

    public static void showISDemandOnlyRewardedVideo(final String instanceId) {
        final ISDemandOnlyRewardedVideoListener l = videoListener;
        if (l != null) {
            show(instanceId, loadedVideos, error -> l.onRewardedVideoAdShowFailed(instanceId, error),
                    () -> l.onRewardedVideoAdOpened(instanceId), () -> l.onRewardedVideoAdRewarded(instanceId),
                    () -> l.onRewardedVideoAdClosed(instanceId));
        }
    }

    public static void onResume(Activity activity) {
        paused = false;
    }

    public static void onPause(Activity activity) {
        paused = true;
    }

    /** A unit that is not initialised, or an empty instance id, fails the load. */
    private static void load(AD_UNIT unit, final String instanceId, final Set<String> loaded, final Runnable ready,
                             final Consumer<IronSourceError> failed) {
        // Loads succeed at once here, with no network request; the real SDK fetches an ad and can
        // also fail for lack of fill.
        final IronSourceError error = !initialized.contains(unit)
                ? new IronSourceError(IronSourceError.ERROR_CODE_INIT_FAILED, "Load failed - " + unit + " is not initialized")
                : TextUtils.isEmpty(instanceId)
                ? new IronSourceError(IronSourceError.ERROR_CODE_GENERIC, "Load failed - invalid instance id") : null;
        post(() -> {
            if (error == null) {
                loaded.add(instanceId);
                ready.run();
            } else {
                failed.accept(error);
            }
        });
    }

    /** Showing uses up the loaded ad; without one the show fails with ERROR_CODE_NO_ADS_TO_SHOW. */
    private static void show(String instanceId, Set<String> loaded, final Consumer<IronSourceError> failed,
                             Runnable... events) {
        if (!loaded.remove(instanceId)) {
            post(() -> failed.accept(new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW,
                    "Show failed - no ads to show")));
            return;
        }
        // Opened, any reward and closed are posted back to back with nothing on screen; the real
        // SDK reports closed only after the user dismisses the ad, and reports clicks on taps,
        // which this stub never does.
        for (Runnable event : events) {
            post(event);
        }
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
