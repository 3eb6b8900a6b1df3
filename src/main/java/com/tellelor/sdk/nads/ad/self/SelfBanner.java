/*
 * Wraps a house banner view as a lazily created singleton adapter. The first loadAd builds the
 * view and attaches its listener, and every loadAd then sets the size and starts a load. The
 * listener sets the inherited ready and loading flags, which isReady reads. getBannerView clears
 * readiness each time it hands out the view.
 */
package com.tellelor.sdk.nads.ad.self;

import android.view.View;

import com.fineboost.core.plugin.AppStart;
import com.tellelor.sdk.adboost.AdSize;
import com.tellelor.sdk.adboost.BannerAdView;
import com.tellelor.sdk.adboost.listener.AdListener;
import com.tellelor.sdk.adboost.model.DataAdapter;
import com.tellelor.sdk.nads.ad.BannerAdAdapter;
import com.tellelor.sdk.nads.model.AdsData;
import com.tellelor.sdk.nads.service.AdConfigService;

/**
 * 自有平台
 */
public class SelfBanner extends BannerAdAdapter {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static SelfBanner instance;
	private BannerAdView bannerView;
	
	private SelfBanner() {
		// adData identifies this adapter in every listener callback, and its adId reuses the name
		// from getName.
		adData = new AdsData(getName(), "banner");
		adData.adId = getName();
	}
	
	public static SelfBanner getInstance() {
		if (instance == null) {
			instance = new SelfBanner();
		}
		return instance;
	}
	
	@Override
	public void loadAd() {
		// The view and listener are built only on the first call, so onAdInit fires once and later
		// calls only reload.
		if (bannerView == null) {
			// 初始化回调
			adsListener.onAdInit(adData);
			bannerView = new BannerAdView(AppStart.mApp);
			bannerView.setAdListener(createAdListener());
		}
		
		// banner_style 0 selects the fixed BANNER size, and any other value selects SMART_BANNER.
		if(AdConfigService.banner_style == 0) {
			bannerView.setAdSize(AdSize.BANNER);
		}else {
			bannerView.setAdSize(AdSize.SMART_BANNER); // 适应屏幕
		}
		loading = true;
		bannerView.loadAd();
		adsListener.onAdStartLoad(adData);
	}
	
	private AdListener createAdListener() {
		return new AdListener() {
			@Override
			public void onAdLoaded() {
				// A load only changes the flags here, so success is seen through isReady rather
				// than a listener event.
				ready = true;
				loading = false;
			}
			
			@Override
			public void onAdError(String err) {
				ready = false;
				loading = false;
				adsListener.onAdError(adData, err, null);
			}
			
			@Override
			public void onAdClicked() {
				adsListener.onAdClicked(adData);
			}
		};
	}
	
	@Override
	public View getBannerView() {
		// Readiness is cleared on every fetch. The view is returned only when DataAdapter reports
		// a house banner; otherwise the result is null.
		ready = false;
		if (bannerView != null) {
			bannerView.showAd();
		}
		if (DataAdapter.hasSelfAd("banner", null)) {
			return bannerView;
		} else {
			return null;
		}
	}

	@Override
	public boolean isReady() {
		// All three must hold: the load callback has fired, the view exists, and the view itself
		// reports ready.
		if (ready && bannerView != null && bannerView.isReady()) {
			return true;
		}
		return false;
	}

	@Override
	public String getName() {
		return "fineadboost";
	}

}
