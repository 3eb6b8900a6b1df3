// Stand-in for the Vungle SDK: init, loads and plays, reported through the callbacks on the main thread.
package com.vungle.warren;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

public class Vungle {
    public enum Consent {
        OPTED_IN,
        OPTED_OUT
    }

    /** Loaded ads not yet played: a placement id, or for banners placement id and size. */
    static final Set<String> cache = new HashSet<>();
    static Context appContext;
    private static boolean initialized;
    private static Consent consent;
    private static String consentMessageVersion;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void updateConsentStatus(Consent status, String messageVersion) {
        consent = status;
        consentMessageVersion = messageVersion;
    }

    /** An empty app id fails with INVALID_APP_ID and leaves the SDK uninitialised. */
    public static void init(final String appId, final Context context, final InitCallback callback) {
        // The stub makes no network call: init only checks that the app id is non-empty and the
        // context non-null, then reports success on the main thread.
        post(() -> {
            if (TextUtils.isEmpty(appId) || context == null) {
                callback.onError(new VungleException(VungleException.INVALID_APP_ID, "App id is invalid"));
                return;
            }
            appContext = context.getApplicationContext();
            initialized = true;
            callback.onSuccess();
        });
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        load(placementId, placementId, callback);
    }

    public static boolean canPlayAd(String placementId) {
        return initialized && cache.contains(placementId);
    }

    /**
     * No ad is shown here. The real SDK opens a full-screen ad and reports progress as the user
     * watches, but this stub posts start, rewarded and both end callbacks back to back.
     */
    public static void playAd(final String placementId, AdConfig settings, final PlayAdCallback callback) {
        if (!initialized || !cache.remove(placementId)) {
            postError(placementId, callback);
            return;
        }
        post(() -> callback.onAdStart(placementId));
        post(() -> callback.onAdRewarded(placementId));
        post(() -> callback.onAdEnd(placementId, true, false));
        post(() -> callback.onAdEnd(placementId));
    }

    public static VungleNativeAd getNativeAd(String placementId, AdConfig settings, PlayAdCallback callback) {
        if (!initialized || !cache.remove(placementId)) {
            postError(placementId, callback);
            return null;
        }
        return new VungleNativeAd(appContext, placementId, settings.getAdSize(), callback);
    }

    /**
     * Nothing is fetched. A load succeeds as soon as the SDK is initialised and the id is
     * non-empty, whereas the real SDK requests the ad over the network.
     */
    static void load(final String cacheKey, final String placementId, final LoadAdCallback callback) {
        post(() -> {
            if (!initialized) {
                callback.onError(placementId, new VungleException(VungleException.VUNGLE_NOT_INTIALIZED,
                        "Vungle is not initialized"));
            } else if (TextUtils.isEmpty(placementId)) {
                callback.onError(placementId, new VungleException(VungleException.PLACEMENT_NOT_FOUND,
                        "Placement is not valid"));
            } else {
                cache.add(cacheKey);
                callback.onAdLoad(placementId);
            }
        });
    }

    static void postError(final String placementId, final PlayAdCallback callback) {
        post(() -> callback.onError(placementId, new VungleException(VungleException.AD_UNABLE_TO_PLAY,
                "No ad loaded for placement " + placementId)));
    }

    /** The plain coloured box with the network's name that stands for a shown ad. */
    static TextView placeholder(Context context, AdConfig.AdSize size) {
        TextView box = new TextView(context);
        box.setText("Vungle");
        box.setTextColor(Color.WHITE);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(0xFF2E7D32);
        float density = context.getResources().getDisplayMetrics().density;
        box.setLayoutParams(new ViewGroup.LayoutParams(
                size.width > 0 ? (int) (size.width * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                size.height > 0 ? (int) (size.height * density) : ViewGroup.LayoutParams.WRAP_CONTENT));
        return box;
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
