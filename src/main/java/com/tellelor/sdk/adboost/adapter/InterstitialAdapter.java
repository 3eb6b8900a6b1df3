/*
 * Runs an interstitial ad. loadInterstitialAd stores the context and reports NETWORK_ERROR when
 * offline. Otherwise it registers an InterstitialReceiver keyed by this instance's random id and
 * reports loaded. show then starts AdActivity carrying the same id, and onDestroy unregisters the
 * receiver.
 */
package com.tellelor.sdk.adboost.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DeviceUtils;
import com.tellelor.sdk.adboost.AdActivity;
import com.tellelor.sdk.adboost.AdError;
import com.tellelor.sdk.adboost.model.DataAdapter;
import com.tellelor.sdk.adboost.receiver.InterstitialReceiver;

import java.util.UUID;

/**
 * 插屏广告
 */
public class InterstitialAdapter implements AdAdapter {
	/**
	 * Made once per instance and passed both to the receiver and in the AdActivity intent, so both
	 * carry the same key.
	 */
	private final String uniqueId = UUID.randomUUID().toString();
	private Context context;
	private InterstitialReceiver receiver;
	private AdAdapterListener listener;

	/**
	 * 是否有插屏
	 */
	public static boolean hasInterstitial(String placement) {
		return DataAdapter.hasAdDataByType("interstitial");
	}

	public void setAdAdapterListener(AdAdapterListener listener) {
		this.listener = listener;
	}

	public void loadInterstitialAd(Context context) {
		this.context = context;

		if(!DeviceUtils.isNetworkAvailable(AppStart.mApp)) {
			if(listener!=null)
				listener.onAdError(this, AdError.NETWORK_ERROR);
			return;
		}

		if (receiver == null) {
			// Created once and reused, so a later load only calls register again.
			receiver = new InterstitialReceiver(context, uniqueId, this, listener);
		}
		receiver.register();

		//处理回调
		if(listener!=null) {
			// Loaded is reported without checking for ad data; show does that check.
			listener.onAdLoaded(this);
		}
	}

	public void show(String place){
		// Without interstitial data, show does nothing and sends no callback.
		if (DataAdapter.hasAdDataByType("interstitial")){
			Intent intent = new Intent(context, AdActivity.class);
			intent.putExtra("unique_id", uniqueId);
			intent.putExtra("view_type", 1);
			intent.putExtra("page", place);
			// A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			// context is set only in loadInterstitialAd, so that must run first.
			context.startActivity(intent);
		}
	}

	@Override
	public void onDestroy() {
		if (receiver != null) {
			receiver.unregister();
			// Cleared so a later load builds and registers a new receiver.
			receiver = null;
		}
	}
}
