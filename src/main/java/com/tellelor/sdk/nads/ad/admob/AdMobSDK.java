/*
 * Starts the Google Mobile Ads SDK for the AdMob adapters, guarded by a public static flag that
 * they check before calling initAd.
 */
package com.tellelor.sdk.nads.ad.admob;

import android.app.Activity;
import android.content.Context;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Starts Google Mobile Ads once per process; initLoading stays true after the start so the AdMob
 * adapters do not start it again.
 */
public class AdMobSDK {
    public static boolean initLoading = false;

    public static void initAd(Activity activity) {
        if (initLoading) {
            return;
        }
        // The flag is set before MobileAds.initialize, so a second call made while the start is
        // still pending also returns; it is reset only when initialize throws, letting the next
        // call try again.
        initLoading = true;
        try {
            // A null activity falls back to the application context.
            Context context = activity != null ? activity : AppStart.mApp;
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    // Completion is only logged in debug mode; callers do not wait for it and go
                    // on loading as soon as initAd returns.
                    if (DLog.isDebug()) {
                        DLog.d("AdMobSDK onInitializationComplete");
                    }
                }
            });
        } catch (Exception e) {
            initLoading = false;
            DLog.e("AdMobSDK initAd error", e);
        }
    }
}
