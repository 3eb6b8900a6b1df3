/*
 * Loads an InMobi banner for the current activity and reports the outcome to adsListener. loadAd
 * builds an InMobiBanner from BaseAgent.currentActivity and the placement parsed by
 * InMoBiAdSdk.placementId, attaches eventListener, announces the start and then loads. The
 * listener sets ready on success, hands failures to InMoBiAdSdk.onLoadFailed and forwards clicks.
 * getBannerView gives the view out and clears ready.
 */
package com.tellelor.sdk.nads.ad.inmobi;

import android.view.View;

import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.tellelor.sdk.nads.ad.BannerAdAdapter;

import java.util.Map;

/**
 * InMobi banner adapter; adId is "account_placement" as for the other InMobi adapters.
 */
public class InMoBiAdBanner extends BannerAdAdapter {
    private final String tag = "InMoBiAdBanner";

    private InMobiBanner banner;

    private BannerAdEventListener eventListener = new BannerAdEventListener() {
        @Override
        public void onAdLoadSucceeded(InMobiBanner inMobiBanner, AdMetaInfo info) {
            super.onAdLoadSucceeded(inMobiBanner, info);
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
        }

        @Override
        public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus status) {
            super.onAdLoadFailed(inMobiBanner, status);
            // Shared with the interstitial: it clears ready and loading, then reports NO_FILL as
            // not found and any other status as an error.
            InMoBiAdSdk.onLoadFailed(InMoBiAdBanner.this, status);
        }

        @Override
        public void onAdClicked(InMobiBanner inMobiBanner, Map<Object, Object> info) {
            super.onAdClicked(inMobiBanner, info);
            adsListener.onAdClicked(adData);
        }
    };

    @Override
    public void loadAd() {
        try {
            if (BaseAgent.currentActivity != null) {
                banner = new InMobiBanner(BaseAgent.currentActivity, InMoBiAdSdk.placementId(adData));
                banner.setListener(eventListener);
            }
            // The start is reported even when there is no activity, so the no-activity error below
            // still follows a reported start.
            adsListener.onAdStartLoad(adData);
            // banner can still hold the view of an earlier call when no activity is current now;
            // only a null banner ends in the no-activity error.
            if (banner != null) {
                loading = true;
                banner.load();
            } else {
                loading = false;
                adsListener.onAdError(adData, tag + " start load,error: no activity", null);
            }
        } catch (Exception e) {
            loading = false;
            e.printStackTrace();
            adsListener.onAdError(adData, tag + " start load,error", e);
        }
    }

    @Override
    public View getBannerView() {
        // Once the view is handed to a host, the same loaded banner is not reported as ready
        // again.
        ready = false;
        return banner;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "inmobi";
    }
}
