/*
 * Loads and shows an InMobi interstitial for the video slot, forwarding the SDK's callbacks to
 * adsListener. loadAd creates a new InMobiInterstitial from the second underscore-separated part
 * of adData.adId and the shared eventListener. onAdLoadSucceeded sets ready, and show calls the
 * SDK only while ready is set. Display, display failure, dismissal, reward and click callbacks map
 * onto the matching adsListener calls, and display or display failure clears ready and loading.
 */
package com.tellelor.sdk.nads.ad.inmobi;

import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.tellelor.sdk.nads.ad.VideoAdAdapter;

import java.util.Map;

public class InMoBiAdVideo extends VideoAdAdapter {
    private final String tag = "InMoBiAdVideo";

    private InMobiInterstitial interstitial;
    private String placementId;

    /**
     * One listener instance is passed to every interstitial this adapter creates, so every
     * callback updates this adapter's flags and reports the current adData.
     */
    private InterstitialAdEventListener eventListener = new InterstitialAdEventListener() {
        @Override
        public void onAdFetchFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus status) {
            // A fetch failure is only logged; the adapter reports load failures from
            // onAdLoadFailed.
            super.onAdFetchFailed(inMobiInterstitial, status);
            if (DLog.isDebug()) {
                DLog.d("InMoBiAdVideo onAdFetchFailed");
            }
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
            super.onAdWillDisplay(inMobiInterstitial);
            if (DLog.isDebug()) {
                DLog.d("InMoBiAdVideo onAdWillDisplay");
            }
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial, AdMetaInfo info) {
            super.onAdDisplayed(inMobiInterstitial, info);
            if (DLog.isDebug()) {
                DLog.d("InMoBiAdVideo onAdDisplayed");
            }
            // A successful display ends the show cycle, so a new loadAd is needed before show does
            // anything again.
            loading = false;
            ready = false;
            adsListener.onAdShow(adData);
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
            super.onAdDisplayFailed(inMobiInterstitial);
            if (DLog.isDebug()) {
                DLog.d("InMoBiAdVideo onAdDisplayFailed");
            }
            // A failed display also needs a new load, because show has already cleared ready.
            loading = false;
            ready = false;
            adsListener.onAdError(adData, tag + ",error: " + " on Ad " + " Show Failed!", null);

        }

        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
            super.onAdDismissed(inMobiInterstitial);
            if (DLog.isDebug()) {
                DLog.d("InMoBiAdVideo onAdDismissed");
            }
            adsListener.onAdClosed(adData);
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
            super.onUserLeftApplication(inMobiInterstitial);
            if (DLog.isDebug()) {
                DLog.d("InMoBiAdVideo onUserLeftApplication");
            }
        }

        @Override
        public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> info) {
            // A reward unlock is the only path to onRewarded.
            super.onRewardsUnlocked(inMobiInterstitial, info);
            adsListener.onRewarded(adData);
        }

        @Override
        public void onAdFetchSuccessful(InMobiInterstitial inMobiInterstitial, AdMetaInfo info) {
            super.onAdFetchSuccessful(inMobiInterstitial, info);
            if (DLog.isDebug()) {
                DLog.d("InMoBiAdVideo onAdFetchSuccessful");
            }
        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial, AdMetaInfo info) {
            super.onAdLoadSucceeded(inMobiInterstitial, info);
            if (DLog.isDebug()) {
                DLog.d("InMoBiAdVideo onAdLoadSucceeded");
            }
            // Only this callback sets ready, which show requires before calling the SDK.
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus status) {
            super.onAdLoadFailed(inMobiInterstitial, status);
            ready = false;
            loading = false;
            InMobiAdRequestStatus.StatusCode statusCode = status.getStatusCode();
            // No-fill is reported as onAdNoFound; any other status becomes onAdError with the SDK
            // message and code appended.
            if (statusCode == InMobiAdRequestStatus.StatusCode.NO_FILL) {
                adsListener.onAdNoFound(adData);
            } else {
                adsListener.onAdError(adData, status.getMessage() + " Code: " + statusCode, null);
            }
        }

        @Override
        public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> info) {
            super.onAdClicked(inMobiInterstitial, info);
            adsListener.onAdClicked(adData);
        }

        @Override
        public void onRequestPayloadCreated(byte[] bytes) {
            super.onRequestPayloadCreated(bytes);
            if (DLog.isDebug()) {
                DLog.d("InMoBiAdVideo onRequestPayloadCreated");
            }
        }

        @Override
        public void onRequestPayloadCreationFailed(InMobiAdRequestStatus status) {
            super.onRequestPayloadCreationFailed(status);
            if (DLog.isDebug()) {
                DLog.d("InMoBiAdVideo onRequestPayloadCreationFailed");
            }
        }
    };

    @Override
    public void loadAd() {
        try {
            if (BaseAgent.currentActivity != null) {
                // With fewer than two parts, placementId keeps its earlier value, which is null on
                // a first load; parseLong then throws and the catch reports onAdError.
                String[] parts = adData.adId.split("_");
                if (parts.length >= 2) {
                    placementId = parts[1];
                }
                long placeId = Long.parseLong(placementId);

                // Each load replaces the interstitial field, so show always uses the most recently
                // created one.
                interstitial = new InMobiInterstitial(BaseAgent.currentActivity, placeId, eventListener);
            }

            // onAdStartLoad fires even when no interstitial exists. In that case the load fails
            // with onAdError.
            adsListener.onAdStartLoad(adData);

            if (interstitial != null) {
                loading = true;
                interstitial.load();
            } else {
                loading = false;
                adsListener.onAdError(adData, tag + " start load,error: no activity", null);
            }
        } catch (Exception e) {
            loading = false;
            e.printStackTrace();
            adsListener.onAdError(adData, tag + " start load,error", e);
        }
    }

    @Override
    public void show(String page) {
        try {
            // When the ad is not ready or none exists, show does nothing and sends no event.
            if (ready && interstitial != null) {
                adData.page = page;
                // ready is cleared before the SDK call, so repeated show calls cannot display the
                // same interstitial twice.
                ready = false;

                interstitial.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            adsListener.onAdError(adData, tag + " show video error", e);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "inmobi";
    }
}
