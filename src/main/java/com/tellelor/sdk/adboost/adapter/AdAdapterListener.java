/*
 * Callbacks that adapters report through. Only onAdError and onAdClicked are abstract; the others
 * are no-ops by default, and views arrive through the two-argument onAdLoaded.
 */
package com.tellelor.sdk.adboost.adapter;

import android.view.View;

import com.tellelor.sdk.adboost.AdError;

public abstract class AdAdapterListener {
    public void onAdLoaded(AdAdapter adapter) {
    }

    public void onAdLoaded(AdAdapter adapter, View adView) {
    }

    public abstract void onAdError(AdAdapter adapter, AdError error);

    public abstract void onAdClicked(AdAdapter adapter);

    public void onAdShow(AdAdapter adapter) {
    }

    public void onAdClose(AdAdapter adapter) {
    }
}
