/*
 * Singleton around one MoreAdapter, loaded with AppStart.mApp when first obtained through
 * getInstance. It forwards click, load, error and close callbacks to the AdListener set last,
 * destroying the adapter on close before notifying. hasMore needs both self-ad data for the more
 * type and the adapter's own check. show and destroy log exceptions rather than throw them.
 */
package com.tellelor.sdk.adboost;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.adboost.adapter.AdAdapter;
import com.tellelor.sdk.adboost.adapter.AdAdapterListener;
import com.tellelor.sdk.adboost.adapter.MoreAdapter;
import com.tellelor.sdk.adboost.listener.AdListener;
import com.tellelor.sdk.adboost.model.DataAdapter;

public class MoreAd implements Ad {
    AdListener adListener;
    private final MoreAdapter moreAdapter = new MoreAdapter();

    private MoreAd() {
        loadAd();
    }

    public static MoreAd getInstance() {
        return SingletonHolder.instance;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }


    @Override
    public void loadAd() {
        // Registered before loading starts, so callbacks fired during loadMoreAd reach this
        // listener.
        moreAdapter.setAdAdapterListener(new AdAdapterListener() {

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
                // Errors without an AdError object are dropped.
                if (adListener != null && adError != null) {
                    adListener.onAdError(adError.getErrorMessage());
                }
            }

            @Override
            public void onAdClose(AdAdapter adAdapter) {
                // Teardown comes first; the listener then learns of the close.
                MoreAd.this.destroy();
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
        moreAdapter.loadMoreAd(AppStart.mApp);
    }

    public boolean hasMore() {
        // Short-circuits: when DataAdapter has no more-type self ad, MoreAdapter is not asked.
        return DataAdapter.hasSelfAd(AdType.MORE, null) && MoreAdapter.hasMore();
    }

    public void show() {
        try {
            if (moreAdapter != null) {
                moreAdapter.show();
            }
        } catch (Exception e) {
            DLog.e("more show e", e);
        }
    }

    @Override
    public String getPlacementId() {
        return AdType.MORE;
    }

    @Override
    public void destroy() {
        try {
            if (moreAdapter != null) {
                moreAdapter.onDestroy();
            }
        } catch (Exception e) {
            DLog.e("more destory e", e);
        }
    }

    private static class SingletonHolder {
        private static final MoreAd instance = new MoreAd();
    }
}
