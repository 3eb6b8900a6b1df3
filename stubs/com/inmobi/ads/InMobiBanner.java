// Stand-in for the InMobi SDK: a banner whose loaded ad is a plain coloured box with the network's name.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

public class InMobiBanner extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long placementId;
    private BannerAdEventListener listener;
    private int widthDp = 320;
    private int heightDp = 50;
    private boolean autoRefresh = true;
    private boolean destroyed;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void setBannerSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /**
     * The flag is stored but never used in this stub; the real banner reloads on its refresh
     * interval while this is on.
     */
    public void setEnableAutoRefresh(boolean enabled) {
        autoRefresh = enabled;
    }

    public void load() {
        final InMobiAdRequestStatus failure = InMobiAdRequestStatus.check(placementId);
        handler.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (failure != null) {
                listener.onAdLoadFailed(this, failure);
                return;
            }
            removeAllViews();
            float density = getResources().getDisplayMetrics().density;
            addView(InMobiAd.placeholder(getContext()), new LayoutParams((int) (widthDp * density), (int) (heightDp * density)));
            listener.onAdLoadSucceeded(this, new AdMetaInfo());
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
