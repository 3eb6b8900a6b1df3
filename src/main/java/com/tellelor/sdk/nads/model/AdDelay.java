/*
 * Reads per-page delay settings and decides two things: whether an ad comes before (hasBefore),
 * and how long a delay is (getDelayTime). Each lookup uses the page's entry or falls back to the
 * "default" key, and a missing or malformed setting falls back to true or 0. hasBefore first uses
 * up AdConfigService's startpos count.
 */
package com.tellelor.sdk.nads.model;

import android.text.TextUtils;

import com.fineboost.utils.DLog;
import com.fineboost.utils.LocalUtils;
import com.tellelor.sdk.nads.service.AdConfigService;

import java.util.HashMap;
import java.util.Random;

public class AdDelay {
	public HashMap<String, String> delaytypeMap;
	public HashMap<String, String> delaytimeMap;
	/**
	 * Values are "a|b" weight pairs keyed by page, with a "default" entry as fallback.
	 */
	public HashMap<String, String> posweightMap;

	public boolean hasBefore(String page) {
		// While start positions remain, use the configured isBefore value
		if (AdConfigService.getInstance().startpos > 0) {
			AdConfigService.getInstance().startpos--;
			return AdConfigService.getInstance().isBefore;
		}

		// With no weights configured, the answer is true.
		if (posweightMap == null || posweightMap.isEmpty()) {
			if (DLog.isDebug()) DLog.d("NGAds_AdDelay_hasBefore_posweightMap is empty!!! default before out");
			return true;
		}

		String weight;
		if (posweightMap.containsKey(page)) {
			weight = posweightMap.get(page);
		} else {
			weight = posweightMap.get("default");
		}

		if (TextUtils.isEmpty(weight)) {
			if (DLog.isDebug()) DLog.d("NGAds_AdDelay_hasBefore_weight String is empty!!! default before out");
			return true;
		}

		if (DLog.isDebug()) DLog.d("NGAds_AdDelay_hasBefore_weight: " + weight);

		// For "30|70" the random draw is in [0,100), and a draw below 30 returns true, so about
		// 30% of calls return true.
		String[] arr = weight.split("\\|");
		if (arr.length != 2) {
			if (DLog.isDebug()) DLog.d("NGAds_AdDelay_weight config is error!!! default before out" + weight);
			return true;
		}

		try {
			int weight1 = Integer.parseInt(arr[0]);
			int weight2 = Integer.parseInt(arr[1]);
			// nextInt rejects a sum that is not positive; that counts as a config error below.
			if (new Random().nextInt(weight1 + weight2) < weight1) {
				return true;
			} else {
				return false;
			}
		} catch (IllegalArgumentException e) {
			DLog.e(e);
			return true;
		}
	}

	public int getDelayTime(String page) {
		if (delaytimeMap == null || delaytimeMap.isEmpty()) {
			if (DLog.isDebug()) DLog.d("NGAds_AdDelay_getDelayTime_delaytimeMap is empty!!! DelayTime = 0");
			return 0;
		}

		String delayTime;
		if (delaytimeMap.containsKey(page)) {
			delayTime = delaytimeMap.get(page);
		} else {
			delayTime = delaytimeMap.get("default");
		}

		if (TextUtils.isEmpty(delayTime)) {
			if (DLog.isDebug()) DLog.d("NGAds_AdDelay_getDelayTime_delayTime String is empty!!! DelayTime = 0");
			return 0;
		}

		if (DLog.isDebug()) DLog.d("NGAds_AdDelay_getDelayTime_delayTime: " + delayTime);

		// Accepts "min-max" or a single number. For "5-10" the result is 5 + r % 6, which is 5 to
		// 10 when the random value r is non-negative. A leading minus also splits, so "-5" fails
		// to parse and gives 0.
		String[] arr = delayTime.split("-");
		if (arr.length == 2) {
			try {
				int minTime = Integer.parseInt(arr[0]);
				int maxTime = Integer.parseInt(arr[1]);
				return minTime + (LocalUtils.getRandomNumber(maxTime) % (maxTime - minTime + 1));
			} catch (NumberFormatException e) {
				DLog.e(e);
				return 0;
			}
		} else if (arr.length == 1) {
			try {
				return Integer.valueOf(arr[0]);
			} catch (NumberFormatException e) {
				DLog.e(e);
				return 0;
			}
		}
		// Three or more parts, such as "1-2-3", give 0.
		return 0;
	}
}
