/*
 * Loads and shows a rewarded video through the TTAdSdk native API and relays its events to
 * adsListener with the adapter's adData. loadAd builds an AdSlot from the suffix of adData.adId
 * and passes loadListener to the request. A successful load stores the ad, sets ready and attaches
 * interactionListener, which forwards show, click, close and completion. The ready and loading
 * flags are shared by these callbacks, and show plays only an ad stored by a load, dropping the
 * reference so each loaded ad plays once.
 */
package com.tellelor.sdk.nads.ad.toutiao;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.nads.ad.VideoAdAdapter;

public class TouTiaoVideo extends VideoAdAdapter {
    private TTAdNative adNative;
    TTRewardVideoAd rewardVideoAd;

    @Override
    public void loadAd() {
        // SDK initialization is attempted on a load only while TouTiaoSDK.isInitTT is false, and
        // the request below is made either way.
        if (!TouTiaoSDK.isInitTT) TouTiaoSDK.initAd();
        try {
            // 创建广告请求参数AdSlot
            adNative = TTAdSdk.getAdManager().createAdNative(BaseAgent.currentActivity);
            // The code id sent in the slot is what TouTiaoSDK.extractIdSuffix returns for the
            // configured adId, not the adId itself.
            String touTiaoCodeId = TouTiaoSDK.extractIdSuffix(adData.adId);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(touTiaoCodeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setUserID("user123")
                    .build();

            // Start is reported before the request is sent. Any exception in this block clears
            // loading and is reported as onAdError.
            adsListener.onAdStartLoad(adData);
            //加载广告
            adNative.loadRewardVideoAd(adSlot, loadListener);

        } catch (Exception e) {
            e.printStackTrace();
            loading = false;
            adsListener.onAdError(adData, "TouTiaoVideo loadAd is Exception", e);
            DLog.e(e);
        }
    }

    @Override
    public boolean isReady() {
        // Returns only the flag set by the load callback and cleared on error or close, so it
        // stays true between show and onAdClose even though rewardVideoAd is already null.
        return ready;
    }

    @Override
    public void show(String page) {
        super.show(page);
        try {
            if (rewardVideoAd != null) {
                rewardVideoAd.showRewardVideoAd(BaseAgent.currentActivity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                // With the reference cleared, a second show without a new load does nothing, while
                // ready is reset only when the close callback arrives.
                rewardVideoAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e(e);
        }
    }

    /**
     * Both failure paths clear ready and loading before reporting, so the next loadAd starts from
     * a cleared state.
     */
    private TTAdNative.RewardVideoAdListener loadListener = new TTAdNative.RewardVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            ready = false;
            loading = false;
            adsListener.onAdError(adData, code + " " + message, null);
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            if (ad == null) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, "TTRewardVideoAd is null", null);
                return;
            }

            rewardVideoAd = ad;
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
            // The interaction listener is attached after success is reported, so playback events
            // reach adsListener only from here on.
            rewardVideoAd.setRewardAdInteractionListener(interactionListener);
        }

        @Override
        public void onRewardVideoCached() {
            // Caching is only logged; readiness was already set when the load callback ran.
            if (DLog.isDebug()) DLog.d("TouTiaoVideo_onRewardVideoCached");
        }
    };

    TTRewardVideoAd.RewardAdInteractionListener interactionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
        @Override
        public void onAdShow() {
            adsListener.onAdShow(adData);
        }

        @Override
        public void onAdVideoBarClick() {
            adsListener.onAdClicked(adData);
        }

        @Override
        public void onAdClose() {
            // Closing clears both flags, so isReady turns false and a new load can be requested.
            ready = false;
            loading = false;
            adsListener.onAdClosed(adData);
        }

        @Override
        public void onVideoComplete() {
            // The reward is granted on video completion; the verification result and amount in
            // onRewardVerify are only logged.
            adsListener.onRewarded(adData);
        }

        @Override
        public void onVideoError() {
            if (DLog.isDebug()) DLog.d("TouTiaoVideo_onVideoError");
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
            if (DLog.isDebug()) DLog.d("TouTiaoVideo_onRewardVerify");
        }

        @Override
        public void onSkippedVideo() {
            if (DLog.isDebug()) DLog.d("TouTiaoVideo_onSkippedVideo");
        }

    };

    @Override
    public String getName() {
        return "toutiao";
    }


}
