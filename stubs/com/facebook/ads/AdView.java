// Stand-in for the Facebook Audience Network SDK: a banner whose loaded ad is a plain coloured box with the network's name.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final AdSize adSize;
    private AdListener listener;
    private boolean loaded;
    private boolean impressionLogged;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public static class AdViewLoadConfig {
        final AdListener listener;

        AdViewLoadConfig(AdListener listener, String bid) {
            this.listener = listener;
        }
    }

    public AdLoadConfigBuilder<AdListener, AdViewLoadConfig> buildLoadAdConfig() {
        return new AdLoadConfigBuilder<>(AdViewLoadConfig::new);
    }

    public void loadAd(AdViewLoadConfig config) {
        listener = config.listener;
        // The bid in the config is dropped and no ad is fetched: a labelled box fills the view,
        // unlike the Audience Network SDK, which loads a served ad.
        FullScreenAd.postLoad(handler, this, listener, () -> {
            removeAllViews();
            TextView box = new TextView(getContext());
            box.setText("Audience Network");
            box.setTextColor(Color.WHITE);
            box.setGravity(Gravity.CENTER);
            box.setBackgroundColor(0xFF4267B2);
            int height = (int) (adSize.getHeight() * getResources().getDisplayMetrics().density);
            addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            loaded = true;
            impressionLogged = false;
            logImpression();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        logImpression();
    }

    private void logImpression() {
        if (loaded && !impressionLogged && isAttachedToWindow() && listener != null) {
            impressionLogged = true;
            handler.post(() -> listener.onLoggingImpression(this));
        }
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
        removeAllViews();
    }
}
