/*
 * Drives the free-game offer screens. hasOffer is true only when the unzipped template path exists
 * and DataAdapter.getOffer returns a non-empty list for the type. Any exception is logged and
 * yields false. loadOfferAd stores the context and reports NETWORK_ERROR or NO_FILL; otherwise it
 * registers one OfferAdReceiver tied to this instance's random id and reports loaded. show and
 * showTask start AdActivity with that id, a view type and the task type, and onDestroy unregisters
 * the receiver.
 */
package com.tellelor.sdk.adboost.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;
import com.fineboost.utils.DeviceUtils;
import com.tellelor.sdk.adboost.AdActivity;
import com.tellelor.sdk.adboost.AdError;
import com.tellelor.sdk.adboost.SelfConstant;
import com.tellelor.sdk.adboost.model.DataAdapter;
import com.tellelor.sdk.adboost.model.SelfAdData;
import com.tellelor.sdk.adboost.receiver.OfferAdReceiver;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * 推荐免费游戏
 */
public class OfferAdapter implements AdAdapter {
	private final String uniqueId;
	private Context context;
	private OfferAdReceiver receiver = null;

	private AdAdapterListener listener;

	//是否推荐免费游戏
	public static boolean hasOffer(int type) {
		boolean hasOffer = false;
		try {
			File templateFile = new File(SelfConstant.upZipTemplatePath);
			if(!templateFile.exists()){
				return false;
			}

            List<SelfAdData> datas = DataAdapter.getOffer(type);
			if (datas != null && datas.size() > 0) {
				hasOffer = true;
			}
		} catch (Exception e) {
			DLog.e("hasOffer error", e);
		}
		return hasOffer;
	}

	public OfferAdapter() {
		uniqueId = UUID.randomUUID().toString();
	}

	public void setAdAdapterListener(AdAdapterListener listener) {
		this.listener = listener;
	}

	public void loadOfferAd(Context context) {
		this.context = context;

		if(!DeviceUtils.isNetworkAvailable(AppStart.mApp)) {
			if(listener!=null)
				listener.onAdError(this, AdError.NETWORK_ERROR);
			return;
		}

		// Fill is judged for type 0 only, whatever task type is later passed to show or showTask.
		if(!hasOffer(0)) {
			if (listener != null)
				listener.onAdError(this, AdError.NO_FILL);
			return;
		}

		// Created once and reused, so repeated loads only call register again.
		if (receiver == null) {
			receiver = new OfferAdReceiver(context, uniqueId, this, listener);
		}
		receiver.register();

		//处理回调
		if(listener!=null) {
			listener.onAdLoaded(this);
		}
	}

	/**
	 * 默认显示多个免费游戏
	 */
	public void show() {
		// Uses type 0, the same type loadOfferAd checks for fill.
		show(0);
	}

	/**
	 * 为多个页面定制免费游戏个数和类型
     */
	public void show(int taskType) {
		Intent intent = new Intent(context, AdActivity.class);
		intent.putExtra("unique_id", uniqueId);
		// show sends view_type 2 and showTask sends 3, so AdActivity can tell the two screens
		// apart; ad_task_type carries the caller's type.
		intent.putExtra("view_type", 2);
		intent.putExtra("ad_task_type", taskType);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// context is set only in loadOfferAd, so that must run before either show method.
		this.context.startActivity(intent);
	}

	/**
	 * 为单个页面定制一个免费游戏
     */
	public void showTask(int taskType) {
		Intent intent = new Intent(context, AdActivity.class);
		intent.putExtra("unique_id", uniqueId);
		intent.putExtra("view_type", 3);
		intent.putExtra("ad_task_type", taskType);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		this.context.startActivity(intent);
	}

	@Override
	public void onDestroy() {
		if (receiver != null) {
			receiver.unregister();
			// Cleared so the next load builds and registers a new receiver.
			receiver = null;
		}
	}
}
