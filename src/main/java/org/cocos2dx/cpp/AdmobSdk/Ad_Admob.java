/*
 * Runs the Google Mobile Ads SDK for the game. initSdk first gathers user consent through
 * GoogleMobileAdsConsentManager, and only if ads may be requested does initAdmobMaxSdk start the
 * SDK on a new thread. When the SDK reports completion, the banner, interstitial and rewarded
 * helpers are created and initialised, and then _haveInitAdmobSdk is set. That flag gates the
 * show, hide, play and query methods until then. Activity lifecycle calls are forwarded to
 * whichever helpers exist, and ShowAdmobLog writes debug output only in test mode with logging
 * switched on.
 */
package org.cocos2dx.cpp.AdmobSdk;

import android.util.Log;

import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Arrays;
import java.util.Map;

import org.cocos2dx.cpp.AdmobSdk.Banner.AdmobBanner;
import org.cocos2dx.cpp.AdmobSdk.Interstitial.AdmobInterstitial;
import org.cocos2dx.cpp.AdmobSdk.Native.AdmobNative;
import org.cocos2dx.cpp.AdmobSdk.Reward.AdmobReward;
import org.cocos2dx.cpp.AppActivity;

public class Ad_Admob{
//----------------------------------------------------公共区域---------------------------------------------------------------
    //与game交互
    private  AppActivity _activity;
    /**
     * Set to true only at the end of the SDK initialisation callback; until then the show, hide
     * and play methods do nothing and the has-queries return false.
     */
    private boolean _haveInitAdmobSdk=false;
    /**
     * Public so other code can reach the consent state; it stays null until initSdk runs, and
     * canRequestAds treats null as permission to request.
     */
    public GoogleMobileAdsConsentManager googleMobileAdsConsentManager=null;

    //分功能区域
    private AdmobBanner _admobBanner=null;
    private AdmobInterstitial _admobInterstitial=null;
    private AdmobNative _admobNative=null;
    private AdmobReward _admobReward=null;


    //显示log，发布版里面一定要关闭掉
    private boolean isShowLog=true;

    public Ad_Admob() {

    }

    //与game交互接口,要在Game中被调用，主要做对象中转
    public void initSdk(AppActivity $activity)
    {
        //保存与game的连通对象
        _activity=$activity;
        //必须优先检测
         googleMobileAdsConsentManager =GoogleMobileAdsConsentManager.getInstance(_activity);
         // The callback carries on after a consent error and still checks canRequestAds, so a
         // failed consent round only logs a warning instead of blocking the rest of the flow.
         googleMobileAdsConsentManager.gatherConsent(_activity, consentError -> {
            if (consentError != null) {
                // Consent not obtained in current session.
                Log.w(AppActivity.TAG, String.format("%s: %s", consentError.getErrorCode(), consentError.getMessage()));
            }

            // The SDK is started only when consent allows requests; otherwise the helpers stay
            // null unless initAdmobMaxSdk is called later.
            if (googleMobileAdsConsentManager.canRequestAds()) {
                initAdmobMaxSdk();
            }
            // Routed through ShowAdmobLog, so this is visible only in test mode.
            AppActivity.ad_admob.ShowAdmobLog("isPrivacyOptionsRequired:"+googleMobileAdsConsentManager.isPrivacyOptionsRequired());
        });

    }

    /**
     * In test mode a test device ID is registered before initialisation, so requests from that
     * device get test ads; the SDK itself is then started off the calling thread.
     */
    public void initAdmobMaxSdk() {
        //设置测试模式
        //{"request_hashed_device_id":"AA2C8F7DEFB9D6E4DD5A10959DFA09B5"}
        if (AppActivity.isAdmobTest) {
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder()
                            .setTestDeviceIds(Arrays.asList("AA2C8F7DEFB9D6E4DD5A10959DFA09B5"))
                            .build();
            // Set before MobileAds.initialize so the configuration applies to all requests that
            // follow.
            MobileAds.setRequestConfiguration(configuration);
        }

        //初始化Admob SDK，放在子线程里面进行
        new Thread(() -> MobileAds.initialize(_activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // In test mode, each adapter in the status map is logged with its description and
                // latency to help diagnose initialisation.
                if (AppActivity.isAdmobTest) {
                    Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                    for (String adapterClass : statusMap.keySet()) {
                        AdapterStatus status = statusMap.get(adapterClass);
                        AppActivity.ad_admob.ShowAdmobLog(String.format(
                                "Adapter name: %s, Description: %s, Latency: %d",
                                adapterClass, status.getDescription(), status.getLatency()));
                    }
                }
                //显示banner广告
                _admobBanner = new AdmobBanner();
                // Helpers are built inside the completion callback, so they exist only once the
                // SDK is ready; the banner posts its view creation to the UI thread and the
                // interstitial loads straight away if consent allows.
                _admobBanner.InitAdmobBanner(_activity);
                //加载插页广告
                _admobInterstitial = new AdmobInterstitial();
                _admobInterstitial.InitAdmobInterstitial(_activity);
                //加载激励广告
                _admobReward = new AdmobReward();
                _admobReward.InitAdmobReward(_activity);

                // Set last, after all three helpers are assigned, so the gate opens only once they
                // exist.
                _haveInitAdmobSdk=true;
            }
        })).start();
    }
    //--------------------------广告上层代码活动管理---------------------------

    public void onStart(){
        // Lifecycle calls made before initialisation finishes reach no helper, since all fields
        // are still null.
        if (_admobBanner!=null){
            _admobBanner.onStart();
        }
        if (_admobInterstitial!=null){
            _admobInterstitial.onStart();
        }
        if (_admobNative!=null){
            _admobNative.onStart();
        }
        if (_admobReward!=null){
            _admobReward.onStart();
        }
    }
    public void onStop(){
        if (_admobBanner!=null){
            _admobBanner.onStop();
        }
        if (_admobInterstitial!=null){
            _admobInterstitial.onStop();
        }
        if (_admobNative!=null){
            _admobNative.onStop();
        }
        if (_admobReward!=null){
            _admobReward.onStop();
        }
    }
    public void onDestroy(){
        // Among the shown helpers, only the banner does real cleanup here: it destroys its AdView
        // and empties its container on the UI thread, while the interstitial's handler is empty.
        if (_admobBanner!=null){
            _admobBanner.onDestroy();
        }
        if (_admobInterstitial!=null){
            _admobInterstitial.onDestroy();
        }
        if (_admobNative!=null){
            _admobNative.onDestroy();
        }
        if (_admobReward!=null){
            _admobReward.onDestroy();
        }
    }
    public void onResume(){
        if (_admobBanner!=null){
            _admobBanner.onResume();
        }
        if (_admobInterstitial!=null){
            _admobInterstitial.onResume();
        }
        if (_admobNative!=null){
            _admobNative.onResume();
        }
        if (_admobReward!=null){
            _admobReward.onResume();
        }
    }
    public void onPause(){
        if (_admobBanner!=null){
            _admobBanner.onPause();
        }
        if (_admobInterstitial!=null){
            _admobInterstitial.onPause();
        }
        if (_admobNative!=null){
            _admobNative.onPause();
        }
        if (_admobReward!=null){
            _admobReward.onPause();
        }
    }
    //-----------广告代码-------------
    //----Banner广告
    public void showBannerAD(){
        // Calls before initialisation completes are dropped, not queued, so the game must ask
        // again later.
        if (_haveInitAdmobSdk){
            if (_admobBanner!=null){
                _admobBanner.showBannerAD();
            }
        }

    }
    public void hideBannerAD(){
        if (_haveInitAdmobSdk){
            if (_admobBanner!=null){
                _admobBanner.hideBannerAD();
            }
        }

    }
    //----插页广告
    public void showInterstitialAd(){
        if (_haveInitAdmobSdk){
            if (_admobInterstitial!=null){
                _admobInterstitial.showInterstitialAd();
            }
        }
    }
    //----原生广告
    public boolean hasNaiveAd(){
        // Returns false both before initialisation and when no native helper exists, so callers
        // can poll it at any time.
        if (_haveInitAdmobSdk){
            if (_admobNative!=null){
                return _admobNative.hasNaiveAd();
            }
        }
        return false;
    }
    //显示原生广告
    public void showNativeAd(int x, int y, int width, int height){
        // Position and size are passed through unchanged to the native helper.
        if (_haveInitAdmobSdk){
            if (_admobNative!=null){
                _admobNative.showNativeAd( x,  y,  width,  height);
            }
        }


    }
    public void hideNativeAd(){
        if (_haveInitAdmobSdk){
            if (_admobNative!=null){
                _admobNative.hideNativeAd();
            }
        }
    }
    //----激励广告
    public boolean hasVideoAd(){
        // False before initialisation, so the game can check this before offering a rewarded
        // video.
        if (_haveInitAdmobSdk){
            if (_admobReward!=null){
                return _admobReward.hasVideoAd();
            }
        }
        return false;
    }
    public void playVideo(String $palcement){
        if (_haveInitAdmobSdk){
            if (_admobReward!=null){
                // The placement string is forwarded as given.
                _admobReward.playVideo($palcement);
            }
        }
    }

 /**
  * Before initSdk creates the consent manager, requests are permitted; afterwards the manager's
  * answer is used, and the banner and interstitial helpers consult this before each load.
  */
 public boolean canRequestAds(){
        if (googleMobileAdsConsentManager!=null){
            return googleMobileAdsConsentManager.canRequestAds();
        }
        return true;
 }
 //显示诊断面板
    public void ShowAdInspector(){
        // The inspector needs the SDK started, so the call is ignored before then; the inspector
        // itself is opened on the UI thread.
        if (_haveInitAdmobSdk==false) return;
        _activity.runOnUiThread(() -> {
            MobileAds.openAdInspector (_activity, new OnAdInspectorClosedListener() {
                /** Called when ad inspector is closed. */
                @Override
                public void onAdInspectorClosed (AdInspectorError error){
                    // The closing error, if any, is logged through ShowAdmobLog, so it appears
                    // only in test mode.
                    ShowAdmobLog("ShowAdInspector: onAdInspectorClosed "+error);
                }
            });
        });
    }

    //辅助代码
    public  void ShowAdmobLog(String $msg){
        // Both the global test flag and isShowLog must be true; if either is false, all logging
        // routed through here is silenced, including the helpers' callbacks.
        if (AppActivity.isAdmobTest&&isShowLog){
            Log.d(AppActivity.TAG, $msg);
        }
    }
}
