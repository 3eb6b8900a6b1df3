// Stand-in for the Unity Ads SDK (3.x): after initialize, every placement the app asks about loads and becomes ready; shows start and finish completed. Events reach the listeners on the main thread.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UnityAds {
    public enum PlacementState {
        READY,
        NOT_AVAILABLE,
        WAITING
    }

    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED,
        INVALID_ARGUMENT,
        SHOW_ERROR
    }

    /** The placement that show(Activity) and isReady() use. */
    public static final String DEFAULT_PLACEMENT = "video";

    private static final List<IUnityAdsExtendedListener> listeners = new CopyOnWriteArrayList<>();
    private static final Map<String, PlacementState> placements = new HashMap<>();
    private static boolean initialized;

    private UnityAds() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void addListener(IUnityAdsExtendedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** An empty game id fails with INVALID_ARGUMENT and leaves the SDK uninitialised. */
    public static void initialize(Activity activity, final String gameId, boolean testMode) {
        // testMode is ignored in this stub; the real SDK serves test ads when it is set.
        post(() -> {
            if (TextUtils.isEmpty(gameId)) {
                for (IUnityAdsExtendedListener l : listeners) {
                    l.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "Unity Ads init failed: game id is empty");
                }
                return;
            }
            initialized = true;
            for (String placementId : new ArrayList<>(placements.keySet())) {
                if (placements.get(placementId) == PlacementState.WAITING) {
                    load(placementId);
                }
            }
        });
    }

    /** A placement asked about for the first time, or after it was shown, starts loading. */
    public static boolean isReady(String placementId) {
        // Loading starts here only for placements asked about; in the real 3.x SDK isReady only
        // reports the state, and placements load after initialize without being asked for.
        if (TextUtils.isEmpty(placementId)) {
            return false;
        }
        PlacementState state = placements.get(placementId);
        if (state == null || state == PlacementState.NOT_AVAILABLE) {
            setState(placementId, PlacementState.WAITING);
            if (initialized) {
                load(placementId);
            }
            return false;
        }
        return state == PlacementState.READY;
    }

    public static boolean isReady() {
        return isReady(DEFAULT_PLACEMENT);
    }

    public static void show(Activity activity, final String placementId) {
        if (!initialized || placements.get(placementId) != PlacementState.READY) {
            final UnityAdsError error = initialized ? UnityAdsError.SHOW_ERROR : UnityAdsError.NOT_INITIALIZED;
            post(() -> {
                for (IUnityAdsExtendedListener l : listeners) {
                    l.onUnityAdsError(error, "Placement " + placementId + " is not ready");
                    l.onUnityAdsFinish(placementId, FinishState.ERROR);
                }
            });
            return;
        }
        // Start and a COMPLETED finish are posted back to back with nothing played; the real SDK
        // reports the finish, which may be SKIPPED, only when the ad closes, and calls
        // onUnityAdsClick on taps.
        setState(placementId, PlacementState.NOT_AVAILABLE);
        post(() -> {
            for (IUnityAdsExtendedListener l : listeners) {
                l.onUnityAdsStart(placementId);
            }
        });
        post(() -> {
            for (IUnityAdsExtendedListener l : listeners) {
                l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }

    public static void show(Activity activity) {
        show(activity, DEFAULT_PLACEMENT);
    }

    private static void load(final String placementId) {
        post(() -> {
            if (placements.get(placementId) != PlacementState.WAITING) {
                return;
            }
            setState(placementId, PlacementState.READY);
            post(() -> {
                for (IUnityAdsExtendedListener l : listeners) {
                    l.onUnityAdsReady(placementId);
                }
            });
        });
    }

    private static void setState(final String placementId, final PlacementState newState) {
        final PlacementState oldState = placements.put(placementId, newState);
        if (oldState != null && oldState != newState) {
            post(() -> {
                for (IUnityAdsExtendedListener l : listeners) {
                    l.onUnityAdsPlacementStateChanged(placementId, oldState, newState);
                }
            });
        }
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
