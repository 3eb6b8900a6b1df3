/*
 * Static helpers shared by the Vungle adapters. initAd starts Vungle with the configured app id
 * after setting consent from the app's policy and GDPR flags. Its success callback walks the
 * configured ad lists and asks AdManager to cache each type that has a created Vungle adapter.
 * extractPlacementId turns a prefixed ad id into a placement id, and findAdData maps a placement
 * id and ad type back to a configured AdBase through a SparseArray keyed by string hash codes. The
 * adapters call initAd whenever they find the SDK not initialized.
 */
package com.tellelor.sdk.nads.ad.vungle;

import android.text.TextUtils;
import android.util.SparseArray;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.Constant;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.ads.model.AdBase;
import com.tellelor.sdk.nads.AdManager;
import com.tellelor.sdk.nads.model.AdsData;
import com.tellelor.sdk.nads.service.AdConfigService;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.ArrayList;

public class VungleSDK {

    /**
     * 初始化 SDK
     */
    public static void initAd() {
        // Returns at once when the SDK already reports initialized, so adapters can call this
        // after every not-initialized error.
        if (Vungle.isInitialized()) {
            if (DLog.isDebug()) {
                DLog.d("NGAds_VungleSDK_in isInitialized is true -> return!");
            }
            return;
        }
        try {
            //初始化参数
            String vungleAppId = AdConfigService.getInstance().vungleAppId;
            // With no configured app id, no init is attempted.
            if (TextUtils.isEmpty(vungleAppId)) {
                if (DLog.isDebug()) {
                    DLog.d("NGAds_VungleSDK_vungleAppId is null!");
                }
                return;
            }
            //是否同意隐私协议及GDPR协议
            if (Constant.agreePolicy && Constant.confirm_gdpr) {
                Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, "1.0.0");
            }else{
                Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT, "1.0.0");
            }
            Vungle.init(vungleAppId, AppStart.mApp.getApplicationContext(), createInitCallback());
            if (DLog.isDebug()) {
                DLog.d("NGAds_VungleSDK_start init");
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e(e);
        }
    }

    private static InitCallback createInitCallback() {
        return new InitCallback() {
            @Override
            public void onSuccess() {
                if (DLog.isDebug()) {
                    DLog.d("NGAds_VungleSDK", "onSuccess", "vungle", null, null, "init success !");
                }
                try {
                    // Once init succeeds, caching starts for the configured ad types that have a
                    // Vungle entry; a failure there is only logged.
                    VungleSDK.cacheAvailableAds();
                } catch (Exception e) {
                    DLog.e(e);
                }
            }

            @Override
            public void onError(VungleException exception) {
                if (DLog.isDebug()) {
                    DLog.d("NGAds_VungleSDK", "onError", "vungle", null, null, exception.getLocalizedMessage());
                }
            }

            /**
             * Callback method for when an ad has been cached.
             * @param placementId Placement reference id
             */
            @Override
            public void onAutoCacheAdAvailable(String placementId) {
                if (DLog.isDebug()) {
                    DLog.d("NGAds_VungleSDK", "onAutoCacheAdAvailable", "vungle", null, null, "auto-cached ad cache success! placement id = " + placementId);
                }
            }

        };
    }

    /**
     * Returns the part of the ad id after the first "_", or null if there is none.
     */
    protected static String extractPlacementId(String adId) {
        // Example: "vungle_12ab" yields "12ab"; "a_b_c" yields "b_c"; "_12ab" yields null because
        // an underscore at index 0 is not accepted.
        if (TextUtils.isEmpty(adId)) return null;
        String placementId = null;
        int index = adId.indexOf("_");
        if (index > 0) {
            try {
                // index + 1 never exceeds the length, so an id ending in '_' gives an empty
                // string, which callers reject through TextUtils.isEmpty.
                placementId = adId.substring(index + 1);
            } catch (Exception e) {
                DLog.e(e);
            }
        }
        return placementId;
    }

    protected static AdBase findAdData(String type, String placementId) {
        if (!TextUtils.isEmpty(placementId)) {
            SparseArray<? extends AdBase> adDatas_AdIds = AdConfigService.getInstance().adDatas_AdIds;
            // Example key: "vungle" + "p1" + "native" gives "vunglep1native", and the lookup uses
            // that string's hashCode.
            String key = "vungle" + placementId + type;
            return adDatas_AdIds.get(key.hashCode());
        }
        return null;
    }

    /**
     * Starts caching for each ad type that has a created Vungle adapter.
     */
    static void cacheAvailableAds() {
        SparseArray<ArrayList<AdsData>> allAdDatas = AdConfigService.getInstance().allAdDatas;
        if (allAdDatas == null) {
            return;
        }
        int size = allAdDatas.size();
        if (size <= 0) {
            return;
        }
        // Each entry of allAdDatas is one list; the first Vungle entry in it with a created
        // adapter triggers a cache for its type and ends the inner loop, so each list causes at
        // most one cache call.
        for (int i = 0; i < size; i++) {
            ArrayList<AdsData> adsDatas = allAdDatas.valueAt(i);
            if (adsDatas == null) {
                continue;
            }
            int len = adsDatas.size();
            if (len <= 0) {
                continue;
            }
            for (int j = 0; j < len; j++) {
                AdsData adsData = adsDatas.get(j);
                // Comparing with "vungle".equals means an entry with a null name is skipped rather
                // than throwing.
                if ("vungle".equals(adsData.name) && AdManager.getInstance().getCreatedAdAdapter(adsData) != null) {
                    AdManager.getInstance().cache(adsData.type, "vungle");
                    break;
                }
            }
        }
    }

}
