/*
 * Loads and shows AppLovin rewarded video ads and turns SDK callbacks, including the reward, into
 * adsListener events. Each loadAd replaces incentivizedAd with a new object for the zone in
 * adData.adId and preloads it, and the load listener stores the ad in currentAd. show needs
 * incentivizedAd to report an ad ready and currentAd to be set, then plays the ad in the current
 * activity with four fresh listeners. Reward, display and click events reach adsListener, while
 * playback and the unverified reward outcomes are only logged.
 */
package com.tellelor.sdk.nads.ad.applovin;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.nads.ad.VideoAdAdapter;

import java.util.Map;

public final class AppLovinVideo extends VideoAdAdapter {
	private AppLovinIncentivizedInterstitial incentivizedAd;
	AppLovinAd currentAd;
	@Override
	public void loadAd(){
		try{
			adId = adData.adId;
			if(!ApplovinSDK.ApplovinSDKInitialized){
				ApplovinSDK.initAd();
			}
			// A new object per load drops the previous one, so isReady afterwards reflects only
			// this request.
			incentivizedAd = AppLovinIncentivizedInterstitial.create(adId, AppLovinSdk.getInstance(AppStart.mApp.getApplicationContext()));
			incentivizedAd.preload(createLoadListener());
			adsListener.onAdStartLoad(adData);
		}catch (Exception e){
			e.printStackTrace();
			DLog.e("AppLovinVideo_loadAd error",e);
		}
	}
	private AppLovinAdLoadListener createLoadListener() {
		return new AppLovinAdLoadListener(){
			@Override
			public void adReceived(AppLovinAd appLovinAd)
			{
				currentAd = appLovinAd;
				loading = false;
				ready = true;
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

	private AppLovinAdDisplayListener createDisplayListener(){
		return new AppLovinAdDisplayListener() {
			@Override
			public void adDisplayed(AppLovinAd appLovinAd) {
				// Display sends both show and view, and hiding sends view-end then close. The host
				// therefore gets the whole view lifecycle from this listener, since the playback
				// listener below only logs.
				adsListener.onAdShow(adData);
				adsListener.onAdView(adData);
			}

			@Override
			public void adHidden(AppLovinAd appLovinAd) {
				ready = false;
				loading = false;
				adsListener.onAdViewEnd(adData);
				adsListener.onAdClosed(adData);
			}
		};
	}

	private AppLovinAdVideoPlaybackListener createVideoPlaybackListener(){
		return new AppLovinAdVideoPlaybackListener() {
			@Override
			public void videoPlaybackBegan(AppLovinAd appLovinAd) {
				if(DLog.isDebug()) {
					DLog.d("AppLovinVideo","createVideoPlaybackListener",getName(),"video",adData.page,"videoPlaybackBegan called!");
				}
			}

			@Override
			public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
				if(DLog.isDebug()) {
					DLog.d("AppLovinVideo","createVideoPlaybackListener",getName(),"video",adData.page,"videoPlaybackEnded called!");
				}
			}
		};
	}

	private AppLovinAdRewardListener createRewardListener(){
		return new AppLovinAdRewardListener() {
			@Override
			public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
				// Only a verified reward reaches adsListener. The over-quota, rejected,
				// failed-validation and declined outcomes below grant nothing and are logged only
				// when DLog debugging is on.
				adsListener.onRewarded(adData);
				if(DLog.isDebug()) {
					DLog.d("AppLovinVideo","createRewardListener",getName(),"video",adData.page,"userRewardVerified called!");
				}
			}

			@Override
			public void userOverQuota(AppLovinAd appLovinAd, Map map) {
				if(DLog.isDebug()) {
					DLog.d("AppLovinVideo","createRewardListener",getName(),"video",adData.page,"userOverQuota called!");
				}
			}

			@Override
			public void userRewardRejected(AppLovinAd appLovinAd, Map map) {
				if(DLog.isDebug()) {
					DLog.d("AppLovinVideo","createRewardListener",getName(),"video",adData.page,"userRewardRejected called!");
				}
			}

			@Override
			public void validationRequestFailed(AppLovinAd appLovinAd, int errorCode) {
				if(DLog.isDebug()) {
					DLog.d("AppLovinVideo","createRewardListener",getName(),"video",adData.page,"validationRequestFailed called!");
				}
			}

			@Override
			public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
				if(DLog.isDebug()) {
					DLog.d("AppLovinVideo","createRewardListener",getName(),"video",adData.page,"userDeclinedToViewAd called!");
				}
			}
		};
	}

	@Override
	public void show(String page) {
		// When not ready, show returns with no event and without recording page, so adsListener is
		// not told the show was skipped.
		if(!isReady()){
			return;
		}
		try {
			/**
			 * 打点用
			 */
			adData.page = page;

			if(currentAd != null){
				// BaseAgent.currentActivity hosts the ad, and all four listeners are created anew
				// on each show.
				incentivizedAd.show(currentAd,BaseAgent.currentActivity,createRewardListener(), createVideoPlaybackListener(), createDisplayListener(),createClickListener());
			}else{
				DLog.d("applovin","video",page,"show error currentAd is null !!!");
			}
		}catch (Exception ex){
			DLog.e("AppLovinVideo_show error",ex);
		}
	}

	/**
	 * 广告是否准备好了的回调
	 */
	@Override
	public boolean isReady() {
		// Readiness comes from the SDK object, not from the ready flag the listeners set. Before
		// the first loadAd, incentivizedAd is null and this returns false.
		return incentivizedAd != null && incentivizedAd.isAdReadyToDisplay();
	}

	@Override
	public String getName(){
		return "applovin";
	}



}
