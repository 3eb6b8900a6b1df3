/*
 * Sends ad-action and push analytics events to the analytics agent through stateless static calls,
 * so there is no shared state and no call order to keep.
 */
package com.tellelor.sdk.adboost.utils;

import android.content.Context;
import android.text.TextUtils;

import com.fineboost.analytics.DataAgent;
import com.fineboost.analytics.utils.YiException;
import com.fineboost.core.plugin.Constant;
import com.tellelor.sdk.adboost.model.SelfAdData;

import java.util.concurrent.ConcurrentHashMap;

public class EventUtils {

    public static final String SHOW = "show";
    public static final String CLICK = "click";
    public static final String CLOSE = "close";
    public static final String INSTALL = "install";

    /**
     * With a null selfAdData the package and campaign ids go out as empty strings; the campaign id
     * is the ad's res field, and an empty ad_pubid falls back to Constant.pubid.
     */
    public static void event(String adType, String page, String event, SelfAdData selfAdData){
        String packagename = "";
        String campaignid = "";
        String ad_pubid = "";
        if (selfAdData != null) {
            packagename = selfAdData.pkgname;
			ad_pubid = selfAdData.ad_pubid;
            campaignid = selfAdData.res;
        }
        DataAgent.trackSelfEvent(adType, campaignid, event, page, packagename,TextUtils.isEmpty(ad_pubid)?Constant.pubid:ad_pubid,"fineadboost");
    }

    /**
     * Puts etype into a one-entry map as a decimal string, e.g. 3 becomes "3"; a YiException from
     * tracking is printed, not rethrown.
     */
    public static void eventPush(int etype) {
        ConcurrentHashMap<String, String> parameters = new ConcurrentHashMap<String, String>(1);
        parameters.put("etype", String.valueOf(etype));
        try {
            DataAgent.trackEvent("app_msg_push", parameters);
        } catch (YiException e) {
            e.printStackTrace();
        }
    }


    public static void exit(Context context) {
        DataAgent.onExit(context);
    }

}
