/*
 * Picks the concrete adapter for an AdBase by its type string and then its platform name.
 * createAdAdapter first checks hasThisPlatform, then sends the ad to one of the four per-type
 * methods. Each of those compares ad.name against fixed literals and returns a new, empty adapter;
 * the caller still has to hand the ad to loadAd(AdBase). Any type or name not listed gives null.
 */
package com.tellelor.sdk.nads.ad;

import android.text.TextUtils;

import com.tellelor.sdk.ads.model.AdBase;
import com.tellelor.sdk.nads.AdPlatform;
import com.tellelor.sdk.nads.ad.admob.AdMobBanner;
import com.tellelor.sdk.nads.ad.admob.AdMobInterstitial;
import com.tellelor.sdk.nads.ad.admob.AdMobNative;
import com.tellelor.sdk.nads.ad.admob.AdMobVideo;
import com.tellelor.sdk.nads.ad.admob.AdNative;
import com.tellelor.sdk.nads.ad.admob.AdNativeBanner;
import com.tellelor.sdk.nads.ad.admob.AdNativeInterstitial;
import com.tellelor.sdk.nads.ad.applovin.AppLovinBanner;
import com.tellelor.sdk.nads.ad.applovin.AppLovinInterstitial;
import com.tellelor.sdk.nads.ad.applovin.AppLovinVideo;
import com.tellelor.sdk.nads.ad.chartboost.ChartBoostInterstitial;
import com.tellelor.sdk.nads.ad.chartboost.ChartBoostVideo;
import com.tellelor.sdk.nads.ad.facebook.FacebookBanner;
import com.tellelor.sdk.nads.ad.facebook.FacebookInterstitial;
import com.tellelor.sdk.nads.ad.facebook.FacebookVideo;
import com.tellelor.sdk.nads.ad.fbidding.FbiddingInterstitial;
import com.tellelor.sdk.nads.ad.fbidding.FbiddingVideo;
import com.tellelor.sdk.nads.ad.fineboost.FineBoostInterstital;
import com.tellelor.sdk.nads.ad.fineboost.FineBoostVideo;
import com.tellelor.sdk.nads.ad.inmobi.InMoBiAdBanner;
import com.tellelor.sdk.nads.ad.inmobi.InMoBiAdInterstitial;
import com.tellelor.sdk.nads.ad.inmobi.InMoBiAdNative;
import com.tellelor.sdk.nads.ad.inmobi.InMoBiAdVideo;
import com.tellelor.sdk.nads.ad.ironsource.IronSourceInterstitial;
import com.tellelor.sdk.nads.ad.ironsource.IronSourceVideo;
import com.tellelor.sdk.nads.ad.smaato.SmaatoBiddingBanner;
import com.tellelor.sdk.nads.ad.smaato.SmaatoBiddingInterstital;
import com.tellelor.sdk.nads.ad.toutiao.TouTiaoInterstitial;
import com.tellelor.sdk.nads.ad.toutiao.TouTiaoVideo;
import com.tellelor.sdk.nads.ad.unity.UnityInterstitial;
import com.tellelor.sdk.nads.ad.unity.UnityVideo;
import com.tellelor.sdk.nads.ad.vungle.VungleBanner;
import com.tellelor.sdk.nads.ad.vungle.VungleInterstitial;
import com.tellelor.sdk.nads.ad.vungle.VungleNative;
import com.tellelor.sdk.nads.ad.vungle.VungleVideo;

/**
 * 负责创建广告适配器
 */

public class AdAdapterFactory {

    /**
     * 根据广告信息创建具体的广告适配器
     */
    public static AdAdapter createAdAdapter(AdBase ad) {
        // Covers a null ad, an empty name or type, and a platform whose SDK AdPlatform does not
        // report as present; all give null.
        if (!hasThisPlatform(ad)) {
            return null;
        }

        // Type matching is exact and case-sensitive: "Banner" or "reward" falls through to the
        // final null.
        if ("banner".equals(ad.type)) {
            return createBannerAdAdapter(ad);
        }

        if ("interstitial".equals(ad.type)) {
            return createInterstitialAdAdapter(ad);
        }

        if ("native".equals(ad.type)) {
            return createNativeAdAdapter(ad);
        }

        if ("video".equals(ad.type)) {
            return createVideoAdAdapter(ad);
        }

        // Reached for any type other than banner, interstitial, native or video.
        return null;
    }

    /**
     * 根据广告信息创建具体的Banner广告适配器
     */
    public static BannerAdAdapter createBannerAdAdapter(AdBase ad) {

        // The ad must not be null here, since ad.name is read directly; createAdAdapter guarantees
        // this, direct callers must too. Each call builds a new instance, so no adapter is shared
        // between ads.
        if ("admob".equals(ad.name)) {
            return new AdMobBanner();
        }

        if ("adnative".equals(ad.name)) {
            return new AdNativeBanner();
        }

        if ("facebook".equals(ad.name)) {
            return new FacebookBanner();
        }

        if ("inmobi".equals(ad.name)) {
            return new InMoBiAdBanner();
        }

        if ("smaato".equals(ad.name)) {
            return new SmaatoBiddingBanner();
        }

        if ("vungle".equals(ad.name)) {
            return new VungleBanner();
        }

        if ("applovin".equals(ad.name)) {
            return new AppLovinBanner();
        }
        // A platform with no banner class, e.g. "ironsrc" or "unityads", gives null even though it
        // passed hasThisPlatform.
        return null;
    }

    /**
     * 根据广告信息创建具体的插屏广告适配器
     */
    public static InterstitialAdAdapter createInterstitialAdAdapter(AdBase ad) {
        // Interstitial has the most platforms; "ironsrc", "unityads", "fbidding", "chartboost",
        // "fineboost" and "toutiao" appear here but have no banner adapter.
        if ("admob".equals(ad.name)) {
            return new AdMobInterstitial();
        }

        if ("adnative".equals(ad.name)) {
            return new AdNativeInterstitial();
        }

        if ("facebook".equals(ad.name)) {
            return new FacebookInterstitial();
        }

        if ("ironsrc".equals(ad.name)) {
            return new IronSourceInterstitial();
        }

        if ("unityads".equals(ad.name)) {
            return new UnityInterstitial();
        }

        if ("vungle".equals(ad.name)) {
            return new VungleInterstitial();
        }

        if ("fbidding".equals(ad.name)) {
            return new FbiddingInterstitial();
        }

        if ("inmobi".equals(ad.name)) {
            return new InMoBiAdInterstitial();
        }

        if ("chartboost".equals(ad.name)) {
            return new ChartBoostInterstitial();
        }

        // "smaato" resolves here and for banners only; a smaato ad typed video or native gets
        // null.
        if ("smaato".equals(ad.name)) {
            return new SmaatoBiddingInterstital();
        }

        if ("fineboost".equals(ad.name)) {
           return new FineBoostInterstital();
        }

        if ("applovin".equals(ad.name)) {
            return new AppLovinInterstitial();
        }

        if ("toutiao".equals(ad.name)) {
            return new TouTiaoInterstitial();
        }

        return null;
    }

    /**
     * 根据广告信息创建具体的原生广告适配器
     */
    public static NativeAdAdapter createNativeAdAdapter(AdBase ad) {
        // Only four platforms offer native adapters, e.g. name "admob" with type "native" yields
        // AdMobNative, while "facebook" native yields null.
        if ("admob".equals(ad.name)) {
            return new AdMobNative();
        }

        if ("adnative".equals(ad.name)) {
            return new AdNative();
        }

        if ("vungle".equals(ad.name)) {
           return new VungleNative();
        }

        if ("inmobi".equals(ad.name)) {
            return new InMoBiAdNative();
        }

        return null;
    }

    /**
     * 根据广告信息创建具体的视频广告适配器
     */
    public static VideoAdAdapter createVideoAdAdapter(AdBase ad) {
        // Same names as the interstitial list except "adnative" and "smaato", which have no video
        // adapter and so yield null.
        if ("admob".equals(ad.name)) {
            return new AdMobVideo();
        }

        if ("facebook".equals(ad.name)) {
            return new FacebookVideo();
        }

        if ("ironsrc".equals(ad.name)) {
            return new IronSourceVideo();
        }

        if ("unityads".equals(ad.name)) {
            return new UnityVideo();
        }

        if ("vungle".equals(ad.name)) {
           return new VungleVideo();
        }

        if ("fbidding".equals(ad.name)) {
           return new FbiddingVideo();
        }

        if ("inmobi".equals(ad.name)) {
            return new InMoBiAdVideo();
        }

        if ("chartboost".equals(ad.name)) {
            return new ChartBoostVideo();
        }

        if ("fineboost".equals(ad.name)) {
            return new FineBoostVideo();
        }

        if ("applovin".equals(ad.name)) {
            return new AppLovinVideo();
        }

        if ("toutiao".equals(ad.name)) {
            return new TouTiaoVideo();
        }
        return null;
    }

    /**
     * 检查广告信息是否包含实现这个广告平台的SDK
     */
    public static boolean hasThisPlatform(AdBase ad) {
        // The name and type checks run before the SDK lookup, so AdPlatform is never asked about
        // an empty name.
        return  ad != null && !TextUtils.isEmpty(ad.name) && !TextUtils.isEmpty(ad.type)
                && AdPlatform.isPlatformSdkIn(ad.name);
    }


}
