// Stand-in for the InMobi SDK: an interstitial that loads, shows, unlocks its reward and closes through its listener.
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.HashMap;

public class InMobiInterstitial extends InMobiAd<InMobiInterstitial> {
    private final InterstitialAdEventListener listener;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        super(placementId, listener);
        this.listener = listener;
    }

    public void show() {
        if (!ready) {
            handler.post(() -> listener.onAdDisplayFailed(this));
            return;
        }
        ready = false;
        handler.post(() -> listener.onAdWillDisplay(this));
        handler.post(() -> listener.onAdDisplayed(this, new AdMetaInfo()));
        // Every show here unlocks an empty reward; the real SDK does so only for rewarded
        // placements.
        handler.post(() -> listener.onRewardsUnlocked(this, new HashMap<Object, Object>()));
        handler.post(() -> listener.onAdDismissed(this));
    }
}
