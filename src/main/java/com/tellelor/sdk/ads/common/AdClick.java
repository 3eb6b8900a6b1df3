/*
 * Decides ad click behaviour from string configuration maps keyed by ad-slot name, falling back to
 * the "default" entry. It gives a click-control level for interstitial and native ads, a weighted
 * random post-click action, and a weighted random choice of whether to hide the close button. The
 * public maps start null and must be filled by callers; until then each method returns its fixed
 * fallback.
 */
package com.tellelor.sdk.ads.common;

import android.text.TextUtils;

import java.util.Map;
import java.util.Random;

public class AdClick {
	private static AdClick sharedInstance = new AdClick();

	/**
	 * Values are decimal strings for click control, or "|"-separated integer weights for the other
	 * two maps.
	 */
	public Map<String, String> clickCtrlMap;
	public Map<String, String> actionMap;
	public Map<String, String> hideCloseMap;

	public static AdClick getInstance() {
		return sharedInstance;
	}

	/**
	 * Any ad type other than interstitial or native gets 4 without reading the map.
	 */
	public int clickCtrl(String name, String adType) {
		if (AdType.TYPE_INTERSTITIAL.equals(adType)) {
			return interstitialClickCtrl(name);
		} else if (AdType.TYPE_NATIVE.equals(adType)) {
			return nativeClickCtrl(name);
		} else {
			return 4;
		}
	}
	
	/**
	 * 点击下载控制
	 * 根据广告位名称读取配置值（找不到时取 default），有效范围 0-5，无效时返回 4
	 */
	private int interstitialClickCtrl(String name) {
		if (clickCtrlMap == null) {
			return 4;
		}

		// A name that is present with a null value gives null here rather than the default entry,
		// so the method falls through to the fallback.
		String clickCtrl = clickCtrlMap.containsKey(name) ? clickCtrlMap.get(name) : clickCtrlMap.get("default");

		if (!TextUtils.isEmpty(clickCtrl)) {
			// A non-numeric value throws NumberFormatException instead of falling back.
			int nClickCtrl = Integer.parseInt(clickCtrl);
			if (nClickCtrl >= 0 && nClickCtrl <= 5) {
				return nClickCtrl;
			}
		}

		return 4;
	}
	
	private int nativeClickCtrl(String name) {
		if (clickCtrlMap == null) {
			// Native ads fall back to 0, while interstitials fall back to 4.
			return 0;
		}

		String clickCtrl = clickCtrlMap.containsKey(name) ? clickCtrlMap.get(name) : clickCtrlMap.get("default");

		if (!TextUtils.isEmpty(clickCtrl)) {
			int nClickCtrl = Integer.parseInt(clickCtrl);
			if (nClickCtrl >= 0 && nClickCtrl <= 5) {
				return nClickCtrl;
			}
		}

		return 0;
	}

	/**
	 * 根据名称按 "a|b|c" 权重随机获取点击后的动作，返回 1-3，配置无效时返回 1
	 */
	public int actionByName(String name) {
		if (actionMap == null) {
			return 1;
		}

		String action = actionMap.containsKey(name) ? actionMap.get(name) : actionMap.get("default");

		if (TextUtils.isEmpty(action)) {
			return 1;
		}

		// Example: "2|1|1" gives a total of 4; rand 0 or 1 returns 1, 2 returns 2, and 3 returns
		// 3.
		String[] weights = action.split("\\|");
		if (weights.length != 3) {
			return 1;
		}

		int total = 0;
		for (String weight : weights) {
			total += Integer.parseInt(weight);
		}

		if (total <= 0) {
			return 1;
		}

		int rand = new Random().nextInt(total);
		int count = 0;
		for (int i = 0; i < weights.length; i++) {
			int weight = Integer.parseInt(weights[i]);
			if (weight > 0) {
				count += weight;
				if (rand < count) {
					return i + 1;
				}
			}
		}

		return 1;
	}

	public boolean hasHideClose(String name) {
		if (hideCloseMap == null) {
			return false;
		}

		String hideClose = hideCloseMap.containsKey(name) ? hideCloseMap.get(name) : hideCloseMap.get("default");
		if (TextUtils.isEmpty(hideClose)) {
			return false;
		}

		String[] weights = hideClose.split("\\|");
		if (weights.length != 2) {
			return false;
		}

		int hide = Integer.parseInt(weights[0]);
		int total = hide + Integer.parseInt(weights[1]);
		if (total <= 0) {
			return false;
		}

		// Example: "1|3" hides the close button when rand is 0, which is 1 chance in 4.
		return hide > new Random().nextInt(total);
	}
}
