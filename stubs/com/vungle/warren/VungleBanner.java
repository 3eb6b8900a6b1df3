// Stand-in for the Vungle SDK: a banner view showing a plain coloured box with the network's name.
package com.vungle.warren;

import android.content.Context;
import android.widget.FrameLayout;

public class VungleBanner extends FrameLayout {
    private final String placementId;
    private final PlayAdCallback callback;
    private boolean started;
    private boolean destroyed;

    VungleBanner(Context context, String placementId, AdConfig.AdSize adSize, PlayAdCallback callback) {
        super(context);
        this.placementId = placementId;
        this.callback = callback;
        addView(Vungle.placeholder(context, adSize));
    }

    /**
     * Shows a fixed placeholder rather than fetched ad content, and posts onAdStart only once, on
     * the first attach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!started && !destroyed) {
            started = true;
            Vungle.post(() -> callback.onAdStart(placementId));
        }
    }

    public void destroyAd() {
        destroyed = true;
        removeAllViews();
    }
}
