/*
 * Rewarded video adapter on the shared Unity Ads session, following the same steps as the Unity
 * interstitial. loadAd has UnityAdSdk initialize for the zone parsed from adData.adId and reports
 * success at once only if the SDK already has that zone ready. Rewards and closes arrive through
 * the shared listener, which grants a reward only to "video" AdBase with needRewarded set.
 */
package com.tellelor.sdk.nads.ad.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.ads.model.AdBase;
import com.tellelor.sdk.nads.ad.VideoAdAdapter;
import com.unity3d.ads.UnityAds;

public final class UnityVideo extends VideoAdAdapter {

    @Override
    @Deprecated
    public boolean isReady() {
        // Always false; callers must use isReady(String) with an adId.
        return false;
    }

    @Override
    public void loadAd() {
        String zoneIdByParse = UnityAdSdk.getInstance().extractZoneId(adData.adId);
        if (DLog.isDebug())
            DLog.d("NGAds_UnityAds_video_loadAd_zoneId: " + zoneIdByParse);

        UnityAdSdk.getInstance().init(this, adData, zoneIdByParse, adsListener);
        // If the zone is not ready yet, loading stays set until the shared listener reports
        // readiness.
        if (isReady(adData.adId)) {
            adsListener.onAdLoadSucceeded(adData);
            loading = false;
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
                        // Replacing adData keeps show and callbacks tied to the AdBase configured
                        // for the ready zone, as the note on several zoneIds warns.
                        adData = base;
                    }
                }
            } else {
                result = UnityAds.isReady();
            }

            return result;
        } catch (Exception e) {
            // A failed readiness check is reported to adsListener as an error and then treated as
            // not ready.
            adsListener.onAdError(adData, "Unity video ready Exception!", e);
        }
        return false;
    }

    @Override
    public void show(String page) {
        try {
            adData.page = page;
            Activity activity = BaseAgent.currentActivity;
            String zoneIdByParse = UnityAdSdk.getInstance().extractZoneId(adData.adId);
            if (DLog.isDebug())
                DLog.d("NGAds_UnityAds_video_show_zoneId: " + zoneIdByParse);
            if (!TextUtils.isEmpty(zoneIdByParse)) {
                UnityAds.show(activity, zoneIdByParse);
            } else {
                // An adId with no parsable zone falls back to showing the SDK's default placement.
                UnityAds.show(activity);
            }
        } catch (Exception e) {
            adsListener.onAdError(adData, "Unity video show error!", e);
        }
    }

    @Override
    public String getName() {
        return "unityads";
    }
}
