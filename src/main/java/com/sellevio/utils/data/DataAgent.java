/*
 * Static front end for analytics reporting. initData runs one-time setup of the SDK config,
 * ad-platform callbacks, channel, offline-event switch, optional Adjust config and a background
 * statistics task. The track methods turn ad, task, cross-promotion and launch events into string
 * maps that go to EventTracker, and ad and cross-promotion events are also matched against Adjust
 * event tokens. Lifecycle calls forward to AnalyticsManager, with onCreate guarded so it runs
 * once. The track methods catch and log their own exceptions instead of throwing them.
 */
package com.sellevio.utils.data;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sdk.internal.AdjustConfig;
import sdk.internal.AdjustTracker;
import sdk.internal.AnalyticsManager;
import sdk.internal.CacheStore;
import sdk.internal.EventTracker;
import sdk.internal.Logger;
import sdk.internal.PurchaseInfo;
import sdk.internal.SdkConfig;
import sdk.internal.StatisticsInitTask;
import sdk.internal.UrlUtils;

/**统计SDK接口
 */

public class DataAgent {
    /**
     * Read and set only by onCreate, so every onCreate call after the first does nothing.
     */
    private static boolean mAnalyticsInit = false;//回调监听下UM数据SDK是否已初始化
    public static boolean mHasInitedModule = false;//标志统计模块是否已初始化
    //ad_info数据type值
    public static final Map<String, String> ADTYPE= new HashMap<>();
    static {
        // Maps an ad type name to the code written as _adtype; the track methods report names
        // missing from the map as "0".
        ADTYPE.put("icon", "1");
        ADTYPE.put("banner", "2");
        ADTYPE.put("interstitial", "3");
        ADTYPE.put("native", "4");
        ADTYPE.put("video", "5");
        ADTYPE.put("offer", "6");
        ADTYPE.put("more", "7");
        ADTYPE.put("push", "8");
        ADTYPE.put("selfnative", "9");
        //礼品墙
        ADTYPE.put("gift", "10");
    }

    //ad_info数据event值
    public static final Map<String, String> ADEVENT= new HashMap<>();
    static {
        // Maps an ad event name to the code written as _etype; unmatched events become "0".
        ADEVENT.put("show", "1");
        ADEVENT.put("click", "2");
        ADEVENT.put("install", "3");
        ADEVENT.put("close", "4");
        ADEVENT.put("init", "5");
        ADEVENT.put("load", "6");
        ADEVENT.put("fetched", "7");
        ADEVENT.put("failed", "8");
    }

    /**
     * 初始化统计模块
     */
    public static void initData(Context context) {
        if (!mHasInitedModule) {
            // The flag is set before any setup step, so when initUmAnalytics and initFbAnalySwitch
            // call back into initData they return at once instead of recursing.
            mHasInitedModule = true;

            //0.SDK配置参数
            SdkConfig.init(context);

            //1.广告平台回调配置
            AnalyticsManager.initAdPlatforms();

            //2.U-Mang Config
            initUmAnalytics(context, 1);

            //3.use fb offline event count
            initFbAnalySwitch(context, true);

            //4.ad-adjust Config
            if (AnalyticsManager.adjustEnabled) {
                // Adjust setup happens only when AnalyticsManager.adjustEnabled is true;
                // sendAdEventToAdjust checks the same flag before each report.
                new AdjustConfig(context).init();
            }

            //5.cpf event statistics
            initStatisticsModule();
        }
    }

    /**
     * 配置U-Mang分析数据统计
     */
    public static void initUmAnalytics(Context context, int channel) {
        // On a fresh process this first runs the full setup, which sets channel 1, and the line
        // below then replaces that value. For example, initUmAnalytics(ctx, 3) as the first call
        // ends with channel 3.
        if (!mHasInitedModule) {
            initData(context);
        }

        AnalyticsManager.setUmChannel(channel);
    }

    /**
     * 配置离线事件统计
     */
    public static void initFbAnalySwitch(Context context, boolean isOpenEvent) {
        // As in initUmAnalytics, a first call runs the full setup, which passes true, and then
        // applies the caller's value, so passing false first still ends with false.
        if (!mHasInitedModule) {
            initData(context);
        }

        AnalyticsManager.setFbEventSwitch(isOpenEvent);
    }

    /**
     * 请在游戏主activity的onCreate方法中调用
     */
    public static void onCreate(Context context) {
        if (!mAnalyticsInit) {
            mAnalyticsInit = true;
            AnalyticsManager.onCreate(context);
        }
    }

    public static void onResume(Context context) {
        AnalyticsManager.onResume(context);
    }

    public static void onPause(Context context) {
        AnalyticsManager.onPause(context);
    }

    public static void onExit(Context context) {
        AnalyticsManager.onExit(context);
    }

    /**
     * 初始化统计模块
     *
     */
    private static void initStatisticsModule() {
        Logger.debug("Statistics__Init Module");
        // The task runs on its own thread, and initData returns without waiting for it.
        Thread initDefaultPara = new Thread(new StatisticsInitTask());
        initDefaultPara.start();
    }

    /**
     * 事件跟踪接口
     *
     * @param isDelayReport 是否延迟跟踪 true:延迟跟踪 false:实时跟踪
     */
    public static void trackEvent(String event_name, ConcurrentHashMap<String, String> ext_Params, boolean isDelayReport) {
        // Events with a null name or a null map are dropped without a log; an empty map is
        // accepted, as trackAppStartEvent uses.
        if (null != event_name && null != ext_Params) {
            EventTracker.getInstance().trackEvent(event_name, ext_Params, isDelayReport);
        }
    }

    /**
     * 广告事件跟踪接口，对应表ad_info
     */
    public static void trackAdEvent(String adType, String adEvent, String adId, String pageName, String platform) {
        try {
            // Blank adId and pageName become "0" before both reports, so the Adjust key also uses
            // "0" as its page part.
            if (TextUtils.isEmpty(adId)) {
                adId = "0";
            }
            if (TextUtils.isEmpty(pageName)) {
                pageName = "0";
            }
            //0.adjust event report
            sendAdEventToAdjust(adType, adEvent, pageName, platform);

            // Adjust is told about every ad event, but ad_info records only show, click and
            // fetched. For example, adType "banner" with adEvent "click" gives _adtype "2" and
            // _etype "2", while "close" reaches only Adjust.
            if (!TextUtils.isEmpty(adEvent) && (adEvent.equals("show") || adEvent.equals("click") || adEvent.equals("fetched"))) {
                //1.Statistics event report
                ConcurrentHashMap<String, String> eventMap = new ConcurrentHashMap<String, String>();
                // A null platform is written as "0" here, whereas trackSelfEvent writes an empty
                // string.
                eventMap.put("_paltform", platform == null ? "0" : platform);
                eventMap.put("_page", pageName);
                eventMap.put("_adid", adId);
                //adType
                if (ADTYPE.containsKey(adType))
                    eventMap.put("_adtype", ADTYPE.get(adType));
                else
                    eventMap.put("_adtype", "0");
                //adEvent
                if (ADEVENT.containsKey(adEvent))
                    eventMap.put("_etype", ADEVENT.get(adEvent));
                else
                    eventMap.put("_etype", "0");

                Logger.debug("Statistics adEvent => paltform: " + eventMap.get("_paltform")
                        + ";  _adtype: " + eventMap.get("_adtype")
                        + ";  _etype: " + eventMap.get("_etype"));
                trackEvent("ad_info", eventMap, false);
            }
        } catch (Exception e) {
            // An exception while building the map or tracking is only logged, and that event is
            // not recorded.
            Logger.error("DataAgent trackAdEvent error");
        }
    }

    /**
     * 任务事件跟踪接口，对应表task_info
     * 默认广告类型(task_target_id)、任务类型(task_type)均为0
     * @param task_enter/Type of trigger task
     * @param task_page/Specific location information
     */
    @Deprecated
    public static void trackTaskEvent(String task_enter, String task_event, String task_page, String[] taskIds) {
        // Fills task_target_id and task_type with "0", the same value the full overload
        // substitutes for empty ones.
        trackTaskEvent(task_enter, task_event, task_page, taskIds, "0", "0");
    }

    /**
     * 任务事件跟踪接口，对应表task_info
     *
     * @param task_enter/Type of trigger task
     * @param task_page/Specific location information
     */
    public static void trackTaskEvent(String task_enter, String task_event, String task_page, String[] taskIds, String task_target_id, String task_type) {
        try {
            // Every null or empty string argument becomes "0" so that each key has a value,
            // because ConcurrentHashMap rejects null values.
            if (TextUtils.isEmpty(task_event)) {
                task_event = "0";
            }
            if (TextUtils.isEmpty(task_enter)) {
                task_enter = "0";
            }
            if (TextUtils.isEmpty(task_page)) {
                task_page = "0";
            }
            if (TextUtils.isEmpty(task_target_id)) {
                task_target_id = "0";
            }
            if (TextUtils.isEmpty(task_type)) {
                task_type = "0";
            }
            ConcurrentHashMap<String, String> eventMap = new ConcurrentHashMap<>();
            eventMap.put("_task_enter", task_enter);
            eventMap.put("_task_event", task_event);
            eventMap.put("_task_page", task_page);
            eventMap.put("_task_target_id", task_target_id);
            eventMap.put("_task_type", task_type);

            String taskIds_str = "";
            // Joins the ids with commas, so {"7","9","12"} gives "7,9,12", a single id is used as
            // is, and an empty array gives "". A null array throws here, so the catch below logs
            // it and no task_info event is sent.
            if (taskIds.length == 1) {
                taskIds_str = taskIds[0];
            } else if (taskIds.length > 1) {
                for (int i=0; i<taskIds.length; i++) {
                    if (i == 0)
                        taskIds_str = taskIds[0];
                    else
                        taskIds_str += ("," + taskIds[i]);
                }
            }
            eventMap.put("_taskid", taskIds_str);
            Logger.debug("Statistics taskEvent => _task_enter: " + eventMap.get("_task_enter")
                    + ";  _task_event: " + eventMap.get("_task_event"));
            trackEvent("task_info", eventMap, false);
        } catch (Exception e) {
            Logger.error("DataAgent trackTaskEvent error");
        }
    }

    /**
     * 自营交叉推广事件跟踪接口，对应表adb_info
     */
    public static void trackSelfEvent(String adType, String adPics, String adEvent, String pageName, String pkgName, String platform) {
        try {
            if (TextUtils.isEmpty(pageName)) {
                pageName = "0";
            }
            // Null picture and package names become empty strings rather than "0". Unlike
            // trackAdEvent, every event type is recorded in adb_info, not only show, click and
            // fetched.
            if (adPics == null) {
                adPics = "";
            }
            if (pkgName == null) {
                pkgName = "";
            }
            //0.adjust event report
            sendAdEventToAdjust(adType, adEvent, pageName, platform);

            //1.Statistics event report
            ConcurrentHashMap<String, String> eventMap = new ConcurrentHashMap<String, String>();
            if (ADTYPE.containsKey(adType))
                eventMap.put("_adtype", ADTYPE.get(adType));
            else
                eventMap.put("_adtype", "0");
            eventMap.put("_pic", adPics);
            eventMap.put("_page", pageName);
            eventMap.put("_pkgname", pkgName);
            eventMap.put("_paltform", platform == null ? "" : platform);

            //adEvent
            if (ADEVENT.containsKey(adEvent))
                eventMap.put("_etype", ADEVENT.get(adEvent));
            else
                eventMap.put("_etype", "0");

            Logger.debug("Statistics selfEvent => _adtype: " + eventMap.get("_adtype") + ";  _etype: " + eventMap.get("_etype"));
            trackEvent("adb_info", eventMap, false);
        } catch (Exception e) {
            Logger.error("DataAgent trackSelfEvent error");
        }
    }

    /**
     * APP启动事件跟踪接口，对应表app_launch
     *
     */
    public static void trackAppStartEvent() {
        // pid 为空时从缓存中读取
        String pid = UrlUtils.pid;
        // The pid from UrlUtils takes precedence, and the cached "_pid" is read only when that pid
        // is empty and the cache exists. With no pid at all, no launch event is sent.
        if (TextUtils.isEmpty(pid) && null != CacheStore.instance) {
            pid = CacheStore.instance.getString("_pid", "");
        }
        if (!TextUtils.isEmpty(pid)) {
            // Launch events carry no extra fields and are sent with isDelayReport set to true,
            // unlike the other track methods, which report immediately.
            trackEvent("app_launch", new ConcurrentHashMap<String, String>(), true);
        }
    }

    /**
     * 验证购买商品接口
     */
    public static void verifyPurchase(PurchaseInfo tsp) {
        AnalyticsManager.verifyPurchase(tsp);
    }

    /**
     * 哈希读取key对应adjust的adEveneToken，用以通知adjust的adEvent触发
     */
    private static void sendAdEventToAdjust(String adType, String adEvent, String pageName, String platform) {
        try {
            // Nothing is reported when Adjust is off or no tokens are configured.
            if (AnalyticsManager.adjustEnabled && AdjustConfig.eventTokens != null && !AdjustConfig.eventTokens.isEmpty()) {
                // The key order is page, type, platform, event: page "home", type "video",
                // platform "p1" and event "show" give "home_video_p1_show". A null part appears as
                // the text "null".
                String adEventKey = pageName + "_" + adType + "_" + platform + "_" + adEvent;
                if (AdjustConfig.eventTokens.containsKey(adEventKey)) {
                    String adEventToken = AdjustConfig.eventTokens.get(adEventKey);
                    AdjustTracker.trackEvent(adEventToken);
                } else {
                    Logger.debug("event token not find with event_key==>" + adEventKey);
                }
            }
        } catch (Exception e) {
            Logger.error("DataAgent sendAdEventToAdjust error");
        }
    }
}
