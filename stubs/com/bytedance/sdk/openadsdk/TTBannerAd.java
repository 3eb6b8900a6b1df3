// Stand-in for the Pangle (ByteDance) ad SDK: a banner whose view is a plain "Pangle" box; shown once it is on screen.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class TTBannerAd {
    /** Interaction type of the ad: opens a landing page. */
    private static final int TYPE_LANDING_PAGE = 3;

    private final TextView view;
    private AdInteractionListener listener;

    TTBannerAd(Context context) {
        view = new TextView(context);
        view.setText("Pangle");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(254, 44, 85));
        view.setOnClickListener(v -> {
            // Fixed type here; the real ad reports its own interaction type.
            if (listener != null) listener.onAdClicked(v, TYPE_LANDING_PAGE);
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) listener.onAdShow(v, TYPE_LANDING_PAGE);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setBannerInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getBannerView() {
        return view;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }
}
