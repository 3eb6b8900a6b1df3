package com.tellelor.sdk.nads.service;

import com.fineboost.utils.DLog;

/**
 * 已加载广告的过期判断: a loaded ad is kept for AdConfigService.ad_timeout seconds.
 */
public class AdTimeOutHelper {

    private AdTimeOutHelper() {
    }

    public static AdTimeOutHelper getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final AdTimeOutHelper instance = new AdTimeOutHelper();
    }

    /**
     * A load time of 0 or less means nothing is loaded, which never times out.
     */
    public boolean isAdLoadedTimeOut(String adName, long adLoadedTime) {
        boolean isTimeOut = adLoadedTime > 0
                && System.currentTimeMillis() - adLoadedTime > AdConfigService.ad_timeout * 1000L;
        if (isTimeOut && DLog.isDebug()) {
            DLog.d("NGAds_AdTimeOutHelper_" + adName + " loaded ad timed out");
        }
        return isTimeOut;
    }
}
