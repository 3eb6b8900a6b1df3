/*
 * Shows a fixed-size banner ad in a container pinned to the bottom centre of the activity.
 * InitAdmobBanner stores the activity and posts creation to the UI thread. There the container is
 * added hidden, the AdView is placed inside it and an ad is loaded if consent allows. showBannerAD
 * and hideBannerAD only toggle the container's visibility on the UI thread, and onDestroy releases
 * the AdView and the container. The class acts as its own AdListener, so ad events only produce
 * debug logs.
 */
package org.cocos2dx.cpp.AdmobSdk.Banner;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.cocos2dx.cpp.AppActivity;

public class AdmobBanner extends AdListener {
    //广告
    private final String Banner_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Created on the UI thread by creatBannerContainView; null before that task runs and after
     * onDestroy, which the show and hide tasks check.
     */
    private FrameLayout bannerContainerView = null;
    private AdView adView = null;
    //从game引入
    private AppActivity _activity;

    public AdmobBanner() {

    }
    /**
     * Returns before the views exist, because creation is posted to the UI thread.
     */
    public void InitAdmobBanner(AppActivity $activity) {
        //保存与game的连通对象
        _activity = $activity;
        //加载广告对象
        creatBannerContainView();
    }
    //--------------------------广告上层代码活动管理---------------------------
    public void onStart() {}
    public void onStop() {}
    /**
     * Nulling both fields afterwards turns later show and hide calls into no-ops.
     */
    public void onDestroy() {
        //销毁bannerAd
        _activity.runOnUiThread(()->{
            if (adView != null) {
                adView.destroy();
                adView = null;
            }
            if (bannerContainerView != null) {
                bannerContainerView.removeAllViews();
                bannerContainerView = null;
            }
        });
    }
    public void onResume() {}
    public void onPause() {}
    //---------------------------
    public void showBannerAD() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerContainerView != null) {
                    // 设置可见
                    if (adView != null&&adView.getAdSize() != null) {
                        bannerContainerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    public void hideBannerAD() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerContainerView != null) {
                    // GONE rather than INVISIBLE, so the container takes no layout space while
                    // hidden.
                    bannerContainerView.setVisibility(View.GONE);
                }
            }
        });
    }

    //---------------------
    //创建BannerAD容器
    private void creatBannerContainView() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //初始化 容器
                bannerContainerView = new FrameLayout(_activity);
                //设置容器布局
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // Wrap-content size with bottom, horizontally centred gravity keeps the banner on
                // the bottom edge; addContentView layers it over the existing game content.
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

                _activity.addContentView(bannerContainerView, params);
                //设置不可见
                bannerContainerView.setVisibility(View.GONE);


                adView=new AdView(_activity);
                adView.setAdUnitId(Banner_UNIT_ID);
                // AdSize.BANNER is a fixed standard size; the unit ID and size are set before
                // loadAd, as the SDK requires.
                adView.setAdSize(AdSize.BANNER);
                // Registers this object, so the overrides below receive the banner's events.
                adView.setAdListener(AdmobBanner.this);
                bannerContainerView.addView(adView);
                //加载标准广告


                if (AppActivity.ad_admob.canRequestAds()){
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                }

                }
        });

    }

    /**
     * Callbacks only log, and only in test mode via ShowAdmobLog; visibility is not changed on
     * load or failure.
     */
    @Override
    public void onAdLoaded() {

        AppActivity.ad_admob.ShowAdmobLog("Banner ad: onAdLoaded");
    }
    @Override
    public void onAdFailedToLoad(LoadAdError adError) {

        AppActivity.ad_admob.ShowAdmobLog("Banner ad: onAdFailedToLoad error:"+adError);
    }
    @Override
    public void onAdOpened() {

        AppActivity.ad_admob.ShowAdmobLog("Banner ad: onAdOpened");
    }
    @Override
    public void onAdClicked() {

        AppActivity.ad_admob.ShowAdmobLog("Banner ad: onAdClicked");
    }

    @Override
    public void onAdImpression() {

        AppActivity.ad_admob.ShowAdmobLog("Banner ad: onAdImpression");
    }

    @Override
    public void onAdClosed() {
        AppActivity.ad_admob.ShowAdmobLog("Banner ad: onAdClosed");

    }
}
