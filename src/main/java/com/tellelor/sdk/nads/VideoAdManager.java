/*
 * Process-wide holder, created lazily, that shows a rewarded video adapter on a page.
 */
package com.tellelor.sdk.nads;

import com.fineboost.utils.DLog;
import com.tellelor.sdk.ads.model.AdBase;
import com.tellelor.sdk.nads.ad.AdAdapter;
import com.tellelor.sdk.nads.ad.VideoAdAdapter;

/**
 * 展示激励视频广告 (on the main thread)
 */
public class VideoAdManager {

    private VideoAdManager() {
    }

    public static VideoAdManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final VideoAdManager instance = new VideoAdManager();
    }

    /**
     * The adapter reports the reward, then the close.
     */
    public void showVideoAd(AdAdapter adAdapter, String page, boolean isPmax) {
        // The page is written to the ad data before show, so events the adapter reports carry it;
        // a wrong adapter type or null ad data is caught and only logged.
        try {
            AdBase adsData = adAdapter.getAdData();
            adsData.page = page;
            ((VideoAdAdapter) adAdapter).show(page);
        } catch (Exception e) {
            DLog.e(e);
        }
    }
}
