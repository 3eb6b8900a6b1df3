/*
 * Holds the shared InMobi start-up and the helpers used by the InMobi adapters. initAd returns
 * when initialized is already set or when the account id from AdConfigService is empty. Otherwise
 * it passes the policy agreement as the GDPR consent flag and starts the SDK. The flag is set
 * before the asynchronous init, so a call made in the meantime returns at once. An init error or
 * an exception clears the flag again so that a later call can retry.
 */
package com.tellelor.sdk.nads.ad.inmobi;

import android.text.TextUtils;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.Constant;
import com.fineboost.utils.DLog;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.tellelor.sdk.ads.model.AdBase;
import com.tellelor.sdk.nads.ad.AdAdapter;
import com.tellelor.sdk.nads.service.AdConfigService;

import org.json.JSONObject;

/**
 * Starts InMobi once per process with the account id taken from the configured inmobi ad ids
 * ("account_placement").
 */
public class InMoBiAdSdk {
    public static boolean initialized = false;

    public static void initAd() {
        try {
            if (initialized) {
                return;
            }
            String accountId = AdConfigService.getInstance().inmboiAppCountId;
            if (TextUtils.isEmpty(accountId)) {
                DLog.d("InMoBiAdSdk account id is empty!");
                return;
            }
            JSONObject consent = new JSONObject();
            consent.put("gdpr_consent_available", Constant.agreePolicy);
            initialized = true;
            InMobiSdk.init(AppStart.mApp, accountId, consent, new SdkInitializationListener() {
                @Override
                public void onInitializationComplete(Error error) {
                    if (error != null) {
                        initialized = false;
                    }
                    if (DLog.isDebug()) {
                        DLog.d("InMoBiAdSdk onInitializationComplete error: " + error);
                    }
                }
            });
        } catch (Exception e) {
            initialized = false;
            e.printStackTrace();
            DLog.e(e);
        }
    }

    /**
     * The placement of an inmobi ad id "account_placement".
     */
    static long placementId(AdBase ad) {
        // For an adId of "12_345" the split gives ["12", "345"] and the result is 345; an id with
        // no underscore throws ArrayIndexOutOfBoundsException and a non-numeric part throws
        // NumberFormatException, which the adapters' loadAd catch blocks handle.
        return Long.parseLong(ad.adId.split("_")[1]);
    }

    /**
     * A failed load of the banner or interstitial; NO_FILL is reported apart, as in InMoBiAdVideo.
     */
    static void onLoadFailed(AdAdapter adapter, InMobiAdRequestStatus status) {
        // Both flags are cleared first, so the adapter counts as neither loading nor ready
        // whichever way the failure is reported.
        adapter.ready = false;
        adapter.loading = false;
        InMobiAdRequestStatus.StatusCode statusCode = status.getStatusCode();
        if (statusCode == InMobiAdRequestStatus.StatusCode.NO_FILL) {
            adapter.adsListener.onAdNoFound(adapter.adData);
        } else {
            adapter.adsListener.onAdError(adapter.adData, status.getMessage() + " Code: " + statusCode, null);
        }
    }
}
