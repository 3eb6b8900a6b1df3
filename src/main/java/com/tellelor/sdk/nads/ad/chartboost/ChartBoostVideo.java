/*
 * Connects Chartboost rewarded videos to the app's video adapter interface, in the same way as the
 * interstitial adapter. loadAd gets the placement from the ad id and reports the start. If a video
 * is already cached it completes at once; otherwise it requests caching, and ChartBoostSdk's
 * delegate later sets the ready and loading fields and calls the listener. show consumes ready and
 * plays the cached video. loadAd must run before show, which depends on the placement that loadAd
 * sets.
 */
package com.tellelor.sdk.nads.ad.chartboost;

import com.chartboost.sdk.Chartboost;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.nads.ad.VideoAdAdapter;

public class ChartBoostVideo extends VideoAdAdapter {
    private final String tag ="ChartBoostVideo";
    private static final ChartBoostVideo instance = new ChartBoostVideo();
    public ChartBoostVideo() {
    }
    public static ChartBoostVideo getInstance() {
        return instance;
    }

    /**
     * Written by loadAd and read by show.
     */
    private String placement;
    @Override
    public void loadAd() {
        placement = ChartBoostSdk.getPlacement(adData.adId);
        adsListener.onAdStartLoad(adData);
        try {
            // A cached video makes the load succeed synchronously, without a delegate round trip.
            if (Chartboost.hasRewardedVideo(placement)) {
                if(DLog.isDebug()) {
                    DLog.d(tag + " loadAd-> hasRewardedVideo:" + Chartboost.hasRewardedVideo(placement));
                }
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            } else {
                // The outcome arrives later in didCacheRewardedVideo or
                // didFailToLoadRewardedVideo.
                Chartboost.cacheRewardedVideo(placement);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If the cache request throws, ready stays false, so a later show does nothing.
            ready = false;
            adsListener.onAdError(adData, tag + " start load error", e);
        }
    }


    @Override
    public boolean isReady() {
        return ready;
    }


    @Override
    public void show(String pageId) {
        if (DLog.isDebug()) {
            DLog.d(tag + " showVideo:" + ready);
        }
        try {
            if (ready) {
                // Ready is cleared first, so a second call cannot replay the video. Show, view and
                // reward events all come from the delegate. If nothing is cached, nothing is shown
                // and onAdError follows.
                ready = false;
                loading = false;
                adData.page = pageId;
                if (Chartboost.hasRewardedVideo(placement)) {
                    Chartboost.showRewardedVideo(placement);
                } else {
                    adsListener.onAdError(adData, tag + " show error: no cached video", null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ready = false;
            adsListener.onAdError(adData, tag + " show error", e);
        }
    }



    @Override
    public String getName() {
        return "chartboost";
    }
}
