/*
 * Process-wide singleton wrapping an ExitAdapter. The first getInstance call builds it through the
 * holder class, and construction starts loading at once with AppStart.mApp. Adapter callbacks for
 * load, exit, no, click and error go to the ExitListener set last. Events that fire before
 * setAdListener are dropped.
 */
package com.tellelor.sdk.adboost;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.adboost.adapter.AdAdapter;
import com.tellelor.sdk.adboost.adapter.ExitAdapter;
import com.tellelor.sdk.adboost.adapter.ExitAdapterListener;
import com.tellelor.sdk.adboost.listener.ExitListener;

public class ExitAd implements Ad {
    private final ExitAdapter exitAdapter = new ExitAdapter();
    public boolean hasShowExit;
    ExitListener exitListener;

    private ExitAd() {
        loadAd();
    }

    public static ExitAd getInstance() {
        return SingletonHolder.instance;
    }

    public void setAdListener(ExitListener exitListener) {
        this.exitListener = exitListener;
    }

    /**
     * Exceptions thrown by the adapter are logged and swallowed, so show does not throw them.
     */
    public void show() {
        try {
            if (exitAdapter != null) {
                exitAdapter.show();
            }
        } catch (Exception e) {
            DLog.e("Interstitial show e", e);
        }
    }


    @Override
    public void loadAd() {
        // Each call installs a new adapter listener. That listener reads exitListener when
        // callbacks fire, so a later setAdListener still receives them.
        exitAdapter.setExitAdapterListener(new ExitAdapterListener() {

            @Override
            public void onAdLoaded(AdAdapter adAdapter) {
                super.onAdLoaded(adAdapter);
                if (exitListener != null) {
                    exitListener.onAdLoaded();
                }
            }

            @Override
            public void onExitClicked(AdAdapter adAdapter) {
                if (exitListener != null) {
                    exitListener.onExit();
                }
            }

            @Override
            public void onNoClicked(AdAdapter adAdapter) {
                if (exitListener != null) {
                    exitListener.onNo();
                }
            }
            @Override
            public void onAdClicked(AdAdapter adAdapter) {
                if (exitListener != null) {
                    exitListener.onAdClicked();
                }
            }

            @Override
            public void onAdError(AdAdapter adAdapter, AdError adError) {
                // Errors that arrive with a null AdError are not forwarded.
                if (exitListener != null && adError != null) {
                    exitListener.onAdError(adError.getErrorMessage());
                }
            }

        });
        exitAdapter.loadExitAd(AppStart.mApp);
    }

    @Override
    public String getPlacementId() {
        // Reports the interstitial key, not AdType.PAGE_EXIT.
        return AdType.INTERSTITIAL;
    }

    @Override
    public void destroy() {

    }

    private static class SingletonHolder {
        private static final ExitAd instance = new ExitAd();
    }
}
