// Stand-in for the Vungle SDK: banner loads, each cached per placement and size.
package com.vungle.warren;

public final class Banners {
    private Banners() {
    }

    public static void loadBanner(String placementId, AdConfig.AdSize adSize, LoadAdCallback callback) {
        Vungle.load(key(placementId, adSize), placementId, callback);
    }

    public static boolean canPlayAd(String placementId, AdConfig.AdSize adSize) {
        return Vungle.canPlayAd(key(placementId, adSize));
    }

    public static VungleBanner getBanner(String placementId, AdConfig.AdSize adSize, PlayAdCallback callback) {
        if (!Vungle.isInitialized() || !Vungle.cache.remove(key(placementId, adSize))) {
            Vungle.postError(placementId, callback);
            return null;
        }
        return new VungleBanner(Vungle.appContext, placementId, adSize, callback);
    }

    private static String key(String placementId, AdConfig.AdSize adSize) {
        return placementId + "#" + adSize;
    }
}
