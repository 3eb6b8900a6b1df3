package org.cocos2dx.cpp.AdmobSdk.Interstitial;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.cocos2dx.cpp.AppActivity;

/**
 * Keeps at most one loaded interstitial. It reloads after dismissal or when a show is asked for
 * with nothing loaded.
 */
public class AdmobInterstitial {

    //广告连接
    private final String Interstitial_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private InterstitialAd mInterstitialAd=null;
    private boolean adIsLoading=false;
    //从game引入
    private AppActivity _activity;

    public AdmobInterstitial() {

    }
    public void InitAdmobInterstitial(AppActivity $activity) {
        //保存与game的连通对象
        _activity = $activity;
        //加载广告
        if (AppActivity.ad_admob.canRequestAds()){
            loadInterstitialAd();
        }
    }
    //--------------------------广告上层代码活动管理---------------------------
    public void onStart() {}
    public void onStop() {}
    public void onDestroy() {}
    public void onResume() {}
    public void onPause() {}
    //---------------------------
    public void showInterstitialAd(){
        // With no ad ready, this call shows nothing and only starts a load, so the game's first
        // request after a miss produces no ad.
        if (mInterstitialAd != null) {
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mInterstitialAd.show(_activity);
                }
            });
        } else {
            //没有广告重新加载
            if (AppActivity.ad_admob.canRequestAds()){
                loadInterstitialAd();
            }
        }
    }
    //---Interstitial
    private void loadInterstitialAd(){
        // Guard against duplicate requests. adIsLoading is set before the UI-thread hop, so a
        // second call made before the post runs is also rejected.
        if (adIsLoading||mInterstitialAd!=null) return;

        adIsLoading=true;

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(_activity, Interstitial_UNIT_ID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until an ad is loaded.
                mInterstitialAd = interstitialAd;
                // The callback is attached right after load so that dismiss and failure events
                // clear the reference.
                adIsLoading=false;
                setInterstitialAdShowLinstener();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                mInterstitialAd = null;
                // Clears the loading flag, so the next showInterstitialAd call retries. No
                // automatic retry happens here.
                adIsLoading=false;
                }
        });}});

    }
    //为弹窗加入回调函数
    private void setInterstitialAdShowLinstener(){

        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.
                AppActivity.ad_admob.ShowAdmobLog("interstitialAd: onAdClicked");

            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                AppActivity.ad_admob.ShowAdmobLog("interstitialAd: onAdDismissedFullScreenContent");
                // Set the ad reference to null so you don't show the ad a second time.
                mInterstitialAd = null;
                //重新加载
                if (AppActivity.ad_admob.canRequestAds()){
                    // Preload the next ad right after dismissal so it is usually ready for the
                    // next show.
                    loadInterstitialAd();
                }


            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                AppActivity.ad_admob.ShowAdmobLog("interstitialAd: onAdFailedToShowFullScreenContent error:"+adError);
                // Set the ad reference to null so you don't show the ad a second time.
                mInterstitialAd = null;
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                AppActivity.ad_admob.ShowAdmobLog("interstitialAd: onAdImpression");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                AppActivity.ad_admob.ShowAdmobLog("interstitialAd: onAdShowedFullScreenContent");
            }
        });

    }
}
