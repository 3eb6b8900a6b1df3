/*
 * Base class for every ad adapter, holding the shared load state (adData, ready, loading) and an
 * AdsListener. loadAd(AdBase) checks the ad, stamps its timing fields, sets loading, then calls
 * the no-argument loadAd() that subclasses override. isLoadingTimeOut ends a load that has run too
 * long without becoming ready. The lifecycle hooks do nothing unless overridden.
 */
package com.tellelor.sdk.nads.ad;

import android.text.TextUtils;

import com.tellelor.sdk.ads.model.AdBase;
import com.tellelor.sdk.nads.listener.AdsListener;

public abstract class AdAdapter {

    public AdsListener adsListener = new AdsListener();
    public AdBase adData;
    public boolean ready = false;
    public boolean loading = false;
    protected String adId = null;
    protected String page = null;

    public void setAdsListener(AdsListener listener) {
        this.adsListener = listener;
    }

    public abstract boolean isReady();
    public boolean isReady(String page) {
        return isReady();
    }
    public abstract String getName();

    public void onResume(){

    }

    public void onPause(){

    }

    public void onDestroy(){

    }

    public AdBase getAdData() {
        return this.adData;
    }

    public void setAdData(AdBase adData) {
        this.adData = adData;
    }

    public void loadAd(AdBase ad) {
        // A second call while a load is in flight is ignored, so one adapter runs one load at a
        // time.
        if (loading) {
            return;
        }
        if (ad == null || ad.adId == null || TextUtils.isEmpty(ad.adId)) {
            return;
        }
        this.adData = ad;
        // Fresh start time with zeroed loaded and failed times, which isLoadingTimeOut measures
        // against.
        this.adData.adStartLoadTime = System.currentTimeMillis();
        this.adData.adLoadedTime = 0;
        this.adData.lastLoadFailedTime = 0;

        loading = true;
        loadAd();
    }

    public void loadAd() {

    }

    public boolean isLoadingTimeOut(String page, int loadingTimeout) {
        boolean isTimeout = false;
        // Only a load that is still running and not ready can time out, e.g. started 31000 ms ago
        // with loadingTimeout 30000 returns true.
        if (loading && !isReady(page)) {
            if (this.adData.adStartLoadTime > 0 &&
                    (System.currentTimeMillis() - this.adData.adStartLoadTime) >= loadingTimeout) {
                isTimeout = true;
            }
        }

        if (isTimeout) {
            // Records the failure and clears loading so a later loadAd(AdBase) call is accepted
            // again.
            this.adData.lastLoadFailedTime = System.currentTimeMillis();
            this.adData.adStartLoadTime = 0;
            this.adData.adLoadedTime = 0;
            loading = false;
            ready = false;
        }
        return isTimeout;
    }

    public void reset() {
        ready = false;
    }
}
