/*
 * Singleton that wraps one InterstitialAdapter; the first getInstance builds it and starts loading
 * with AppStart.mApp. Adapter callbacks for load, show, click, error and close go to the
 * AdListener set last. On close, the adapter is torn down before the listener hears onAdClosed.
 * show passes a placement id to the adapter and logs any exception instead of throwing.
 * hasInterstitial asks the adapter class statically, without needing the instance.
 */
package com.tellelor.sdk.adboost;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.adboost.adapter.AdAdapter;
import com.tellelor.sdk.adboost.adapter.AdAdapterListener;
import com.tellelor.sdk.adboost.adapter.InterstitialAdapter;
import com.tellelor.sdk.adboost.listener.AdListener;

public class InterstitialAd implements Ad {
    public static boolean hasInterstitial(String placeID) {
        return InterstitialAdapter.hasInterstitial(placeID);
    }

    private final InterstitialAdapter interstitialAdapter = new InterstitialAdapter();
    AdListener adListener;

    private InterstitialAd() {
        loadAd();
    }

    public static InterstitialAd getInstance() {
        return SingletonHolder.instance;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        // Every loadAd replaces the adapter listener. Callbacks read adListener when they fire, so
        // setAdListener after construction still takes effect.
        interstitialAdapter.setAdAdapterListener(new AdAdapterListener() {

            @Override
            public void onAdClicked(AdAdapter adAdapter) {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdLoaded(AdAdapter adAdapter) {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdError(AdAdapter adAdapter, AdError adError) {
                // A null AdError produces no callback.
                if (adListener != null && adError != null) {
                    adListener.onAdError(adError.getErrorMessage());
                }
            }

            @Override
            public void onAdShow(AdAdapter adAdapter) {
                if (adListener != null) {
                    adListener.onAdShow();
                }
            }

            @Override
            public void onAdClose(AdAdapter adAdapter) {
                // The adapter is destroyed before the listener runs, so a loadAd called from
                // onAdClosed happens after cleanup.
                InterstitialAd.this.destroy();
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
        interstitialAdapter.loadInterstitialAd(AppStart.mApp);
    }

    public void show(String placementId) {
        try {
            if (interstitialAdapter != null) {
                interstitialAdapter.show(placementId);
            }
        } catch (Exception e) {
            DLog.e("Interstitial show e", e);
        }
    }


    @Override
    public String getPlacementId() {
        return AdType.INTERSTITIAL;
    }

    @Override
    public void destroy() {
        // Adapter failures during teardown are logged, not rethrown.
        try {
            if (interstitialAdapter != null) {
                interstitialAdapter.onDestroy();
            }
        } catch (Exception e) {
            DLog.e("interstitial destory e", e);
        }
    }

    private static class SingletonHolder {
        private static final InterstitialAd instance = new InterstitialAd();
    }
}
