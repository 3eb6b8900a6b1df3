// Stand-in for the AppLovin SDK: a banner view whose loaded ad is a plain "AppLovin" box.
package com.applovin.adview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends FrameLayout {
    private final AppLovinAdSize size;
    private AppLovinAdLoadListener loadListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;
    private AppLovinAdViewEventListener eventListener;

    public AppLovinAdView(AppLovinAdSize size, Context context) {
        super(context);
        this.size = size;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void setAdViewEventListener(AppLovinAdViewEventListener listener) {
        eventListener = listener;
    }

    /** On a received ad the view shows it at once (displayed); a click reports clicked and left application. */
    public void loadNextAd() {
        AppLovinSdk.getInstance(getContext()).getAdService().loadNextAd(size, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                float density = getResources().getDisplayMetrics().density;
                // The ad is a labelled coloured box rather than a real creative, sized as dp times
                // density: a 320x50 banner at density 2 gives 640x100 pixels.
                TextView view = new TextView(getContext());
                view.setText("AppLovin");
                view.setGravity(Gravity.CENTER);
                view.setTextColor(Color.WHITE);
                view.setBackgroundColor(Color.rgb(0, 121, 190));
                view.setOnClickListener(v -> {
                    if (clickListener != null) clickListener.adClicked(ad);
                    if (eventListener != null) eventListener.adLeftApplication(ad, AppLovinAdView.this);
                });
                removeAllViews();
                addView(view, new LayoutParams((int) (size.getWidth() * density), (int) (size.getHeight() * density)));
                if (loadListener != null) loadListener.adReceived(ad);
                if (displayListener != null) displayListener.adDisplayed(ad);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (loadListener != null) loadListener.failedToReceiveAd(errorCode);
            }
        });
    }

    /** Releases the view: its ad is removed and its listeners hear nothing more. */
    public void destroy() {
        loadListener = null;
        displayListener = null;
        clickListener = null;
        eventListener = null;
        removeAllViews();
    }
}
