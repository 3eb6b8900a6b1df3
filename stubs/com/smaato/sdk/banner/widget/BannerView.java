// Stand-in for the Smaato SDK: a banner whose loaded ad is a plain coloured box with the network's name.
package com.smaato.sdk.banner.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.core.SmaatoSdk;

public class BannerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private EventListener eventListener;
    private AutoReloadInterval autoReloadInterval;
    private boolean loaded;
    private boolean impressed;
    private boolean destroyed;

    public interface EventListener {
        void onAdLoaded(BannerView bannerView);

        void onAdFailedToLoad(BannerView bannerView, BannerError bannerError);

        void onAdImpression(BannerView bannerView);

        void onAdClicked(BannerView bannerView);

        void onAdTTLExpired(BannerView bannerView);
    }

    public BannerView(Context context) {
        super(context);
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * The interval is only stored and this stub never reloads; the real SDK reloads on a timer
     * unless the interval is DISABLED.
     */
    public void setAutoReloadInterval(AutoReloadInterval autoReloadInterval) {
        this.autoReloadInterval = autoReloadInterval;
    }

    public void loadAd(final String adSpaceId, final BannerAdSize bannerAdSize) {
        handler.post(() -> {
            if (destroyed || eventListener == null) {
                return;
            }
            if (!SmaatoSdk.isSmaatoSdkInitialised()) {
                eventListener.onAdFailedToLoad(this, BannerError.INTERNAL_ERROR);
                return;
            }
            if (TextUtils.isEmpty(adSpaceId) || bannerAdSize == null) {
                eventListener.onAdFailedToLoad(this, BannerError.INVALID_REQUEST);
                return;
            }
            // The ad is a local box drawn without any network request, and onAdClicked and
            // onAdTTLExpired are never called, unlike the real SDK.
            removeAllViews();
            float density = getResources().getDisplayMetrics().density;
            TextView box = new TextView(getContext());
            box.setText("Smaato");
            box.setTextColor(Color.WHITE);
            box.setGravity(Gravity.CENTER);
            box.setBackgroundColor(0xFF1E88E5);
            addView(box, new LayoutParams((int) (bannerAdSize.width * density), (int) (bannerAdSize.height * density),
                    Gravity.CENTER));
            loaded = true;
            impressed = false;
            eventListener.onAdLoaded(this);
            reportImpression();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportImpression();
    }

    private void reportImpression() {
        if (loaded && !impressed && isAttachedToWindow() && eventListener != null) {
            impressed = true;
            handler.post(() -> eventListener.onAdImpression(this));
        }
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        removeAllViews();
    }
}
