// Stand-in for the maker's own ad network (com.fineboost.ads): a rewarded full-screen ad.
package com.fineboost.ads;

public class RewardedAd extends InterstitialAd {
    public RewardedAd(String placementId) {
        super(placementId);
    }

    /** The reward comes after the ad is shown and before it closes. */
    @Override
    protected void onShown() {
        listener.onRewarded();
    }
}
