// Stand-in for the Facebook Audience Network SDK: an interstitial that loads, shows and closes through its listener.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends FullScreenAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener, String bid) {
            this.listener = listener;
        }
    }

    public AdLoadConfigBuilder<InterstitialAdListener, InterstitialLoadAdConfig> buildLoadAdConfig() {
        return new AdLoadConfigBuilder<>(InterstitialLoadAdConfig::new);
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        load(config.listener);
    }

    public boolean show() {
        final InterstitialAdListener l = listener;
        // Nothing is displayed; the three events are posted at once instead of waiting for the
        // user to close the ad.
        return play(() -> l.onInterstitialDisplayed(this), () -> l.onLoggingImpression(this),
                () -> l.onInterstitialDismissed(this));
    }
}
