/*
 * Initializes TTAdSdk once per process with the app id from AdConfigService, the package name and
 * COPPA/GDPR flags taken from the Constant consent values. Both TouTiao adapters call initAd
 * lazily before loading. extractIdSuffix turns a configured ad id into the platform code id.
 */
package com.tellelor.sdk.nads.ad.toutiao;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.Constant;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.nads.service.AdConfigService;

public class TouTiaoSDK {

    public static boolean isInitTT = false;

    /**
     * Starts at 1 and becomes 0 only when both agreePolicy and confirm_gdpr are true; nothing here
     * sets it back to 1.
     */
    private static int gdprState = 1;
    /**
     * Starts at 0 and becomes 1 when agreeChildren is below 16.
     */
    private static int coppaState = 0;

    public static void initAd() {
        if(isInitTT) return;
        // For example, agreeChildren 12 gives coppa 1, while 16 or above keeps 0. initAd returns
        // early after the first run, so later changes to Constant never reach the SDK.
        if(Constant.agreeChildren < 16){
            coppaState = 1;
        }
        if(Constant.agreePolicy && Constant.confirm_gdpr){
            gdprState = 0;
        }

        // The package name, not the app label, is used as the app name. It is null if the lookup
        // threw.
        String name = getAppName(AppStart.mApp);

        String touTiaoAppId = AdConfigService.getInstance().touTiaoAppId;
        TTAdSdk.init(AppStart.mApp,
                new TTAdConfig.Builder()
                        .appId(touTiaoAppId)
                        .appName(name)
                        .allowShowPageWhenScreenLock(true)
                        .supportMultiProcess(false)
                        .coppa(coppaState)
                        .setGDPR(gdprState)
                        .build());
        // The flag is set only after TTAdSdk.init returns. If init throws, the exception leaves
        // initAd with the flag still false, and the next call retries.
        isInitTT = true;
    }

    /**
     * 取广告位ID中第一个下划线之后的部分，作为头条平台的广告位ID
     */
    protected static String extractIdSuffix(String adId) {
        if (TextUtils.isEmpty(adId)) return null;
        // For "tt_945_x" the split gives three parts and "945" is returned. A bare "945" or an
        // empty id yields null.
        String[] parts = adId.split("_");
        if (parts.length >= 2) {
            return parts[1];
        }
        return null;
    }

    private static String getAppName(Context context) {
        String appName = null;
        try {
            PackageManager manager = context.getPackageManager();
            ApplicationInfo applicationInfo = manager.getApplicationInfo(context.getPackageName(), 0);
            // The package name is taken from the ApplicationInfo. On any exception, appName stays
            // null and the error is only logged.
            appName = applicationInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("TouTiaoSDK_getAppName is Exception!");
        }
        return appName;
    }

}
