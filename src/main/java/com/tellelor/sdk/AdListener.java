/*
 * Adapts the SDK ad callback base for app code: onAdInit, onAdStartLoad, onAdShow, onAdView,
 * onAdViewEnd, onAdClosed, onAdClicked and onRewarded are empty here, so overriding them is
 * optional.
 */
package com.tellelor.sdk;

import com.tellelor.sdk.ads.model.AdBase;

public abstract class AdListener extends com.tellelor.sdk.ads.AdListener {
    @Override
    public void onAdInit(AdBase adBase, String placementId) {
    }

    @Override
    public void onAdStartLoad(AdBase adBase) {
    }

    /**
     * These three callbacks are re-declared abstract, so every concrete subclass must implement
     * load success, onAdError and onAdNoFound; all the others can be left as is.
     */
    @Override
    public abstract void onAdLoadSucceeded(AdBase adBase);

    @Override
    public abstract void onAdError(AdBase adBase, String errorCode, Exception e);

    @Override
    public abstract void onAdNoFound(AdBase adBase);

    @Override
    public void onAdShow(AdBase adBase) {
    }

    @Override
    public void onAdView(AdBase adBase) {
    }

    @Override
    public void onAdViewEnd(AdBase adBase) {
    }

    @Override
    public void onAdClosed(AdBase adBase) {
    }

    @Override
    public void onAdClicked(AdBase adBase) {
    }

    @Override
    public void onRewarded(AdBase adBase) {
    }

}
