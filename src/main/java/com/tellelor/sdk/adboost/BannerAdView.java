/*
 * Layout that hosts one banner from a BannerAdapter and relays the adapter's callbacks to an
 * optional AdListener. loadAd clears the ready flag, hands the adapter the current size and a
 * fresh listener, then starts loading. On success, the delivered view replaces any earlier child
 * and the layout becomes ready; on error it stays not ready. Call setAdSize before loadAd: the
 * adapter gets the size at that point, while the loaded view is sized from the field when the
 * callback fires.
 */
package com.tellelor.sdk.adboost;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tellelor.sdk.adboost.adapter.AdAdapter;
import com.tellelor.sdk.adboost.adapter.AdAdapterListener;
import com.tellelor.sdk.adboost.adapter.BannerAdapter;
import com.tellelor.sdk.adboost.listener.AdListener;

public class BannerAdView extends RelativeLayout implements Ad {
    /**
     * Defaults to SMART_BANNER, so width stays -1 and height follows the screen's short side.
     */
    AdSize adSize = AdSize.SMART_BANNER;
    private final BannerAdapter bannerAdapter = new BannerAdapter();
    AdListener adListener;
    View view;
    boolean isReady;


    public BannerAdView(Context context) {
        super(context);
        // The banner sits at the bottom and is centred horizontally.
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    @Override
    public void loadAd() {
        isReady = false;
        bannerAdapter.setAdSize(adSize);
        bannerAdapter.setAdAdapterListener(new AdAdapterListener() {
            @Override
            public void onAdClicked(AdAdapter adAdapter) {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdLoaded(AdAdapter adAdapter, View view) {
                // Sized when the ad arrives; with SMART_BANNER the width is -1, which means match
                // parent.
                final int width = adSize.getWidthInPixels(getContext());
                final int height = adSize.getHeightInPixels(getContext());
                BannerAdView.this.view = view;
                // Removing the old views first keeps exactly one banner child across reloads.
                removeAllViews();
                addView(BannerAdView.this.view, new ViewGroup.LayoutParams(width, height));
                isReady = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdError(AdAdapter adAdapter, AdError adError) {
                isReady = false;
                if (adListener != null && adError != null) {
                    adListener.onAdError(adError.getErrorMessage());
                }
            }
        });
        bannerAdapter.loadBannerAd(getContext());
    }

    public boolean isReady() {
        return isReady;
    }

    @Override
    public String getPlacementId() {
        return AdType.BANNER;
    }

    public void showAd() {
        if (bannerAdapter != null) {
            bannerAdapter.showAd();
        }
    }


    @Override
    public void destroy() {
        // Clears the child and the view reference. The adapter and listener are left in place.
        removeAllViews();
        view = null;
    }

}
