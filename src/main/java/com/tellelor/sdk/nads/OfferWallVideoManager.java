/*
 * Process-wide holder, created lazily, that shows an offer-wall adapter on a page.
 */
package com.tellelor.sdk.nads;

import com.fineboost.utils.DLog;
import com.tellelor.sdk.nads.ad.AdAdapter;
import com.tellelor.sdk.nads.ad.OfferWallAdapter;

/**
 * 展示内购激励视频 (on the main thread)
 */
public class OfferWallVideoManager {

    private OfferWallVideoManager() {
    }

    public static OfferWallVideoManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final OfferWallVideoManager instance = new OfferWallVideoManager();
    }

    public void showOfferwallVideo(AdAdapter adAdapter, String page) {
        // Unlike the interstitial and video managers, this does not write the page to the ad data;
        // an adapter of another type fails the cast and is only logged.
        try {
            ((OfferWallAdapter) adAdapter).show(page);
        } catch (Exception e) {
            DLog.e(e);
        }
    }
}
