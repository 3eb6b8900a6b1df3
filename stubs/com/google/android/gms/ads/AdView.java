// Stand-in for the Google Mobile Ads SDK (pre-20 API): a banner view whose loaded ad is a plain "AdMob" box.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdListener adListener = new AdListener() {
    };
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** Answers on the main thread: a blank ad unit id is an invalid request, otherwise the placeholder ad is shown. */
    public void loadAd(AdRequest request) {
        if (adSize == null) {
            throw new IllegalStateException("The ad size must be set before loadAd is called.");
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            TextView ad = new TextView(getContext());
            ad.setText("AdMob");
            ad.setGravity(Gravity.CENTER);
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(Color.rgb(66, 133, 244));
            ad.setOnClickListener(v -> {
                adListener.onAdClicked();
                adListener.onAdOpened();
                adListener.onAdLeftApplication();
            });
            removeAllViews();
            // A negative height is fixed at 50dp here, while the real smart banner picks 32, 50 or
            // 90dp by screen height.
            addView(ad, new LayoutParams(adSize.getWidth() < 0 ? LayoutParams.MATCH_PARENT : (int) (adSize.getWidth() * density),
                    adSize.getHeight() < 0 ? (int) (50 * density) : (int) (adSize.getHeight() * density)));
            adListener.onAdLoaded();
        });
    }

    /**
     * Does nothing in this stub; the real AdView pauses ad refresh and processing here.
     */
    public void pause() {
    }

    public void resume() {
    }
}
