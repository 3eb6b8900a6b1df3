/*
 * Loads AppLovin banner ads into a view and passes the SDK's load, click and error events to
 * adsListener. loadAd starts the SDK if needed, replaces the view, attaches the four listener
 * fields and requests an ad. Those listeners then set the inherited ready and loading flags that
 * isReady reads. The host should call loadAd before getBannerView and fetch the view again after
 * each load.
 */
package com.tellelor.sdk.nads.ad.applovin;

import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.nads.ad.BannerAdAdapter;

public class AppLovinBanner extends BannerAdAdapter {
    private AppLovinAdView adView;
    AppLovinAd currentAd;
    /**
     * Shared by every view this adapter creates; an older view is destroyed before the next one
     * loads, so only the current view updates the ready and loading flags.
     */
    private AppLovinAdLoadListener adLoadListener = new AppLovinAdLoadListener(){

        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            currentAd = appLovinAd;
            // ready is set before onAdLoadSucceeded, so a host that checks isReady inside that
            // callback already sees true.
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            // The numeric SDK error code is passed on as a string, with no further detail.
            ready = false;
            loading = false;
            adsListener.onAdError(adData, String.valueOf(errorCode),null);
        }
    };
    private AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            if(DLog.isDebug()) {
                DLog.d("AppLovinBanner_AppLovinAdDisplayListener_adDisplayed!");
            }
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            // Hiding clears ready without telling adsListener, so isReady stays false until the
            // next load succeeds.
            ready = false;
            loading = false;
            if(DLog.isDebug()) {
                DLog.d("AppLovinBanner_AppLovinAdDisplayListener_adHidden!");
            }
        }
    };

    private AppLovinAdClickListener adClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            adsListener.onAdClicked(adData);
        }
    };

    private AppLovinAdViewEventListener adViewEventListener = new AppLovinAdViewEventListener() {

        @Override
        public void adOpenedFullscreen(final AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
            if(DLog.isDebug()) {
                DLog.d("AppLovinBanner_AppLovinAdViewEventListener_adOpenedFullscreen!");
            }
        }

        @Override
        public void adClosedFullscreen(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
            if(DLog.isDebug()) {
                DLog.d("AppLovinBanner_AppLovinAdViewEventListener_adClosedFullscreen!");
            }
        }

        @Override
        public void adLeftApplication(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
            if(DLog.isDebug()) {
                DLog.d("AppLovinBanner_AppLovinAdViewEventListener_adLeftApplication!");
            }
        }

        @Override
        public void adFailedToDisplay(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView, AppLovinAdViewDisplayErrorCode appLovinAdViewDisplayErrorCode) {
            // A render failure goes through the same onAdError path as a load failure, using the
            // enum's toString as the code.
            ready = false;
            loading = false;
            adsListener.onAdError(adData, appLovinAdViewDisplayErrorCode.toString(),null);
            if(DLog.isDebug()) {
                DLog.d("AppLovinBanner_AppLovinAdViewEventListener_adFailedToDisplay!");
            }
        }
    };

    @Override
    public void loadAd(){
        super.loadAd();
        try {
            // If initialization finds no SDK key, the flag stays false but the view is still built
            // and a load is still tried. Any exception in this block is only logged: adsListener
            // hears nothing and ready is not touched here.
            if(!ApplovinSDK.ApplovinSDKInitialized){
                ApplovinSDK.initAd();
            }
            // A new view is built on each load, so getBannerView returns a different object after
            // every loadAd call. The previous view is destroyed first.
            if (adView != null) {
                adView.destroy();
            }
            adView = new AppLovinAdView(AppLovinAdSize.BANNER, AppStart.mApp);
            adView.setAdLoadListener(adLoadListener);
            adView.setAdDisplayListener(adDisplayListener);
            adView.setAdClickListener(adClickListener);
            adView.setAdViewEventListener(adViewEventListener);
            // Start is reported before loadNextAd, so it comes before any load callback, even one
            // that fires synchronously.
            adsListener.onAdStartLoad(adData);
            adView.loadNextAd();
        }catch (Exception e){
            e.printStackTrace();
            DLog.e("AppLovinBannerException loadAd is error: "+e.getMessage());
        }
    }

    @Override
    public View getBannerView() {
        // Null until the first loadAd.
        return adView;
    }

    @Override
    public boolean isReady() {
        // Reflects only the flag the listeners maintain, not the SDK's own state.
        return ready;
    }

    @Override
    public String getName(){
        return "applovin";
    }

}
