/*
 * Drives the offer detail page shown in a WebView. onCreate loads the unpacked taskdetail.htm
 * template, registers DetailModule on the JS bridge under the OfferBridge protocol and announces
 * the page by broadcast. The page then pulls its content through getTaskDetailData, which loads
 * the task on first use and sends a show event. gotoFollow stamps the start time and launches the
 * task action. onDestroy broadcasts the matching dismissed action and sends a close event, and
 * both broadcasts carry the unique_id extra so a listener can pair display with dismissal.
 */
package com.tellelor.sdk.adboost.modelview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.Constant;
import com.fineboost.utils.DLog;
import com.fineboost.utils.EncryptUtils;
import com.fineboost.utils.ImgLoader;
import com.fineboost.utils.jsbridge.JSBridge;
import com.tellelor.sdk.R;
import com.tellelor.sdk.adboost.SelfConstant;
import com.tellelor.sdk.adboost.model.DataAdapter;
import com.tellelor.sdk.adboost.model.SelfAdData;
import com.tellelor.sdk.adboost.module.DetailModule;
import com.tellelor.sdk.adboost.utils.ActionUtils;
import com.tellelor.sdk.adboost.utils.EventUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推广详情视图
 */
public class DetailModelView extends WebviewModelView {

	private Activity hostActivity;
	/**
	 * Filled lazily by getTaskDetailData; gotoFollow and onDestroy depend on it having been loaded
	 * first.
	 */
	private SelfAdData taskData;
	private String uniqueId;
	/**
	 * Static, so it is shared by all instances: the most recent onCreate decides which task a
	 * later data request loads.
	 */
	private static int taskType;

	@Override
	public void onCreate(final Activity activity, Bundle bundle) {
		super.onCreate(activity, bundle);
		hostActivity = activity;
		// Without an intent, uniqueId stays null and taskType keeps its previous value.
		if(activity!=null&&activity.getIntent()!=null){
			uniqueId = activity.getIntent().getStringExtra("unique_id");
			taskType = activity.getIntent().getIntExtra("ad_task_type", 0);
		}

		try {
			webView.loadUrl(buildDetailUrl());
			// clear() drops modules registered earlier on the JSBridge config, so only
			// DetailModule answers under OfferBridge.
			JSBridge.getConfig().clear();
			JSBridge.getConfig().setProtocol("OfferBridge")
					.registerModule(DetailModule.class);//安卓端的桥接对象 详情JS交互模块
			if(activity!=null){
				String pkgName = activity.getPackageName();
				// Example: package "a.b" with unique_id "7" sends the action
				// "a.b.offer.displayed:7"; onDestroy sends ".offer.dismissed:" with the same id.
				activity.sendBroadcast(new Intent(pkgName + ".offer.displayed:" + uniqueId));
			}

		} catch (Exception e) {
			DLog.e(e);
		}
	}

	/**
	 * 关闭当前activity
     */
	public void finish(){
		// Skips a second finish while the activity is already closing.
		if(hostActivity!=null&&!hostActivity.isFinishing()){
			hostActivity.finish();
		}
	}

	@Override
	public void onDestroy() {
		try {
			String pkgName = AppStart.mApp.getPackageName();
			Intent intent = new Intent(pkgName + ".offer.dismissed:" + uniqueId);
			AppStart.mApp.sendBroadcast(intent);
		} catch (Exception e) {
			DLog.e(e);
		}

		try {
			// If the page never requested data, taskData is null here and the dereference throws;
			// the catch logs it and no close event is sent.
			DLog.d("adboost","offer",null, "close==>" + taskData.pkgname);
			if (SelfConstant.hasDataAgent) {
				EventUtils.event("offer", null, "close", taskData);
			}
		} catch (Exception e) {
			DLog.e(e);
		}
	}

	/**
	 * 获取详情H5地址
     */
	private String buildDetailUrl() {
		return "file:///" + SelfConstant.upZipTemplatePath + File.separator + "taskdetail.htm";
	}

	/**
	 * 获取App详情数据
     */
	public JSONObject getTaskDetailData() {
		JSONObject dataJSON = new JSONObject();

		// The task is fetched only once; later calls reuse it even if taskType has changed since.
		if(taskData==null){
			SelfAdData data= DataAdapter.getTask(taskType);
			if(data!=null){
				taskData=data;
			}
		}

		if (taskData !=null) {
			try{
				taskData.res = taskData.icon;
				String tip = hostActivity.getString(R.string.tellelor_offer_tip_earn);
				String nextDesc = hostActivity.getString(R.string.tellelor_offer_next);
				dataJSON.putOpt("showTaskTitle", 1);
				if(SelfConstant.showCoins){
					// The (int) cast drops any fraction, e.g. 3 coins at an exchange of 1.5 shows
					// 4 after the tip text.
					dataJSON.putOpt("offerTipEarn", tip+" "+(int)(taskData.coins * SelfConstant.exchange));
					dataJSON.putOpt("offerCoins", SelfConstant.currencyUnit);
				} else {
					dataJSON.putOpt("offerTipEarn", nextDesc);
					dataJSON.putOpt("offerCoins", "");
				}

				if (ImgLoader.getInstance().exists(taskData.iconurl)) {
					String imageName = taskData.iconurl.substring((taskData.iconurl.lastIndexOf("/") == -1 ? 0 : taskData.iconurl.lastIndexOf("/") + 1));
					dataJSON.putOpt("icon", "file://" + Constant.publicResourceDir + EncryptUtils.encryptMD5(imageName));
				} else {
					if(!TextUtils.isEmpty(taskData.iconurl)){
						dataJSON.putOpt("icon", taskData.iconurl);
					}else{
						dataJSON.putOpt("icon", "file:///android_res/drawable/tellelor_placeholder.png");
					}

				}
				//offer_title,offer_ldesc,offer_sdesc
				if (!TextUtils.isEmpty(taskData.offer_ldesc)) {
					dataJSON.putOpt("ldesc", taskData.offer_ldesc);
				} else {
					dataJSON.putOpt("ldesc", taskData.ldesc);
				}
				if (!TextUtils.isEmpty(taskData.offer_sdesc)) {
					dataJSON.putOpt("sdesc", taskData.offer_sdesc);
				} else {
					dataJSON.putOpt("sdesc", taskData.sdesc);
				}
				if (!TextUtils.isEmpty(taskData.offer_title)) {
					dataJSON.putOpt("title", taskData.offer_title);
				} else {
					dataJSON.putOpt("title", taskData.title);
				}

				try {
					DLog.d("adboost","offer",null, "show==>" + taskData.pkgname);
					// A show event goes out on every call that finds a task, so repeated data
					// requests send it again.
					if (SelfConstant.hasDataAgent) {
						EventUtils.event("offer", null, "show", taskData);
					}
				} catch (Exception e) {
					DLog.e(e);
				}
			}catch (JSONException e){
				DLog.e(e);
			}
		}
		return dataJSON;
	}

	/**
	 * 跳转执行任务
	 */
	public void gotoFollow() {
		if (taskData !=null) {
			taskData.res = taskData.icon;
			// Epoch seconds, the unit TaskData uses to compare against duration and its 30-day
			// window.
			taskData.taskStartTime = System.currentTimeMillis() / 1000;
			ActionUtils.gotoAction(hostActivity, taskData, "offer");
			try {
				if (SelfConstant.hasDataAgent) {
					EventUtils.event(getPlacementId(), null, "click", taskData);
				}
			} catch (Exception e) {
				DLog.e(e);
			}
		}
	}

	@Override
	public String getPlacementId() {
		return "offer";
	}

	@Override
	public boolean onBackPressed() {
		// Always lets the host close the page.
		return true;
	}

	/**
	 * Nothing is saved; a recreated activity reads its intent extras again in onCreate and reloads
	 * the task on the next data request.
	 */
	@Override
	public void onSaveInstanceState(Bundle bundle) {

	}
}
