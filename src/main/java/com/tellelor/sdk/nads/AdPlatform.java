/*
 * Answers whether an ad network's SDK is linked into the app, by looking up one known class per
 * network name and trying to load it. Results are cached per name in a second map under the class
 * lock. So each name is probed at most once per process, and names that are absent or unknown are
 * cached as well.
 */
package com.tellelor.sdk.nads;

import java.util.HashMap;

/**
 * 判断广告平台的SDK是否集成在应用中
 * A network counts as present when a class of its SDK can be found; the answer is kept per name.
 */
public class AdPlatform {

    private static final HashMap<String, String> sdkClasses = new HashMap<String, String>();
    private static final HashMap<String, Boolean> results = new HashMap<String, Boolean>();

    static {
        sdkClasses.put("admob", "com.google.android.gms.ads.AdRequest");
        // adnative is drawn with the AdMob native API
        sdkClasses.put("adnative", "com.google.android.gms.ads.AdRequest");
        sdkClasses.put("facebook", "com.facebook.ads.AudienceNetworkAds");
        sdkClasses.put("fbidding", "com.facebook.biddingkit.facebook.bidder.FacebookBidder");
        sdkClasses.put("fineboost", "com.fineboost.ads.BuildConfig");
        sdkClasses.put("inmobi", "com.inmobi.sdk.InMobiSdk");
        sdkClasses.put("ironsrc", "com.ironsource.mediationsdk.IronSource");
        sdkClasses.put("chartboost", "com.chartboost.sdk.Chartboost");
        sdkClasses.put("smaato", "com.smaato.sdk.core.SmaatoSdk");
        sdkClasses.put("applovin", "com.applovin.sdk.AppLovinSdk");
        sdkClasses.put("toutiao", "com.bytedance.sdk.openadsdk.TTAdSdk");
        sdkClasses.put("unityads", "com.unity3d.ads.UnityAds");
        sdkClasses.put("vungle", "com.vungle.warren.Vungle");
        // 自家广告模块
        sdkClasses.put("fineadboost", "com.tellelor.sdk.adboost.SelfAgent");
    }

    /**
     * An unknown name is never present.
     */
    public static synchronized boolean isPlatformSdkIn(String name) {
        if (name == null) return false;
        Boolean result = results.get(name);
        // A null result means the name was never probed; a cached false is a real answer and skips
        // the probe.
        if (result == null) {
            String className = sdkClasses.get(name);
            result = className != null;
            if (result) {
                try {
                    // Passing false for initialize loads the class without running its static
                    // initializers, so probing does not start the SDK; any Throwable, such as
                    // ClassNotFoundException or a linkage error, counts as absent.
                    Class.forName(className, false, AdPlatform.class.getClassLoader());
                } catch (Throwable e) {
                    result = false;
                }
            }
            // The result is stored for unknown names too, so later calls with the same name return
            // without a lookup.
            results.put(name, result);
        }
        return result;
    }
}
