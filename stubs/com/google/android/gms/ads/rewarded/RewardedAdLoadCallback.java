// Stand-in for the Google Mobile Ads SDK (pre-20 API): rewarded ad load callbacks, each a no-op to override.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {
    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(int errorCode) {
    }
}
