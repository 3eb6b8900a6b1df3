/*
 * Drives the more-games screen. hasMore is true only when the unzipped template path exists and
 * "more" data is non-empty. Any exception is logged and yields false. loadMoreAd stores the
 * context, registers one MoreAdReceiver tied to this instance's random id and reports loaded. show
 * starts AdActivity with that id, and onDestroy unregisters the receiver.
 */
package com.tellelor.sdk.adboost.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fineboost.utils.DLog;
import com.tellelor.sdk.adboost.AdActivity;
import com.tellelor.sdk.adboost.SelfConstant;
import com.tellelor.sdk.adboost.model.DataAdapter;
import com.tellelor.sdk.adboost.receiver.MoreAdReceiver;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * 更多游戏
 */
public class MoreAdapter implements AdAdapter{
	private final String uniqueId;
	private Context context;
	private MoreAdReceiver receiver=null;

	private AdAdapterListener listener;

	//是否有更多游戏
	public static boolean hasMore() {
		boolean hasMore = false;
		try {
			File templateFile = new File(SelfConstant.upZipTemplatePath);
			// A missing template returns false before the ad data is read at all.
			if(!templateFile.exists()){
				return false;
			}
			List datas = DataAdapter.getSelfAdData("more");
			if (datas != null && datas.size() > 0) {
				hasMore = true;
			}
		} catch (Exception e) {
			DLog.e("hasMore error", e);
		}
		return hasMore;
	}

	public MoreAdapter() {
		uniqueId = UUID.randomUUID().toString();
	}

	public void setAdAdapterListener(AdAdapterListener listener){
		this.listener = listener;
	}

	public void loadMoreAd(Context context) {
		this.context = context;

		// No network or data check happens here, so loaded is reported whenever this runs.
		if (receiver == null) {
			receiver = new MoreAdReceiver(context, uniqueId,
					this, listener);
		}
		receiver.register();

		//处理回调
		if(listener!=null){
			listener.onAdLoaded(this);
		}
	}

	public void show(){
		Intent intent = new Intent(context, AdActivity.class);
		intent.putExtra("unique_id", uniqueId);
		intent.putExtra("view_type", 4);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// context comes only from loadMoreAd, so that must run first.
		this.context.startActivity(intent);
	}


	@Override
	public void onDestroy() {
		if (receiver != null) {
			receiver.unregister();
			// Cleared so the next load registers a new receiver.
			receiver = null;
		}
	}
}
