/*
 * A 60 by 60 dp layout that shows one icon ad from an IconAdapter and reloads it every refreshTime
 * milliseconds while attached and focused. Attaching or gaining focus queues the refresh runnable;
 * detaching or losing focus removes it. Each run reloads and then reposts itself. loadAd replaces
 * the child with the adapter's view and relays clicks, loads and errors to the AdListener. showAd
 * then sizes the view and moves it by translation.
 */
package com.tellelor.sdk.adboost;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DeviceUtils;
import com.fineboost.utils.ViewUtils;
import com.tellelor.sdk.adboost.adapter.AdAdapter;
import com.tellelor.sdk.adboost.adapter.AdAdapterListener;
import com.tellelor.sdk.adboost.adapter.IconAdapter;
import com.tellelor.sdk.adboost.listener.AdListener;

public class IconAdView extends RelativeLayout implements Ad {
    /**
     * Bound to the looper of the thread that creates the view; the refresh loop runs there.
     */
    final Handler handler = new Handler();
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loadAd();
            // Reposting from inside run makes the refresh repeat until stop removes it.
            handler.postDelayed(this, refreshTime);
        }
    };
    private final IconAdapter iconAdapter = new IconAdapter();
    /**
     * One minute in milliseconds: 60000.
     */
    int refreshTime = 1 * 60 * 1000;
    AdListener adListener;
    boolean isReady;

    public IconAdView(Context context) {
        super(context);
        int width = DeviceUtils.dip2px(context, 60);
        int height = DeviceUtils.dip2px(context, 60);
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    public static boolean hasIcon() {
        return IconAdapter.hasIcon();
    }

    public static void adClick() {
        IconAdapter.adIconClick();
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        isReady = false;
        iconAdapter.setAdAdapterListener(new AdAdapterListener() {
            @Override
            public void onAdClicked(AdAdapter adAdapter) {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdLoaded(AdAdapter adAdapter, View view) {
                removeAllViews();
                addView(view);
                isReady = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdError(AdAdapter adAdapter, AdError adError) {
                // An error leaves isReady false, as set at the start of loadAd, and keeps the old
                // child view.
                if (adListener != null && adError != null) {
                    adListener.onAdError(adError.getErrorMessage());
                }
            }
        });
        iconAdapter.loadIconAd(getContext());
    }

    @Override
    public String getPlacementId() {
        return AdType.ICON;
    }

    @Override
    public void destroy() {

    }

    private void stop() {
        handler.removeCallbacks(runnable);
    }

    private void start() {
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, refreshTime);
    }

    /**
     * A y of -1 centers the icon vertically. For a 2000 px screen and a 200 px height, (200 -
     * 2000) / 2 gives -900, moving it up from a bottom position. Any other y is negated, so a
     * positive y is an upward offset. An x of -1 centers it horizontally, for example (1080 - 200)
     * / 2 = 440.
     */
    public void showAd(int width, int height, int x, int y) {
        int screenWidth = DeviceUtils.getWidthPixels(AppStart.mApp);
        int screenHeight = DeviceUtils.getHeightPixels(AppStart.mApp);
        if (y == -1) {
            y = (int) ((height - screenHeight) / 2.0f);
        } else {
            y = -y;
        }
        if (x == -1) {
            x = (int) ((screenWidth - width) / 2.0f);
        }
        ViewUtils.setTranslationX(this, x);
        ViewUtils.setTranslationY(this, y);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }


	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
        stop();
	}


	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
        start();
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus changes can call start more than once; start removes the earlier post, so one
		// runnable stays queued.
		if(hasFocus){
			start();
		}else{
			stop();
		}
	}
    
    
}
