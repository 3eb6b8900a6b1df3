/*
 * Holds one shared Unity Ads session for every Unity adapter and maps the SDK's zone-keyed
 * callbacks back to adapter events. init records the zone and runs initialization unless the
 * initializing flag is set. Each callback looks up the AdBase for its zone in AdConfigService,
 * asks AdManager for the adapter created for that AdBase and reports through that adapter's
 * adsListener. The initializing flag is cleared by ready, start, click and error callbacks, by an
 * exception, or after repeated init calls, which lets another initialization pass run.
 */
package com.tellelor.sdk.nads.ad.unity;

import android.text.TextUtils;

import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.ads.model.AdBase;
import com.tellelor.sdk.nads.AdManager;
import com.tellelor.sdk.nads.ad.AdAdapter;
import com.tellelor.sdk.nads.ad.VideoAdAdapter;
import com.tellelor.sdk.nads.listener.AdsListener;
import com.tellelor.sdk.nads.service.AdConfigService;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

public class UnityAdSdk {

    private final String logTag = "NGads_UnityAdSdk ";
    public static String interstitialZoneID = "interstitial";
    public static String rewardedZoneID = "rewardedVideo";
    /**
     * Last zone requested through init or reported ready by the SDK; set to null when init gets no
     * adapter or an empty zone.
     */
    private String currentZoneId = null;
    /**
     * While true, init calls skip initialization and only advance loadCount.
     */
    private boolean initializing = false;
    private final UnityAdsListener unityListener;
    /**
     * Counts init calls made while initializing is set; the fourth such call resets it to zero and
     * clears initializing.
     */
    private int loadCount = 0;

    private UnityAdSdk() {
        unityListener = new UnityAdsListener();
    }

    public static UnityAdSdk getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily, and class initialization runs that creation once.
     */
    private static class SingletonHolder {
        private static final UnityAdSdk instance = new UnityAdSdk();
    }

    public void init(AdAdapter adapter, AdBase base, String zoneId, AdsListener adsListener) {
        // Without an adapter or a zone id nothing is initialized and no listener event is sent.
        if (adapter == null || TextUtils.isEmpty(zoneId)) {
            currentZoneId = null;
            return;
        }

        currentZoneId = zoneId;
        initUnityAds(base, adsListener);
    }

    private void initUnityAds(AdBase base, AdsListener adsListener) {
        try {
            if (!initializing) {
                initializing = true;
                // On a first call the listener is registered, the SDK initialized and onAdInit
                // then onAdStartLoad reported; if the SDK is already initialized only a log line
                // precedes onAdStartLoad.
                if (!UnityAds.isInitialized()) {
                    String appId = AdConfigService.getInstance().unityGameId;
                    if (DLog.isDebug())
                        DLog.d(logTag + "UnityAds start Init gameId: " + appId);

                    if (TextUtils.isEmpty(appId)) {
                        adsListener.onAdError(base, "init unity error, gameId is null", null);
                        // This returns before onAdStartLoad with initializing still set, so the
                        // next init calls take the counting branch until the counter clears it.
                        return;
                    }

                    // The listener is registered before initialize so that ready callbacks from
                    // this initialization reach it.
                    UnityAds.addListener(unityListener);
                    UnityAds.initialize(BaseAgent.currentActivity, appId, false);
                    adsListener.onAdInit(base);
                } else {
                    if (DLog.isDebug())
                        DLog.d(logTag + "UnityAds.isInitialized: " + UnityAds.isInitialized());
                }
            } else {
                // Example: with initializing left true, calls one to three raise loadCount to 3;
                // the fourth raises it to 4, resets it to 0 and clears the flag, so the fifth call
                // initializes again.
                ++loadCount;
                if (loadCount > 3) {
                    loadCount = 0;
                    initializing = false;
                }
                if (DLog.isDebug()) DLog.d(logTag + "unity initIng loadCount:" + loadCount);
            }
            // Reached on every path except the empty game id return and an exception.
            adsListener.onAdStartLoad(base);

        } catch (Exception e) {
            initializing = false;
            adsListener.onAdError(base, "Unity Init Exception!", e);
        }
    }

    protected AdBase getAdBaseByZone(String zoneId) {
        if (!TextUtils.isEmpty(zoneId)) {
            // Configured AdBase entries are keyed by the hash code of "unityads" joined to the
            // zone, e.g. zone "rewardedVideo" looks up "unityadsrewardedVideo".hashCode().
            return AdConfigService.getInstance().adDatas_AdIds.get(("unityads" + zoneId).hashCode());
        }
        return null;
    }

    protected String extractZoneId(String adId) {
        if (TextUtils.isEmpty(adId)) return null;

        // Example: "abc_rewardedVideo" gives "rewardedVideo"; an adId without an underscore gives
        // null.
        String[] parts = adId.split("_");
        if (parts.length >= 2) {
            return parts[1];
        } else {
            return null;
        }
    }

    /**
     * Unity广告的监听器对象
     */
    private class UnityAdsListener implements IUnityAdsExtendedListener {
        @Override
        public void onUnityAdsReady(String zoneId) {
            initializing = false;
            // Readiness also ends any pending initialization and makes this zone current.
            currentZoneId = zoneId;
            AdBase base = getAdBaseByZone(zoneId);
            // The looked-up base may be null; events reach an adapter only when AdManager returns
            // one for it.
            AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(base);
            if (adapter != null) {
                if (DLog.isDebug())
                    DLog.d(logTag + "UnityAdsListener", "onUnityAdsReady", base.name, base.type, base.page, "zoneId=" + zoneId);
                adapter.loading = false;
                adapter.adsListener.onAdLoadSucceeded(base);
            }
        }


        @Override
        public void onUnityAdsStart(String zoneId) {
            initializing = false;
            AdBase base = getAdBaseByZone(zoneId);
            AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(base);
            if (adapter != null) {
                adapter.adsListener.onAdShow(base);
            }
        }

        @Override
        public void onUnityAdsClick(String zoneId) {
            initializing = false;
            AdBase base = getAdBaseByZone(zoneId);
            AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(base);
            if (adapter != null) {
                adapter.adsListener.onAdClicked(base);
            }
        }

        @Override
        public void onUnityAdsPlacementStateChanged(String zoneId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {

        }


        @Override
        public void onUnityAdsFinish(String zoneId, UnityAds.FinishState finishState) {
            AdBase base = getAdBaseByZone(zoneId);

            AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(base);
            if (adapter != null) {
                if (DLog.isDebug())
                    DLog.d(logTag + "UnityAdsListener", "onUnityAdsFinish", base.name, base.type, base.page, "zoneId=" + zoneId);

                // A reward goes only to AdBase of type "video" whose adapter has needRewarded set
                // and only when the SDK reports COMPLETED; a skipped or errored finish just
                // closes.
                if ("video".equals(base.type)) { // rewarded
                    if (((VideoAdAdapter) adapter).needRewarded) {
                        if (finishState == UnityAds.FinishState.COMPLETED) {
                            adapter.adsListener.onRewarded(base);
                        }
                    }
                }

                // Every finish with a known adapter clears loading and reports a close, whether or
                // not a reward was given.
                adapter.loading = false;
                adapter.adsListener.onAdClosed(base);
            }
        }


        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
            // SDK errors are only logged and clear initializing; no adapter is notified.
            if (DLog.isDebug()) DLog.d(logTag + "onUnityAdsError:" + message);
            initializing = false;
        }
    }
}
