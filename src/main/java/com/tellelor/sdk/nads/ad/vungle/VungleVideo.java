/*
 * Adapts Vungle video placements to the video ad adapter. loadAd turns the ad record's id into a
 * placement id and asks Vungle to load it. isReady checks Vungle's cache and may swap in the
 * matching ad record, and show plays the placement. Load and play outcomes arrive through two
 * callback objects, which update the inherited loading and ready flags and forward each event with
 * whatever adData holds when they fire. A record swapped in by isReady between load and play
 * therefore decides what those events are reported against.
 */
package com.tellelor.sdk.nads.ad.vungle;

import android.text.TextUtils;

import com.fineboost.utils.DLog;
import com.tellelor.sdk.ads.model.AdBase;
import com.tellelor.sdk.nads.ad.VideoAdAdapter;
import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class VungleVideo extends VideoAdAdapter {
	@Override
	public void loadAd() {
		// With no ad record the load just clears loading and returns, and the listener is not
		// told.
		if (adData == null) {
			loading = false;
			return;
		}
		
		if (!Vungle.isInitialized()) {
			if (DLog.isDebug()) DLog.d("VungleNative", "load ad", "vungle", "video", null, "Vungle.isInitialized() is false!");
			loading = false;
			adsListener.onAdError(adData, "VungleNative_not init", null);
			// The error is reported before re-initialization is requested, and this call does not
			// retry the load itself.
			VungleSDK.initAd();
			return;
		}

		String placementId = VungleSDK.extractPlacementId(adData.adId);
		if (DLog.isDebug()) DLog.d("VungleNative_loadAd_placementId: "+placementId);
		
		// TextUtils.isEmpty covers both null and empty placement ids, so either one fails the load
		// without calling Vungle.
		if (!TextUtils.isEmpty(placementId)) {
			loading = true;
			adsListener.onAdStartLoad(adData);
			// The result arrives later through loadAdCallback, which clears loading again.
			Vungle.loadAd(placementId, loadAdCallback);
		} else {
			loading = false;
			adsListener.onAdError(adData, "VungleNative_AdStartLoad error, instanceId is null",
					null);
		}
	}

	@Override
	public boolean isReady(String adId) {
		boolean isReady = false;
		try {
			// The argument, not adData, chooses the placement to check.
			String placementId = VungleSDK.extractPlacementId(adId);
			if (!TextUtils.isEmpty(placementId)) {
				isReady = Vungle.canPlayAd(placementId);
				if (isReady) {
					// When the placement is cached, the stored "video" record for it replaces
					// adData, so later show and callback events name it; a null lookup keeps the
					// old record.
					AdBase ad = VungleSDK.findAdData("video",placementId);
					if (ad != null) {
						adData = ad;
					}
				}
			}else {
				if (DLog.isDebug()) DLog.d("VungleNative_show error, placementId is null");
			}
		} catch (Exception e) {
			// Any exception from the lookup or canPlayAd is logged and answered as not ready.
			DLog.d("VungleNative_ready Exception!");
		}
		return isReady;
	}

	@Override @Deprecated
	public boolean isReady() {
		return false;
	}

	@Override
	public void show(String page) {
		// A null adData has no placement, so it is reported as an error below.
		if (adData != null) {
			adData.page = page;
		}
		final AdConfig adConfig = new AdConfig();
		String placementId = VungleSDK.extractPlacementId(adData == null ? null : adData.adId);
		if (DLog.isDebug()) DLog.d("VungleNative_show_placementId: "+placementId);
		if (!TextUtils.isEmpty(placementId)) {
			try {
				// An exception thrown here is only logged; other play outcomes come through
				// playAdCallback.
				Vungle.playAd(placementId, adConfig, playAdCallback);
			} catch (Exception e) {
				DLog.e(e);
			}
		} else {
			adsListener.onAdError(adData,
					"VungleNative_show error, placementId is null", null);
		}
	}

	@Override
	public String getName() {
		return "vungle";
	}
	
	/**
	 * Both methods ignore the placementId argument and report against the current adData.
	 */
	private final LoadAdCallback loadAdCallback = new LoadAdCallback() {

		@Override
		public void onAdLoad(String placementId) {
			loading = false;
			ready = true;
			adsListener.onAdLoadSucceeded(adData);
		}

		@Override
		public void onError(String placementId, VungleException e) {
			loading = false;
			ready = false;
			// a not-initialized error triggers a re-initialization of the SDK
			if (e != null && e.getExceptionCode() == VungleException.VUNGLE_NOT_INTIALIZED){
				VungleSDK.initAd();
			}
			adsListener.onAdError(adData, e == null ? null : e.getLocalizedMessage(), null);
		}
	};

	protected final PlayAdCallback playAdCallback = new PlayAdCallback() {

		@Override
		public void onAdStart(String placementId) {
			// A started ad is no longer counted as ready to show.
			ready = false;
			adsListener.onAdShow(adData);
		}

		@Override
		public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {

		}

		@Override
		public void onAdEnd(String placementId) {
			loading = false;
			ready = false;
			adsListener.onAdClosed(adData);
		}

		@Override
		public void onAdClick(String placementId) {
			adsListener.onAdClicked(adData);
		}

		@Override
		public void onAdRewarded(String placementId) {
			// This calls the listener's reward method that takes no amount.
			adsListener.onRewarded(adData);
		}

		@Override
		public void onAdLeftApplication(String placementId) {
			DLog.d("VungleNative_onAdLeftApplication ");
		}

		@Override
		public void onError(String placementId, VungleException e) {
			// a not-initialized error triggers a re-initialization of the SDK
			if (e != null && e.getExceptionCode() == VungleException.VUNGLE_NOT_INTIALIZED){
				// Here re-initialization is requested before the flags are cleared, the reverse of
				// the load error path.
				VungleSDK.initAd();
			}
			loading = false;
			ready = false;
			adsListener.onAdError(adData, e == null ? null : e.getLocalizedMessage(), null);
		}
	};
}
