// Stand-in for the Google Mobile Ads SDK (pre-20 API): the container of a native ad's views; clicks on them reach the ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    /** Registers the asset views for clicks and reports the impression on the main thread. */
    public void setNativeAd(UnifiedNativeAd ad) {
        for (View view : new View[]{headlineView, bodyView, callToActionView, iconView}) {
            if (view != null) {
                view.setOnClickListener(v -> ad.reportClick());
            }
        }
        // The impression is posted at once; the real SDK waits until the view is on screen.
        new Handler(Looper.getMainLooper()).post(ad::reportImpression);
    }
}
