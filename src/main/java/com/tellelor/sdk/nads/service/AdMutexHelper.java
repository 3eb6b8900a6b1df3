package com.tellelor.sdk.nads.service;

import com.tellelor.sdk.ads.common.AdType;
import com.tellelor.sdk.nads.AdManager;
import com.tellelor.sdk.nads.util.SparseArrayUtils;

/**
 * 广告互斥: whether an ad may be visible now, given the ads on screen. An interstitial hides
 * native and banner ads, a native hides banners, unless close_mutex lifts that pair (see
 * AdCtrlManager.adsIsMutex).
 */
public class AdMutexHelper {

    private AdMutexHelper() {
    }

    public static AdMutexHelper getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final AdMutexHelper instance = new AdMutexHelper();
    }

    /**
     * @return false when the mutex blocks the ad
     */
    public boolean checkAdMutex(String type, String page) {
        AdManager adManager = AdManager.getInstance();
        AdCtrlManager ctrl = AdCtrlManager.getInstance();
        // An interstitial counts as on screen while onShowMap holds its key.
        boolean interstitialShow = SparseArrayUtils.containsKey(adManager.onShowMap, AdType.TYPE_INTERSTITIAL_HASH);
        // A banner is tested against a showing native first, then against a showing interstitial.
        // Each test passes if close_mutex lifts that pair.
        if (AdType.TYPE_BANNER.equals(type)) {
            if (adManager.nativeIsShow && ctrl.adsIsMutex("banner:native", type, page)) {
                return false;
            }
            return !(interstitialShow && ctrl.adsIsMutex("banner:interstitial", type, page));
        }
        if (AdType.TYPE_NATIVE.equals(type)) {
            return !(interstitialShow && ctrl.adsIsMutex("native:interstitial", type, page));
        }
        // Other types, interstitials included, are never blocked here.
        return true;
    }
}
