// Stand-in for the InMobi SDK: what its interstitial and native ad share (a load reported on the main thread).
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.inmobi.ads.listeners.AdEventListener;

abstract class InMobiAd<T> {
    final Handler handler = new Handler(Looper.getMainLooper());
    final long placementId;
    private final AdEventListener<T> events;
    boolean ready;

    InMobiAd(long placementId, AdEventListener<T> events) {
        this.placementId = placementId;
        this.events = events;
    }

    @SuppressWarnings("unchecked")
    public void load() {
        final InMobiAdRequestStatus failure = InMobiAdRequestStatus.check(placementId);
        final T ad = (T) this;
        handler.post(() -> {
            // A valid request always fills here; the real SDK may fail with NO_FILL or a network
            // error.
            ready = failure == null;
            if (ready) {
                AdMetaInfo info = new AdMetaInfo();
                events.onAdFetchSuccessful(ad, info);
                events.onAdLoadSucceeded(ad, info);
            } else {
                events.onAdLoadFailed(ad, failure);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** The plain coloured box with the network's name that stands for the ad's picture. */
    static TextView placeholder(Context context) {
        TextView box = new TextView(context);
        box.setText("InMobi");
        box.setTextColor(Color.WHITE);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(0xFFE0482B);
        return box;
    }
}
