// Stand-in for the maker's own ad network (com.fineboost.ads): start-up and the ad listener.
package com.fineboost.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class FineAds {
    static Context context;
    static String appKey;

    public static void init(Context ctx, String key) {
        context = ctx;
        appKey = key;
    }

    public static boolean isInitialized() {
        return context != null;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Load and show results, always delivered on the main thread; onRewarded only for a rewarded ad, before onAdClosed. */
    public interface AdListener {
        void onAdLoaded();

        void onAdError(String message);

        void onAdShow();

        void onRewarded();

        void onAdClosed();
    }
}
