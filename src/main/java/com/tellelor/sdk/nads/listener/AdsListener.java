/*
 * Logs each stage of an ad's life and, for most stages, reports an event name through AdEvent.
 * Every method that takes a record logs an error and stops when it is null, and the debug details
 * are written only when DLog.isDebug() is true. Reporting goes through reportEvent, which skips
 * records named "fineadboost". onAdView, onAdViewEnd and both onRewarded overloads only log. No
 * fill and error both report "failed".
 */
package com.tellelor.sdk.nads.listener;

import com.fineboost.utils.DLog;
import com.tellelor.sdk.ads.model.AdBase;
import com.tellelor.sdk.nads.util.AdEvent;

/**
 * 广告状态的回调
 */
public class AdsListener {
	public void onAdInit(AdBase ad) {
		if (ad == null) {
			DLog.e("ad is null!");
			return;
		}
		if (DLog.isDebug()) DLog.d("AdsListener", "onAdInit", ad.name, ad.type, null, "init ad, id==>"+ad.adId);
		// Like the other stages, the record's name, type and page feed the debug line, while
		// AdEvent gets the record and event name.
		reportEvent(ad, "init");
	}
	
	public void onAdStartLoad(AdBase ad) {
		if (ad == null) {
			DLog.e("ad is null!");
			return;
		}
		if (DLog.isDebug()) DLog.d("AdsListener", "onAdStartLoad", ad.name, ad.type, null, "load ad, id = "+ad.adId);
		reportEvent(ad, "load");
	}

	public void onAdLoadSucceeded(AdBase ad) {
		if (ad == null) {
			DLog.e("ad is null!");
			return;
		}
		if (DLog.isDebug()) DLog.d("AdsListener", "onAdLoadSucceeded", ad.name, ad.type, null, "cache success!");
		reportEvent(ad, "fetched");
	}
	
	public void onAdNoFound(AdBase ad) {
		if (ad == null) {
			DLog.e("ad is null!");
			return;
		}
		if (DLog.isDebug()) DLog.d("AdsListener", "onAdNoFound", ad.name, ad.type, null, "no filled!");
		reportEvent(ad, "failed");
	}
	
	public void onAdError(AdBase ad, String message, Exception error) {
		// An attached exception wins: it is logged with the message and no event is reported, even
		// for a non-null ad.
		if (error != null) {
			DLog.e(message, error);
		} else if (ad != null) {
			if (DLog.isDebug()) DLog.d("AdsListener", "onAdError", ad.name, ad.type, null, "error:"+message);
			// Only an error without an exception, for a known ad, counts as "failed".
			reportEvent(ad, "failed");
		} else {
			DLog.e("ad is null!");
		}
	}

	public void onAdShow(AdBase ad) {
		if (ad == null) {
			DLog.e("ad is null!");
			return;
		}
		if (DLog.isDebug()) DLog.d("AdsListener", "onAdShow", ad.name, ad.type, ad.page, "ad show!");
		reportEvent(ad, "show");
	}
	
	public void onAdView(AdBase ad) {
		if (ad == null) {
			DLog.e("ad is null!");
			return;
		}
		if (DLog.isDebug()) DLog.d("AdsListener", "onAdView", ad.name, ad.type, ad.page, "ad view!");
	}
	
	public void onAdClicked(AdBase ad) {
		if (ad == null) {
			DLog.e("ad is null!");
			return;
		}
		if (DLog.isDebug()) DLog.d("AdsListener", "onAdClicked", ad.name, ad.type, ad.page, "ad clicked!");
		reportEvent(ad, "click");
	}

	public void onAdViewEnd(AdBase ad) {
		if (ad == null) {
			DLog.e("ad is null!");
			return;
		}
		if (DLog.isDebug()) DLog.d("AdsListener", "onAdViewEnd", ad.name, ad.type, ad.page, "view end!");
	}
	
	public void onAdClosed(AdBase ad) {
		if (ad == null) {
			DLog.e("ad is null!");
			return;
		}
		if (DLog.isDebug()) DLog.d("AdsListener", "onAdClosed", ad.name, ad.type, ad.page, "ad closed!");
		reportEvent(ad, "close");
	}
	
	public void onRewarded(AdBase ad) {
		if (ad == null) {
			DLog.e("ad is null!");
			return;
		}
		if (DLog.isDebug()) DLog.d("AdsListener", "onRewarded", ad.name, ad.type, ad.page, "ad rewarded!");
	}

	/**
	 * The reward amount is only written to the debug log as a balance.
	 */
	public void onRewarded(AdBase ad, int rewardItem) {
		if (ad == null) {
			DLog.e("ad is null!");
			return;
		}
		if (DLog.isDebug()) DLog.d("AdsListener", "onRewarded", ad.name, ad.type, ad.page, "balance: "+rewardItem);
	}

	private void reportEvent(AdBase ad, String event) {
		// Calling equals on the literal means a null ad.name does not match and is reported;
		// callers have already checked that ad is not null.
		if (!"fineadboost".equals(ad.name)) {
			AdEvent.event(ad, event);
		}
	}
}
