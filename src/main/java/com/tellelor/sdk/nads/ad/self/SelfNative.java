/*
 * Wraps a house native view as a lazily created singleton adapter. Unlike the banner, each loadAd
 * creates a fresh NativeAdView and listener that replace the previous ones. The listener sets
 * ready on load and clears it on error or show. bindView puts the latest view into the inherited
 * adLayout and reports the show.
 */
package com.tellelor.sdk.nads.ad.self;

import com.fineboost.core.plugin.AppStart;
import com.tellelor.sdk.adboost.NativeAdView;
import com.tellelor.sdk.adboost.listener.AdListener;
import com.tellelor.sdk.adboost.model.DataAdapter;
import com.tellelor.sdk.nads.ad.NativeAdAdapter;
import com.tellelor.sdk.nads.model.AdsData;

/**
 * 自有平台
 */
public class SelfNative extends NativeAdAdapter {

	private NativeAdView nativeAdView;
	private static SelfNative instance;

	private SelfNative() {
		adData = new AdsData(getName(), "native");
		adData.adId = getName();
	}

	public static SelfNative getInstance() {
		if (instance == null) {
			instance = new SelfNative();
		}
		return instance;
	}
	
	@Override
	public void loadAd() {
		// 初始化回调
		adsListener.onAdInit(adData);
		// Replaced on every call, so bindView always shows the most recent view.
		nativeAdView = new NativeAdView(AppStart.mApp);
		nativeAdView.setAdListener(createAdListener());
		loading = true;
		nativeAdView.loadAd();
		adsListener.onAdStartLoad(adData);
	}

	private AdListener createAdListener() {
		return new AdListener() {
			@Override
			public void onAdLoaded() {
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

			@Override
			public void onAdShow() {
				// Runs AdListener's own onAdShow before clearing the flags; the show is reported
				// to adsListener from bindView instead.
				super.onAdShow();
				ready = false;
				loading = false;
			}
		};
	}

	@Override
	public void bindView(String channel) {
		adData.page = channel;
		// All three checks gate the binding. If any check fails, adLayout is left as it was and no
		// show is reported, though page is already updated.
		if (adLayout != null && nativeAdView != null && DataAdapter.hasSelfAd("native", channel)) {
			// Clearing the layout first keeps only one ad view in it.
			adLayout.removeAllViews();
			adsListener.onAdShow(adData);
			adLayout.addView(nativeAdView);
			nativeAdView.showAd();
		}
	}

	@Override
	public boolean isReady() {
		return ready;
	}

	@Override
	public String getName() {
		return "fineadboost";
	}
}
