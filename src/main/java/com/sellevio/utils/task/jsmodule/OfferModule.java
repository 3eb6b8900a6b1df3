/*
 * Acts as a JsModule named "offer" whose static methods each take the hosting WebActivity and one
 * string from the caller. Most of them hand the work to the TaskDetailManager singleton; the two
 * getters return its JSON as text, and two methods only log. Most catch and print their
 * exceptions, so a failure yields an empty or null result instead of an error.
 */
package com.sellevio.utils.task.jsmodule;

import android.text.TextUtils;
import android.widget.Toast;

import com.fineboost.utils.DLog;
import com.fineboost.utils.jsbridge.JsModule;
import com.sellevio.utils.task.ui.TaskShowMsg;
import com.sellevio.utils.task.ui.WebActivity;
import com.tellelor.sdk.adboost.utils.EventUtils;

import lib.core.AppUtils;
import lib.core.TaskDetailManager;
import lib.core.TaskInfo;
import lib.core.TaskMessages;
import lib.core.TaskStore;

import org.json.JSONObject;

public class OfferModule implements JsModule {
	
	private final static String TAG = "Task_OfferModule";
	
	@Override
	public String getModuleName() {
		return "offer";
	}
	
	@SuppressWarnings("unused")
	public static String getOfferDatas(WebActivity activity, String param){
		String datas = "";
		DLog.d(TAG + " Fantasy 1");
		try {
			JSONObject result = TaskDetailManager.getInstance().getOfferDatas(activity);
			if(result != null){
				datas = result.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}
	
	@SuppressWarnings("unused")
	public static void gotoMarket(WebActivity activity, String param){
		DLog.d(TAG + " Fantasy 2");
	}
	
	@SuppressWarnings("unused")
	public static void exit(WebActivity activity, String param){
		try {
			DLog.d(TAG + " Fantasy 3");
			activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("unused")
	public static void gotoTaskDetial(WebActivity activity, String param){
		DLog.d(TAG + " Fantasy 4");
		if(activity != null && !TextUtils.isEmpty(param)){
			TaskDetailManager.getInstance().openTaskDetail(activity, param);
		}
	}
	
	@SuppressWarnings("unused")
	public static String getTaskDetailData(WebActivity activity, String param){
		DLog.d(TAG + " Fantasy 5");
		String result = null;
		try {
			result = TaskDetailManager.getInstance().getTaskDetailData(activity).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@SuppressWarnings("unused")
	public static void gotoFollow(WebActivity activity, String param){
		DLog.d(TAG + " Fantasy 6");
	}
	
	@SuppressWarnings("unused")
	public static void startAction(WebActivity activity, String param){
		try {
			DLog.d(TAG + " Fantasy 7");
			if(activity != null && !TextUtils.isEmpty(param)){
				TaskDetailManager.getInstance().startAction(activity,param);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("unused")
	public static void gotoOffer(WebActivity activity, String param){
		try {
			DLog.d(TAG + " Fantasy 8:" + param);
			TaskDetailManager.getInstance().openOffer(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("unused")
	public static void identifyingCode(final WebActivity activity, final String value){
		try {
			DLog.d(TAG + "验证码");
			// Posting through runOnUiThread shows the toast on the activity's main thread
			// whichever thread runs this method.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, "验证码验证成功：" + value, Toast.LENGTH_LONG).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("unused")
	public static void copyToClipboard(WebActivity activity, String param){
		DLog.d(TAG + " Fantasy copy");
		try {
			// The parameter is a task id and the copied text comes from that task's current
			// branch; an exception in any step skips the remaining ones, so the message and event
			// follow only a successful copy.
			if(!TextUtils.isEmpty(param)){
				TaskInfo task = TaskStore.getInstance().getTaskById(param);
				AppUtils.copyToClipboard(activity, task.getCurTaskBranch().getDetail_copy());
				String msg = TaskMessages.copyMessage();
				new TaskShowMsg().showMsg(activity, msg);
				EventUtils.event("task", task.page, "copy", task);
			}
		} catch (Exception e) {
			DLog.d(TAG + "复制内容出错!");
			e.printStackTrace();
		}
	}
	
}
