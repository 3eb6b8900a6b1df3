// Stand-in for the Smaato SDK: a loaded interstitial that opens, makes its impression and closes once.
package com.smaato.sdk.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final EventListener listener;
    private boolean shown;

    InterstitialAd(EventListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (shown) {
            handler.post(() -> listener.onAdError(this, InterstitialError.AD_UNLOADED));
            return;
        }
        shown = true;
        handler.post(() -> listener.onAdOpened(this));
        handler.post(() -> listener.onAdImpression(this));
        handler.post(() -> listener.onAdClosed(this));
    }
}
