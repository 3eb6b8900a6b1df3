// Stand-in for the Facebook Audience Network SDK: what its interstitial and rewarded video share (load once, show once).
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

abstract class FullScreenAd<L extends AdListener> implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    L listener;
    private boolean loaded;
    private boolean destroyed;

    FullScreenAd(String placementId) {
        this.placementId = placementId;
    }

    void load(L adListener) {
        listener = adListener;
        postLoad(handler, this, adListener, () -> loaded = true);
    }

    /** Posts the outcome of a load: an empty placement id fails it with INTERNAL_ERROR_CODE. */
    static void postLoad(Handler handler, Ad ad, AdListener listener, Runnable loaded) {
        handler.post(() -> {
            if (ad.isAdInvalidated() || listener == null) {
                return;
            }
            if (TextUtils.isEmpty(ad.getPlacementId())) {
                listener.onError(ad, new AdError(AdError.INTERNAL_ERROR_CODE, "Invalid placement id"));
                return;
            }
            loaded.run();
            listener.onAdLoaded(ad);
        });
    }

    public boolean isAdLoaded() {
        return loaded && !destroyed;
    }

    /** Posts the events of one showing in order; false when no ad is loaded. */
    boolean play(Runnable... events) {
        if (!isAdLoaded()) {
            return false;
        }
        loaded = false;
        for (Runnable event : events) {
            handler.post(event);
        }
        return true;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
