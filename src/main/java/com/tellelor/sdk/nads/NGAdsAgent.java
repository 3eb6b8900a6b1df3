/*
 * Static entry points that a host app calls to drive ads. Most methods forward straight to the
 * AdManager singleton, while setters write into Constant fields that the rest of the SDK reads.
 * Lifecycle calls follow Activity order: onCreate clears the pending home flag, onResume registers
 * a HomeWatcher and may show a switch-in interstitial, and onPause detaches that watcher. initData
 * prepares AdManager's data and then runs a one-time version check over each integrated ad
 * platform. showAgePolicy either posts the age-policy dialog through BaseAgent.HANDLER or, when
 * the cached "age_policy" value is false, calls initData directly.
 */
package com.tellelor.sdk.nads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.applovin.sdk.AppLovinSdk;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.chartboost.sdk.Chartboost;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.core.utils.ConditionUtils;
import com.fineboost.utils.AppUtils;
import com.fineboost.utils.DLog;
import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.utils.IronSourceUtils;
import com.smaato.sdk.core.SmaatoSdk;
import com.tellelor.sdk.ads.AdListener;
import com.tellelor.sdk.ads.common.AdType;
import com.tellelor.sdk.ads.common.Constant;
import com.tellelor.sdk.nads.ad.AdAdapter;
import com.tellelor.sdk.nads.ad.facebook.FacebookBanner;
import com.tellelor.sdk.nads.ad.unity.UnityAdSdk;
import com.tellelor.sdk.nads.listener.TimeCallBack;
import com.tellelor.sdk.nads.manager.BannerManager;
import com.tellelor.sdk.nads.model.AdsData;
import com.tellelor.sdk.nads.service.AdConfigService;
import com.tellelor.sdk.nads.view.HomeWatcher;

import java.util.ArrayList;

/**
 * 广告代理类
 * 是SDK接口类
 */
public class NGAdsAgent {
    /**
     * Set when home is pressed while no interstitial is recorded in AdManager's onShowMap. The
     * next onResume reads it and clears it to decide on a switch-in interstitial, and onCreate
     * resets it.
     */
    static boolean pendingHomeInterstitial;
    /**
     * Replaced on every onResume. onPause stops only the instance held here, so pairing each
     * resume with a pause keeps one watcher active at a time.
     */
    private static HomeWatcher homeWatcher;
    /**
     * Makes checkSdkVersions run at most once while this class is loaded, even if initData is
     * called again.
     */
    private static boolean versionChecked = false;

    /**
     * Exceptions from AdManager setup or the version check are logged and swallowed, so they never
     * reach the caller. The context argument is not read.
     */
    public static void initData(Context context){
        try {
            AdManager.getInstance().initData();
            checkSdkVersions();
        } catch (Exception e) {
           DLog.e(e);
        }
    }

    public static void onCreate(Activity activity){
        AdManager.getInstance().onCreate(activity);
        // Reset after AdManager.onCreate so that a flag left by an earlier Activity cannot trigger
        // an interstitial on the first resume.
        pendingHomeInterstitial = false;
    }

    public static void onResume(final Activity activity){
        try {
            AdManager.getInstance().onResume(activity);
            //主页面切换
            homeWatcher = new HomeWatcher(activity);
            homeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
                @Override
                public void onHomePressed() {
                    // The flag goes up only when onShowMap is null, empty or lacks the
                    // interstitial key. A home press while an interstitial is showing therefore
                    // does not queue another one for the return.
                    if (AdManager.getInstance().onShowMap == null || AdManager.getInstance().onShowMap.size() == 0
                            || AdManager.getInstance().onShowMap.indexOfKey(AdType.TYPE_INTERSTITIAL_HASH) < 0){
                        pendingHomeInterstitial = true;
                    }else {
                        pendingHomeInterstitial = false;
                    }
                }
            });
            homeWatcher.startWatch();
            // A null sAdBoostModule counts as "no exit ad shown", so the switch-in branch is still
            // considered in that case.
            if (AdManager.getInstance().sAdBoostModule != null ? !AdManager.getInstance().sAdBoostModule.hasShowExit() : true){
                if (Constant.homeShowInterstitial){
                    // The flag is cleared before the checks below, so each home press yields at
                    // most one attempt, even when the switch control stops it.
                    if (pendingHomeInterstitial){
                        pendingHomeInterstitial = false;
                        boolean isSwitchOn = ConditionUtils.adCtrl("interstitial","switchin",null);
                        // When adCtrl returns true for interstitial/switchin, the method returns
                        // without showing. Only a false result reaches showInterstitial.
                        if (isSwitchOn) return;
                        if (DLog.isDebug()){
                            DLog.d("NGAdsAdsAgent","onResume",null,"interstitial","switchin","interstitial page==>switch action==>show");
                        }
                        // Uses the same "switchin" location that adCtrl was asked about above.
                        showInterstitial("switchin");
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the resume path, including inside AdManager.onResume, is logged
            // rather than thrown.
            DLog.e("AdsAgent onResume error==>",e);
        }
    }

    public static void onPause(Activity activity){
        AdManager.getInstance().onPause(activity);
        // The watcher is null until the first onResume, hence the check.
        if (homeWatcher != null){
            homeWatcher.setOnHomePressedListener(null);
            homeWatcher.stopWatch();
        }
    }

    public static void onDestroy(Activity activity){
        AdManager.getInstance().onDestroy(activity);
    }


    public static boolean canBackPressed(){
        return AdManager.getInstance().canBackPressed();
    }

    public static boolean hasBanner(String location){
        // The location is not passed on; the answer comes from BannerManager alone.
        return BannerManager.getInstance().hasBanner();
    }

    public static void showBanner(Activity activity){
        AdManager.getInstance().showBanner(activity);
    }

    public static void showBanner(Activity activity, int position){
        AdManager.getInstance().showBanner(activity,position);
    }

    public static void showBanner(Activity activity, int position, float scale) {
        AdManager.getInstance().showBanner(activity, position, scale);
    }

    public static void hideBanner(Activity activity) {
        AdManager.getInstance().hideBanner();
    }

    public static boolean hasInterstitial(String location){
        return AdManager.getInstance().hasInterstitial(location);
    }

    public static void showInterstitial(String location){
        AdManager.getInstance().showInterstitial(location);
    }

    public static void hideInterstitial() {
        AdManager.getInstance().hideInterstitial();
    }

    public static boolean hasVideo(String location){
        return AdManager.getInstance().hasVideo(location);
    }

    public static void showVideo(String location){
        // Always passes true as the second argument to AdManager.showVideo.
        AdManager.getInstance().showVideo(location,true);

    }

    public static boolean hasNative(String location){
        return AdManager.getInstance().hasNative(location);
    }

    public static boolean hasNative(int nativeType, String location) {
        // nativeType 1 asks for a native ad and 2 delegates to hasBanner. Any other value, such as
        // 0 or 3, falls through to false.
        if (nativeType == 1)
            return hasNative(location);
        else if (nativeType == 2)
            return hasBanner(location);
        return false;
    }

    public static void showNative(Activity activity, int width, int height, int x, int y, String location){
        AdManager.getInstance().showNative(activity,width,height,x,y,location);
    }

    public static void showNative(ViewGroup nativeRoot,int showType, String location){
        AdManager.getInstance().showNative(nativeRoot, showType, location);
    }

    public static void hideNative(){
        AdManager.getInstance().hideNative();
    }

    public static void setAdListener(AdListener adListener){
        AdManager.getInstance().setDevAdListener(adListener);
    }

    public static void setNativeBackgroundColor(int color) {
        // Only stores the colour in Constant; nothing is redrawn here.
        Constant.nativeBackgroundColor = color;
    }

    /**
     * 如果想让 facebook 测试广告展示，设置测试的 deviceID
     */
    public static void setFacebookTestId(String fbTestId) {
        Constant.fbTestId = fbTestId;
    }

    /**
     * 如果想让 admob 测试广告展示，设置测试的 deviceID
     */
    public static void setAdmobTestId(String admobTestId) {
        Constant.admobTestId = admobTestId;
    }
    /**
     * Only matters if called before initData, because checkSdkVersions reads this flag and then
     * sets versionChecked for good.
     */
    public static void setVersionEnable(boolean enable){
        Constant.checkVersionEnable = enable;
    }

    public static void setLevel(int gameLevel){
        // Writes the core plugin's Constant, not this SDK's Constant class of the same name.
        com.fineboost.core.plugin.Constant.gameLevel = gameLevel;
    }

    /**
     * Read by onResume. When false, a pending home press never leads to a switch-in interstitial.
     */
    public static void setHomeShowInterstitial(boolean homeShowInterstitial) {
        Constant.homeShowInterstitial = homeShowInterstitial;
    }

    public static void setMobvistaRewardId(String mobvistaRewardId) {
        Constant.mobvistaRewardID = mobvistaRewardId;
    }

    public static void setScreenDirection(int screenDirection){
        Constant.screenDirection = screenDirection;
    }

    public static void setNoActivity(boolean noActivity){
        Constant.noActivity = noActivity;
    }

    public static void setTransparentNavBar(boolean transparentNavBar){
        Constant.transparentNavBar = transparentNavBar;
    }
    public static void setFullScreenCtrl(boolean fullscreenCtrl){
        Constant.fullscreenCtrl = fullscreenCtrl;
    }

    public static void setIsChildDirected(boolean value) {
        //设置是否儿童模式
        Constant.childDirected = value;
        // Also written to AppStart.cache under "isChildDirected", so the value is kept beyond the
        // in-memory Constant field.
        AppStart.cache.putBoolean("isChildDirected", value);
    }

    /**
     * 得到播放视频的状态
     */
    public static int hasVideoOrTask(String location){
        return AdConfigService.getInstance().hasVideoOrTask(location);
    }

    public static void resetAd() {
        AdManager.getInstance().resetAd();
    }

    private static void checkSdkVersions() {
        // versionChecked is set before any platform is checked. An exception in one check, which
        // initData catches, still prevents a retry.
        if (!Constant.checkVersionEnable || versionChecked) {
            return;
        }

        versionChecked = true;
        // Each platform is checked only if AdPlatform reports its SDK as present. The first three
        // read a VERSION_NAME field by class name; later ones pass a version string and the
        // expected value directly.
        if (AdPlatform.isPlatformSdkIn("fineboost")) {
            AdManager.checkVersion("com.fineboost.ads.BuildConfig", "VERSION_NAME", "1.0.8", "fineboost");
        }
        if (AdPlatform.isPlatformSdkIn("facebook")) {
            AdManager.checkVersion("com.facebook.ads.BuildConfig", "VERSION_NAME", "5.10.1", "facebook");
        }
        if (AdPlatform.isPlatformSdkIn("unityads")) {
            AdManager.checkVersion("com.unity3d.ads.BuildConfig", "VERSION_NAME", "3.4.8", "unityads");
        }

        if (AdPlatform.isPlatformSdkIn("vungle")) {
            AdManager.checkVersion("6.7.0", "6.7.0", "vungle");
            DLog.d("平台：vungle 版本检测：版本是否一致...Version:" + "6.7.0" + " ---> " + "6.7.0");
        }

        if (AdPlatform.isPlatformSdkIn("admob")) {
            // The Play services version is read from manifest meta-data as an int and compared as
            // its decimal string, so 12451000 becomes "12451000".
            int version = AppUtils.getMetaDataByInt(AppStart.mApp, "com.google.android.gms.version");
            AdManager.checkVersion(String.valueOf(version), "12451000", "admob");
            DLog.d("平台：admob 版本检测：版本是否一致...Version:" + version + " ---> 12451000");
        }

        if (AdPlatform.isPlatformSdkIn("inmobi")) {
            String version = InMobiSdk.getVersion();
            AdManager.checkVersion(version, "9.0.7", "inmobi");
            DLog.d("平台：inmobi 版本检测：版本是否一致...Version:" + version + " ---> 9.0.7");
        }

        if (AdPlatform.isPlatformSdkIn("ironsrc")) {
            String version = IronSourceUtils.getSDKVersion();
            AdManager.checkVersion(version, "6.17.0", "ironsrc");
            DLog.d("平台：ironsrc 版本检测：版本是否一致...Version:" + version + " ---> 6.17.0");
        }

        if (AdPlatform.isPlatformSdkIn("chartboost")) {
            String version = Chartboost.getSDKVersion();
            AdManager.checkVersion(version, "8.0.2", "chartboost");
            DLog.d("平台：chartboost 版本检测：版本是否一致...Version:" + version + " ---> 8.0.2");
        }

        if (AdPlatform.isPlatformSdkIn("smaato")) {
            String version = SmaatoSdk.getVersion();
            AdManager.checkVersion(version, "21.3.6", "smaato");
            DLog.d("平台：smaato 版本检测：版本是否一致...Version:" + version + " ---> 21.3.6");
        }

        if (AdPlatform.isPlatformSdkIn("applovin")) {
            String version = AppLovinSdk.VERSION;
            AdManager.checkVersion(version, "9.12.8", "applovin");
            DLog.d("平台：applovin 版本检测：版本是否一致...Version:" + version + " ---> 9.12.8");
        }

        if (AdPlatform.isPlatformSdkIn("toutiao")) {
            String version = TTAdSdk.getAdManager().getSDKVersion();
            AdManager.checkVersion(version, "3.1.0.1", "toutiao");
            DLog.d("平台：toutiao 版本检测：版本是否一致...Version:" + version + " ---> 3.1.0.1");
        }

    }

    public static void setUnityRewardedZoneId(String rewarded_zoneId){
        // Stored as static fields on UnityAdSdk for its adapter to read.
        UnityAdSdk.rewardedZoneID = rewarded_zoneId;
    }

    public static void setUnityIntersZoneID(String interstitial_zoneID) {
        UnityAdSdk.interstitialZoneID = interstitial_zoneID;
    }

    public static void loadFbBanner() {
        try {
            // facebook 平台 avd 广告特殊处理
            if (AdPlatform.isPlatformSdkIn("facebook")) {
                AdConfigService adConfigService = AdConfigService.getInstance();
                // A missing or empty banner list leaves the method doing nothing.
                ArrayList<AdsData> adsDatas = adConfigService.allAdDatas.get(AdType.TYPE_BANNER_HASH);
                if (adsDatas != null && adsDatas.size() > 0) {
                    for (AdsData adData : adsDatas) {
                        // Only configs named "facebook" are considered. Those without an adapter
                        // that AdManager has already created are skipped.
                        if ("facebook".equals(adData.name)) {
                            AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                            // The cast assumes the facebook banner adapter is a FacebookBanner. A
                            // ClassCastException would be caught below.
                            if (adAdapter != null) {
                                ((FacebookBanner) adAdapter).loadAdBanner();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is printed rather than logged through DLog, and it ends the loop, so
            // later configs are not loaded.
            e.printStackTrace();
        }
    }

    public static void setAdmobMaxRating(String adRating){
        Constant.admobMaxRating = adRating;
    }
    /**
     * 年龄政策框
     */
    public static void showAgePolicy(Activity activity) {
        try {
            // The default of true means a first run with nothing cached shows the policy. The
            // value is copied into the core Constant for other code to read.
            com.fineboost.core.plugin.Constant.isShowAgePolicy = AppStart.cache.getBoolean("age_policy", true);
            if (com.fineboost.core.plugin.Constant.isShowAgePolicy) {
                // The dialog is posted through BaseAgent.HANDLER rather than shown on the calling
                // thread. initData is not called on this path.
                BaseAgent.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.getInstance().showAgePolicy(activity);
                    }
                });
            } else {
                // When the policy need not show, ad data is initialised straight away with the
                // application object from AppStart.
                initData(AppStart.mApp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getAppMetaData(Context context, String key){
        return AdManager.getInstance().getAppMetaData(context, key);
    }

    /**
     * 用来标记新手期
     */
    public static boolean isNewUserHowPolicy(){
        return AdManager.getInstance().isNewUserHowPolicy();
    }

    public static void getTime(TimeCallBack timeCallBack){
        // The time is delivered through the callback rather than returned.
        AdManager.getInstance().getTime(timeCallBack);
    }

    public static void setDelayLoadVideoTime(int delayLoadVideoTime) {
        AdManager.getInstance().setDelayLoadVideoTime(delayLoadVideoTime);
    }

    public static void onCreateViewAd(Activity activity) {
        AdManager.getInstance().onCreateViewAd( activity);
    }

    public static String getSDKVersion(){
        return AdManager.getInstance().getSDKVersion();
    }



}
