/*
 * Static entry point a game calls for its SDK. It forwards Activity lifecycle events to BaseAgent,
 * DataAgent, NGAdsAgent and SelfAgent, and routes ad, icon, offer, task, config and analytics
 * requests to the agent that owns each one, usually writing debug logs first. Three static fields
 * are shared by every caller: initialized, initCallback and initDeferred. The onCreate overloads
 * and the update callbacks they register read and write these fields. The callbacks load SelfAgent
 * data through initModulePlus and then set initialized. onLoadAds reads cached config and either
 * shows an age policy or loads ad data. The constants name icon types, page scenes, interstitial
 * timing and task types, which callers pass through to the agents.
 */
package com.tellelor.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.fineboost.analytics.DataAgent;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.core.plugin.InfoUpdateCallback;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.adboost.SelfAgent;
import com.tellelor.sdk.adboost.model.NativeAdData;
import com.tellelor.sdk.ads.common.Constant;
import com.tellelor.sdk.nads.NGAdsAgent;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every member is static and nothing holds per-instance state, so callers use the class without
 * creating an instance. The static flags below are shared by every Activity that calls in.
 */
public class SDKAgent {
    // 图标类型

    /**
     * 显示原生图标
     */
    public static final String TYPE_DEFAULT = "default";
    /**
     * 显示自动下载图标
     */
    public static final String TYPE_AUTODOWN = "autodown";
    /**
     * 显示正在播放图标
     */
    public static final String TYPE_PLAYICON = "playicon";
    /**
     * 显示广告图标
     */
    public static final String TYPE_BANNER = "banner";
    /**
     * 显示未领Offer个数图标
     */
    public static final String TYPE_OFFER = "offer";
    /**
     * 显示未获取奖励视频个数图标
     */
    public static final String TYPE_VIDEO = "video";
    /**
     * 显示推荐第三方下载列表图标
     */
    public static final String TYPE_MORE = "more";
    /**
     * 显示未领积分个数+券个数图标
     */
    public static final String TYPE_GIFT = "gift";
    /**
     * 显示sdk内图标
     */
    public static final String TYPE_ICON = "icon";
    /**
     * 显示小游戏推送图标
     */
    public static final String TYPE_PUSH = "push";
    /**
     * 显示每日任务
     */
    public static final String TYPE_TASK = "task";
    /**
     * 显示native
     */
    public static final String TYPE_NATIVE = "native";
    /**
     * 显示原生广告
     */
    public static final String TYPE_SELFNATIVE = "selfnative";
    /**
     * 显示插屏
     */
    public static final String TYPE_INTERSTITIAL = "interstitial";
    //场景页面
    /**
     * 任务场景
     */
    public static final String PAGE_SWITCHIN = "switchin";
    /**
     * 结算场景
     */
    public static final String PAGE_MAIN = "main";
    /**
     * 暂停页面场景
     */
    public static final String PAGE_PAUSE = "pause";
    /**
     * 主页面场景
     */
    public static final String PAGE_HOME = "home";
    /**
     * 失败页面场景
     */
    public static final String PAGE_FAIL = "failed";
    /**
     * 成功页面场景
     */
    public static final String PAGE_SUCCESS = "success";
    /**
     * 奖励页面场景
     */
    public static final String PAGE_GIFT = "gift";
    /**
     * loading页面场景
     */
    public static final String PAGE_LOADING = "loading";
    /**
     * 强制退出页面场景
     */
    public static final String PAGE_APPOUT = "appout";
    /**
     * 插屏广告退出页面
     */
    public static final String PAGE_EXIT = "exit";
    /**
     * 不显示插屏
     */
    public static final int SHOW_NONE = 0x0;
    /**
     * 界面未显示前显示插屏
     */
    public static final int SHOW_BEFORE = 0x1;
    /**
     * 界面显示后显示插屏
     */
    public static final int SHOW_AFTER = 0x2;
    /**
     * initialized starts false and only the onCreate update callbacks, including
     * DeferredInitUpdateCallback, set it true. It is never reset to false here.
     */
    static boolean initialized = false;
    /**
     * onCreate(Activity) and onCreate(Activity, int) read this callback, and setInitCallback
     * stores it. While it is null, those overloads call neither onStart nor onEnd.
     * onCreate(Activity, InitCallback) uses its own parameter and leaves this field as it is.
     */
    static InitCallback initCallback = null;
    /**
     * Set only by onCreate with SHOW_AFTER; DeferredInitUpdateCallback then also loads the ad data.
     */
    static boolean initDeferred = false;

    ///////////////////////////////////////////
    /////////////生命周期回调 start////////////
    ///////////////////////////////////////////

    // 做一些与Activity生命周期相关的初始化操作
    public static void onCreate(final Activity act) {
        //默认初始化
        DLog.fc("onCreate");
        // onStart fires only while initialized is still false, so an onCreate from a later
        // Activity, after the first update callback has run, does not fire it again. Two onCreate
        // calls made before that callback would each call onStart.
        if (!initialized && initCallback != null) {
            initCallback.onStart();
        }
        // BaseAgent.onCreate receives a callback whose onCall loads SelfAgent data and ends
        // initialization. The steps below run as soon as BaseAgent.onCreate returns, whether or
        // not onCall has run by then.
        BaseAgent.onCreate(act, new InfoUpdateCallback() {
            @Override
            public void onCall() {
                if (DLog.isDebug()) DLog.d("call update data");
                // initModulePlus runs on every onCall, not only the first, so SelfAgent data is
                // reloaded each time BaseAgent invokes this callback.
                initModulePlus();
                // onEnd is checked before initialized is set to true. If the two lines were
                // swapped, the check would always see true and onEnd would never be called. The
                // field is read here at call time, so a callback set through setInitCallback after
                // onCreate still receives onEnd.
                if (!initialized && initCallback != null) {
                    initCallback.onEnd();
                }
                initialized = true;
            }
        });
        // When act is null, data init falls back to AppStart.mApp. The agent calls that follow
        // still receive the null act as it is.
        DataAgent.initData(act != null ? act.getApplication() : AppStart.mApp);
        NGAdsAgent.onCreateViewAd(act);
        NGAdsAgent.onCreate(act);
        SelfAgent.onCreate(act);

        // DataAgent gets the Application through initData before the ad agents, and the Activity
        // through onCreate after them.
        DataAgent.onCreate(act);


    }

    /**
     * Same flow as onCreate(Activity), but onStart and onEnd go to this parameter, which shadows
     * the static field. The field set by setInitCallback is neither read nor replaced here.
     */
    public static void onCreate(final Activity act, final InitCallback initCallback) {
        // 初始化完成回调
        if (!initialized && initCallback != null) {
            // As in the first overload, onStart fires only if no update callback has yet marked
            // the SDK initialized.
            initCallback.onStart();
        }

        DLog.fc("onCreate");

        BaseAgent.onCreate(act, new InfoUpdateCallback() {
            @Override
            public void onCall() {
                if (DLog.isDebug()) DLog.d("call update data");
                initModulePlus();
                // The anonymous class captures the final parameter, so onEnd reaches the callback
                // given to this call even if setInitCallback changes the static field in the
                // meantime.
                if (!initialized && initCallback != null) {
                    initCallback.onEnd();
                }
                initialized = true;
            }
        });
        DataAgent.initData(act != null ? act.getApplication() : AppStart.mApp);
        NGAdsAgent.onCreateViewAd(act);
        // SelfAgent.onCreate runs before NGAdsAgent.onCreate here and in the int overload.
        // onCreate(Activity) runs NGAdsAgent.onCreate first.
        SelfAgent.onCreate(act);
        NGAdsAgent.onCreate(act);

        DataAgent.onCreate(act);


    }

    /**
     * initType picks one of two paths. SHOW_AFTER (2) only records the deferral and, if the SDK is
     * already initialized, loads the data at once. That path never registers with BaseAgent and
     * never calls the other agents' onCreate. Example: onCreate(act, SHOW_NONE) runs the full
     * path. After its callback sets initialized, a later onCreate(act, SHOW_AFTER) loads SelfAgent
     * and NGAdsAgent data immediately and returns.
     */
    public static void onCreate(final Activity act, int initType) {
        if (initType == SHOW_AFTER) {
            initDeferred = true;
            // Before initialization this branch loads nothing and leaves the set flag to be seen
            // later.
            if (initialized) {
                SDKAgent.initModulePlus();
                // NGAdsAgent.initData takes the application held by AppStart rather than act, so a
                // null act makes no difference on this path.
                NGAdsAgent.initData(AppStart.mApp);
            }
            // Returning here also skips onStart, so a SHOW_AFTER call never fires
            // InitCallback.onStart.
            return;
        }
        //默认初始化
        if (!initialized && initCallback != null) {
            // Reads the static initCallback field, as onCreate(Activity) does.
            initCallback.onStart();
        }
        DLog.fc("onCreate");
        // Unlike the other overloads' callbacks, DeferredInitUpdateCallback also loads the ad data
        // once SHOW_AFTER has deferred it. Any other value of initType, SHOW_NONE included, takes
        // this full path.
        BaseAgent.onCreate(act, new DeferredInitUpdateCallback());
        // Same null-act fallback to AppStart.mApp as in the other overloads.
        DataAgent.initData(act != null ? act.getApplication() : AppStart.mApp);
        NGAdsAgent.onCreateViewAd(act);
        SelfAgent.onCreate(act);
        NGAdsAgent.onCreate(act);

        DataAgent.onCreate(act);


    }

    /**
     * Reports the shared flag. It stays false until BaseAgent has invoked one of the onCreate
     * callbacks, so a caller polling right after onCreate returns can still see false.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Replaces any earlier callback. Passing null stops onStart and onEnd for onCreate(Activity)
     * and onCreate(Activity, int). For onCreate(Activity), a callback set after onCreate but
     * before its update callback runs still gets onEnd.
     */
    public static void setInitCallback(InitCallback initCallback) {
        SDKAgent.initCallback = initCallback;
    }


    /**
     * Uses the application held by AppStart, so it needs no Activity argument. The onCreate
     * callbacks call it, and callers may also call it directly to reload SelfAgent data.
     */
    public static void initModulePlus() {
        SelfAgent.initData(AppStart.mApp);
    }


    /**
     * Resume goes to BaseAgent, SelfAgent, NGAdsAgent and then DataAgent, in that order.
     */
    public static void onResume(Activity act) {
        DLog.fc("onResume");
        BaseAgent.onResume(act);
        SelfAgent.onResume(act);
        NGAdsAgent.onResume(act);

        DataAgent.onResume(act);

    }

    /**
     * Pause goes to BaseAgent, NGAdsAgent and DataAgent. SelfAgent gets no pause call here.
     */
    public static void onPause(Activity act) {
        BaseAgent.onPause(act);
        NGAdsAgent.onPause(act);

        DataAgent.onPause(act);

    }

    /**
     * Destroy goes to BaseAgent, SelfAgent and NGAdsAgent. DataAgent is told of shutdown only
     * through exit(Context).
     */
    public static void onDestroy(Activity act) {
        BaseAgent.onDestroy(act);
        SelfAgent.onDestroy(act);
        NGAdsAgent.onDestroy(act);

    }

    public static boolean canBackPressed() {
        // The answer comes straight from NGAdsAgent; this class keeps no state about ads that are
        // open.
        return NGAdsAgent.canBackPressed();
    }

    /*
     * 返回数值是0表示关闭FB
     * 返回是1表示打开
     */
    public static void reFacebookBanner(String result) {
        // A null result returns silently, without the debug log that the else branch writes.
        if (result == null) return;
        // Only the exact string "1" triggers a reload. Values such as "0", "true" or " 1" fall
        // through to the log branch. Example: "1" posts a task; "0" writes "FacebookBanner reload
        // is closed" when debug is on.
        if ("1".equals(result)) {
            // The task is posted onto BaseAgent.HANDLER instead of being run inline, so it runs
            // later on that handler's thread, not inside this call.
            BaseAgent.HANDLER.post(new LoadFbBannerTask());
        } else if (DLog.isDebug()) DLog.d("FacebookBanner reload is closed");
    }


    ///////////////////////////////////////////
    /////////////生命周期回调 end//////////////
    //////////////////////////////////////////
    ///////////////////////////////////////////
    ///////////////插屏广告 start//////////////
    ///////////////////////////////////////////
    public static void showInterstitial(String page) {
        // The isDebug check keeps the string concatenation from running when debug logging is off.
        if (DLog.isDebug()) {
            DLog.fc("showInterstitial");
            DLog.d("showInterstitial page=" + page);
        }
        // The one-argument form passes through the two-argument form with SHOW_NONE. With debug
        // on, a single call therefore writes both methods' log lines.
        showInterstitial(page, SHOW_NONE);
    }

    ///////////////////////////////////////////
    ///////////////插屏广告(自动) start//////////////
    ///////////////////////////////////////////
    public static void showInterstitial(String page, int type) {
        if (DLog.isDebug()) {
            DLog.fc("showInterstitial");
            DLog.d("showInterstitial page==>" + page + ",type==>" + type);
        }
        NGAdsAgent.showInterstitial(page);
    }

    ///////////////////////////////////////////
    /////////////// 插屏view广告 start //////////////
    ///////////////////////////////////////////


    public static boolean hasInterstitial(String page) {
        if (DLog.isDebug()) DLog.fc("hasInterstitial");
        if (DLog.isDebug()) DLog.d("hasInterstitial page=" + page);
        if (DLog.isDebug()) DLog.d("page=" + page);
        // Returns NGAdsAgent's answer for the page unchanged; the logging above does not affect
        // it.
        return NGAdsAgent.hasInterstitial(page);
    }

    ///////////////////////////////////////////
    /////////////// 插屏view广告 end //////////////
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    /////////////// 激励视频广告 start //////////////
    ///////////////////////////////////////////
    public static void showVideo(String page) {
        if (DLog.isDebug()) {
            DLog.fc("showVideo");
            DLog.d("showVideo page=" + page);
        }
        // Showing is handed entirely to NGAdsAgent. No availability check is made here, so
        // hasVideo is the separate query for that.
        NGAdsAgent.showVideo(page);
    }

    public static boolean hasVideo(String page) {
        if (DLog.isDebug()) {
            DLog.fc("hasVideo");
            DLog.d("hasVideo page=" + page);
        }
        // The boolean passes through from NGAdsAgent unchanged.
        return NGAdsAgent.hasVideo(page);
    }

    ///////////////////////////////////////////
    ///////////////激励视频广告 end //////////////
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    /////////////// 原生广告 start /////////////////
    ///////////////////////////////////////////
    public static void showNative(Activity activity, int width, int height, int x, int y, String page) {
        if (DLog.isDebug()) {
            DLog.fc("showNative");
            DLog.d("width=" + width);
            DLog.d("height=" + height);
            DLog.d("x=" + x);
            DLog.d("y=" + y);
            DLog.d("showNative page=" + page);
        }
        // Size and position are passed through as given, with no range or sign checks in this
        // method.
        NGAdsAgent.showNative(activity, width, height, x, y, page);
    }

    public static void showNative(ViewGroup parentView, int drawerId, String page) {
        if (DLog.isDebug()) {
            DLog.fc("showNative");
            DLog.d("showNative type=" + drawerId + "; page=" + page);
        }
        // drawerId is logged as type and handed to NGAdsAgent together with the parent view and
        // page.
        NGAdsAgent.showNative(parentView, drawerId, page);
    }

    public static void hideNative(Activity activity) {
        DLog.fc("hideNative");
        NGAdsAgent.hideNative();
    }

    public static void hideInterstitial(Activity activity) {
        DLog.fc("hideInterstitial");
        NGAdsAgent.hideInterstitial();
    }

    public static boolean hasNative(int type, String page) {
        if (DLog.isDebug()) DLog.fc("hasNative");
        if (DLog.isDebug()) DLog.d("type=" + type);
        if (DLog.isDebug()) DLog.d("hasNative page=" + page);
        // Both the int type and the page are passed on. The one-argument overload below asks
        // NGAdsAgent by page alone.
        return NGAdsAgent.hasNative(type, page);
    }

    public static boolean hasNative(String page) {
        if (DLog.isDebug()) DLog.fc("hasNative");
        if (DLog.isDebug()) DLog.d("hasNative page=" + page);
        return NGAdsAgent.hasNative(page);
    }

    ///////////////////////////////////////////
    /////////////// 原生广告 end   /////////////////
    ///////////////////////////////////////////
    ///////////////////////////////////////////
    /////////////// banner广告 start   /////////////////
    ///////////////////////////////////////////
    public static void showBanner(Activity activity, int gravity) {
        if (DLog.isDebug()) {
            DLog.fc("showBanner");
            DLog.d("showBanner gravity==>" + gravity);
        }
        NGAdsAgent.showBanner(activity, gravity);
    }

    public static void showBanner(Activity activity, int gravity, float paddingTop) {
        if (DLog.isDebug()) {
            DLog.fc("showBanner");
            DLog.d("showBanner gravity==>" + gravity);
        }
        // paddingTop is passed as a float, together with gravity and the Activity, to the
        // three-argument NGAdsAgent.showBanner.
        NGAdsAgent.showBanner(activity, gravity, paddingTop);
    }

    public static void showBanner(Activity activity) {
        DLog.fc("showBanner");
        NGAdsAgent.showBanner(activity);
    }

    public static boolean hasBanner(String page) {
        if (DLog.isDebug()) {
            DLog.fc("hasBanner");
            DLog.d("hasBanner page=" + page);
        }
        // Banner availability is asked per page, while the show overloads above take no page.
        return NGAdsAgent.hasBanner(page);
    }

    public static void hideBanner(Activity activity) {
        // Hiding needs no page; NGAdsAgent receives only the Activity.
        NGAdsAgent.hideBanner(activity);
    }


    ///////////////////////////////////////////
    /////////////// banner广告 end   /////////////////
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    /////////////// 退出广告 start   /////////////////
    ///////////////////////////////////////////
    public static void showExit(Activity activity, ExitListener listener) {
        DLog.fc("showExit");
        // SelfAgent owns the exit flow. The listener is passed on, so when it is called is decided
        // there.
        SelfAgent.showExit(activity, listener);
    }

    ///////////////////////////////////////////
    /////////////// 退出广告 end   /////////////////
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    /////////////// 隐藏icon start   /////////////////
    ///////////////////////////////////////////
    public static void hideIcon(Activity activity) {
        DLog.fc("hideIcon");
        // Hiding is handed to SelfAgent with the Activity.
        SelfAgent.hideIcon(activity);
    }

    ///////////////////////////////////////////
    /////////////// 隐藏icon end   /////////////////
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    /////////////// 显示icon start   /////////////////
    ///////////////////////////////////////////
    public static void showIcon(Activity activity, int width, int height, int x, int y, IconClickListener listener) {
        if (DLog.isDebug()) {
            DLog.fc("showIcon");
            DLog.d("showIcon width=" + width + ",height=" + height + ",x=" + x + ",y=" + y);
        }
        // Geometry and listener pass to SelfAgent untouched; no bounds are checked here.
        SelfAgent.showIcon(activity, width, height, x, y, listener);
    }

    /**
     * 获取icon是否有可点击
     */
    public static boolean hasIcon() {
        DLog.fc("hasIcon");
        // Answers from SelfAgent each time; no icon state is cached here.
        return SelfAgent.hasIcon();
    }

    /**
     * 用户触发iconClick
     */
    public static void iconClick() {
        DLog.fc("iconClick");
        // Lets the game trigger the icon's click action itself, through SelfAgent.
        SelfAgent.iconClick();
    }

    ///////////////////////////////////////////
    /////////////// 显示icon end 		//////////////////
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    /////////////// 积分墙 start 	/////////////////////
    ///////////////////////////////////////////
    public static void showOffer() {
        // TASK_ALL (0) is declared at the bottom of the class. A static final constant can be used
        // before the point where it is written.
        showOffer(TASK_ALL);
    }

    public static void showOffer(int taskType) {
        // The TASK_ constants give 0, 1 and 2. Any other int reaches SelfAgent unchecked.
        SelfAgent.showOffer(taskType);
    }

    public static boolean hasOffer() {
        DLog.fc("hasOffer");
        // This logs once without a debug check, then hasOffer(int) logs again under debug, so one
        // call can write two hasOffer entries.
        return hasOffer(TASK_ALL);
    }

    public static boolean hasOffer(int taskType) {
        if (DLog.isDebug()) {
            DLog.fc("hasOffer");
            DLog.d("hasOffer tasktype==>" + taskType);
        }
        // The result is SelfAgent's answer for the given task type.
        return SelfAgent.hasOffer(taskType);
    }

    ///////////////////////////////////////////
    /////////////// 积分墙 end	/////////////////////
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    /////////////// 广告墙 start 	/////////////////////
    ///////////////////////////////////////////
    public static void showMore() {
        DLog.fc("showMore");
        // The ad wall is shown by SelfAgent; no availability check is made first.
        SelfAgent.showMore();
    }

    public static boolean hasMore() {
        DLog.fc("hasMore");
        return SelfAgent.hasMore();
    }

    ///////////////////////////////////////////
    /////////////// 广告墙 end	/////////////////////
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    /////////////// 推送广告 start /////////////////////
    ///////////////////////////////////////////
    public static void showPush(Context context) {
        DLog.fc("showPush");
        // Takes a Context rather than an Activity, so an application context can be passed.
        SelfAgent.showPush(context);
    }

    ///////////////////////////////////////////
    /////////////// 推送广告 end/////////////////////
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    /////////////// follow任务 start /////////////////////
    ///////////////////////////////////////////
    public static boolean hasFollowTask() {
        DLog.fc("hasFollowTask");
        return SelfAgent.hasFollowTask();
    }

    public static boolean hasTask(String page) {
        if (DLog.isDebug()) {
            DLog.fc("hasTask");
            DLog.d("hasTask feature==>" + page);
        }
        // page is logged as the feature name before SelfAgent is asked.
        return SelfAgent.hasTask(page);
    }

    /**
     * reward is logged as the coin count for the task.
     */
    public static void clickTask(String page, int reward) {
        if (DLog.isDebug()) {
            DLog.fc("clickTask");
            DLog.d("clickTask feature==>" + page + ",coins==>" + reward);
        }
        // reward goes to SelfAgent as given; zero or negative values are not rejected here.
        SelfAgent.clickTask(page, reward);
    }

    public static NativeAdData getNativeAdData(String page) {
        if (DLog.isDebug()) {
            DLog.fc("getNativeAdData");
            DLog.d("getNativeAdData page==>" + page);
        }
        // The page-less overload below leaves the choice of entry to SelfAgent.
        return SelfAgent.getNativeAdData(page);
    }

    public static NativeAdData getNativeAdData() {
        DLog.fc("getNativeAdData");
        return SelfAgent.getNativeAdData();
    }

    public static List<NativeAdData> getSelfNativeAdData(String page, int num) {
        if (DLog.isDebug()) {
            DLog.fc("getSelfNativeAdData");
            DLog.d("getSelfNativeAdData entry==>" + page + ",size==>" + num);
        }
        // num is logged as the requested size. The list comes from SelfAgent with no size check in
        // this method.
        return SelfAgent.getSelfNativeAdData(page, num);
    }
    ///////////////////////////////////////////
    /////////////// follow任务 end/////////////////////
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    /////////////// 设置offer显示coins为false///////////
    ///////////////////////////////////////////
    public static void setOfferNotShowCoins() {
        DLog.fc("setOfferNotShowCoins");
        SelfAgent.setOfferNotShowCoins();
    }

    ///////////////////////////////////////////
    /////////////// 设置offer显示coins为false///////////
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    /////////////// 获取兑换比例 ////////////
    ///////////////////////////////////////////
    public static float getCoinCurrency() {
        DLog.fc("getCoinCurrency");
        // No rate is cached in this class; SelfAgent is asked on every call.
        return SelfAgent.getCoinCurrency();
    }

    ///////////////////////////////////////////
    /////////////// 获取兑换比例 ////////////
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    /////////////// 积分兑换比例 start ////////////
    ///////////////////////////////////////////
    public static void setCoinCurrency(float coinCurrency) {
        if (DLog.isDebug()) {
            DLog.fc("setCoinCurrency");
            DLog.d("setCoinCurrency exchange==>" + coinCurrency);
        }
        // The new rate goes to SelfAgent; getCoinCurrency reads it back from there.
        SelfAgent.setCoinCurrency(coinCurrency);
    }

    ///////////////////////////////////////////
    /////////////// 积分兑换比例 end ////////////
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    /////////////// 设置推送enable start ////////////
    ///////////////////////////////////////////
    public static void setPushEnable(boolean enable) {
        if (DLog.isDebug()) {
            DLog.fc("setPushEnable");
            DLog.d("setPushEnable enable==>" + enable);
        }
        // The enable flag is passed straight to SelfAgent.
        SelfAgent.setPushEnable(enable);
    }

    ///////////////////////////////////////////
    /////////////// 设置推送enable end ////////////
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    /////////////// 设置currency start ////////////
    ///////////////////////////////////////////
    public static void setCoinUnit(String currencyUnit) {
        if (DLog.isDebug()) {
            DLog.fc("setCoinUnit");
            DLog.d("setCoinUnit currencyUnit==>" + currencyUnit);
        }
        // The unit string goes to SelfAgent unchanged, null included.
        SelfAgent.setCoinUnit(currencyUnit);
    }

    ///////////////////////////////////////////
    /////////////// 设置currency end ////////////
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    /////////////// 退出游戏 start //////////////
    ///////////////////////////////////////////
    public static void exit(Context context) {
        DLog.fc("exit");
        // DataAgent.onExit is called before BaseApplication.exitApp. If the two were swapped, the
        // exit hook would run only after exitApp returns, if it returns at all.
        DataAgent.onExit(context);

        BaseApplication.exitApp();
    }

    ///////////////////////////////////////////
    /////////////// 退出游戏 end //////////////
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    /////////////// 是否有视频及任务广告 start //////////////
    ///////////////////////////////////////////
    public static int hasVideoOrTask(String page) {
        if (DLog.isDebug()) {
            DLog.fc("hasVideoOrTask");
            DLog.d("hasVideoOrTask page==>" + page);
        }
        // Returns NGAdsAgent's int unchanged; the meaning of its values is defined there.
        return NGAdsAgent.hasVideoOrTask(page);
    }

    ///////////////////////////////////////////
    /////////////// 是否有视频及任务广告 end //////////////
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    /////////////// 设置原生背景色 start //////////////
    ///////////////////////////////////////////
    public static void setNativeBackgroundColor(int color) {
        if (DLog.isDebug()) {
            DLog.fc("setNativeBackgroundColor");
            DLog.d("setNativeBackgroundColor nativeBackgroundColor==>" + color);
        }
        // The color int reaches NGAdsAgent without conversion.
        NGAdsAgent.setNativeBackgroundColor(color);
    }

    ///////////////////////////////////////////
    /////////////// 设置原生背景色 end //////////////
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    /////////////// 设置FacebookTestId start //////////////
    ///////////////////////////////////////////
    public static void setFacebookTestId(String id) {
        if (DLog.isDebug()) {
            DLog.fc("setFacebookTestId");
            DLog.d("setFacebookTestId fbTestId==>" + id);
        }
        NGAdsAgent.setFacebookTestId(id);
    }

    ///////////////////////////////////////////
    /////////////// 设置FacebookTestId end //////////////
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    /////////////// 设置AdmobTestId start //////////////
    ///////////////////////////////////////////
    public static void setAdmobTestId(String id) {
        if (DLog.isDebug()) {
            DLog.fc("setAdmobTestId");
            DLog.d("setAdmobTestId admobTestId==>" + id);
        }
        NGAdsAgent.setAdmobTestId(id);
    }

    ///////////////////////////////////////////
    /////////////// 设置AdmobTestId end //////////////
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    /////////////// 设置UnityZoneId start //////////////
    ///////////////////////////////////////////
    public static void setUnityZoneId(String id) {
        if (DLog.isDebug()) {
            DLog.fc("setUntiyZoneId");
            DLog.d("setUntiyZoneId untiyZoneID==>" + id);
        }
        // This id becomes NGAdsAgent's rewarded zone id; setUntiyInterstitialZoneId below sets the
        // interstitial one.
        NGAdsAgent.setUnityRewardedZoneId(id);
    }

    ///////////////////////////////////////////
    /////////////// 设置UnityZoneId end //////////////
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    /////////////// 设置UntiyInterstitialZoneId start //////////////
    ///////////////////////////////////////////
    public static void setUntiyInterstitialZoneId(String id) {
        if (DLog.isDebug()) {
            DLog.fc("setUntiyInterstitialZoneId");
            DLog.d("setUntiyInterstitialZoneId unityInterstitialZoneId==>" + id);
        }
        // Sets the interstitial zone id, kept separate from the rewarded one above.
        NGAdsAgent.setUnityIntersZoneID(id);
    }

    ///////////////////////////////////////////
    /////////////// 设置UntiyInterstitialZoneId end //////////////
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    /////////////// 设置玩家Level start //////////////
    ///////////////////////////////////////////
    public static void setLevel(int level) {
        if (DLog.isDebug()) {
            DLog.fc("setLevel");
            DLog.d("setLevel level==>" + level);
        }
        // The level is passed through with no range check.
        NGAdsAgent.setLevel(level);
    }

    ///////////////////////////////////////////
    /////////////// 设置玩家Level end //////////////
    ///////////////////////////////////////////
    ///////////////////////////////////////////
    /////////////// 设置进入Home后弹出Interstitial start //////////////
    ///////////////////////////////////////////
    public static void setHomeShowInterstitial(boolean homeShowInterstitial) {
        if (DLog.isDebug()) {
            DLog.fc("setHomeShowInterstitial");
            DLog.d("setHomeShowInterstitial homeShowInterstitial==>" + homeShowInterstitial);
        }
        NGAdsAgent.setHomeShowInterstitial(homeShowInterstitial);
    }

    ///////////////////////////////////////////
    /////////////// 设置进入Home后弹出Interstitial end //////////////
    ///////////////////////////////////////////


    ///////////////////////////////////////////
    /////////////// 设置GameAnalytics开关 start //////////////
    ///////////////////////////////////////////

    public static void setGameAnalytics(boolean gameAnalytics) {
        if (DLog.isDebug()) {
            DLog.fc("setGameAnalytics");
            DLog.d("setGameAnalytics analytics==>" + gameAnalytics);
        }
        // Without AppStart.mApp the switch is dropped, not stored for later, so calling this
        // before the application is set has no effect.
        if (AppStart.mApp != null) {
            // Uses the application context, so the switch does not depend on any Activity.
            DataAgent.initGaAnalySwitch(AppStart.mApp.getApplicationContext(), gameAnalytics);
        }
    }

    ///////////////////////////////////////////
    /////////////// 设置GameAnalytics开关 end //////////////
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    /////////////// 设置mobvistaid start //////////////
    ///////////////////////////////////////////
    public static void setMobvistaRewardId(String mobvistaRewardId) {
        if (DLog.isDebug()) {
            DLog.fc("setMobvistaRewardId");
            DLog.d("setMobvistaRewardId mobvistaRewardID==>" + mobvistaRewardId);
        }
        NGAdsAgent.setMobvistaRewardId(mobvistaRewardId);
    }

    ///////////////////////////////////////////
    /////////////// 设置mobvistaid end //////////////
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    /////////////// 设置广告屏幕方向start //////////////
    ///////////////////////////////////////////
    public static void setScreenDirection(int screenDirection) {
        if (DLog.isDebug()) {
            DLog.fc("setScreenDirection");
            DLog.d("setScreenDirection gravity==>" + screenDirection);
        }
        NGAdsAgent.setScreenDirection(screenDirection);
    }

    ///////////////////////////////////////////
    /////////////// 设置广告屏幕方向end //////////////
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    /////////////// 设置NoActivity start //////////////
    ///////////////////////////////////////////
    public static void setNoActivity(boolean isNoActivity) {
        if (DLog.isDebug()) {
            DLog.fc("setNoActivity");
            DLog.d("setNoActivity noActivity==>" + isNoActivity);
        }
        // The flag goes to NGAdsAgent; this class itself does not read it.
        NGAdsAgent.setNoActivity(isNoActivity);
    }

    ///////////////////////////////////////////
    /////////////// 设置NoActivity end //////////////
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    /////////////// 设置广告监听 start //////////////
    ///////////////////////////////////////////
    public static void setAdListener(AdListener mAdListener) {
        if (DLog.isDebug()) {
            DLog.fc("setAdListener");
        }
        // Replaces any listener NGAdsAgent held before, as far as this call shows.
        NGAdsAgent.setAdListener(mAdListener);
    }
    ///////////////////////////////////////////
    /////////////// 设置广告监听 end //////////////
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    /////////////// 返回审核开关 start //////////////
    ///////////////////////////////////////////
    public static boolean getCheckCtrl() {
        if (DLog.isDebug()) {
            DLog.fc("getCheckCtrl");
        }
        // The overload without arguments and the keyed overload below both ask SelfAgent; neither
        // caches the result.
        return SelfAgent.getCheckCtrl();
    }
    ///////////////////////////////////////////
    /////////////// 返回审核开关 end //////////////
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    /////////////// 返回审核开关自定义 start //////////////
    ///////////////////////////////////////////
    public static boolean getCheckCtrl(String key) {
        if (DLog.isDebug()) {
            DLog.fc("getCheckCtrl");
            DLog.d("getCheckCtrl key==>" + key);
        }
        return SelfAgent.getCheckCtrl(key);
    }
    ///////////////////////////////////////////
    /////////////// 返回审核开关自定义 end //////////////
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    /////////////// 返回审核开关状态 start //////////////
    ///////////////////////////////////////////
    public static boolean getCheckResult() {
        if (DLog.isDebug()) {
            DLog.fc("getCheckResult");
        }
        // Returns SelfAgent's check result, a separate query from the getCheckCtrl switches above.
        return SelfAgent.getCheckResult();
    }
    ///////////////////////////////////////////
    /////////////// 返回审核开关状态 end //////////////
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    /////////////// 更新Geo信息 start //////////////
    ///////////////////////////////////////////
    public static void updateGeo() {
        if (DLog.isDebug()) {
            DLog.fc("updateGeo");
        }
        // Geo refresh is handed to BaseAgent; getGeo and getAreaCode below read from BaseAgent
        // too.
        BaseAgent.updateGeo();
    }
    ///////////////////////////////////////////
    /////////////// 更新Geo信息 end //////////////
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    /////////////// 获取自定义在线参数 start //////////////
    ///////////////////////////////////////////
    public static String getOnlineParam(String key) {
        if (DLog.isDebug()) {
            DLog.fc("getOnlineParam");
            DLog.d("getOnlineParam key==>" + key);
        }
        // The value for key comes from SelfAgent; a null key is passed through.
        return SelfAgent.getOnlineParam(key);
    }
    ///////////////////////////////////////////
    /////////////// 获取自定义在线参数 end //////////////
    ///////////////////////////////////////////


    ///////////////////////////////////////////
    /////////////// 获取Geo信息 start //////////////
    ///////////////////////////////////////////
    public static String getGeo() {
        if (DLog.isDebug()) {
            DLog.fc("getGeo");
        }
        return BaseAgent.getGeo();
    }
    ///////////////////////////////////////////
    /////////////// 获取Geo信息 end //////////////
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    /////////////// 获取AreaCode信息 start //////////////
    ///////////////////////////////////////////
    public static String getAreaCode() {
        if (DLog.isDebug()) {
            DLog.fc("getAreaCode");
        }
        return BaseAgent.getAreaCode();
    }
    ///////////////////////////////////////////
    /////////////// 获取AreaCode信息 end //////////////
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    /////////////// 设置DEBUG //////////////
    ///////////////////////////////////////////
    public static void setDebug(boolean debug) {
        if (DLog.isDebug()) {
            DLog.fc("setDebug");
            DLog.d("setDebug isDebug==>" + debug);
        }
        // The log guard reads the old debug state, so turning debug on writes no log for this
        // call, while turning it off does.
        BaseAgent.setDebug(debug);
    }

    ///////////////////////////////////////////
    /////////////// 设置DEBUG //////////////
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    /////////////// 执行ActiveReward //////////////
    ///////////////////////////////////////////
    public static void exeActiveTaskReward() {
        if (DLog.isDebug()) {
            DLog.fc("exeActiveTaskReward");
        }
        // Runs the reward in SelfAgent; the listener set through setTaskActivedListener is stored
        // on SelfAgent.
        SelfAgent.exeActiveTaskReward();
    }

    ///////////////////////////////////////////
    /////////////// 执行ActiveReward //////////////
    ///////////////////////////////////////////
    public static void setTaskActivedListener(final TaskActiveListener activeListener) {
        if (DLog.isDebug()) {
            DLog.fc("setTaskActivedListener");
        }
        // Written straight into SelfAgent's static field, replacing any earlier listener; passing
        // null sets it to null.
        SelfAgent.activeListener = activeListener;
    }

    ///////////////////////////////////////////
    /////////////// 设置NavBar透明 //////////////
    ///////////////////////////////////////////
    public static void setTransparentNavBar(boolean use) {
        if (DLog.isDebug()) {
            DLog.fc("setTransparentNavBar");
            DLog.d("setTransparentNavBar transparentNavBar==>" + use);
        }
        NGAdsAgent.setTransparentNavBar(use);
    }

    public static void setFullScreenCtrl(boolean fullScreenCtrl) {
        // Passed through without a debug log, unlike most setters here.
        NGAdsAgent.setFullScreenCtrl(fullScreenCtrl);
    }

    /**
     * 设置facebook是否面向儿童
     */
    @Deprecated
    public static void isChildFacebook(boolean childDirected) {
        // Deprecated. It reaches only NGAdsAgent.setIsChildDirected, while isChildDirected below
        // sets the shared Constant flag and saves it.
        NGAdsAgent.setIsChildDirected(childDirected);
    }

    /**
     * 设置广告平台是否面向儿童
     */
    public static void isChildDirected(boolean childDirected) {
        if (DLog.isDebug()) DLog.d("[isChildDirected] " + childDirected);
        // Constant.childDirected holds the in-memory value for this run.
        Constant.childDirected = childDirected;
        // Stored under the key "isChildDirected". AppStart.cache is used here without a null
        // check, so it must already be set, unlike in onLoadAds, which checks it.
        AppStart.cache.putBoolean("isChildDirected", childDirected);
    }

    ///////////////////////////////////////////
    /////////////// 重置广告 start //////////////
    ///////////////////////////////////////////
    public static void resetAd() {
        if (DLog.isDebug()) {
            DLog.fc("resetAd");
        }
        NGAdsAgent.resetAd();
    }

    ///////////////////////////////////////////
    /////////////// 重置广告 end //////////////
    ///////////////////////////////////////////
    public static void setVersionCheckEnable(boolean enable) {
        if (DLog.isDebug()) {
            DLog.fc("setVersionCheckEnable");
            DLog.d("setVersionCheckEnable versionEnable==>" + enable);
        }
        NGAdsAgent.setVersionEnable(enable);
    }

    /**
     * @describe 自定义事件
     */
    public static void trackEvent(String eventName, ConcurrentHashMap<String,
            String> param) {
        try {
            // Any exception from DataAgent.trackEvent, checked or not, leaves this method as the
            // same object.
            DataAgent.trackEvent(eventName, param);
        } catch (Throwable thrown) {
            // sneakyThrow never returns. Writing throw before it only tells the compiler that this
            // path ends.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * 设置时间统计是否需要保存到本地，true保存，false不保存。
     */
    public static void open2SaveActiveTime(boolean open) {
        // true saves active-time statistics locally, false does not; the flag goes straight to
        // DataAgent.
        DataAgent.open2SaveActiveTime(open);
    }


    public static void showPolicy() {
        BaseAgent.showPolicy();
    }

    public static void setGDPRListener(GDPRListener mGDPRListener) {
        BaseAgent.setGDPRListener(mGDPRListener);
    }

    /**
     * Returns BaseAgent's int unchanged; its values are defined there.
     */
    public static int isEu() {
        return BaseAgent.isEu();
    }

    public static void autoShowPolicy(boolean autoShowPolicy) {
        BaseAgent.autoShowPolicy(autoShowPolicy);
    }

    /**
     * The user's policy answer is passed to BaseAgent as given.
     */
    public static void setPolicyResult(boolean result) {
        BaseAgent.setPolicyResult(result);
    }

    public static void setAge(int age) {
        // The age is passed through with no range check.
        BaseAgent.setAge(age);
    }

    public static void onLoadAds(Activity act) {
        // Any non-null meta-data value for SHOW_AGE_POLICY skips the policy and loads ad data
        // directly. Only a missing entry leads to the cache checks below.
        Object show = NGAdsAgent.getAppMetaData(act, "SHOW_AGE_POLICY");
        if (show == null) {
            // With no cache, neither the policy nor the ad data is handled on this path; only a
            // debug line is written.
            if (AppStart.cache != null) {
                String saveAdConfig = AppStart.cache.getString("LAST_AD_CONFIG_DATA");
                // With no saved ad config, null or empty, the age policy is shown.
                if (saveAdConfig == null || saveAdConfig.equals("")) {
                    NGAdsAgent.showAgePolicy(act);
                } else {
                    String coppaCtrlText = AppStart.cache.getString("coppa_ctrl");
                    // With a saved config but no coppa_ctrl value, ad data is loaded without the
                    // policy.
                    if (coppaCtrlText == null || coppaCtrlText.equals("")) {
                        if (DLog.isDebug())
                            DLog.d("coppa_ctrl is null..");
                        NGAdsAgent.initData(AppStart.mApp);
                    } else {
                        // A coppa_ctrl value that is not an integer makes parseInt throw
                        // NumberFormatException out of onLoadAds, so neither the policy nor the
                        // data is handled.
                        int coppaCtrl = Integer.parseInt(coppaCtrlText);
                        if (DLog.isDebug())
                            DLog.d("coppaCtrl value==" + coppaCtrl);
                        // Only 1 shows the policy. Example: "1" calls showAgePolicy; "0" or "2"
                        // falls to initData.
                        if (coppaCtrl == 1) {
                            NGAdsAgent.showAgePolicy(act);
                            if (DLog.isDebug()) DLog.d("sdk coppa_ctrl is show coppa..");
                        } else {
                            if (DLog.isDebug()) DLog.d("coppa_ctrl is other..");
                            NGAdsAgent.initData(AppStart.mApp);
                        }
                    }
                }
            } else {
                if (DLog.isDebug()) {
                    DLog.d("sdk onLoadAds AppStart.cache is null..");
                }
            }
        } else {
            if (DLog.isDebug()) {
                DLog.d("Android<amofest.xml SHOW_AGE_POLICY is not! showCoppa is false..");
            }
            // NGAdsAgent.initData takes AppStart.mApp, not act.
            NGAdsAgent.initData(AppStart.mApp);
        }
    }

    // 获取app安装总时长
    public static long getAppInstallTime() {
        // Value comes straight from DataAgent; its unit is defined there.
        return DataAgent.getAppInstallTime();
    }

    // 获取app本次使用时长
    public static long getAppUseTime() {
        return DataAgent.getAppUseTime();
    }


    ///////////////////////////////////////////
    /////////////// menu方法 start //////////////
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    /////////////// Admob(Google) API 配置最大的可以展现RatingId 参数 //////////////
    ///////////////////////////////////////////
    public static void setAdmobMaxRating(String maxRating) {
        // maxRating is passed through as a string, without validation.
        NGAdsAgent.setAdmobMaxRating(maxRating);
    }

    public static void getTime(YFTimeCallBack callBack) {
        // The time arrives through callBack rather than as a return value.
        NGAdsAgent.getTime(callBack);
    }

    public static void setDelayLoadVideoTime(int seconds) {
        // seconds reaches NGAdsAgent unchanged.
        NGAdsAgent.setDelayLoadVideoTime(seconds);
    }


    public static void setTaskFinished(String task, boolean finished) {

    }

    public static void statisticalWindowEvent(String event) {

    }

    public static void setRewards(String url1, String url2, String url3, int size, float total) {

    }

    public static void setTaskListHead(String title, String context, String url) {

    }

    public static void setRewardsIcon(String icon) {

    }

    public static void setRewardsCount(int type) {
    }

    public static void isOpenTaskRemindDialog(boolean open) {

    }

    public static String getSDKVersion() {
        // The version string is NGAdsAgent's.
        return NGAdsAgent.getSDKVersion();
    }
    ///////////////////////////////////////////
    /////////////// menu方法 end //////////////
    ///////////////////////////////////////////

    // 将受检异常以非受检方式重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure removes the cast to T at run time, so the original throwable is rethrown as
        // it is. At the call site T is inferred as RuntimeException, so callers need not declare
        // checked exceptions.
        throw (T) thrown;
    }

    /**
     * Task-type values for showOffer and hasOffer: TASK_ALL (0) is their default, and TASK_INSTALL
     * (1) and TASK_FOLLOW (2) narrow it.
     */
    public static final int TASK_ALL = 0;
    public static final int TASK_INSTALL = 1;
    public static final int TASK_FOLLOW = 2;
}
