package com.tellelor.sdk;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.nads.AdPlatform;
import com.tellelor.sdk.nads.ad.applovin.ApplovinSDK;

/**
 * Application subclass that wires ad platform initializers at process start, before any activity
 * calls SDKAgent.onCreate.
 */
public class BaseApplication extends com.fineboost.core.plugin.BaseApplication {
  
	@Override
    public void onCreate() {
        // The parent onCreate runs first so the base plugin application is set up before any
        // platform initializer touches it.
        super.onCreate();
        initPlugins(this);
    }

    private static void initPlugins(com.fineboost.core.plugin.BaseApplication app) {
        // Set before any initializer so code reading AppStart.mApp during init sees this
        // instance instead of null.
        AppStart.mApp = app;

        //applovin
        if (AdPlatform.isPlatformSdkIn("applovin")) {
            DLog.d("applovin init from application");
            ApplovinSDK.initAd();
        }
    }
}
