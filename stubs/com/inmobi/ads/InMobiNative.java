// Stand-in for the InMobi SDK: a native ad whose texts name the network and whose primary view is a plain coloured box.
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.inmobi.ads.listeners.NativeAdEventListener;

public class InMobiNative extends InMobiAd<InMobiNative> {
    private final NativeAdEventListener listener;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        super(placementId, listener);
        this.listener = listener;
    }

    public String getAdTitle() {
        return ready ? "InMobi" : null;
    }

    public String getAdDescription() {
        return ready ? "InMobi native ad " + placementId : null;
    }

    public String getAdCtaText() {
        return ready ? "Open" : null;
    }

    /** The stand-in's ads carry no icon. */
    public String getAdIconUrl() {
        return null;
    }

    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        if (!ready || context == null) {
            return null;
        }
        TextView box = placeholder(context);
        box.setLayoutParams(new ViewGroup.LayoutParams(width, width * 9 / 16));
        handler.post(() -> listener.onAdImpressed(this));
        return box;
    }

    public void reportAdClickAndOpenLandingPage() {
        // Only reports the click; the real SDK also opens the landing page.
        handler.post(() -> listener.onAdClicked(this));
    }

    /** Releases the ad; it is no longer ready. */
    public void destroy() {
        ready = false;
    }
}
