/*
 * Drives the more-games web page inside AdActivity. onCreate loads more.htm from the template
 * folder and registers MoreModule on a cleared JS bridge under the OfferBridge protocol.
 * getMoreDatas builds the list for the page, and gotoMarket opens an entry by its index in that
 * list. Listeners get "<pkg>.more.<event>:<unique_id>" broadcasts for displayed, clicked and
 * dismissed.
 */
package com.tellelor.sdk.adboost.modelview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;
import com.fineboost.utils.jsbridge.JSBridge;
import com.tellelor.sdk.adboost.SelfConstant;
import com.tellelor.sdk.adboost.model.DataAdapter;
import com.tellelor.sdk.adboost.model.SelfAdData;
import com.tellelor.sdk.adboost.module.MoreModule;
import com.tellelor.sdk.adboost.utils.ActionUtils;
import com.tellelor.sdk.adboost.utils.EventUtils;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多游戏视图: the more-games page (more.htm) lists the "more" ads; a tap opens one.
 */
public class MoreModelView extends WebviewModelView {
	private String uniqueId;
	private List<SelfAdData> mores;

	@Override
	public void onCreate(Activity activity, Bundle bundle) {
		super.onCreate(activity, bundle);
		uniqueId = activity.getIntent().getStringExtra("unique_id");
		try {
			webView.loadUrl("file:///" + SelfConstant.upZipTemplatePath + File.separator + "more.htm");
			// Clearing first drops any modules that were registered earlier, then adds this page's
			// module.
			JSBridge.getConfig().clear();
			JSBridge.getConfig().setProtocol("OfferBridge").registerModule(MoreModule.class);
			send("displayed");
			if (SelfConstant.hasDataAgent) {
				EventUtils.event("more", null, "show", null);
			}
		} catch (Exception e) {
			DLog.e(e);
		}
	}

	private void send(String event) {
		AppStart.mApp.sendBroadcast(new Intent(AppStart.mApp.getPackageName() + ".more." + event + ":" + uniqueId));
	}

	public JSONObject getMoreDatas() {
		// The ads are kept in mores so that gotoMarket's index refers to the same order the page
		// was given.
		mores = DataAdapter.getSelfAdData("more");
		JSONObject data = new JSONObject();
		JSONArray list = new JSONArray();
		try {
			for (SelfAdData more : mores) {
				JSONObject item = new JSONObject();
				item.putOpt("title", more.title);
				item.putOpt("sdesc", more.sdesc);
				// An ad without an icon URL shows the bundled placeholder drawable.
				item.putOpt("icon", TextUtils.isEmpty(more.iconurl) ? "file:///android_res/drawable/tellelor_placeholder.png" : more.iconurl);
				list.put(item);
			}
			data.putOpt("list", list);
		} catch (JSONException e) {
			DLog.e(e);
		}
		return data;
	}

	public void gotoMarket(int index) {
		// Does nothing before getMoreDatas has run, or when the index is past the end of the list.
		if (mores != null && mores.size() > index) {
			SelfAdData more = mores.get(index);
			more.res = more.icon;
			ActionUtils.gotoAction(activity, more, "more");
			send("clicked");
			if (SelfConstant.hasDataAgent) {
				EventUtils.event("more", null, "click", more);
			}
		}
	}

	public void finish() {
		// Skips the call when there is no activity or it is already finishing.
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}

	@Override
	public void onDestroy() {
		// Dismissed and close are reported when the activity is destroyed; a failure here is only
		// logged.
		try {
			send("dismissed");
			if (SelfConstant.hasDataAgent) {
				EventUtils.event("more", null, "close", null);
			}
		} catch (Exception e) {
			DLog.e(e);
		}
	}

	@Override
	public String getPlacementId() {
		return "more";
	}
}
