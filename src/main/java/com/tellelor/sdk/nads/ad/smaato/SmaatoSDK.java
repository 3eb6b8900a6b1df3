/*
 * Initializes the Smaato SDK once per process. init reads the publisher id from the app meta-data
 * through AdManager, writes IAB consent values to the default shared preferences, and then calls
 * SmaatoSdk.init with HTTPS-only turned off. isInitSmatto becomes true only after that call
 * returns. extractIdSuffix turns a configured ad id into a Smaato placement id.
 */
package com.tellelor.sdk.nads.ad.smaato;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;
import com.smaato.sdk.core.Config;
import com.smaato.sdk.core.SmaatoSdk;
import com.tellelor.sdk.nads.AdManager;

public class SmaatoSDK {

    /**
     * Set only after SmaatoSdk.init returns. A missing publisher id or an exception leaves it
     * false, so later loads try again.
     */
    public static boolean isInitSmatto = false;

    public static void init() {
        if (isInitSmatto) {
            if (DLog.isDebug()) DLog.d("NGAds_SmattoSDK Has been initialized...");
            return;
        }
        try {
            String smattoId = AdManager.getInstance().getAppMetaData(AppStart.mApp,
                    "com.smaato.sdk.android.PUBLISHER_ID");
            if (smattoId == null || smattoId.equals("")) {
                if (DLog.isDebug()) {
                    if (DLog.isDebug()) DLog.d("NGAds_SmattoSDK publisherId is null...");
                }
                return;
            }

            // commit writes synchronously, so the consent entries are stored before SmaatoSdk.init
            // runs.
            SharedPreferences.Editor sharedEditor = PreferenceManager.getDefaultSharedPreferences
                            (AppStart.mApp)
                    .edit();
            sharedEditor.putString("IABConsent_SubjectToGDPR", "0");
            sharedEditor.putString("IABConsent_ConsentString", "0");
            sharedEditor.commit();

            Config config = Config.builder().setHttpsOnly(false).build();
            SmaatoSdk.init(AppStart.mApp, config, smattoId);
            isInitSmatto = true;
        } catch (Exception e) {
            DLog.e(e);
        }

    }

    /**
     * 取广告位ID中第一个下划线之后的部分，作为Smaato平台的广告位ID
     */
    protected static String extractIdSuffix(String adId) {
        if (TextUtils.isEmpty(adId)) return null;
        // For "sm_123456_x" the split gives three parts and "123456" is returned. A bare "123456"
        // gives one part and null, as does a null or empty id.
        String[] parts = adId.split("_");
        if (parts.length >= 2) {
            return parts[1];
        }
        return null;
    }

}
