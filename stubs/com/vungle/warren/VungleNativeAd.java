// Stand-in for the Vungle SDK: an in-feed (MREC) ad rendered as a plain coloured box with the network's name.
package com.vungle.warren;

import android.content.Context;
import android.view.View;

public class VungleNativeAd {
    private final Context context;
    private final String placementId;
    private final AdConfig.AdSize adSize;
    private final PlayAdCallback callback;
    private View view;
    private boolean finished;

    VungleNativeAd(Context context, String placementId, AdConfig.AdSize adSize, PlayAdCallback callback) {
        this.context = context;
        this.placementId = placementId;
        this.adSize = adSize;
        this.callback = callback;
    }

    /**
     * Returns a fixed placeholder box rather than the downloaded ad creative, and returns null if
     * no view was rendered before the ad finished.
     */
    public View renderNativeView() {
        if (view == null && !finished) {
            view = Vungle.placeholder(context, adSize);
            Vungle.post(() -> callback.onAdStart(placementId));
        }
        return view;
    }

    public void setAdVisibility(boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void finishDisplayingAd() {
        if (finished) {
            return;
        }
        finished = true;
        Vungle.post(() -> callback.onAdEnd(placementId, true, false));
        Vungle.post(() -> callback.onAdEnd(placementId));
    }
}
