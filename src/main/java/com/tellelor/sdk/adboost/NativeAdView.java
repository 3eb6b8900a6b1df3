/*
 * Wraps a native ad adapter in a fixed-size layout. loadAd sets a listener on the adapter and asks
 * it to load. The view the adapter delivers is placed inside this layout, and adapter callbacks
 * are forwarded to the app's AdListener. The listener field is read only when each callback fires,
 * so it can be set or replaced at any point before then, and callbacks that arrive while it is
 * null are dropped. Each time the window becomes visible, the listener is told the ad was shown.
 */
package com.tellelor.sdk.adboost;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fineboost.utils.DLog;
import com.fineboost.utils.DeviceUtils;
import com.tellelor.sdk.adboost.adapter.AdAdapter;
import com.tellelor.sdk.adboost.adapter.AdAdapterListener;
import com.tellelor.sdk.adboost.adapter.NativeAdapter;
import com.tellelor.sdk.adboost.listener.AdListener;

/**
 * 带渲染的原生广告，传统模式
 */
public class NativeAdView extends RelativeLayout implements Ad {

    /**
     * One adapter serves this view for its whole lifetime; each loadAd call replaces its listener
     * rather than creating a new adapter.
     */
    private final NativeAdapter nativeAdapter = new NativeAdapter();

    AdListener adListener;
    public NativeAdView(Context context) {
        super(context);

        // The layout size is fixed at the 320 by 250 values passed through DeviceUtils.dip2px, not
        // taken from the loaded ad's view.
        int width = DeviceUtils.dip2px(context,320);
        int height = DeviceUtils.dip2px(context,250);
        setLayoutParams(new ViewGroup.LayoutParams(width,height));

    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd(){
        nativeAdapter.setAdAdapterListener(new AdAdapterListener() {
            @Override
            public void onAdClicked(AdAdapter adapter) {
                if(adListener!=null) adListener.onAdClicked();
            }

            @Override
            public void onAdLoaded(AdAdapter adapter, View view) {
                // The loaded view replaces the earlier one, so calling loadAd again refreshes the ad.
                removeAllViews();
                addView(view);
                if(adListener!=null) adListener.onAdLoaded();
            }

            @Override
            public void onAdError(AdAdapter adapter, AdError error) {
                if(adListener!=null) adListener.onAdError(error.getErrorMessage());
            }

        });

        nativeAdapter.loadNativeAd();
    }

    @Override
    public void destroy() {

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // This fires on every change to VISIBLE, so one loaded ad can report onAdShow several
        // times. A listener exception is logged instead of being thrown into the view callback.
        if (visibility == VISIBLE) {
            try{
                if(adListener!=null) adListener.onAdShow();
            }catch (Exception e){
                DLog.e(e);
            }
        }
    }

    public void showAd(){
        if(nativeAdapter!=null) nativeAdapter.showAd();
    }

    @Override
    public String getPlacementId() {
        return "native";
    }
}
