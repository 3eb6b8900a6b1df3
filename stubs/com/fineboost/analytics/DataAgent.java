/*
 * Stand-in for the maker's analytics library (com.fineboost.analytics.DataAgent): its event server
 * cannot be had here, so each event is recorded in the log through DLog (debug mode) as
 * "DataAgent event <name> <params as JSON>". The install time and the saved active time are kept in
 * AppStart.cache; times are in milliseconds. The class must exist under this name: SelfAgent checks
 * it by reflection before it reports self-ad events.
 */
package com.fineboost.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.fineboost.analytics.utils.YiException;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class DataAgent {

    private static final String KEY_INSTALL_TIME = "analytics_install_time";
    private static final String KEY_ACTIVE_TIME = "analytics_active_time";
    /** The attribution channel AdjustPla reads. */
    public static final String KEY_CHANNEL = "analytics_utm_source";

    private static boolean inited;
    private static boolean saveActiveTime;
    private static boolean gaAnalytics;
    /** Foreground time of this session in closed segments, and the start of the running one (-1: none). */
    private static long useTime;
    private static long resumedAt = -1;

    public static void initData(Context context) {
        if (inited) {
            return;
        }
        inited = true;
        installTime();
        record("app_start", null);
    }

    public static void onCreate(Activity activity) {
        startSegment();
    }

    public static void onResume(Activity activity) {
        startSegment();
    }

    public static void onPause(Activity activity) {
        endSegment();
    }

    /** Closes the running segment and records the exit before the app goes. */
    public static void onExit(Context context) {
        endSegment();
        Map<String, String> params = new HashMap<>();
        params.put("use_time", String.valueOf(useTime));
        record("app_exit", params);
    }

    public static void initGaAnalySwitch(Context context, boolean open) {
        gaAnalytics = open;
        record("ga_switch", single("open", String.valueOf(open)));
    }

    public static void trackEvent(String name, Map<String, String> params) throws YiException {
        if (TextUtils.isEmpty(name)) {
            throw new YiException("event name is empty");
        }
        if (!inited) {
            throw new YiException("DataAgent.initData has not run");
        }
        record(name, params);
    }

    public static void trackSelfEvent(String adType, String campaignId, String event, String page, String pkg, String pubId, String platform) {
        Map<String, String> params = single("ad_type", adType);
        put(params, "campaign_id", campaignId);
        put(params, "event", event);
        put(params, "page", page);
        put(params, "pkg", pkg);
        put(params, "pubid", pubId);
        put(params, "platform", platform);
        record("self_ad", params);
    }

    /** Install-referrer attribution; its source is kept as the attribution channel (AdjustPla.getChannel). */
    public static void trackGoogleEvent(String source, String medium, String term, String content, String campaign) {
        Map<String, String> params = single("utm_source", source);
        put(params, "utm_medium", medium);
        put(params, "utm_term", term);
        put(params, "utm_content", content);
        put(params, "utm_campaign", campaign);
        if (source != null && AppStart.cache != null) {
            AppStart.cache.setString(KEY_CHANNEL, source);
        }
        record("install_referrer", params);
    }

    /** true: each closed foreground segment is also added to the active time saved in the cache. */
    public static void open2SaveActiveTime(boolean open) {
        saveActiveTime = open;
    }

    /** Time since the first run (the install), in ms. */
    public static long getAppInstallTime() {
        long installed = installTime();
        return installed == 0 ? 0 : System.currentTimeMillis() - installed;
    }

    /** Foreground time of this session, in ms. */
    public static long getAppUseTime() {
        return useTime + (resumedAt < 0 ? 0 : SystemClock.elapsedRealtime() - resumedAt);
    }

    /** Records an event (also AdjustPla's). */
    public static void record(String name, Map<String, String> params) {
        JSONObject json = new JSONObject();
        try {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            if (gaAnalytics) {
                json.put("ga", true);
            }
        } catch (Exception e) {
            DLog.e(e);
        }
        DLog.d("DataAgent event " + name + " " + json);
    }

    private static long installTime() {
        if (AppStart.cache == null) {
            return 0;
        }
        long installed = AppStart.cache.getLong(KEY_INSTALL_TIME);
        if (installed == 0) {
            installed = System.currentTimeMillis();
            AppStart.cache.putLong(KEY_INSTALL_TIME, installed);
        }
        return installed;
    }

    private static void startSegment() {
        if (resumedAt < 0) {
            resumedAt = SystemClock.elapsedRealtime();
        }
    }

    private static void endSegment() {
        if (resumedAt < 0) {
            return;
        }
        long segment = SystemClock.elapsedRealtime() - resumedAt;
        resumedAt = -1;
        useTime += segment;
        if (saveActiveTime && AppStart.cache != null) {
            AppStart.cache.putLong(KEY_ACTIVE_TIME, AppStart.cache.getLong(KEY_ACTIVE_TIME) + segment);
        }
    }

    private static Map<String, String> single(String key, String value) {
        Map<String, String> params = new HashMap<>();
        put(params, key, value);
        return params;
    }

    private static void put(Map<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }
}
