/*
 * Adapts the shared InterstitialAd object as a lazily created singleton adapter. The first loadAd
 * reports init and attaches a listener, and every loadAd reports a start and requests a load. The
 * listener callbacks drive the ready flag and forward each event to adsListener. isReady starts
 * the first load itself, so a caller that only polls still triggers loading. show tags the page,
 * then issues a load and a show.
 */
package com.tellelor.sdk.nads.ad.self;

import com.fineboost.utils.DLog;
import com.tellelor.sdk.adboost.InterstitialAd;
import com.tellelor.sdk.adboost.listener.AdListener;
import com.tellelor.sdk.nads.ad.InterstitialAdAdapter;
import com.tellelor.sdk.nads.model.AdsData;

/**
 * 自有平台
 */
public class SelfInterstitial extends InterstitialAdAdapter {

	private InterstitialAd interstitialAd;
	private static SelfInterstitial instance;

	private SelfInterstitial() {
		adData = new AdsData(getName(), "interstitial");
		adData.adId = getName();
	}

	public static SelfInterstitial getInstance() {
		if (instance == null) {
			instance = new SelfInterstitial();
		}
		return instance;
	}
	
	@Override
	public void loadAd() {
		if (interstitialAd == null) {
			// 初始化回调
			adsListener.onAdInit(adData);
			// The listener set next is attached to the object returned by
			// InterstitialAd.getInstance.
			interstitialAd = InterstitialAd.getInstance();
			interstitialAd.setAdListener(createAdListener());
		}
		if ( DLog.isDebug()) DLog.d("SelfInterstitial - loadAd()");
		// The start is reported before the load call, whereas the banner adapter reports it after.
		adsListener.onAdStartLoad(adData);
		interstitialAd.loadAd();
	}

	private AdListener createAdListener() {
		return new AdListener() {
			@Override
			public void onAdLoaded() {
				ready = true;
				loading = false;
				adsListener.onAdLoadSucceeded(adData);
			}

			@Override
			public void onAdError(String err) {
				ready = false;
				loading = false;
				adsListener.onAdError(adData, err, null);
			}

			@Override
			public void onAdClosed() {
				// Closing or showing clears ready, so isReady returns false until onAdLoaded fires
				// again.
				ready = false;
				loading = false;
				adsListener.onAdClosed(adData);
			}

			@Override
			public void onAdClicked() {
				adsListener.onAdClicked(adData);
			}

			@Override
			public void onAdShow() {
				ready = false;
				loading = false;
				adsListener.onAdShow(adData);
			}
		};
	}

	@Override
	public void show(String channel) {
		try {
			if( interstitialAd != null) {
				// The page is set before showing so that callbacks from this show carry the
				// channel; any exception is logged, not thrown.
				adData.page = channel;
				interstitialAd.loadAd();
				interstitialAd.show(channel);
			}
		} catch (Exception e) {
			DLog.e(e);
		}
	}

	@Override
	public boolean isReady() {
		// The first readiness check starts loading, then returns the current flag, which normally
		// stays false until onAdLoaded.
		if (interstitialAd == null) {
			loadAd();
		}
		return ready;
	}

	@Override
	public boolean isReady(String pageName) {
		// pageName is not used, so this behaves like isReady().
		if (interstitialAd == null) {
			loadAd();
		}
		return ready;
	}

	@Override
	public String getName() {
		return "fineadboost";
	}

}
