/*
 * Runs an offer-wall screen inside the inherited WebView. onCreate loads the local offerwall
 * template, registers OfferModule with JSBridge under the "OfferBridge" protocol, and broadcasts a
 * displayed intent tagged with the unique id; onDestroy broadcasts the matching dismissed intent.
 * The public methods build the JSON the list and detail templates show, switch between the two
 * templates, and start the action for a chosen offer. The offer list, selected offer, task type
 * and detail flag are static, so every instance shares them. An offer must be picked by
 * gotoTaskDetial or gotoMarketByOffer before getTaskDetailData or gotoFollow have anything to work
 * on.
 */
package com.tellelor.sdk.adboost.modelview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.Constant;
import com.fineboost.utils.DLog;
import com.fineboost.utils.DeviceUtils;
import com.fineboost.utils.EncryptUtils;
import com.fineboost.utils.ImgLoader;
import com.fineboost.utils.JsonUtils;
import com.fineboost.utils.LocalUtils;
import com.fineboost.utils.jsbridge.JSBridge;
import com.tellelor.sdk.R;
import com.tellelor.sdk.adboost.SelfConstant;
import com.tellelor.sdk.adboost.model.DataAdapter;
import com.tellelor.sdk.adboost.model.SelfAdData;
import com.tellelor.sdk.adboost.module.OfferModule;
import com.tellelor.sdk.adboost.utils.ActionUtils;
import com.tellelor.sdk.adboost.utils.EventUtils;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferModelView extends WebviewModelView {
	private String uniqueId;
	private static int taskType;
	private static List<SelfAdData> offers;
	private static SelfAdData currentOffer;

	private Activity hostActivity;
	private static boolean showingTaskDetail;

	public static String getTemplateUrl(String file) {
		return "file:///" + SelfConstant.upZipTemplatePath + File.separator + file;
	}

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		// The superclass sets up webView, so it must be called before webView is used below.
		super.onCreate(activity, savedInstanceState);
		hostActivity = activity;
		if (activity != null && activity.getIntent() != null) {
			Intent intent = activity.getIntent();
			uniqueId = intent.getStringExtra("unique_id");
			// The task type defaults to 0 when the extra is missing; getOfferDatas uses it to
			// choose which offers to load.
			taskType = intent.getIntExtra("ad_task_type", 0);
		}
		try {
			// The flag is static and may still be true from an earlier screen, so it is reset
			// before the list template loads.
			showingTaskDetail = false;
			webView.loadUrl(getTemplateUrl("offerwall.htm"));

			// Clearing first leaves OfferModule as the only module registered in the shared bridge
			// config.
			JSBridge.getConfig().clear();
			JSBridge.getConfig().setProtocol("OfferBridge").registerModule(OfferModule.class);
			String packageName = AppStart.mApp.getPackageName();
			// The action is package + ".offer.displayed:" + uniqueId; a missing extra puts "null"
			// at the end.
			Intent intent = new Intent(packageName + ".offer.displayed" + ":" + uniqueId);
			AppStart.mApp.sendBroadcast(intent);
		} catch (Exception e) {
			DLog.e(e);
		}
		try {
			DLog.d("adboost", "offer", null, "show");
			if (SelfConstant.hasDataAgent) {
				EventUtils.event("offer", null, "show", null);
			}
		} catch (Exception ex) {
			DLog.e(ex);
		}
	}

	@Override
	public void onResume() {
		// The bridge config is global, so the module is registered again in case another screen
		// replaced it; the reload then fetches the page data again.
		JSBridge.getConfig().clear();
		JSBridge.getConfig().setProtocol("OfferBridge").registerModule(OfferModule.class);
		webView.reload();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	public void finish() {
		// The check stops a second finish call on an activity that is already closing.
		if (hostActivity != null && !hostActivity.isFinishing()) {
			hostActivity.finish();
		}
	}

	@Override
	public void onDestroy() {
		try {
			String packageName = AppStart.mApp.getPackageName();
			Intent intent = new Intent(packageName + ".offer.dismissed" + ":" + uniqueId);
			AppStart.mApp.sendBroadcast(intent);
		} catch (Exception e) {
			DLog.e(e);
		}
		try {
			DLog.d("adboost", "offer", null, "close");
			if (SelfConstant.hasDataAgent) {
				EventUtils.event("offer", null, "close", null);
			}
		} catch (Exception ex) {
			DLog.e(ex);
		}
	}

	@Override
	public String getPlacementId() {
		return "offer";
	}

	@Override
	public boolean onBackPressed() {
		// From the detail page, back returns to the list and reports false; on the list it reports
		// true.
		if (showingTaskDetail) {
			showingTaskDetail = false;
			webView.loadUrl(getTemplateUrl("offerwall.htm"));
			return false;
		}
		return true;
	}

	public JSONObject getOfferDatas() {
		// The static list is reloaded on each call, so the indexes later passed to
		// gotoMarketByOffer and gotoTaskDetial refer to this list; hostActivity must already be
		// set by onCreate.
		offers = DataAdapter.getOffer(taskType);
		String tip = hostActivity.getString(R.string.tellelor_offer_tip);
		String tipFree = hostActivity.getString(R.string.tellelor_offer_tip_free);
		String tipEarn = hostActivity.getString(R.string.tellelor_offer_tip_earn);
		String tipDone = hostActivity.getString(R.string.tellelor_offer_complete_action);
		String offerTitle = hostActivity.getString(R.string.tellelor_offer_tip_title);
		String offerStart = hostActivity.getString(R.string.tellelor_offer_start);
		JSONObject data = new JSONObject();
		try {
			// The title tip is sent only when coin amounts are hidden.
			if (!SelfConstant.showCoins) {
				data.putOpt("offerTipTitle", offerTitle);
			}
			data.putOpt("offerCoins", SelfConstant.currencyUnit);
			data.putOpt("offerTip", tip);
			data.putOpt("offerTipFree", tipFree);
			data.putOpt("offerTipEarn", tipEarn);
			data.putOpt("offerTipComplete", tipDone);
			data.putOpt("model", DeviceUtils.getPhoneModel());
			data.putOpt("osv", "Android " + DeviceUtils.getBuildVersion());
			data.putOpt("lang", Constant.language);
			data.putOpt("reg", LocalUtils.getCtyByLocale());
			data.putOpt("dpi", DeviceUtils.getHeightAndWidth(AppStart.mApp));
			data.putOpt("host", Constant.appkey);
			data.putOpt("utype", Constant.pubid);
			data.putOpt("template_install", 0);
			data.putOpt("template_follow", 1);
			// 获取列表广告
			JSONArray list = new JSONArray();
			for (SelfAdData offer : offers) {
				JSONObject jsonObject = new JSONObject(JsonUtils.toJSON(offer));
				try {
					// A cached icon is served from the local resource dir under the MD5 of its
					// last path segment, e.g. "a/b/icon.png" uses the hash of "icon.png"; with no
					// '/' the index is 0 and the whole string is hashed.
					if (ImgLoader.getInstance().exists(offer.iconurl)) {
						int index = offer.iconurl.lastIndexOf("/") == -1 ? 0 : offer.iconurl.lastIndexOf("/") + 1;
						String fileName = offer.iconurl.substring(index);
						fileName = EncryptUtils.encryptMD5(fileName);
						jsonObject.putOpt("icon", ("file:///") + Constant.publicResourceDir + fileName);
					} else {
						if (!TextUtils.isEmpty(offer.iconurl)) {
							jsonObject.putOpt("icon", offer.iconurl);
						} else {
							jsonObject.putOpt("icon", "file:///android_res/drawable/tellelor_placeholder.png");
						}
					}
					// With coins shown, the raw amount and the exchange rate are sent; otherwise
					// the "coins" key holds the localized start label.
					if (SelfConstant.showCoins) {
						jsonObject.putOpt("coins", offer.coins);
						jsonObject.putOpt("exchange", SelfConstant.exchange);
					} else {
						jsonObject.putOpt("coins", offerStart);
					}
				} catch (JSONException e) {
					DLog.e(e);
				}
				list.put(jsonObject);
			}
			data.putOpt("list", list);
		} catch (JSONException e) {
			DLog.e(e);
		}
		return data;
	}

	public void gotoMarketByOffer(int index) {
		// Only the upper bound is checked.
		if (offers != null && offers.size() > index) {
			currentOffer = offers.get(index);
			currentOffer.res = currentOffer.icon;
			gotoFollow();
		}
	}

	public void gotoFollow() {
		if (currentOffer != null) {
			// res is set from icon before the offer is passed to the action helper.
			currentOffer.res = currentOffer.icon;
			try {
				ActionUtils.gotoAction(hostActivity, currentOffer, "offer");
				DLog.d("adboost", "offer", null, "click==>" + currentOffer.pkgname);
				if (SelfConstant.hasDataAgent) {
					EventUtils.event(getPlacementId(), null, "click", currentOffer);
				}
			} catch (Exception e) {
				DLog.e(e);
			}
		}
	}

	/**
	 * The detail flag is not set here; getTaskDetailData sets it once the detail page asks for its
	 * data.
	 */
	public void gotoTaskDetial(int index) {
		if (offers != null && offers.size() > index) {
			currentOffer = offers.get(index);
			webView.loadUrl(getTemplateUrl("taskdetail.htm"));
		}
	}

	public void gotoOffer() {
		showingTaskDetail = false;
		webView.loadUrl(getTemplateUrl("offerwall.htm"));
	}

	/**
	 * Returns an empty object when no offer has been selected.
	 */
	public JSONObject getTaskDetailData() {
		JSONObject data = new JSONObject();
		if (currentOffer != null) {
			try {
				showingTaskDetail = true;
				currentOffer.res = currentOffer.icon;
				String tipEarn = hostActivity.getString(R.string.tellelor_offer_tip_earn);
				String next = hostActivity.getString(R.string.tellelor_offer_next);
				data.putOpt("showTaskTitle", 0);
				if (SelfConstant.showCoins) {
					// The reward is coins times the exchange rate, cut to an int, so a product of
					// 12.5 shows as 12.
					data.putOpt("offerTipEarn", (tipEarn + " " + (int) (currentOffer.coins * SelfConstant.exchange)));
					data.putOpt("offerCoins", SelfConstant.currencyUnit);
				} else {
					data.putOpt("offerTipEarn", next);
					data.putOpt("offerCoins", "");
				}
				if (ImgLoader.getInstance().exists(currentOffer.iconurl)) {
					int index = currentOffer.iconurl.lastIndexOf("/") == -1 ? 0 : currentOffer.iconurl.lastIndexOf("/") + 1;
					String fileName = currentOffer.iconurl.substring(index);
					fileName = EncryptUtils.encryptMD5(fileName);
					data.putOpt("icon", ("file://") + Constant.publicResourceDir + fileName);
				} else {
					if (!TextUtils.isEmpty(currentOffer.iconurl)) {
						data.putOpt("icon", currentOffer.iconurl);
					} else {
						data.putOpt("icon", "file:///android_res/drawable/tellelor_placeholder.png");
					}
				}
				// Each offer_-prefixed text is used when it is not empty; otherwise the plain
				// field is used.
				if (!TextUtils.isEmpty(currentOffer.offer_ldesc)) {
					data.putOpt("ldesc", currentOffer.offer_ldesc);
				} else {
					data.putOpt("ldesc", currentOffer.ldesc);
				}
				if (!TextUtils.isEmpty(currentOffer.offer_sdesc)) {
					data.putOpt("sdesc", currentOffer.offer_sdesc);
				} else {
					data.putOpt("sdesc", currentOffer.sdesc);
				}
				if (!TextUtils.isEmpty(currentOffer.offer_title)) {
					data.putOpt("title", currentOffer.offer_title);
				} else {
					data.putOpt("title", currentOffer.title);
				}
				// The inner catch keeps a logging failure from discarding data already built.
				try {
					DLog.d("adboost", "offer", null, "show==>" + currentOffer.pkgname);
					if (SelfConstant.hasDataAgent) {
						EventUtils.event("offer", null, "show", currentOffer);
					}
				} catch (Exception ex) {
					DLog.e(ex);
				}
			} catch (JSONException e) {
				DLog.e(e);
			}
		}
		return data;
	}

}
