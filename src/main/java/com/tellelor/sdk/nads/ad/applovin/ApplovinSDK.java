/*
 * Starts the AppLovin SDK once per process after applying age and consent privacy settings. It
 * keeps a static flag that the ad adapters check before calling initAd.
 */
package com.tellelor.sdk.nads.ad.applovin;

import android.text.TextUtils;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.Constant;
import com.fineboost.utils.AppUtils;
import com.fineboost.utils.DLog;

public class ApplovinSDK {
    public static final String TAG = "ApplovinSDK";
    public static boolean ApplovinSDKInitialized = false;
    public static void initAd() {
        try {
            if (ApplovinSDKInitialized) {
                if(DLog.isDebug()) {
                    DLog.d(TAG + " is Initialized...");
                }
                return;
            }
            String sdk_key = AppUtils.getMetaDataInApp(AppStart.mApp, "applovin.sdk.key");
            //设置青少年保护政策
            if (Constant.agreeChildren < 16) {
                AppLovinPrivacySettings.setIsAgeRestrictedUser(true, AppStart.mApp.getApplicationContext());
            } else {
                AppLovinPrivacySettings.setIsAgeRestrictedUser(false, AppStart.mApp.getApplicationContext());
            }
            //设置 GDPR
            if(Constant.agreePolicy && Constant.confirm_gdpr) {
                AppLovinPrivacySettings.setHasUserConsent(true, AppStart.mApp.getApplicationContext());
            }else{
                AppLovinPrivacySettings.setHasUserConsent(false, AppStart.mApp.getApplicationContext());
            }
            if(DLog.isDebug()) {
                DLog.d(TAG,"initAd","applovin",null,null,"sdk_key = " + sdk_key);
            }
            // The flag is set only after a non-empty key and a successful initializeSdk. With no
            // key, or after an exception, each call reapplies the privacy settings and tries
            // again.
            if (!TextUtils.isEmpty(sdk_key)) {
                if(DLog.isDebug()) {
                    DLog.d(TAG,"initAd","applovin",null,null,"init ad...");
                }
                AppLovinSdk.initializeSdk(AppStart.mApp);
                ApplovinSDKInitialized = true;
            }else{
                if(DLog.isDebug()) {
                    DLog.d(TAG,"initAd","applovin",null,null,"applovin sdk key is null !");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
