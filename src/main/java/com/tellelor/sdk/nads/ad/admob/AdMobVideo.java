/*
 * Wraps an AdMob RewardedAd. loadAd creates it for the current activity and requests it with
 * loadCallback, which sets ready and loading from the outcome. show displays it with
 * rewardedCallback, which reports open, close, reward and show failure to adsListener. ready is
 * cleared on every show attempt, and isReady also requires that an ad object exists.
 */
package com.tellelor.sdk.nads.ad.admob;

import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.tellelor.sdk.nads.ad.VideoAdAdapter;

public final class AdMobVideo extends VideoAdAdapter {
    /**
     * Replaced on each loadAd; both callbacks below read the adapter's current fields, not a
     * captured ad.
     */
    RewardedAd rewardedAd;
    RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
        // 广告加载完成
        @Override
        public void onRewardedAdLoaded() {
            // If the callback fires while the ad still reports not loaded, ready stays false. That
            // case is reported as onAdNoFound only when DLog.isDebug() is true.
            if (rewardedAd.isLoaded()) {
                ready = true;
                adsListener.onAdLoadSucceeded(adData);
            } else {
                ready = false;
                if (DLog.isDebug()) {
                    adsListener.onAdNoFound(adData);
                }
            }
            // loading is cleared whether or not the ad turned out to be loaded.
            loading = false;
        }

        // 广告加载失败
        @Override
        public void onRewardedAdFailedToLoad(int i) {
            ready = false;
            loading = false;
            adsListener.onAdError(adData, String.valueOf(i), null);
        }
    };

    RewardedAdCallback rewardedCallback = new RewardedAdCallback() {
        // 广告展示成功
        @Override
        public void onRewardedAdOpened() {
            // ready is cleared on open as well as in show's finally block, so the same ad is not
            // offered twice.
            ready = false;
            adsListener.onAdShow(adData);
            if (DLog.isDebug()) {
                DLog.d("AdmobVideo onRewardedAdOpened ---------");
            }
        }

        // 广告关闭
        @Override
        public void onRewardedAdClosed() {
            ready = false;
            adsListener.onAdClosed(adData);
        }

        // 给予广告奖励
        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            // The reward item's type and amount are not passed on; the listener learns only that a
            // reward was earned.
            adsListener.onRewarded(adData);
        }

        // 广告展示失败
        @Override
        public void onRewardedAdFailedToShow(int i) {
            ready = false;
            loading = false;
            // Show failures take the same error path as load failures, with the AdMob code as
            // text; for example 1 becomes "1".
            adsListener.onAdError(adData, String.valueOf(i), null);
        }
    };

    @Override
    public void loadAd() {
        try {
            if (!AdMobSDK.initLoading) {
                AdMobSDK.initAd(BaseAgent.currentActivity);
            }

            // Unlike the other AdMob adapters, no onAdInit is sent, and the ad is tied to the
            // current activity rather than to the application.
            rewardedAd = new RewardedAd(BaseAgent.currentActivity, adData.adId);
            // Reported before the request is sent, so a synchronous failure still comes after a
            // start event.
            adsListener.onAdStartLoad(adData);
            AdRequest adRequest = AdRequestHelper.getAdRequest();
            rewardedAd.loadAd(adRequest, loadCallback);
        } catch (Exception e) {
            DLog.e("loadAd error", e);
            loading = false;
            adsListener.onAdError(adData, "loadAd error!", e);
        }
    }

    @Override
    public void show(String page) {
        try {
            if (rewardedAd != null) {
                adData.page = page;
                // Shows on whatever activity is current at call time; the results arrive through
                // rewardedCallback.
                rewardedAd.show(BaseAgent.currentActivity, rewardedCallback);
                DLog.d("AdmobVideo start [show] " + isReady());
            } else {
                if (DLog.isDebug())
                    DLog.d("AdmobVideo [show] video is null " + isReady());
            }
        } catch (Exception e) {
            adsListener.onAdError(adData, "show error!", e);
        } finally {
            // Runs on every path, including a null ad and a thrown exception.
            ready = false;
        }
    }

    @Override
    public boolean isReady() {
        // True only when an ad object exists and the last load succeeded with no show attempted
        // since.
        return rewardedAd != null && ready;
    }

    @Override
    public String getName() {
        return "admob";
    }
}
