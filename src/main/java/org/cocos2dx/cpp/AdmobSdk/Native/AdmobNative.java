/*
 * Keeps at most one loaded native ad and a hidden frame layout added to the activity's content
 * view. Initialisation builds the container on the UI thread and starts a load when ads may be
 * requested. hasNaiveAd reports whether an ad is held, and otherwise rebuilds the container or
 * starts a load. showNativeAd only sets a shown flag; hideNativeAd destroys the held ad, empties
 * and hides the container, then schedules the next load. preNativeAd and adIsLoading together stop
 * overlapping requests, and both load callbacks clear adIsLoading.
 */
package org.cocos2dx.cpp.AdmobSdk.Native;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.cpp.AppActivity;

public class AdmobNative {
	private final String Native_UNIT_ID = "";

	private AppActivity _activity;
	/**
	 * Set by the load callback and cleared by hideNativeAd or a failed load; while it is non-null,
	 * loadNativeAd returns without requesting.
	 */
	private NativeAd preNativeAd = null;
	/**
	 * Built by a posted runnable, so it can still be null right after creatNativeContainView
	 * returns; onDestroy sets it back to null.
	 */
	private FrameLayout nativeAdLayout = null;
	/**
	 * True from the start of a request until either load callback runs, so a second call does not
	 * start another request.
	 */
	private boolean adIsLoading = false;
	/**
	 * Written on the UI thread; hideNativeAd does nothing unless it is true.
	 */
	private boolean isNativeAdShow = false;
	private boolean isShowLog = true;
	
	public AdmobNative() {
		
	}
	
	/**
	 * Must run before any other method, since each of them uses _activity to post work or build
	 * views.
	 */
	public void InitAdmobNative(AppActivity activity) {
		_activity = activity;
		creatNativeContainView();		
		if (AppActivity.ad_admob.canRequestAds()) {
			loadNativeAd();
		}
	    
	}
	
	public void onPause() {

    }
    
    public void onResume() {

    }
    
    public void onStart() {
    	
    }
    
    public void onStop() {
    	
    }
    
    /**
     * Releases the held ad and removes the container from its parent; a later hasNaiveAd call
     * would build a new container.
     */
    public void onDestroy() {
    	if (preNativeAd != null) {
    	    preNativeAd.destroy();
    	}
    	if (nativeAdLayout != null) {
    		nativeAdLayout.removeAllViews();
    		((ViewGroup)nativeAdLayout.getParent()).removeView(nativeAdLayout);
    		nativeAdLayout = null;
    	}

    }
    
    /**
     * True only when both the container and a loaded ad exist. For example, a call made just after
     * InitAdmobNative may see a null container because the build is still queued, and then it
     * returns false.
     */
    public boolean hasNaiveAd() {
    	
    	if (nativeAdLayout == null) {
    		creatNativeContainView();
    		return  false;
    	}

    	if (preNativeAd != null) {
    		return true;
    	} else {
    		if (!adIsLoading && AppActivity.ad_admob.canRequestAds()) {
    			loadNativeAd();
    		}
    		return false;
    	}
    	
    }
    
    /**
     * Does nothing unless hasNaiveAd is true; that check can itself start a load, so a later call
     * may succeed.
     */
    public void showNativeAd(int x , int y, int width, int height) {

    	if (hasNaiveAd()) {
    		_activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					isNativeAdShow = true;
				}
			});
    	}
    		
    }
    
    public void hideNativeAd() {
    	if (isNativeAdShow) {    		
    		_activity.runOnUiThread(new Runnable() {
				
    			@Override
    			public void run() {
    				if (preNativeAd != null) {
    					preNativeAd.destroy();
    					preNativeAd = null;
    				}
    				nativeAdLayout.removeAllViews();
    				// After hiding, the next load is scheduled 100 ms later on a new single-thread
    				// executor, not on the UI thread. The executor is shut down at once: the
    				// scheduled load still runs, then its thread ends.
    				nativeAdLayout.setVisibility(View.GONE);
    				// load next
    				 ScheduledExecutorService loadNext = Executors.newSingleThreadScheduledExecutor();
    				 loadNext.schedule(() -> {
    					 if (AppActivity.ad_admob.canRequestAds()) {
    						 loadNativeAd();
    					 }
 					}, 100, TimeUnit.MILLISECONDS);
    				 loadNext.shutdown();
    				
    				isNativeAdShow = false; 
				}
			});   
    	}

    }
    
    /**
     * The container is 300 by 300 pixels, with left and top margins of 300. It stays hidden until
     * it is shown.
     */
    private void creatNativeContainView() {
    	_activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// An earlier post already built the container.
				if (nativeAdLayout != null) {
					return;
				}
				nativeAdLayout = new FrameLayout(_activity);
		    	int width = 300;
		    	int height = 300;
		    	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		    	params.leftMargin = width;
		    	params.topMargin = height;
		    	nativeAdLayout.setLayoutParams(params);
		    	nativeAdLayout.setVisibility(View.GONE);
		    	_activity.addContentView(nativeAdLayout, params);
			}
		});

    }
    
    private void loadNativeAd() {
    	
    	// Only one ad is kept at a time, so a new request is skipped while an ad is held.
    	if (preNativeAd != null) {
    		return;
    	}

    	if (adIsLoading) {
    		return;
    	}

    	adIsLoading = true;

    	AdLoader.Builder builder = new AdLoader.Builder(_activity, Native_UNIT_ID);
    	builder.forNativeAd (
    			new NativeAd.OnNativeAdLoadedListener() {
    				@Override
    				public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
    					Log.d(AppActivity.TAG, "NativeAd: onNativeAdLoaded");

    					// If the activity is going away, the new ad is not needed.
    					if (_activity.isDestroyed() || _activity.isFinishing() || _activity.isChangingConfigurations()) {
    					     unifiedNativeAd.destroy();
    					     adIsLoading = false;
    					     return;
    					}
    					// Releases any ad that was stored before this one arrived.
    					if (preNativeAd != null) {
    						preNativeAd.destroy();
    					}
    					// You must call destroy on old ads when you are done with them,
    					// otherwise you will have a memory leak.
    					preNativeAd = unifiedNativeAd;
    					adIsLoading = false;
    				}
    			
    			})
    			.withAdListener(new AdListener() {
    				@Override
    				public void onAdFailedToLoad(LoadAdError loadAdError) {
    					// Handle the failure by logging, altering the UI, and so on.
    					if (AppActivity.isAdmobTest && isShowLog) {
    						Log.d(AppActivity.TAG, "NativeAd: onAdFailedToLoad");
						}
    					// Clearing the held ad lets the next hasNaiveAd call start a fresh
    					// request.
    					if (preNativeAd != null) {
    						preNativeAd.destroy();
    					}
    					preNativeAd = null;
    					adIsLoading = false;
    				}
    			})
    			.withNativeAdOptions(new NativeAdOptions.Builder()
    					// Methods in the NativeAdOptions.Builder class can be
    					// used here to specify individual options settings.
    					.build()
    			).build().loadAd(new AdRequest.Builder().build());
    	
    }
    
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
    }
 
     
    
}
