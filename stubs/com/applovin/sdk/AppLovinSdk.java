// Stand-in for the AppLovin SDK: started with the SDK key from the manifest meta-data "applovin.sdk.key".
package com.applovin.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public final class AppLovinSdk {
    public static final String VERSION = "9.12.8";

    private static AppLovinSdk instance;

    private final AppLovinAdService adService = new AppLovinAdService(this);
    private String sdkKey;

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    /** Reads the SDK key from the app's manifest; without one the SDK stays off and every load fails. */
    public static void initializeSdk(Context context) {
        String key = null;
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            key = metaData == null ? null : metaData.getString("applovin.sdk.key");
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        getInstance(context).sdkKey = key;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }

    boolean isEnabled() {
        return !TextUtils.isEmpty(sdkKey);
    }
}
