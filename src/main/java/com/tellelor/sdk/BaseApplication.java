package com.sellevio.utils;

import sdk.core.AdxmiInitializer;
import sdk.core.AppHolder;
import sdk.core.AppLovinInitializer;
import sdk.core.BatmobiInitializer;
import sdk.core.DuappsInitializer;
import sdk.core.Logger;
import sdk.core.MobvistaInitializer;
import sdk.core.PlatformChecker;

/**
 * Application subclass that wires ad platform initializers at process start, before any activity
 * calls SDKAgent.onCreate.
 */
public class BaseApplication extends com.sellevio.utils.base.plugin.BaseApplication {
  
	@Override
    public void onCreate() {
        // The parent onCreate runs first so the base plugin application is set up before any
        // platform initializer touches it.
        super.onCreate();
        initPlugins(this);
    }

    private static void initPlugins(com.sellevio.utils.base.plugin.BaseApplication app) {
        // Set before any initializer so code reading AppHolder.application during init sees this
        // instance instead of null.
        AppHolder.application = app;

        //applovin
        if (PlatformChecker.isEnabled("applovin")) {
            Logger.logDebug("applovin init from application");
            // Only AppLovin receives the application; the other initializers take no argument and
            // are called just when their platform is enabled.
            AppLovinInitializer.init(app);
        }
        //mobvista
        if (PlatformChecker.isEnabled("mobvista")) {
            Logger.logDebug("mobvista init from application");
            MobvistaInitializer.init();
        }
        //duapps
        if (PlatformChecker.isEnabled("duapps")) {
            Logger.logDebug("duapps init from application");
            DuappsInitializer.init();
        }
        //有米(adxmi)
        if (PlatformChecker.isEnabled("adxmi")) {
            Logger.logDebug("youmi init from application");
            AdxmiInitializer.init();
        }
        //batmobi
        if (PlatformChecker.isEnabled("batmobi")) {
            Logger.logDebug("Batmobi init from application");
            BatmobiInitializer.init();
        }
    }
}
