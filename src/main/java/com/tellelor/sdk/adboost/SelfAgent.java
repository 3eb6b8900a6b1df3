/*
 * Static entry point that the host app calls from its activity lifecycle and game code. onCreate
 * does one-time setup guarded by a static flag: it tracks the install referrer, applies the stored
 * push preference, detects launches from a push, initialises task data and registers a package
 * receiver. Most has and show methods first pass through adCtrl, which blocks ads when the network
 * is down or control conditions say so, then delegate to an ad singleton or DataAdapter. Settings
 * such as the coin exchange rate and push enablement are written to SelfConstant, and push
 * enablement is also persisted in AppStart.cache.
 */
package com.tellelor.sdk.adboost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.fineboost.analytics.DataAgent;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.TaskActiveListener;
import com.fineboost.core.utils.ConditionUtils;
import com.fineboost.utils.DLog;
import com.fineboost.utils.DeviceUtils;
import com.fineboost.utils.MiscUtils;
import com.tellelor.sdk.adboost.listener.ExitListener;
import com.tellelor.sdk.adboost.listener.IconClickListener;
import com.tellelor.sdk.adboost.model.AdConfig;
import com.tellelor.sdk.adboost.model.DataAdapter;
import com.tellelor.sdk.adboost.model.NativeAdData;
import com.tellelor.sdk.adboost.model.SelfAdData;
import com.tellelor.sdk.adboost.receiver.PackageReceiver;
import com.tellelor.sdk.adboost.utils.EventUtils;
import com.tellelor.sdk.adboost.utils.TaskUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelfAgent {

    //判断初始化
    private static boolean isInit = false;


    /**
     * Held in a static field so the receiver registered in onCreate stays referenced for the life
     * of the process.
     */
    private static PackageReceiver packageReceiver;

    /**
     * Shared across the process; setTaskActivedListener replaces any earlier value.
     */
    public static TaskActiveListener activeListener;

    /**
     * The cached install_referrer flag stops later calls once a referrer has been read. The
     * connection is asynchronous, so this method returns before any referrer arrives.
     */
    private static void installReferrer(Context context){
        if(AppStart.cache.getBoolean("install_referrer")){
            return;
        }

        InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established.
                        try {
                            ReferrerDetails response = client.getInstallReferrer();
                            String referrer = response.getInstallReferrer();
                            HashMap<String,String> params = new HashMap<>();
                            //referrer=testtt&utm_source=sfnfwkvqi&utm_medium=wfh&utm_term=asdf&utm_content=asdfggg&utm_campaign=dsfhsdf
                            //referrer=utm_source%3Dsfnfwkvqi%26utm_medium%3Dwfh%26utm_term%3Dasdf%26utm_content%3Dasdfggg%26utm_campaign%3Ddsfhsdf
                            String[] split = referrer.split("&");
                            // The first pass treats the referrer as plain key=value pairs joined
                            // by &. A pair without exactly one = is skipped; for example, "a=b=c"
                            // splits into three parts and is dropped.
                            for (String pair:split){
                                String[] param = pair.split("=");
                                if(param.length==2){
                                    params.put(param[0],param[1]);
                                }
                            }
                            // If no plain pair was found, the whole referrer is taken as
                            // URL-encoded and parsed again, splitting on %26 and %3D, the encoded
                            // forms of & and =. Duplicate keys keep the last value.
                            if(params.size()==0){
                                split = referrer.split("%26");
                                for (String pair:split){
                                    String[] param = pair.split("%3D");
                                    if(param.length==2){
                                        params.put(param[0],param[1]);
                                    }
                                }

                            }
                            // Any UTM key that is missing is passed on as null.
                            String utm_source = params.get("utm_source");
                            String utm_medium = params.get("utm_medium");
                            String utm_term = params.get("utm_term");
                            String utm_content = params.get("utm_content");
                            String utm_campaign = params.get("utm_campaign");

                            DataAgent.trackGoogleEvent(utm_source,utm_medium,utm_term,utm_content,utm_campaign);


                            // The flag is set only on success; on other response codes it stays
                            // unset, so the next launch retries.
                            AppStart.cache.putBoolean("install_referrer",true);
                        } catch (RemoteException e) {
                            // A RemoteException leaves the flag unset, and the break still leads
                            // to endConnection below.
                            e.printStackTrace();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app.
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        break;
                }
                // Every answer ends the connection.
                client.endConnection();
            }

            // A disconnect is ignored. Because onCreate's setup runs once per process, a retry
            // happens only in a later process.
            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });

    }

    public static void onCreate(Activity activity){
        // isInit is set before the cache check, so a null cache skips setup for the rest of the
        // process rather than retrying on the next activity.
        if(!isInit){
            isInit = true;


            if(AppStart.cache ==null){
                if(DLog.isDebug()) DLog.d("AppStart.cache is null -> return!");
                // Returning here also skips IconManager.onCreate for this first call.
                return;
            }


            try {
                // Referrer failures are logged so that the rest of the setup still runs.
                installReferrer(activity);
            }catch (Exception e){
                DLog.e(e);
            }

            //记录启动时间
            AppStart.cache.putLong("last_app_start_time",System.currentTimeMillis());

            // Stored codes come from setPushEnable: 1 enables push and any higher value disables
            // it (for example, 2 or 3 gives false). Values of 0 or less leave
            // SelfConstant.pushEnable unchanged.
            int enablePush = AppStart.cache.getInt("app_push_enable");

            if(enablePush>0){
                if(enablePush==1){
                    SelfConstant.pushEnable = true;
                }else {
                    SelfConstant.pushEnable = false;
                }

            }


            //来自推送
            Intent intent = activity.getIntent();
            if(intent!=null){
                // Only the intent of the activity passed to the first onCreate is checked here.
                SelfConstant.hasPushInterstitial = intent.getBooleanExtra("push_intent_click",false);
                DLog.d("from notify = "+SelfConstant.hasPushInterstitial);
            }

            //初始化数据
            TaskUtils.initTaskData();





            try {
                boolean checkclass = MiscUtils.checkClass("com.fineboost.analytics.DataAgent");
                // hasDataAgent is only ever raised here; a false result or an exception leaves it
                // as it was.
                if(checkclass){
                    SelfConstant.hasDataAgent = true;
                }
            }catch (Exception e){
                DLog.e(e);
            }



            //注册包广播接收器
            packageReceiver = new PackageReceiver(AppStart.mApp);
            packageReceiver.register();
        }


        // This runs on every onCreate after the first, for each activity.
        IconManager.getInstance().onCreate(activity);
    }

    public static void initData(Context context){
        // Only rebuilds AdConfig from its stored JSON.
        AdConfig.initFromJson();
    }

    /**
     * Holds the push_time of the last counted push click, so repeated resumes with the same launch
     * intent count it only once.
     */
    private static long push_time=0;
    public static void onResume(Activity activity){


        // Tasks are checked on every resume, with no listener.
        TaskUtils.checkTask(null);

        //from push
        Intent intent = activity.getIntent();
        if(intent!=null){
            boolean pushClick = intent.getBooleanExtra("push_intent_click",false);
            long curPushTime = intent.getLongExtra("push_time",0);
            // A push click is counted only when the flag is set, a time is present, and that time
            // differs from the last one counted. For example, resuming twice with push_time 1700
            // records one event, and a later push with 1800 records another.
            if(pushClick && curPushTime!=0 && curPushTime!=push_time){
                //统计事件
                DLog.d("pushEvent: 2222222222");
                EventUtils.eventPush(2);
                push_time = curPushTime;
            }
        }


    }

    public static void onDestroy(Activity activity){
        IconManager.getInstance().onDestroy(activity);
    }

    public static void setTaskActivedListener(TaskActiveListener activeListener) {
        SelfAgent.activeListener = activeListener;
    }

    /**
     * 激励视频
     */
    public static void showOffer(int type){
        try {
            // hasOffer applies adCtrl and the adapter check before show is called.
            boolean hasOffer = hasOffer(type);
            if(!hasOffer){
                DLog.d("task !hasOffer");
                return;
            }

            OfferAd.getInstance().show(type);
        }catch (Exception e){
            DLog.e("showOffer error",e);
        }
    }
    public static boolean hasOffer(){
        // The no-argument form checks offer type 0.
        return hasOffer(0);
    }

    public static boolean hasOffer(int type){
       // adCtrl returns true to block, so a blocked or offline state reports no offer.
       if(adCtrl("offer",null)){
           return false;
       }
       return OfferAd.getInstance().hasOffer(type);
    }

    /**
     * more
     */
    public static void showMore(){
        try{
            // Unlike offers and push, the More ad skips adCtrl; only MoreAd's own check gates it.
            if(hasMore()){
                MoreAd.getInstance().show();
            }
        }catch (Exception e){
            DLog.e("showMore error",e);
        }

    }
    public static boolean hasMore(){

        return MoreAd.getInstance().hasMore();
    }

    /**
     * push
     */
    public static void showPush(Context context){
        try {
            boolean hasPush = hasPush();
            if(!hasPush){
                return;
            }

            // The regular push first, then the optional push unless the config makes them exclusive.
            PushAd.getInstance().showPush(context);
        }catch (Exception e){
            DLog.e("showPush error",e);
        }

    }
    private static boolean hasPush(){
        if(adCtrl("push",null)){
            return false;
        }

        // This is gated by adCtrl for "push" and by whether DataAdapter has push-typed data;
        // PushAd then applies its own checks.
        return DataAdapter.hasAdDataByType("push");
    }

    /**
     * has task 是否有可执行的任务
     */
    public static boolean hasFollowTask() {
        //check ctrl
        if(adCtrl("offer",null )){
            return false;
        }


        // Task checks reuse the "offer" control type, so whatever blocks offers also hides follow
        // tasks and page tasks.
        return DataAdapter.hasFollowTask();
    }

    public static boolean hasTask(String page){
        //check ctrl
        if(adCtrl("offer", null)){
            return false;
        }
        return DataAdapter.hasTask(page);
    }

    public static void clickTask(String name,int reward){
        DataAdapter.clickTask(name,reward);
    }

    public static NativeAdData getNativeAdData(String page){
        boolean isCtrl = adCtrl("native",page);
        if(isCtrl){
            // Null is returned only when blocked. Otherwise a new NativeAdData is always returned,
            // even if getNextSelfAdData gives null, and its content is whatever setSelfAdData
            // makes of that value.
            return null;
        }
        SelfAdData selfAdData = DataAdapter.getNextSelfAdData("native");


        NativeAdData returnData = new NativeAdData();

        returnData.setSelfAdData(selfAdData, "native");

        return returnData;
    }

    public static NativeAdData getNativeAdData(){
        return getNativeAdData(null);
    }

    /**
     * 自营原生
     */
    public static List<NativeAdData> getSelfNativeAdData(String page,int num){
        // The control check uses "selfnative" with no page, so page only affects which data
        // DataAdapter picks. A blocked call returns null, while a null result from DataAdapter
        // gives an empty list.
        boolean isCtrl = adCtrl("selfnative",null);
        if(isCtrl){
            return null;
        }
        List<SelfAdData> selfAdData = DataAdapter.getNextSelfNativeData(page,num);

        List<NativeAdData> returnList = new ArrayList<>();

        if(selfAdData!=null){
            for (SelfAdData data : selfAdData) {
                NativeAdData returnData = new NativeAdData();
                returnData.setSelfAdData(data, "selfnative");
                returnList.add(returnData);
            }
        }
        return returnList;
    }


    /**
     * Returns true to block. Being offline blocks every type without consulting ConditionUtils;
     * otherwise ConditionUtils.adCtrl decides, called with null as its third argument.
     */
    private static boolean adCtrl(String ad_type,String page){
        boolean isNetConnect  = DeviceUtils.isNetworkAvailable(AppStart.mApp);
        if(!isNetConnect){
            DLog.d(ad_type+" page="+page+" net connection is disabled");
            return true;
        }

        boolean isCtrl = ConditionUtils.adCtrl(ad_type,page,null);
        if(isCtrl){
            return true;
        }

        return false;
    }


    /**
     * set 游戏内币是否可见
     */
    public static void setOfferNotShowCoins(){
        // Nothing in this class sets showCoins back to true.
        SelfConstant.showCoins = false;
    }


    public static float getCoinCurrency() {
        return SelfConstant.exchange;
    }

    //允许游戏设置 汇率
    public static void setCoinCurrency(float coinCurrency) {
        // The value is stored as given, with no range check, and getCoinCurrency reads the same
        // field.
        SelfConstant.exchange = coinCurrency;
    }

    public static void setPushEnable(boolean pushEnable){
        SelfConstant.pushEnable = pushEnable;
        // Persists 1 for enabled and 2 for disabled, never 0, which matches onCreate's rule of
        // applying only stored values above 0.
        int enablePush = 1;//启用
        if(!pushEnable){
            enablePush = 2;//不启用
        }
        // Requires AppStart.cache to be set; this method does not check it.
        AppStart.cache.putInt("app_push_enable",enablePush);
    }

    public static void setCoinUnit(String coinUnit) {
        SelfConstant.currencyUnit = coinUnit;
    }

    //获取app下发的参数 ，param为key
    public static String getOnlineParam(String param){
        return AdConfig.getInstance().getAppParams(param);
    }

    public static boolean getCheckCtrl(){
        // The default control key is check_ctrl.
        return getCheckCtrl("check_ctrl");
    }

    public static boolean getCheckCtrl(String key){
        return ConditionUtils.checkCtrl(key);
    }

    public static boolean getCheckResult(){
        return ConditionUtils.conditionResult();
    }


    // task active

    /**
     * 被动执行
     */
    public static void exeActiveTaskReward(TaskActiveListener listener){

        TaskUtils.checkTask(listener);
    }

    /**
     * 主动执行
     */
    public static void exeActiveTaskReward(){
        TaskUtils.checkTask(null);
    }

    public static void hideIcon(Activity activity){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The try sits inside the Runnable because hideIcon runs later on the UI thread,
                // after this method has returned.
                try{
                    IconManager.getInstance().hideIcon();
                }catch (Exception e){
                    DLog.e("hideIcon error",e);
                }

            }
        });
    }

    public static void showIcon(Activity activity, int width, int height, int x, int y, IconClickListener clickListener){
        try {
            // hasIcon is checked on the caller's thread before posting. The try covers only that
            // check and the posting, not showIcon, which runs later on the UI thread.
            boolean hasIcon = hasIcon();
            if(hasIcon){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IconManager.getInstance().showIcon(activity,width,height,x,y,clickListener);
                    }
                });
            }
        }catch (Exception e){
            DLog.e("showIcon error",e);
        }

    }



    public static boolean hasIcon(){
        return IconManager.getInstance().hasIcon();
    }

    public static void iconClick(){
        try {
            IconAdView.adClick();
        }catch (Exception e){
            DLog.e("iconClick error",e);
        }
    }
    
    public static void showExit(final Activity activity,final ExitListener exitListener){
        DLog.d("hasShowExit="+ExitAd.getInstance().hasShowExit);
        // Once an exit ad has been shown, this returns at once without calling exitListener.
        if(ExitAd.getInstance().hasShowExit){
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    // If the activity is finishing, the ad is skipped and the listener is told to
                    // exit directly.
                    if(activity!=null && !activity.isFinishing() ){
                        // The listener is set on the shared ExitAd just before show, replacing any
                        // earlier one.
                        ExitAd.getInstance().setAdListener(exitListener);
                        ExitAd.getInstance().show();
                    }else {
                        if(exitListener!=null){
                            exitListener.onExit();
                        }
                    }

                }catch (Exception e){
                    DLog.e("showExit error",e);
                }
            }
        });


    }


}
