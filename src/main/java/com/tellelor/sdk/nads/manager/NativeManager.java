/*
 * Shows native ads in two ways: on a transparent per-activity overlay, or inside a caller's
 * container, where a native view or a banner is scaled to fit. Overlays are keyed by the
 * activity's hashCode: onCreate adds one to the content or decor view, and onDestroy removes it.
 * Ad selection goes through AdCtrlManager, and the chosen NativeAdAdapter is kept in
 * currentAdapter. That shared adapter is what hideNative and showNative() toggle, and what
 * removeNative and releaseNative detach. Each new selection first releases the previous adapter,
 * so only one native view is tracked at a time.
 */
package com.tellelor.sdk.nads.manager;

import android.app.Activity;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.fineboost.utils.ViewUtils;
import com.tellelor.sdk.ads.common.AdSize;
import com.tellelor.sdk.ads.common.Constant;
import com.tellelor.sdk.nads.AdManager;
import com.tellelor.sdk.nads.ad.AdAdapter;
import com.tellelor.sdk.nads.ad.NativeAdAdapter;
import com.tellelor.sdk.nads.ad.vungle.VungleNative;
import com.tellelor.sdk.nads.service.AdCtrlManager;
import com.tellelor.sdk.nads.service.AdMutexHelper;
import com.tellelor.sdk.nads.view.AdView;
import com.vungle.warren.VungleNativeAd;

public final class NativeManager {
	public NativeAdAdapter currentAdapter;

	/**
	 * Overlay per live activity, keyed by activity.hashCode(), with an initial capacity of two
	 * entries.
	 */
	private SparseArray<RelativeLayout> activityLayouts = new SparseArray<RelativeLayout>(2);

	private NativeManager() {
	}

	private static class SingletonHolder {
		private static final NativeManager instance = new NativeManager();
	}

	public static NativeManager getInstance() {
		return SingletonHolder.instance;
	}

	public void onCreate(Activity activity) {
		int key = activity.hashCode();
		// Makes onCreate idempotent, so repeat calls for the same activity add no second overlay.
		if (activityLayouts.indexOfKey(key) < 0) {
			RelativeLayout nativeLayout = new RelativeLayout(activity.getApplicationContext());
			nativeLayout.setBackgroundColor(Color.TRANSPARENT);
			nativeLayout.setGravity(Gravity.BOTTOM);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			ViewGroup root;
			// With a transparent navigation bar the overlay goes under the content view; otherwise
			// it covers the whole decor view.
			if(Constant.transparentNavBar){
				root = (ViewGroup) activity.findViewById(android.R.id.content);
			}
			else{
				root = (ViewGroup) activity.getWindow().getDecorView();
			}
			root.addView(nativeLayout, layoutParams);
			activityLayouts.put(key, nativeLayout);
		}
	}

	public void onDestroy(Activity activity) {
		int key = activity.hashCode();
		// Does nothing for an activity that has no overlay; otherwise it empties the overlay,
		// detaches it and forgets the key.
		if (activityLayouts.indexOfKey(key) > -1) {
			RelativeLayout relativeLayout = activityLayouts.get(key);
			relativeLayout.removeAllViews();
			if (relativeLayout.getParent() != null) {
			    ((ViewGroup) (relativeLayout.getParent())).removeView(relativeLayout);
            }
            activityLayouts.remove(key);
		}
	}

	public void showNative(final ViewGroup viewGroup, final int showType, final String page) {
		if (null != viewGroup) {
			// Posting defers the work until after layout, so getWidth and getHeight return the
			// container's measured size rather than 0.
			viewGroup.post(new Runnable() {
				@Override
				public void run() {
					try {
						int w = viewGroup.getWidth();
						int h = viewGroup.getHeight();
						if (showType == 1) {
							NativeAdAdapter adAdapter = NativeManager.getInstance().getNativeView(page);
							if (null == adAdapter) {
								return;
							}
							View view = adAdapter.getNativeView();
							// A View can have only one parent, so it is detached before being
							// re-added; addView would otherwise throw IllegalStateException.
							if (view != null && view.getParent() != null) {
								ViewGroup tempViewGroup = (ViewGroup) view.getParent();
								tempViewGroup.removeView(view);
							}
							adAdapter.bindView(page);
							if (view != null) {
								NativeManager.getInstance().reSize(view, w, h);
								// The wrapper has exactly the container's size, and reSize has
								// already fitted the view to that size.
								FrameLayout frameLayout = new FrameLayout(AppStart.mApp);
								ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(w, h);
								frameLayout.setLayoutParams(layoutParams);
								frameLayout.addView(view);
								viewGroup.removeAllViews();
								viewGroup.addView(frameLayout);

								// The page is stored on the ad data before mutexHide receives it.
								adAdapter.getAdData().page = page;
								AdManager.getInstance().mutexHide(adAdapter.getAdData());
							}
						} else if (showType == 2) {
							AdView bannerAd = BannerManager.getInstance().getBannerView(AppStart.mApp);
							if (null != bannerAd) {
								FrameLayout frameLayout = new FrameLayout(AppStart.mApp);
								ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(w, h);
								frameLayout.setLayoutParams(layoutParams);
								frameLayout.addView(bannerAd);
								bannerAd.reSize(w, h);
								viewGroup.removeAllViews();
								viewGroup.addView(frameLayout);
							}
						}
					} catch (Exception e) {
						DLog.e(e);
					}
				}
			});
		}
	}

	/** Whether the current native view is still attached, so that showNative() can bring it back. */
	public boolean isNativeAttached() {
		return currentAdapter != null && currentAdapter.getNativeView() != null && currentAdapter.getNativeView().getParent() != null;
	}

	public void showNative() {
		// Only restores visibility; a released or detached view is left alone. A Vungle ad is also
		// told that it is visible again.
		if (isNativeAttached()) {
			currentAdapter.getNativeView().setVisibility(View.VISIBLE);
			if (currentAdapter instanceof VungleNative) {
				if (((VungleNative) currentAdapter).vungleNativeAd != null) {
					((VungleNative) currentAdapter).vungleNativeAd.setAdVisibility(true);
				}
			}
		}
	}

	public void showNative(Activity activity, int width, int height, int x, int y, String page) {
		// The activity must already have an overlay from onCreate, or nothing is shown.
		if (null == activity || activityLayouts.indexOfKey(activity.hashCode()) < 0) {
			return;
		}

		AdAdapter adAdapter = AdCtrlManager.getInstance().getAdAdapter("native", page);
		if (null == adAdapter) {
			return;
		}
		// Detaches the previous view and ends any Vungle display before the new adapter replaces
		// it.
		releaseNative();

		// The cast throws ClassCastException if the "native" slot returns an adapter that is not a
		// NativeAdAdapter.
		currentAdapter = (NativeAdAdapter) adAdapter;
		currentAdapter.getAdData().page = page;

		if(DLog.isDebug()){
			DLog.d("NativeManager", "showNative", adAdapter.getAdData().name, adAdapter.getAdData().type, adAdapter.getAdData().page, "will show");
		}

		View adView = currentAdapter.getNativeView();
		if (null == adView) {
			return;
		}

		NativeManager.getInstance().onCreate(activity);
		RelativeLayout nativeLayout = activityLayouts.get(activity.hashCode());
		if (null == nativeLayout) {
			return;
		}

		// The view is attached before show() so the adapter can position it within the overlay.
		nativeLayout.addView(adView);

		try {
			// Failures in show are only logged, so the visibility and mutex steps below still run.
			currentAdapter.show(width, height, x, y, page);
		} catch (Exception e) {
			DLog.e(e);
		}

		// The view stays attached but is hidden (GONE) when the mutex check refuses native for
		// this page.
		if (!AdMutexHelper.getInstance().checkAdMutex("native", page)) {
			adView.setVisibility(View.GONE);
		} else {
			adView.setVisibility(View.VISIBLE);
		}

		AdManager.getInstance().mutexHide(currentAdapter.getAdData());
	}

	/**
	 * Same selection as the overlay path, but the adapter is returned for the caller to place; the
	 * previous adapter is released first.
	 */
	public NativeAdAdapter getNativeView(final String page) {
		AdAdapter adAdapter = AdCtrlManager.getInstance().getAdAdapter("native", page);
		if (null == adAdapter) {
			return null;
		}
		releaseNative();
		currentAdapter = (NativeAdAdapter) adAdapter;
		return currentAdapter;
	}

	// Fits the 320x250 native view into the given size, keeping its aspect ratio
	public void reSize(View view, int w, int h) {
		int nativeW = (int) (320.0F * AdSize.density);
		int nativeH = (int) (250.0F * AdSize.density);
		// Layout params are only overwritten when the view already has them.
		if (view.getLayoutParams() != null) {
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			lp.width = nativeW;
			lp.height = nativeH;
		}
		float scale;
		// The smaller scale factor wins, so the whole view fits. At density 1 the view is 320x250
		// (ratio 1.28). A 640x250 target (ratio 2.56) gives 250/250 = 1.0, and a 160x250 target
		// (ratio 0.64) gives 160/320 = 0.5.
		if ((nativeW * 1.0F / (nativeH * 1.0F)) < (w * 1.0F / h)) {
			scale = (h * 1.0F / nativeH);
		} else {
			scale = (w * 1.0F / nativeW);
		}
		// Shifting by half the size difference puts the view's center on the container's center.
		// For w = 160 the x shift is -(320 - 160) / 2 = -80.
		float tY = (nativeH - h) / 2.0F;
		ViewUtils.setTranslationX(view, -((nativeW - w) / 2.0F));
		ViewUtils.setTranslationY(view, -tY);
		ViewUtils.setScaleX(view, scale);
		ViewUtils.setScaleY(view, scale);
		ViewUtils.setRotation(view, 0.0f);
		// Every resize also requests another native ad to be cached.
		getInstance().cacheNative();
	}

	public void cacheNative(){
		DLog.d("NGAds_NativeManager_cacheNative");
		AdManager.getInstance().cache("native", "native");
	}

	public void hideNative() {
		try {
			if (currentAdapter != null) {
				// The view is only hidden and stays attached and tracked, so showNative() can
				// bring it back.
				final ViewGroup nativeAdView = (ViewGroup) currentAdapter.getNativeView();
				if (nativeAdView != null) {
					// Visibility is changed on the UI thread of BaseAgent.currentActivity; any
					// exception, including a null activity, is caught and logged.
					BaseAgent.currentActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							nativeAdView.setVisibility(View.GONE);
						}
					});
				}

				if (currentAdapter instanceof VungleNative) {
					if (((VungleNative) currentAdapter).vungleNativeAd != null) {
						((VungleNative) currentAdapter).vungleNativeAd.setAdVisibility(false);
					}
				}
			}
		} catch (Exception e) {
			DLog.e("hide native failed", e);
		}
	}

	public void removeNative() {
		try {
			if (currentAdapter != null) {
				// If the close callback throws, the catch skips releaseNative, and currentAdapter
				// stays set.
				currentAdapter.adsListener.onAdClosed(currentAdapter.getAdData());
			}
			releaseNative();
		} catch (Exception e) {
			DLog.e(e);
		}
	}

	private void releaseNative() {
		if (currentAdapter != null) {
			ViewGroup adView = (ViewGroup) currentAdapter.getNativeView();
			if (adView != null && adView.getParent() != null) {
				((ViewGroup) adView.getParent()).removeView(adView);
			}
			if(currentAdapter instanceof VungleNative){
				if(((VungleNative)currentAdapter).vungleNativeAd!=null){
					((VungleNative)currentAdapter).vungleNativeAd.finishDisplayingAd();
				}
			}
		}
		// Cleared even when there was no view to detach.
		currentAdapter = null;
	}

	public boolean hasNative(String page){
		try{
			// Any exception from the lookup is reported as no native being available.
			return AdManager.getInstance().hasNative(page);
		}catch (Exception e){
			DLog.e("hasNative error", e);
			return false;
		}
	}
}
