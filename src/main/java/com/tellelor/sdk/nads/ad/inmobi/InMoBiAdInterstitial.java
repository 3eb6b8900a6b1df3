/*
 * Loads and shows an InMobi interstitial and relays its events to adsListener. loadAd builds an
 * InMobiInterstitial from BaseAgent.currentActivity, the placement parsed by
 * InMoBiAdSdk.placementId and eventListener, reports the start and loads it. show plays the ad
 * once while ready is set. The listener keeps ready and loading in step: a load success sets
 * ready, and a display, a failed display or a failed load clears both. Dismissals and clicks are
 * only forwarded.
 */
package com.tellelor.sdk.nads.ad.inmobi;

import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.tellelor.sdk.nads.ad.InterstitialAdAdapter;

import java.util.Map;

/**
 * InMobi interstitial adapter; adId is "account_placement" as for InMoBiAdVideo.
 */
public class InMoBiAdInterstitial extends InterstitialAdAdapter {
    private final String tag = "InMoBiAdInterstitial";

    private InMobiInterstitial interstitial;

    private InterstitialAdEventListener eventListener = new InterstitialAdEventListener() {
        @Override
        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial, AdMetaInfo info) {
            super.onAdDisplayed(inMobiInterstitial, info);
            if (DLog.isDebug()) {
                DLog.d("InMoBiAdInterstitial onAdDisplayed");
            }
            // A displayed ad is used up, so ready stays false until a later loadAd succeeds.
            loading = false;
            ready = false;
            adsListener.onAdShow(adData);
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
            super.onAdDisplayFailed(inMobiInterstitial);
            loading = false;
            ready = false;
            adsListener.onAdError(adData, tag + ",error: " + " on Ad " + " Show Failed!", null);
        }

        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
            super.onAdDismissed(inMobiInterstitial);
            if (DLog.isDebug()) {
                DLog.d("InMoBiAdInterstitial onAdDismissed");
            }
            // Closing leaves ready and loading untouched; they are cleared by the display
            // callbacks.
            adsListener.onAdClosed(adData);
        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial, AdMetaInfo info) {
            super.onAdLoadSucceeded(inMobiInterstitial, info);
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus status) {
            super.onAdLoadFailed(inMobiInterstitial, status);
            // Clears both flags and reports NO_FILL as not found and other codes as errors, the
            // same way as the banner.
            InMoBiAdSdk.onLoadFailed(InMoBiAdInterstitial.this, status);
        }

        @Override
        public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> info) {
            super.onAdClicked(inMobiInterstitial, info);
            adsListener.onAdClicked(adData);
        }
    };

    @Override
    public void loadAd() {
        try {
            if (BaseAgent.currentActivity != null) {
                // The listener goes into the constructor here, whereas the banner attaches it
                // afterwards with setListener.
                interstitial = new InMobiInterstitial(BaseAgent.currentActivity, InMoBiAdSdk.placementId(adData), eventListener);
            }
            adsListener.onAdStartLoad(adData);
            // interstitial can still hold the ad of an earlier call when no activity is current
            // now; only a null one ends in the no-activity error.
            if (interstitial != null) {
                loading = true;
                interstitial.load();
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
    public void show(String page) {
        try {
            if (ready && interstitial != null) {
                adData.page = page;
                // ready is cleared before show, so a second call does nothing until a new load
                // succeeds; an exception from show is passed to onAdError.
                ready = false;
                interstitial.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            adsListener.onAdError(adData, tag + " show interstitial error", e);
        }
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
