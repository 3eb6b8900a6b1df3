/*
 * Loads an AdMob unified native ad and renders it as a custom banner. loadAd builds an AdLoader
 * whose loaded listener stores the ad and sets ready, while the AdListener handles failures and
 * opens. getBannerView calls updateAdView, which inflates the tellelor_banner_admob layout and
 * fills the icon, headline, body and call-to-action from the stored ad. It then binds them to a
 * UnifiedNativeAdView and wraps that in a new RelativeLayout, so a banner is built only after a
 * load has stored an ad.
 */
package com.tellelor.sdk.nads.ad.admob;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.fineboost.utils.DeviceUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.tellelor.sdk.R;
import com.tellelor.sdk.ads.common.BannerParam;
import com.tellelor.sdk.nads.ad.BannerAdAdapter;

/**
 * google new banner
 */
public class AdNativeBanner extends BannerAdAdapter {

    /**
     * Replaced on each updateAdView call that gets past the nativeAd check, and returned by
     * getBannerView.
     */
    private RelativeLayout bannerLayout;
    /**
     * Kept after rendering, so a later getBannerView call renders the same ad again until a new
     * load replaces it.
     */
    UnifiedNativeAd nativeAd;

    private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
        @Override
        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
            // The loaded ad object arrives only through this listener, so success is recorded
            // here.
            nativeAd = unifiedNativeAd;
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
        }
    };

    @Override
    public void loadAd() {
        try {
            if (!AdMobSDK.initLoading) {
                AdMobSDK.initAd(BaseAgent.currentActivity);
            }
            // Unlike the banner and interstitial adapters, onAdInit is sent after the SDK init
            // check.
            adsListener.onAdInit(adData);

            // The loader uses the application context and the configured unit id, and asks only
            // for unified native ads.
            AdLoader.Builder builder = new AdLoader.Builder(AppStart.mApp, adData.adId);
            builder.forUnifiedNativeAd(adLoadedListener);
            builder.withAdListener(createAdListener());
            AdLoader loader = builder.build();

            AdRequest adRequest = AdRequestHelper.getAdRequest();
            loader.loadAd(adRequest);
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            DLog.e("loadAd error", e);
            loading = false;
            adsListener.onAdError(adData, "loadAd error!", e);
        }
    }

    private AdListener createAdListener() {
        return new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Failure codes are passed on as text; for example 3 becomes "3".
                ready = false;
                loading = false;
                adsListener.onAdError(adData, String.valueOf(errorCode), null);
            }

            /**
             * 广告打开
             */
            @Override
            public void onAdOpened() {
                DLog.d("ADUNativeBanner" + " onAdOpened");
                // Opening clears ready and is reported as a click.
                ready = false;
                adsListener.onAdClicked(adData);// touch click
            }

        };
    }


    @Override
    public View getBannerView() {
        // Rendering happens on demand here, so each call with a stored ad builds a new layout.
        this.updateAdView();
        return bannerLayout;
    }

    @SuppressLint("InflateParams")
    public void updateAdView() {
        // Without a loaded ad, ready is cleared and getBannerView returns the previous
        // bannerLayout, which is null if nothing has been rendered yet.
        if (nativeAd == null) {
            ready = false;
            return;
        }

        // Created before the inflater check, so a missing inflater leaves getBannerView returning
        // this empty layout.
        bannerLayout = new RelativeLayout(AppStart.mApp);

        LayoutInflater inflater = (LayoutInflater) AppStart.mApp.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }
        // Inflated with no parent; the cast needs the layout's root to be a UnifiedNativeAdView.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater.inflate(R.layout.tellelor_banner_admob, null);

        // 获得View内的各个控件
        ImageView nativeAdIconView = adView.findViewById(R.id.tellelor_adIconImageView);
        TextView adTitleTextView = adView.findViewById(R.id.tellelor_adTitleTextView);
        TextView adDescTextView = adView.findViewById(R.id.tellelor_adDescTextView);

        // 设置布局参数
        BannerParam bannerParam = new BannerParam();
        // setParam receives the icon's current params and both text views; its paramIcon and
        // params are then applied to the icon and to bannerLayout.
        bannerParam.paramIcon = nativeAdIconView.getLayoutParams();
        bannerParam.adTitleTextView = adTitleTextView;
        bannerParam.adDescTextView = adDescTextView;

        BannerParam.setParam(bannerParam);
        nativeAdIconView.setLayoutParams(bannerParam.paramIcon);
        bannerLayout.setLayoutParams(bannerParam.params);

        // 从已有的父布局中移除adView
        if (adView.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) adView.getParent();
            viewGroup.removeView(adView);
        }


        ImageView adIconImageView = adView.findViewById(R.id.tellelor_adIconImageView);
        TextView adTitleTextView2 = adView.findViewById(R.id.tellelor_adTitleTextView);
        TextView adDescTextView2 = adView.findViewById(R.id.tellelor_adDescTextView);
        TextView adOpenBtn = adView.findViewById(R.id.tellelor_installBtn);


        // On a tablet the call-to-action button is sized to 6 ems.
        if (DeviceUtils.isPad(AppStart.mApp)) {
            adOpenBtn.setEms(6);
        }

        // A failure in this block is only logged: bannerLayout stays empty and ready keeps its
        // value.
        try {
            String btn_text = nativeAd.getCallToAction();
            String title = nativeAd.getHeadline();
            String desc = nativeAd.getBody();
            NativeAd.Image icon = nativeAd.getIcon();

            DLog.d(
                    "adnative_banner_iconImage is null: " + (icon == null));
            // A missing icon leaves the image view as it was inflated.
            if (icon != null) {
                DLog.d(
                        "adnative_banner_iconImage uri: " + icon.getUri());
                adIconImageView.setImageDrawable(icon.getDrawable());
            }

            adTitleTextView2.setText(title);
            adDescTextView2.setText(desc);
            adOpenBtn.setText(btn_text);

            // 将控件结合起来
            adView.setHeadlineView(adTitleTextView2);
            adView.setIconView(adIconImageView);
            adView.setBodyView(adDescTextView2);
            adView.setCallToActionView(adOpenBtn);
            adView.setNativeAd(nativeAd);

            // 渲染布局
            bannerLayout.removeAllViews();
            bannerLayout.addView(adView);

            loading = false;
            // Clearing ready after a render makes isReady false until the next load, though
            // nativeAd itself is kept.
            ready = false;
        } catch (Exception e) {
            DLog.e("updateAdView error", e);
        }

    }

    /**
     * 是否准备好广告
     */
    @Override
    public boolean isReady() {
        return ready;
    }


    @Override
    public String getName() {
        // Unlike the other adapters in this package, this name is "adnative".
        return "adnative";
    }
}
