/*
 * Loads and shows AppLovin interstitial ads for the zone in adData.adId and turns SDK callbacks
 * into adsListener events. loadAd requests an ad with a fresh load listener, whose adReceived
 * stores the ad in currentAd and sets the inherited ready flag. show then renders that stored ad
 * in a newly created dialog with fresh display, click and playback listeners. A successful load
 * must come first, because show only logs when currentAd is null.
 */
package com.tellelor.sdk.nads.ad.applovin;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.nads.ad.InterstitialAdAdapter;

public class AppLovinInterstitial extends InterstitialAdAdapter {

	AppLovinAd currentAd;

	@Override
	public void loadAd(){
		try{
			if(!ApplovinSDK.ApplovinSDKInitialized){
				ApplovinSDK.initAd();
			}
			// adId is re-read on every load, so a change to adData's zone takes effect on the next
			// request.
			adId = adData.adId;
			AppLovinSdk.getInstance( AppStart.mApp.getApplicationContext()).getAdService().loadNextAdForZoneId(adId, createLoadListener());
			adsListener.onAdStartLoad(adData);
		}catch (Exception e){
			e.printStackTrace();
			DLog.e("AppLovinInterstitial_loadAd error",e);
		}
	}
	/**
	 * Every request's listener writes the same fields, so whichever adReceived fires last decides
	 * which ad currentAd holds.
	 */
	private AppLovinAdLoadListener createLoadListener() {
		return new AppLovinAdLoadListener(){
			@Override
			public void adReceived(AppLovinAd appLovinAd)
			{
				currentAd = appLovinAd;
				ready = true;
				loading = false;
				adsListener.onAdLoadSucceeded(adData);
			}

			@Override
			public void failedToReceiveAd(int errorCode) {
				ready = false;
				loading = false;
				adsListener.onAdError(adData, String.valueOf(errorCode), null);
			}
		};
	}

	private AppLovinAdClickListener createClickListener(){
		return new AppLovinAdClickListener() {
			@Override
			public void adClicked(AppLovinAd appLovinAd) {
				adsListener.onAdClicked(adData);
			}
		};
	}

	private AppLovinAdVideoPlaybackListener createVideoPlaybackListener(){
		return new AppLovinAdVideoPlaybackListener() {
			@Override
			public void videoPlaybackBegan(AppLovinAd appLovinAd) {
				// Video start and end are reported as onAdView and onAdViewEnd, separately from
				// the show and close events of the display listener.
				adsListener.onAdView(adData);
			}

			@Override
			public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
				adsListener.onAdViewEnd(adData);
			}
		};
	}

	private AppLovinAdDisplayListener createDisplayListener(){
		return new AppLovinAdDisplayListener() {
			@Override
			public void adDisplayed(AppLovinAd appLovinAd) {
				adsListener.onAdShow(adData);
			}

			@Override
			public void adHidden(AppLovinAd appLovinAd) {
				// Closing clears ready but keeps currentAd, so calling show again without a new
				// load renders the same ad object.
				ready = false;
				loading = false;
				adsListener.onAdClosed(adData);
			}
		};
	}

	/**
	 * 广告是否准备好了的回调
	 */
	@Override
	public boolean isReady() {
		return  ready;
	}

	@Override
	public void show(String page){

		try {
			/**
			 * 打点用
			 */
			adData.page = page;

			// show does not check isReady and relies on currentAd alone. A new dialog with new
			// listeners is created on every call.
			AppLovinInterstitialAdDialog interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance( AppStart.mApp.getApplicationContext()), AppStart.mApp.getApplicationContext());
			interstitialAd.setAdDisplayListener(createDisplayListener());
			interstitialAd.setAdClickListener(createClickListener());
			interstitialAd.setAdVideoPlaybackListener(createVideoPlaybackListener());

			if(currentAd != null) {
				interstitialAd.showAndRender(currentAd);
			}else{
				DLog.d("applovin","interstitial",page,"show error currentAd is null !!!");
			}
		} catch (Exception ex) {
			DLog.e("AppLovinInterstitial_show error",ex);
		}
	}

	@Override
	public String getName(){
		return "applovin";
	}
}
