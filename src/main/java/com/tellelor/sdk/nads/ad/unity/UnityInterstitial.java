/*
 * Interstitial adapter on the shared Unity Ads session. loadAd asks UnityAdSdk to initialize for
 * the zone parsed from adData.adId and reports success at once if that zone is already ready;
 * otherwise success arrives later from the shared listener. isReady(String) checks the SDK per
 * zone and may replace adData with the AdBase configured for that zone, and show plays the zone
 * parsed from adData.adId.
 */
package com.tellelor.sdk.nads.ad.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.ads.model.AdBase;
import com.tellelor.sdk.nads.ad.InterstitialAdAdapter;
import com.unity3d.ads.UnityAds;

public class UnityInterstitial extends InterstitialAdAdapter {

    @Override
    public void loadAd() {
        String zoneIdByParse = UnityAdSdk.getInstance().extractZoneId(adData.adId);
        if (DLog.isDebug())
            DLog.d("NGAds_UnityAds_interstitial_loadAd_zoneId: " + zoneIdByParse);

        UnityAdSdk.getInstance().init(this, adData, zoneIdByParse, adsListener);
        // Only the already-ready case is reported here; otherwise onUnityAdsReady in the shared
        // listener reports success.
        if (isReady(adData.adId)) {
            adsListener.onAdLoadSucceeded(adData);
            loading = false;
        }

    }

    @Override
    @Deprecated
    public boolean isReady() {
        // Always false; readiness is queried through isReady(String).
        return false;
    }

    @Override
    public void show(String page) {
        try {
            adData.page = page;
            Activity activity = BaseAgent.currentActivity;
            String zoneIdByParse = UnityAdSdk.getInstance().extractZoneId(adData.adId);
            if (DLog.isDebug())
                DLog.d("NGAds_UnityAds_interstitial_show_zoneId: " + zoneIdByParse);
            if (!TextUtils.isEmpty(zoneIdByParse)) {
                UnityAds.show(activity, zoneIdByParse);
            } else {
                // With no zone parsed from the adId, the SDK's default placement is shown.
                UnityAds.show(activity);
            }
        } catch (Exception e) {
            adsListener.onAdError(adData, "Unity interstitial show error!", e);
        }
    }

    @Override
    public boolean isReady(String adId) {
        try {
            boolean result = false;
            String zoneIdByParse = UnityAdSdk.getInstance().extractZoneId(adId);
            if (!TextUtils.isEmpty(zoneIdByParse)) {
                result = UnityAds.isReady(zoneIdByParse);
                if (result) {
                    AdBase base = UnityAdSdk.getInstance().getAdBaseByZone(zoneIdByParse);//注意兼容多zoneId，传过来的base就可能会不对
                    if (base != null) {
                        // Swapping adData makes later show and event calls use the AdBase that
                        // matches this zone, which matters when several zones share one adapter.
                        adData = base;
                    }
                }
            } else {
                result = UnityAds.isReady();
            }
            return result;
        } catch (Exception e) {
            // Exceptions are only logged and reported as not ready.
            DLog.d("Unity interstitial ready Exception!");
        }
        return false;
    }

    @Override
    public String getName() {
        return "unityads";
    }
}
