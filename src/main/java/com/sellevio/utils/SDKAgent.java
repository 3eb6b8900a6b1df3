/*
 * Static facade that the host app calls for ads, icons, offer walls, tasks, analytics and
 * settings; each method hands its arguments to one or more agents (SdkCore, SelfAgent, AdsManager,
 * DataAgent, TaskAgent, Hub, AdPlatformSelector). Most methods first log the call name with
 * Logger.logCall and their arguments with Logger.logDebug, then forward the arguments unchanged
 * and return the agent's answer as it comes. The host must send its Activity lifecycle through
 * onCreate, onResume, onPause and onDestroy, and onCreate is where SdkCore receives its init
 * handler. The only state written here is the pair of static listener fields set by
 * setTaskActivedListener. Coin settings are pushed to both SelfAgent and TaskAgent so that both
 * hold the same value.
 */
package com.sellevio.utils;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.sellevio.utils.adboost.SelfAgent;
import com.sellevio.utils.adboost.model.NativeAdData;
import com.sellevio.utils.ads.model.CustomAdData;
import com.sellevio.utils.data.DataAgent;
import com.sellevio.utils.task.TaskAgent;

import java.util.List;

import sdk.core.AdEventListener;
import sdk.core.AdPlatformSelector;
import sdk.core.AdsManager;
import sdk.core.AppHolder;
import sdk.core.BaseExitListener;
import sdk.core.DefaultInitHandler;
import sdk.core.Hub;
import sdk.core.Logger;
import sdk.core.PurchaseInfo;
import sdk.core.SdkCore;
import sdk.core.TaskRewardListener;

/**
 * Every member is static, so callers never create an instance; the page and type strings below are
 * the labels passed as the page arguments.
 */
public class SDKAgent {

	/*广告展示位置类型*/
    public static final String PAGE_SWITCHIN = "switchin";
    public static final String PAGE_HOME = "home";
    public static final String PAGE_MAIN = "main";
    public static final String PAGE_GIFT = "gift";
    public static final String PAGE_EXIT = "exit";
    public static final String PAGE_FAIL = "failed";
    public static final String PAGE_SUCCESS = "success";
    /**
     * Has the same value "gift" as PAGE_GIFT, so a string comparison cannot tell a gift page from
     * a gift type.
     */
    public static final String TYPE_GIFT = "gift";
    public static final String PAGE_APPOUT = "appout";
    public static final String PAGE_PAUSE = "pause";
    public static final String PAGE_LOADING = "loading";
    /**
     * Unlike the PAGE_ values above, these TYPE_ fields are not final, so any code can reassign
     * them at run time, and they are not compile-time constants that a switch case label could
     * use.
     */
    public static String TYPE_BANNER = "banner";
    public static String TYPE_INTERSTITIAL = "interstitial";
    public static String TYPE_VIDEO = "video";
    public static String TYPE_NATIVE = "native";
    public static String TYPE_SELFNATIVE = "selfnative";
    public static String TYPE_MORE = "more";
    public static String TYPE_TASK = "task";
    public static String TYPE_OFFER = "offer";
    public static String TYPE_ICON = "icon";
    public static String TYPE_AUTODOWN = "autodown";
    public static String TYPE_PUSH = "push";
    public static String TYPE_DEFAULT = "default";

    /**
     * activity oncreate
     *
     * @param context
     */
    public static void onCreate(Activity context) {
        // Each call hands SdkCore a new DefaultInitHandler. SdkCore goes first here, and it also
        // goes first in onResume, onPause and onDestroy.
        SdkCore.onCreate(context, new DefaultInitHandler());
        SelfAgent.onCreate(context);
        AdsManager.onCreate(context);
        DataAgent.onCreate(context);
    }

    /**
     * activity onresume
     *
     * @param context
     */
    public static void onResume(Activity context) {
        // Goes through the same agents in the same order as onCreate, so the host must call this
        // from its Activity's onResume for each of them to see the resume.
        SdkCore.onResume(context);
        SelfAgent.onResume(context);
        AdsManager.onResume(context);
        DataAgent.onResume(context);
    }

    /**
     * activity onpause
     *
     * @param context
     */
    public static void onPause(Activity context) {
        SdkCore.onPause(context);
        SelfAgent.onPause(context);
        AdsManager.onPause(context);
        DataAgent.onPause(context);
    }

    /**
     * activity ondestroy
     *
     * @param context
     */
    public static void onDestroy(Activity context) {
        // The teardown set is not the same as the startup set. TaskAgent is told here even though
        // onCreate never starts it, and DataAgent's closing step runs through exit(), which calls
        // DataAgent.onExit.
        SdkCore.onDestroy(context);
        TaskAgent.onDestroy(context);
        SelfAgent.onDestroy(context);
        AdsManager.onDestroy(context);
    }

    /*************************插屏广告*******************************/
    
    /**
     * 显示插屏广告
     *
     * @param page
     */
    public static void showInterstitialGift(String page) {
        Logger.logCall("showInterstitialGift");
        Logger.logDebug("showInterstitialGift page=" + page);
        // The gift interstitial has its own AdsManager entry point and does not go through
        // showInterstitial.
        AdsManager.showInterstitialGift(page);
    }

    /**
     * 是否有插屏广告
     *
     * @param page
     * @return
     */
    public static boolean hasInterstitialGift(String page) {
        Logger.logCall("hasInterstitialGift");
        Logger.logDebug("hasInterstitialGift page=" + page);
        return AdsManager.hasInterstitialGift(page);
    }

    /**
     * 显示插屏广告
     *
     * @param page
     */
    public static void showInterstitial(String page) {
        Logger.logCall("showInterstitial");
        Logger.logDebug("showInterstitial page=" + page);
        // Delegates with type 0, so one call is logged twice, first here and again in the
        // two-argument overload before it reaches AdsManager.
        showInterstitial(page, 0);
    }

    /**
     * 显示插屏广告
     *
     * @param page
     */
    public static void showInterstitial(String page, int type) {
        Logger.logCall("showInterstitial");
        Logger.logDebug("showInterstitial page==>" + page + ",type==>" + type);
        AdsManager.showInterstitial(page, type);
    }

    /**
     * 显示插屏广告
     *
     * @param page
     */
    public static void showInterstitial(boolean isGap, int startpos, String page) {
        Logger.logCall("showInterstitial");
        Logger.logDebug("showInterstitial isGap==>" + isGap + ",startpos==>" + startpos + ",page=" + page);
        // Fills in type 0 and goes through the four-argument overload, so this call too produces
        // two logCall lines.
        showInterstitial(isGap, startpos, page, 0);
    }

    /**
     * 显示插屏广告
     *
     * @param page
     */
    public static void showInterstitial(boolean isGap, int startpos, String page, int type) {
        Logger.logCall("showInterstitial");
        Logger.logDebug("isGap=" + isGap);
        Logger.logDebug("startpos=" + startpos);
        Logger.logDebug("showInterstitial page=" + page);
        Logger.logDebug("type=" + type);
        // isGap and startpos are passed through as they are; nothing here checks them or gives
        // them a meaning.
        AdsManager.showInterstitial(isGap, startpos, page, type);
    }

    /**
     * 目前是否有插屏广告
     *
     * @param page
     */
    public static boolean hasInterstitial(String page) {
        Logger.logCall("hasInterstitial");
        Logger.logDebug("hasInterstitial page=" + page);
        Logger.logDebug("page=" + page);
        // Returns AdsManager's answer directly without caching it, so two calls can give different
        // results as ads load or get used.
        return AdsManager.hasInterstitial(page);
    }
    
    /*************************视频广告*******************************/

    /**
     * 显示激励视频广告
     *
     * @param page
     */
    public static void showVideo(String page) {
        Logger.logCall("showVideo");
        Logger.logDebug("showVideo page=" + page);
        AdsManager.showVideo(page);
    }

    /**
     * 目前是否有激励视频广告
     *
     * @param page
     */
    public static boolean hasVideo(String page) {
        Logger.logCall("hasVideo");
        Logger.logDebug("hasVideo page=" + page);
        return AdsManager.hasVideo(page);
    }
    
    /*************************原生广告*******************************/

    /**
     * 显示原生广告
     *
     * @param width
     * @param height
     * @param page
     */
    public static void showNative(Activity act, int width, int height, int x, int y, String page) {
        Logger.logCall("showNative");
        Logger.logDebug("width=" + width);
        Logger.logDebug("height=" + height);
        Logger.logDebug("x=" + x);
        Logger.logDebug("y=" + y);
        Logger.logDebug("showNative page=" + page);
        // No bounds or size checks are made here, so zero or negative width, height, x or y values
        // reach AdsManager unchanged.
        AdsManager.showNative(act, width, height, x, y, page);

    }

    /**
     * 显示原生广告
     *
     * @param parentLayout
     * @param gravity
     * @param page
     */
    public static void showNative(ViewGroup parentLayout, int gravity, String page) {
        Logger.logCall("showNative");
        Logger.logDebug("showNative type=" + gravity + "; page=" + page);
        // This overload places the native ad inside the ViewGroup the caller gives it, instead of
        // at the coordinates the other overload takes.
        AdsManager.showNative(parentLayout, gravity, page);

    }

    /**
     * 隐藏原生广告
     */
    public static void hideNative(Activity act) {
        Logger.logCall("hideNative");
        AdsManager.hideNative(act);
    }

    /**
     * 隐藏插屏广告
     */
    public static void hideInterstitial(Activity act) {
        Logger.logCall("hideInterstitial");
        AdsManager.hideInterstitial(act);
    }

    /**
     * 目前是否有原生广告
     *
     * @param type
     * @return
     */
    public static boolean hasNative(int type, String page) {
        Logger.logCall("hasNative");
        Logger.logDebug("type=" + type);
        Logger.logDebug("hasNative page=" + page);
        // The int type is handed to AdsManager as a filter. The one-argument hasNative(page) below
        // leaves it out and calls AdsManager's own overload.
        return AdsManager.hasNative(type, page);
    }

    /**
     * 目前是否有原生广告
     *
     * @param page
     * @return
     */
    public static boolean hasNative(String page) {
        Logger.logCall("hasNative");
        Logger.logDebug("hasNative page=" + page);
        return AdsManager.hasNative(page);
    }
    
    /*************************banner*******************************/

    /**
     * 显示Banner
     *
     * @param gravity
     */
    public static void showBanner(Activity act, int gravity) {
        Logger.logCall("showBanner");
        Logger.logDebug("showBanner gravity==>" + gravity);
        // gravity is passed as it is. The one-argument showBanner below leaves placement to
        // AdsManager.
        AdsManager.showBanner(act, gravity);
    }
    
    /**
     * 显示Banner
     *
     */
    public static void showBanner(Activity act) {
        Logger.logCall("showBanner");
        AdsManager.showBanner(act);
    }

    /**
     * 目前是否有Banner
     *
     * @param page
     * @return
     */
    public static boolean hasBanner(String page) {
        Logger.logCall("hasBanner");
        Logger.logDebug("hasBanner page=" + page);
        return AdsManager.hasBanner(page);
    }

    /**
     * 隐藏Banner
     */
    public static void hideBanner(Activity act) {
        Logger.logCall("hideBanner");
        AdsManager.hideBanner(act);
    }
    
    /*************************退出*******************************/
    
    /**
     * 弹出退出框
     *
     * @param context
     * @param exitListener
     */
    public static void showExit(Activity context, BaseExitListener exitListener) {
        Logger.logCall("showExit");
        // SelfAgent handles the exit dialog rather than AdsManager; the listener is handed over
        // without a null check.
        SelfAgent.showExit(context, exitListener);
    }
    
    
    /*************************图标*******************************/

    /**
     * 隐藏Icon广告
     *
     * @param activity
     */
    public static void hideIcon(Activity activity) {
        Logger.logCall("hideIcon");
        SelfAgent.hideIcon(activity);
    }

    /**
     * 显示Icon广告
     *
     * @param activity
     * @param width
     * @param height
     * @param x
     * @param y
     */
    public static void showIcon(Activity activity, int width, int height, int x,
                                int y, IconClickListener listener) {
        Logger.logCall("showIcon");
        Logger.logDebug("showIcon width=" + width + ",height=" + height + ",x=" + x +
                ",y=" + y);
        // The width, height and position go to SelfAgent unchecked, along with the listener from
        // this package, which extends the tellelor IconClickListener.
        SelfAgent.showIcon(activity, width, height, x, y, listener);
    }

    /**
     * 是否有icon广告
     *
     * @return
     */
    public static boolean hasIcon() {
        Logger.logCall("hasIcon");
        return SelfAgent.hasIcon();
    }

    /**
     * 模拟点击icon
     */
    public static void iconClick() {
        Logger.logCall("iconClick");
        // Triggers the icon's click handling in SelfAgent without any user touch.
        SelfAgent.iconClick();
    }
    
    /*************************任务*******************************/

    /**
     * 显示墙
     */
    public static void showOffer() {
        // TASK_ALL is 0 (declared at the bottom of the class), so this is the same as showOffer(0,
        // null) and logs once, in the two-argument overload.
        showOffer(TASK_ALL);
    }

    /**
     * 显示墙
     *
     * @param taskType 0:显示所有类型的墙;1:显示安装任务墙;2:显示关注任务墙
     */
    public static void showOffer(int taskType) {
        // Passes a null enterType, which the doc comment for the next overload allows.
        showOffer(taskType, null);
    }

    /**
     * 显示墙
     *
     * @param taskType  0:显示所有类型的墙;1:显示安装任务墙;2:显示关注任务墙
     * @param enterType 显示墙type，可为空
     */
    public static void showOffer(int taskType, String enterType) {
        Logger.logCall("showOffer");
        Logger.logDebug("showOffer tasktype==>" + taskType);
        Logger.logDebug("showOffer entertype==>" + enterType);
        // The taskType goes to SelfAgent unchecked, so a value other than 0, 1 or 2 is still
        // forwarded.
        SelfAgent.showOffer(taskType, enterType);
    }

    /**
     * 是否存在offer
     *
     * @return
     */
    public static boolean hasOffer() {
        Logger.logCall("hasOffer");
        // Logs here and then again inside hasOffer(TASK_ALL), so one call writes two logCall
        // lines.
        return hasOffer(TASK_ALL);
    }

    /**
     * 是否有指定类型的任务
     *
     * @param taskType 0:显示所有类型的任务;1:安装任务;2:关注任务
     * @return
     */
    public static boolean hasOffer(int taskType) {
        Logger.logCall("hasOffer");
        Logger.logDebug("hasOffer tasktype==>" + taskType);
        // Asks SelfAgent only; TaskAgent's data is not consulted here (see hasTaskData for that).
        return SelfAgent.hasOffer(taskType);
    }

    /*************************更多游戏*******************************/

    /**
     * 显示更多游戏
     */
    public static void showMore() {
        Logger.logCall("showMore");
        SelfAgent.showMore();
    }

    /**
     * 是否有更多游戏
     */
    public static boolean hasMore() {
        Logger.logCall("hasMore");
        return SelfAgent.hasMore();
    }

    /*************************推送*******************************/

    /**
     * 显示离开推送
     */
    public static void showPush(Context context) {
        Logger.logCall("showPush");
        // Takes a plain Context rather than an Activity, so it can be called where no Activity is
        // at hand.
        SelfAgent.showPush(context);
    }
    
    /*************************实验功能*******************************/

    /**
     * 实验功能
     * 是否有配置的利益最大化任务
     *
     * @return
     */
    public static boolean hasFollowTask() {
        Logger.logCall("hasFollowTask");
        return SelfAgent.hasFollowTask();
    }

    /**
     * 实验功能
     * 是否有配置的任务
     *
     * @param type
     * @return
     */
    public static boolean hasTask(String type) {
        Logger.logCall("hasTask");
        Logger.logDebug("hasTask feature==>" + type);
        // The type string goes to SelfAgent as it is; this method does not check it against the
        // TYPE_ constants.
        return SelfAgent.hasTask(type);
    }

    /**
     * 实验功能
     * 利益最大化方法
     *
     * @param type
     * @param coins 金币数
     */
    public static void clickTask(String type, int coins) {
        Logger.logCall("clickTask");
        Logger.logDebug("clickTask feature==>" + type + ",coins==>" + coins);
        // coins is passed as it is, with no check on its range or sign.
        SelfAgent.clickTask(type, coins);
    }

    /**
     * 实验功能
     * 获取原生广告 NativeAdData
     *
     * @param name
     * @return
     */
    public static NativeAdData getNativeAdData(String name) {
        Logger.logCall("getNativeAdData");
        Logger.logDebug("getNativeAdData page==>" + name);
        // Returns SelfAgent's NativeAdData as it comes; the caller must handle a missing ad
        // itself.
        return SelfAgent.getNativeAdData(name);
    }

    /**
     * 实验功能
     * 获取原生广告 NativeAdData
     *
     * @return
     */
    public static NativeAdData getNativeAdData() {
        Logger.logCall("getNativeAdData");
        return SelfAgent.getNativeAdData();
    }

    /**
     * 实验功能
     * 获取自有原生广告
     *
     * @param name
     * @param limit
     * @return
     */
    public static List<NativeAdData> getSelfNativeAdData(String name, int limit) {
        Logger.logCall("getSelfNativeAdData");
        Logger.logDebug("getSelfNativeAdData entry==>" + name + ",size==>" + limit);
        // limit is logged under the label size and passed on unchecked as the most entries to
        // fetch.
        return SelfAgent.getSelfNativeAdData(name, limit);
    }
    
    /*************************内部方法*******************************/

    /*内部方法*/
    public static void setOfferNotShowCoins() {
        // Like setCoinCurrency and setCoinUnit below, this changes SelfAgent first and then
        // TaskAgent, so that both agents apply the same coin setting.
        Logger.logCall("setOfferNotShowCoins");
        SelfAgent.setOfferNotShowCoins();
        TaskAgent.setOfferNotShowCoins();
    }

    /*内部方法*/
    public static void setCoinCurrency(float exchange) {
        Logger.logCall("setCoinCurrency");
        Logger.logDebug("setCoinCurrency exchange==>" + exchange);
        SelfAgent.setCoinCurrency(exchange);
        // Both agents get the same exchange value, for example 0.5f reaches SelfAgent and then
        // TaskAgent as 0.5f.
        TaskAgent.setCoinCurrency(exchange);
    }

    /*内部方法*/
    public static void setRewardsIcon(String iconurl) {
        // This and the other rewards setters below go to TaskAgent only and write no log lines.
        TaskAgent.setRewardsIcon(iconurl);
    }

    /*内部方法*/
    public static void setRewards(String taskId, String rewardsName, String rewardsIcon, int rewardsCount,
                                  float rewardsRate) {
        TaskAgent.setRewards(taskId, rewardsName, rewardsIcon, rewardsCount, rewardsRate);
    }

    /*内部方法*/
    public static void setRewardsCount(int count) {
        TaskAgent.setRewardsCount(count);
    }

    /*内部方法*/
    public static void isOpenTaskRemindDialog(boolean isOpen) {
        // Despite its is- prefix this is a setter: it returns nothing and passes the flag to
        // TaskAgent.isOpenRemindDialog.
        TaskAgent.isOpenRemindDialog(isOpen);
    }

    /*内部方法*/
    public static float getCoinCurrency() {
        Logger.logCall("getCoinCurrency");
        // Reads only SelfAgent's copy, so it returns whatever SelfAgent holds after the last
        // setCoinCurrency call.
        return SelfAgent.getCoinCurrency();
    }

    /*内部方法*/
    public static void setPushEnable(boolean pushEnable) {
        Logger.logCall("setPushEnable");
        Logger.logDebug("setPushEnable enable==>" + pushEnable);
        // Only SelfAgent receives the push flag; TaskAgent is not told.
        SelfAgent.setPushEnable(pushEnable);
    }

    /*内部方法*/
    public static void setCoinUnit(String unit) {
        Logger.logCall("setCoinUnit");
        Logger.logDebug("setCoinUnit currencyUnit==>" + unit);
        SelfAgent.setCoinUnit(unit);
        // The unit string goes to both agents, the same pairing used for the exchange rate.
        TaskAgent.setCoinUnit(unit);
    }

    /*内部方法*/
    public static boolean isDelay() {
        Logger.logCall("isDelay");
        // Returns AdsManager's flag as it is.
        return AdsManager.isDelay();
    }

    /**
     * 退出应用并上报数据
     *
     * @param context context
     */
    public static void exit(Context context) {
        Logger.logCall("exit");
        // Named in full because no import brings it in; it is
        // com.sellevio.utils.base.plugin.BaseApplication, not the com.tellelor.sdk one. exitApp
        // runs before DataAgent.onExit.
        com.sellevio.utils.base.plugin.BaseApplication.exitApp();
        DataAgent.onExit(context);
    }

    /**
     * 同时存在视频和Task的跨平台
     *
     * @param page
     * @return
     */
    public static int hasVideoOrTask(String page) {
        Logger.logCall("hasVideoOrTask");
        Logger.logDebug("hasVideoOrTask page==>" + page);
        // Returns Hub's int unchanged; nothing in this class gives its values a meaning.
        return Hub.hasVideoOrTask(page);
    }

    /**
     * 显示offer墙
     */
    public static void showOfferTask() {
        Logger.logCall("showOfferTask");
        // Each showOfferTask overload calls SelfAgent directly rather than chaining to another, so
        // each call writes exactly one logCall line.
        SelfAgent.showOfferTask();
    }

    /**
     * 是否有任务数据
     *
     * @param taskTag
     * @return
     */
    public static boolean hasTaskData(int taskTag) {
        // Asks TaskAgent rather than SelfAgent and writes no log line.
        return TaskAgent.hasData(taskTag);
    }

    /**
     * 显示墙
     *
     * @param taskTag
     */
    public static void showOfferTask(int taskTag) {
        Logger.logCall("showOfferTask");
        Logger.logDebug("showOfferTask tasktype==>" + taskTag);
        SelfAgent.showOfferTask(taskTag);
    }

    /**
     * 显示墙
     *
     * @param taskTag
     * @param enterType
     */
    public static void showOfferTask(int taskTag, String enterType) {
        Logger.logCall("showOfferTask");
        Logger.logDebug("showOfferTask tasktype==>" + taskTag);
        Logger.logDebug("showOfferTask entertype==>" + enterType);
        // enterType may be null, as it is when showOffer(int) calls the offer path.
        SelfAgent.showOfferTask(taskTag, enterType);
    }

    /**
     * 设置原生广告背景色
     *
     * @param nativeBackgroundColor 16进制颜色
     */
    public static void setNativeBackgroundColor(int nativeBackgroundColor) {
        Logger.logCall("setNativeBackgroundColor");
        Logger.logDebug("setNativeBackgroundColor nativeBackgroundColor==>" + nativeBackgroundColor);
        // Expects an Android color int, for example 0xFF000000 for opaque black.
        AdsManager.setNativeBackgroundColor(nativeBackgroundColor);
    }

    public static void setFacebookTestId(String testId) {
        Logger.logCall("setFacebookTestId");
        Logger.logDebug("setFacebookTestId fbTestId==>" + testId);
        // The test id is stored by AdsManager; the same pattern is used for the Admob id below.
        AdsManager.setFacebookTestId(testId);
    }

    /**
     * 添加Admob广告测试id
     *
     * @param testId
     */
    public static void setAdmobTestId(String testId) {
        Logger.logCall("setAdmobTestId");
        Logger.logDebug("setAdmobTestId admobTestId==>" + testId);
        AdsManager.setAdmobTestId(testId);
    }

    /**
     * cp传入当前关卡
     *
     * @param level
     */
    public static void setLevel(int level) {
        Logger.logCall("setLevel");
        Logger.logDebug("setLevel level==>" + level);
        // The level is passed to AdsManager as it is, with no range check.
        AdsManager.setLevel(level);
    }

    /**
     * 回到首页时是否展示插屏
     *
     * @param homeShowInterstitial
     */
    public static void setHomeShowInterstitial(boolean homeShowInterstitial) {
        Logger.logCall("setHomeShowInterstitial");
        Logger.logDebug("setHomeShowInterstitial homeShowInterstitial==>" + homeShowInterstitial);
        AdsManager.setHomeShowInterstitial(homeShowInterstitial);
    }

    /**
     * 设置友盟统计类型
     *
     * @param umengAnalyticsType
     */
    public static void setUmengAnalyticsType(int umengAnalyticsType) {
        Logger.logCall("setUmengAnalyticsType");
        Logger.logDebug("setUmengAnalyticsType umengAnalyticsType==>" + umengAnalyticsType);
        // AdsManager always records the type. Umeng is set up right away only if
        // AppHolder.application is already set; if it is still null, for example when this is
        // called before the application exists, only AdsManager keeps the value.
        AdsManager.setUmengAnalyticsType(umengAnalyticsType);

        if (AppHolder.application != null) {
            DataAgent.initUmAnalytics(AppHolder.application.getApplicationContext(), umengAnalyticsType);
        }
    }

    /**
     * 是否集成facebookanalytics
     *
     * @param analysSwitch
     */
    public static void setFacebookAnalytics(boolean analysSwitch) {
        Logger.logCall("setFacebookAnalytics");
        Logger.logDebug("setFacebookAnalytics analytics==>" + analysSwitch);
        AdsManager.setFacebookAnalytics(analysSwitch);

        // Same two-step rule as setUmengAnalyticsType: AdsManager gets the switch first, and
        // DataAgent is set up only once AppHolder.application is set.
        if (AppHolder.application != null) {
            DataAgent.initFbAnalySwitch(AppHolder.application.getApplicationContext(), analysSwitch);
        }
    }

    /**
     * 设置Unity广告的zone id
     *
     * @param untiyZoneID
     */
    public static void setUnityZoneId(String untiyZoneID) {
        Logger.logCall("setUntiyZoneId");
        Logger.logDebug("setUntiyZoneId untiyZoneID==>" + untiyZoneID);
        // The log label spells the name differently from the method; the id itself is forwarded
        // unchanged.
        AdsManager.setUnityZoneId(untiyZoneID);
    }

    /**
     * 设置Mobvista激励视频id
     *
     * @param mobvistaRewardID
     */
    public static void setMobvistaRewardId(String mobvistaRewardID) {
        Logger.logCall("setMobvistaRewardId");
        Logger.logDebug("setMobvistaRewardId mobvistaRewardID==>" + mobvistaRewardID);
        AdsManager.setMobvistaRewardId(mobvistaRewardID);
    }

    /**
     * 设置屏幕方向
     *
     * @param gravity
     */
    public static void setScreenDirection(int gravity) {
        Logger.logCall("setScreenDirection");
        Logger.logDebug("setScreenDirection gravity==>" + gravity);
        // gravity is an int passed straight to AdsManager; this class defines no values for it.
        AdsManager.setScreenDirection(gravity);
    }

    /**
     * 设置退出是否结束进程
     *
     * @param noActivity
     */
    public static void setNoActivity(boolean noActivity) {
        Logger.logCall("setNoActivity");
        Logger.logDebug("setNoActivity noActivity==>" + noActivity);
        // Only AdsManager gets the flag; exit() does not read it here.
        AdsManager.setNoActivity(noActivity);
    }
    
    //设置广告事件回调
    public static void setAdListener(AdEventListener adListener) {
        Logger.logCall("setAdListener");

        // The listener goes to AdsManager alone; SelfAgent's exit and icon features do not get it
        // through this call.
        AdsManager.setAdListener(adListener);
    }

    /**
     * 需要角标功能，返回true，不需要返回false
     */
    public static boolean getCheckCtrl() {
        Logger.logCall("getCheckCtrl");
        // The no-argument form reads SelfAgent's default flag, while the String overload below
        // looks up a flag by key.
        return SelfAgent.getCheckCtrl();
    }


    /**
     * 获取自定义的参数
     *
     * @param key
     */
    public static boolean getCheckCtrl(String key) {
        Logger.logCall("getCheckCtrl");
        Logger.logDebug("getCheckCtrl key==>" + key);
        return SelfAgent.getCheckCtrl(key);
    }

    /**
     * 通过check接口，判断是否需要审核版本，true就返回
     */
    public static boolean getCheckResult() {
        Logger.logCall("getCheckResult");
        // Returns SelfAgent's cached check result as a boolean with no further logic here.
        return SelfAgent.getCheckResult();
    }

    /**
     * 更新ip&geo&areacode
     */
    public static void updateGeo() {
        Logger.logCall("updateGeo");
        // Asks SdkCore to refresh its location data; getGeo and getAreaCode below read what
        // SdkCore holds at the moment they are called.
        SdkCore.updateGeo();
    }

    /**
     * 获取在线参数
     *
     * @param key
     */
    public static String getOnlineParam(String key) {
        Logger.logCall("getOnlineParam");
        Logger.logDebug("getOnlineParam key==>" + key);
        return SelfAgent.getOnlineParam(key);
    }

    /**
     * 获取国家代号
     */

    public static String getGeo() {
        Logger.logCall("getGeo");
        // Returns SdkCore's current value, which can change after updateGeo.
        return SdkCore.getGeo();
    }

    /**
     * 获取地区代码
     */

    public static String getAreaCode() {
        Logger.logCall("getAreaCode");
        return SdkCore.getAreaCode();
    }

    /**
     * 设置debug版本
     *
     * @param Debug
     */

    public static void setDebug(boolean Debug) {
        Logger.logCall("setDebug");
        Logger.logDebug("setDebug isDebug==>" + Debug);
        // Changes debug mode in SdkCore only; Logger's output here depends on whatever SdkCore
        // does with it.
        SdkCore.setDebug(Debug);
    }

    /**
     * 实验功能
     * 监听任务未领取情况；
     * 于onResume时调用
     */
    public static void exeActiveTaskReward() {
        Logger.logCall("exeActiveTaskReward");
        // SDKAgent.onResume does not call this, so the host must call it itself from onResume, as
        // the doc comment asks.
        SelfAgent.exeActiveTaskReward();
    }

    /**
     * 实验功能
     * 监听任务 激活回调；
     *
     * @param rewardsCallBack
     */
    public static void setTaskActivedListener(TaskRewardListener rewardsCallBack) {
        Logger.logCall("setTaskActivedListener");
        // The same listener object is written to two static fields, SelfAgent.activeListener and
        // TaskAgent.rewardsCallBack, so either agent can report a reward through it; passing null
        // sets both to null.
        SelfAgent.activeListener = rewardsCallBack;
        TaskAgent.rewardsCallBack = rewardsCallBack;
    }

    /**
     * 外层广告透明导航栏
     *
     * @param isTransparentNavBar
     */
    public static void setTransparentNavBar(boolean isTransparentNavBar) {
        Logger.logCall("setTransparentNavBar");
        Logger.logDebug("setTransparentNavBar transparentNavBar==>" + isTransparentNavBar);
        AdsManager.setTransparentNavBar(isTransparentNavBar);
    }

    /**
     * 重新选择最新的广告平台
     */
    public static void resetAd() {
        Logger.logCall("resetAd");
        // Clears the chosen ad platform so that the next selection picks again.
        AdPlatformSelector.reset();
    }

    /**
     * 自定义广告位
     *
     * @param num 获取广告数量
     * @return
     */
    public static List<CustomAdData> getCustomAdData(int num) {
        Logger.logCall("getCustomAdData");
        Logger.logDebug("getCustomAdData count==>" + num);
        // Returns AdsManager's list as it comes. The keyed overload below narrows the choice by
        // key.
        return AdsManager.getCustomAdData(num);
    }

    /**
     * 自定义广告位
     *
     * @param key 选择广告的key值
     * @param num 获取广告数量
     * @return
     */
    public static List<CustomAdData> getCustomAdData(String key, int num) {
        Logger.logCall("getCustomAdData");
        Logger.logDebug("getCustomAdData name==>" + key + ",count==>" + num);
        return AdsManager.getCustomAdData(key, num);
    }

    /**
     * 版本更新检查开关
     *
     * @param open true打开开关 false关闭开关
     */
    public static void setVersionCheckEnable(boolean open) {
        Logger.logCall("setVersionCheckEnable");
        Logger.logDebug("setVersionCheckEnable versionEnable==>" + open);
        // The switch is handed to AdsManager, which acts on it; nothing happens here.
        AdsManager.setVersionCheckEnable(open);
    }

    /**
     * desc: 推送任务
     *
     * @param context
     * @param taskType
     */
    public static void pushTask(Context context, int taskType) {
        Logger.logCall("pushTask");
        Logger.logDebug("pushTask taskType==>" + taskType);
        // Goes straight to TaskAgent with the caller's Context and type.
        TaskAgent.pushTask(context, taskType);
    }

    /**
     * desc: 验证Google支付
     * praram orderId
     * itemSku
     * itemToken
     * developerPayload
     * price
     * priceCurrencyCode
     */

    public static void verifyPurchase(String orderId, String itemSku, String itemToken,
                                      String developerPayload, double price,
                                      String priceCurrencyCode) {
        Logger.logCall("verifyPurchase");
        // the purchase token is not written to the log
        Logger.logDebug("orderId =" + orderId + "itemSku = " + itemSku
                + ", developerPayload = " + developerPayload + ", price = " + price + ", "
                + "priceCurrencyCode = " + priceCurrencyCode);
        // Builds one PurchaseInfo from all six values, the token included, and hands it to
        // DataAgent, for example price 0.99 with priceCurrencyCode "USD".
        DataAgent.verifyPurchase(
                new PurchaseInfo(orderId, itemSku, itemToken, developerPayload, price, priceCurrencyCode));
    }

    /**
     * SHOW_ codes 0, 1 and 2 are final int constants that callers can pass or compare.
     */
    public static final int SHOW_NONE = 0;
    public static final int SHOW_BEFORE = 1;
    public static final int SHOW_AFTER = 2;
    /**
     * TASK_ALL (0) is the default used by showOffer() and hasOffer(); 1 and 2 are the install and
     * follow task types described in the showOffer doc.
     */
    public static final int TASK_ALL = 0;
    public static final int TASK_INSTALL = 1;
    public static final int TASK_FOLLOW = 2;
}
