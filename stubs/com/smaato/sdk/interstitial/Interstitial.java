// Stand-in for the Smaato SDK: loads an interstitial for an ad space and reports it on the main thread.
package com.smaato.sdk.interstitial;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.smaato.sdk.core.SmaatoSdk;

public final class Interstitial {
    private Interstitial() {
    }

    public static void loadAd(final String adSpaceId, final EventListener listener) {
        final InterstitialError error = !SmaatoSdk.isSmaatoSdkInitialised() ? InterstitialError.INTERNAL_ERROR
                : TextUtils.isEmpty(adSpaceId) ? InterstitialError.INVALID_REQUEST : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.onAdFailedToLoad(new InterstitialRequestError(error, adSpaceId));
            } else {
                listener.onAdLoaded(new InterstitialAd(listener));
            }
        });
    }
}
