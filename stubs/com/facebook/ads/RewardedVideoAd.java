// Stand-in for the Facebook Audience Network SDK: a rewarded video that loads, shows, rewards and closes through its listener.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullScreenAd<RewardedVideoAdListener> {
    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public static class RewardedVideoLoadAdConfig {
        final RewardedVideoAdListener listener;

        RewardedVideoLoadAdConfig(RewardedVideoAdListener listener, String bid) {
            this.listener = listener;
        }
    }

    public AdLoadConfigBuilder<RewardedVideoAdListener, RewardedVideoLoadAdConfig> buildLoadAdConfig() {
        return new AdLoadConfigBuilder<>(RewardedVideoLoadAdConfig::new);
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        load(config.listener);
    }

    public boolean show() {
        final RewardedVideoAdListener l = listener;
        // No video plays; completion and close are posted at once, not after the user watches and
        // closes it.
        return play(() -> l.onLoggingImpression(this), l::onRewardedVideoCompleted, l::onRewardedVideoClosed);
    }
}
