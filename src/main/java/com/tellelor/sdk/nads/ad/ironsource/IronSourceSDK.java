package com.tellelor.sdk.nads.ad.ironsource;

import android.app.Activity;
import android.text.TextUtils;

import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;
import com.tellelor.sdk.ads.model.AdBase;
import com.tellelor.sdk.nads.AdManager;
import com.tellelor.sdk.nads.ad.AdAdapter;
import com.tellelor.sdk.nads.ad.VideoAdAdapter;
import com.tellelor.sdk.nads.service.AdConfigService;

/**
 * Owns the one-time demand-only setup and the shared listeners that route each callback back to
 * its adapter by instance id.
 */
public class IronSourceSDK {
    /**
     * Set only after both init calls return without throwing; a failed or skipped init leaves it
     * false so the next load retries.
     */
    public static boolean ironSourceInitialized;

    public static void initAd() {
        if (ironSourceInitialized) {
            return;
        }
        String appKey = AdConfigService.getInstance().ironsourceAppKey;
        // Without an app key init is skipped silently and the flag stays false, so every later
        // load attempts init again.
        if (TextUtils.isEmpty(appKey)) {
            return;
        }

        if (DLog.isDebug()) {
            DLog.d("NGAds_IronSourceSDK_Start init!");
        }
        try {
            // Both listeners are registered before init, so callbacks raised during or right after
            // init reach this class.
            IronSource.setISDemandOnlyRewardedVideoListener(createRewardedVideoListener());
            IronSource.setISDemandOnlyInterstitialListener(createInterstitialListener());
            // Init is called once per ad unit, rewarded video and then interstitial, with the same
            // activity and app key.
            IronSource.initISDemandOnly(BaseAgent.currentActivity, appKey, IronSource.AD_UNIT.REWARDED_VIDEO);
            IronSource.initISDemandOnly(BaseAgent.currentActivity, appKey, IronSource.AD_UNIT.INTERSTITIAL);
            ironSourceInitialized = true;
        } catch (Exception e) {
            ironSourceInitialized = false;
            DLog.e("NGAds_IronSourceSDK_init failed!");
        }
    }

    /**
     * Every callback finds the adapter through getAdData and does nothing when no adapter was
     * created for that ad data.
     */
    private static ISDemandOnlyRewardedVideoListener createRewardedVideoListener() {
        return new ISDemandOnlyRewardedVideoListener() {
            /**
             * rewarded video ad was loaded successfully.
             *
             * @param instanceId The instance ID for which you received the event.
             */
            @Override
            public void onRewardedVideoAdLoadSuccess(String instanceId) {
                AdBase adData = getAdData("video", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter != null) {
                    adapter.loading = false;
                    adapter.ready = true;
                    // The flags are updated before notifying, so a listener that calls isReady
                    // sees true.
                    adapter.adsListener.onAdLoadSucceeded(adData);
                }
            }

            /**
             * rewarded video ad was loaded Failed
             *
             * @param instanceId The instance ID for which you received the event.
             */
            @Override
            public void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError ironSourceError) {
                AdBase adData = getAdData("video", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter != null) {
                    adapter.loading = false;
                    adapter.ready = false;
                    if (ironSourceError != null) {
                        // The reported error text is "code_message", for example "509_No ads to
                        // show".
                        adapter.adsListener.onAdError(adData, ironSourceError.getErrorCode() + "_" + ironSourceError.getErrorMessage(), null);
                    } else {
                        adapter.adsListener.onAdError(adData, "ironSource load error!", null);
                    }
                }
            }

            /**
             * rewarded video ad was shown and is now open.
             *
             * @param instanceId The instance ID for which you received the event.
             */
            @Override
            public void onRewardedVideoAdOpened(String instanceId) {
                DLog.d("InronSrc-onRewardedVideoAdOpened");
                AdBase adData = getAdData("video", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter != null) {
                    adapter.adsListener.onAdShow(adData);
                    // Once opened the ad is used up, so ready is cleared and the adapter must load
                    // again before the next show.
                    adapter.loading = false;
                    adapter.ready = false;
                }
            }

            /**
             * rewarded video ad was closed.
             *
             * @param instanceId The instance ID for which you received the event.
             */
            @Override
            public void onRewardedVideoAdClosed(String instanceId) {
                DLog.d("InronSrc-onRewardedVideoAdClosed");
                AdBase adData = getAdData("video", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter != null) {
                    adapter.adsListener.onAdClosed(adData);
                }
            }

            /**
             * rewarded video ad was failed to show.
             *
             * @param instanceId    The instance ID for which you received the event.
             * @param ironSourceError - An object which represents the reason of the show failure.
             */
            @Override
            public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError ironSourceError) {
                DLog.d("InronSrc-onRewardedVideoAdShowFailed");
                AdBase adData = getAdData("video", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter != null) {
                    adapter.loading = false;
                    adapter.ready = false;
                    if (ironSourceError != null) {
                        adapter.adsListener.onAdError(adData, ironSourceError.getErrorCode() + "_" + ironSourceError.getErrorMessage(), null);
                    } else {
                        adapter.adsListener.onAdError(adData, "show ad error!", null);
                    }
                }
            }

            /**
             * rewarded video ad was clicked.
             *
             * @param instanceId The instance ID for which you received the event.
             */
            @Override
            public void onRewardedVideoAdClicked(String instanceId) {
                DLog.d("InronSrc-onRewardedVideoAdClicked");
                AdBase adData = getAdData("video", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter != null) {
                    adapter.adsListener.onAdClicked(adData);
                }
            }

            /**
             * The user gets a reward for playing a video.
             *
             * @param instanceId The instance ID for which you received the event.
             */
            @Override
            public void onRewardedVideoAdRewarded(String instanceId) {
                DLog.d("InronSrc-onRewardedVideoAdRewarded");
                AdBase adData = getAdData("video", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter != null) {
                    // The reward is passed on only when the video adapter asks for it; the cast
                    // holds because only "video" ad data is looked up here.
                    if (((VideoAdAdapter) adapter).needRewarded) {
                        adapter.adsListener.onRewarded(adData);
                    }
                }
            }
        };
    }

    /**
     * Same routing as the rewarded listener, looking up ad data under the "interstitial" type.
     */
    private static ISDemandOnlyInterstitialListener createInterstitialListener() {
        return new ISDemandOnlyInterstitialListener() {
            /**
             * Invoked when Interstitial ad is ready to be shown after load function was called.
             *
             * @param instanceId The instance ID for which you received the event.
             */
            @Override
            public void onInterstitialAdReady(String instanceId) {
                AdBase adData = getAdData("interstitial", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter != null) {
                    adapter.loading = false;
                    adapter.ready = true;
                    adapter.adsListener.onAdLoadSucceeded(adData);
                }
            }

            /**
             * Invoked when there is no Interstitial ad available after calling load function.
             *
             * @param instanceId     The instance ID for which you received the event.
             * @param ironSourceError - An object which represents the reason of Interstitial load failure.
             */
            @Override
            public void onInterstitialAdLoadFailed(String instanceId, IronSourceError ironSourceError) {
                AdBase adData = getAdData("interstitial", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter != null) {
                    adapter.loading = false;
                    adapter.ready = false;
                    if (ironSourceError != null) {
                        adapter.adsListener.onAdError(adData, ironSourceError.getErrorCode() + "_" + ironSourceError.getErrorMessage(), null);
                    } else {
                        adapter.adsListener.onAdError(adData, "ironSource load error!", null);
                    }
                }
            }

            /**
             * Invoked when the Interstitial ad is opened.
             *
             * @param instanceId The instance ID for which you received the event.
             */
            @Override
            public void onInterstitialAdOpened(String instanceId) {
                AdBase adData = getAdData("interstitial", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter != null) {
                    adapter.adsListener.onAdShow(adData);
                    // Unlike the rewarded open callback, loading is left unchanged here.
                    adapter.ready = false;
                }
            }

            /**
             * Invoked when the Interstitial ad closed and the user went back to the application screen.
             *
             * @param instanceId The instance ID for which you received the event.
             */
            @Override
            public void onInterstitialAdClosed(String instanceId) {
                AdBase adData = getAdData("interstitial", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter != null) {
                    adapter.adsListener.onAdClosed(adData);
                }
            }

            /**
             * Invoked when the ad fails to show.
             *
             * @param instanceId    The instance ID for which you received the event.
             * @param ironSourceError The reason for Interstitial show failure.
             */
            @Override
            public void onInterstitialAdShowFailed(String instanceId, IronSourceError ironSourceError) {
                AdBase adData = getAdData("interstitial", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter != null) {
                    adapter.loading = false;
                    adapter.ready = false;
                    if (ironSourceError != null) {
                        adapter.adsListener.onAdError(adData, ironSourceError.getErrorCode() + "_" + ironSourceError.getErrorMessage(), null);
                    } else {
                        adapter.adsListener.onAdError(adData, "ironSource interstitial show error!", null);
                    }
                }
            }

            /**
             * Invoked when the end user clicked on the Interstitial ad.
             *
             * @param instanceId The instance ID for which you received the event.
             */
            @Override
            public void onInterstitialAdClicked(String instanceId) {
                AdBase adData = getAdData("interstitial", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter != null) {
                    adapter.adsListener.onAdClicked(adData);
                }
            }
        };
    }

    /**
     * Lifecycle calls go to IronSource only after a successful init; any exception is logged and
     * dropped.
     */
    public static void onResume(Activity activity) {
        try {
            if (ironSourceInitialized) {
                IronSource.onResume(activity);
            }
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    public static void onPause(Activity activity) {
        try {
            if (ironSourceInitialized) {
                IronSource.onPause(activity);
            }
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * Takes the part after the first "_" of the ad id as the instance id.
     */
    protected static String getInstanceId(String adId) {
        if (TextUtils.isEmpty(adId)) {
            return null;
        }
        String[] parts = adId.split("_");
        return parts.length >= 2 ? parts[1] : null;
    }

    /**
     * Returns null for an empty instance id, and also when no ad data is stored under the key.
     */
    protected static AdBase getAdData(String adType, String instanceId) {
        if (DLog.isDebug()) {
            DLog.d("NGAds_IronsrcSdk_getAdData_instanceId: " + instanceId);
        }
        if (TextUtils.isEmpty(instanceId)) {
            return null;
        }
        // The key is the hash of "ironsrc" + instance id + type, for example "ironsrc3video", so
        // the same instance id maps to different entries for video and interstitial.
        return AdConfigService.getInstance().adDatas_AdIds.get(("ironsrc" + instanceId + adType).hashCode());
    }
}
