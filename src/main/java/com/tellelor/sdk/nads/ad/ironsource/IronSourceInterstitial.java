/*
 * Loads and shows IronSource demand-only interstitial ads for one configured ad entry. loadAd
 * starts the shared SDK on first use, then requests the instance derived from adData.adId. Results
 * arrive asynchronously through the interstitial listener in IronSourceSDK, which sets this
 * adapter's ready and loading flags and forwards events to adsListener.
 */
package com.tellelor.sdk.nads.ad.ironsource;

import android.text.TextUtils;

import com.fineboost.utils.DLog;
import com.ironsource.mediationsdk.IronSource;
import com.tellelor.sdk.nads.ad.InterstitialAdAdapter;

public class IronSourceInterstitial extends InterstitialAdAdapter {

    @Override
    public void loadAd() {
        try {
            if (!IronSourceSDK.ironSourceInitialized) {
                IronSourceSDK.initAd();
            }
            // Takes the segment after the first underscore, e.g. adId "is_3" gives "3"; an id with
            // no underscore gives null.
            String instanceId = IronSourceSDK.getInstanceId(adData.adId);
            if (DLog.isDebug()) {
                DLog.d("NGAds_Ironsrc_interstitial_loadAd_instanceId: " + instanceId);
            }
            if (!TextUtils.isEmpty(instanceId)) {
                IronSource.loadISDemandOnlyInterstitial(instanceId);
            } else {
                if (DLog.isDebug()) {
                    DLog.e("IronSource Interstitial loadAd: instanceId is null, will use default instanceId 0");
                }
                IronSource.loadISDemandOnlyInterstitial("0");
            }
            // Reported only after the load request is issued without throwing.
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            // Clears loading here because otherwise only the SDK listener callbacks reset it.
            loading = false;
            DLog.e("IronSource interstitial loadAd error", e);
        }
    }

    @Override
    public boolean isReady() {
        // True only between onInterstitialAdReady and the next open, load failure or show failure
        // callback.
        return this.ready;
    }

    @Override
    public void show(String page) {
        try {
            adData.page = page;
            String instanceId = IronSourceSDK.getInstanceId(adData.adId);
            if (DLog.isDebug()) {
                DLog.d("NGAds_Ironsrc_interstitial_show_instanceId: " + instanceId);
            }
            if (!TextUtils.isEmpty(instanceId)) {
                IronSource.showISDemandOnlyInterstitial(instanceId);
            } else {
                IronSource.showISDemandOnlyInterstitial("0");
                if (DLog.isDebug()) {
                    DLog.e("NGAds_Ironsrc_interstitial show: instanceId is null, will use default instanceId 0");
                }
            }
        } catch (Exception e) {
            DLog.e("Ironsrc interstitial show error", e);
        }
    }

    @Override
    public String getName() {
        return "ironsrc";
    }

}
