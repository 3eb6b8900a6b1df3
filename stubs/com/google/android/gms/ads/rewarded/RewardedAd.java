// Stand-in for the Google Mobile Ads SDK (pre-20 API): a rewarded ad that, once loaded, reports opened, rewarded, closed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;

public final class RewardedAd {
    private final String adUnitId;
    private boolean loaded;
    private boolean shown;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                callback.onRewardedAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                return;
            }
            loaded = true;
            callback.onRewardedAdLoaded();
        });
    }

    /** Each ad shows once: a shown ad fails as reused, one not loaded yet as not ready. */
    public void show(Activity activity, RewardedAdCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (shown || !loaded) {
            int error = shown ? RewardedAdCallback.ERROR_CODE_AD_REUSED : RewardedAdCallback.ERROR_CODE_NOT_READY;
            main.post(() -> callback.onRewardedAdFailedToShow(error));
            return;
        }
        shown = true;
        loaded = false;
        // The reward and close follow at once; a real rewarded ad waits for the user to watch and
        // dismiss it.
        main.post(callback::onRewardedAdOpened);
        main.post(() -> callback.onUserEarnedReward(new RewardItem() {
        }));
        main.post(callback::onRewardedAdClosed);
    }
}
