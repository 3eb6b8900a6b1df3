package com.tellelor.sdk.nads.manager;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fineboost.utils.DLog;
import com.tellelor.sdk.ads.common.AdSize;
import com.tellelor.sdk.ads.common.AdType;
import com.tellelor.sdk.ads.common.Constant;
import com.tellelor.sdk.nads.AdManager;
import com.tellelor.sdk.nads.ad.AdAdapter;
import com.tellelor.sdk.nads.service.AdCtrlManager;
import com.tellelor.sdk.nads.view.AdView;

/**
 * Process-wide singleton that keeps one banner view (AdView, which fills itself with the ready
 * banner) per activity, laid over the activity like NativeManager's overlay.
 */
public final class BannerManager {

	/**
	 * Keyed by Activity.hashCode(); onCreate adds an entry and onDestroy removes it.
	 */
	private SparseArray<AdView> activityBanners = new SparseArray<AdView>(2);
	private AdView currentBanner;

	private BannerManager() {
	}

	private static class SingletonHolder {
		private static final BannerManager instance = new BannerManager();
	}

	public static BannerManager getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Makes the banner view of the activity; it is attached when a banner is first shown.
	 */
	public void onCreate(Activity activity) {
		int key = activity.hashCode();
		if (activityBanners.indexOfKey(key) < 0) {
			// Made on the application context, not the activity. An existing entry is kept, so
			// repeated calls reuse one view.
			activityBanners.put(key, new AdView(activity.getApplicationContext()));
		}
	}

	public void onDestroy(Activity activity) {
		int key = activity.hashCode();
		AdView adView = activityBanners.get(key);
		if (adView != null) {
			if (adView.getParent() != null) {
				((ViewGroup) adView.getParent()).removeView(adView);
			}
			// Without this, hideBanner and showBanner would keep acting on the view of a destroyed
			// activity.
			if (adView == currentBanner) {
				currentBanner = null;
			}
			activityBanners.remove(key);
		}
	}

	public void showBannerAnyway(Activity activity, int gravity) {
		showBannerAnyway(activity, gravity, 0);
	}

	/**
	 * @param gravity an android Gravity value
	 * @param percent the banner's top margin as a share of the screen height (0 for none)
	 */
	public void showBannerAnyway(Activity activity, int gravity, float percent) {
		try {
			// Makes sure an entry exists even when onCreate was not called for this activity.
			onCreate(activity);
			AdView adView = activityBanners.get(activity.hashCode());
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
			// Example: percent 0.1 on a screen 1920 px high gives a top margin of 192 px. A
			// percent of 0 or less leaves no margin.
			if (percent > 0) {
				lp.topMargin = (int) (AdSize.getHeightPixels() * percent);
			}
			adView.setBannerGravity(gravity);
			adView.setLayoutParams(lp);
			// The view is added only once. Later calls only update gravity, layout params and
			// visibility of the attached view.
			if (adView.getParent() == null) {
				ViewGroup root;
				// Same root as NativeManager's overlay
				if (Constant.transparentNavBar) {
					root = (ViewGroup) activity.findViewById(android.R.id.content);
				} else {
					root = (ViewGroup) activity.getWindow().getDecorView();
				}
				root.addView(adView, lp);
			}
			adView.setVisibility(View.VISIBLE);
			// The activity shown last becomes the target of hideBanner and showBanner.
			currentBanner = adView;
			// Recorded as shown (mutexShow brings it back) once a banner adapter is there
			AdAdapter adapter = adView.getBanner() != null ? adView.getBanner() : AdCtrlManager.getInstance().getAdAdapter("banner", "");
			if (adapter != null) {
				AdManager.getInstance().onShowMap.put(AdType.TYPE_BANNER_HASH, adapter);
			}
		} catch (Exception e) {
			// Failures such as a missing root view are logged and not passed to the caller.
			DLog.e(e);
		}
	}

	/**
	 * Hides the banner without detaching it, so showBanner() can bring it back.
	 */
	public void hideBanner() {
		if (currentBanner != null) {
			currentBanner.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows again the banner that hideBanner hid.
	 */
	public void showBanner() {
		// Only an attached view is shown again. hideBanner leaves it attached; onDestroy clears
		// it.
		if (currentBanner != null && currentBanner.getParent() != null) {
			currentBanner.setVisibility(View.VISIBLE);
		}
	}

	public boolean hasBanner() {
		return AdManager.getInstance().hasBanner();
	}

	/**
	 * A new parentless banner view of 320x50 dp for a container of the host.
	 */
	public AdView getBannerView(Context context) {
		AdView adView = new AdView(context);
		// Example: a density of 2.0 gives a width of 640 px. The height comes from
		// AdView.getBannerHeight().
		adView.setLayoutParams(new FrameLayout.LayoutParams((int) (AdSize.density * 320.0F), adView.getBannerHeight()));
		return adView;
	}
}
