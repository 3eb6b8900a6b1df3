package com.tellelor.sdk.ads;

import com.tellelor.sdk.ads.model.AdBase;

/**
 * 开发者的广告监听: every callback is a no-op here, so a host overrides only what it needs.
 * The String forms carry an event code of AdType (show, click, request).
 */
public abstract class AdListener {

    public void onAdInit(AdBase adBase, String placementId) {
    }

    public void onAdStartLoad(AdBase adBase) {
    }

    public void onAdLoadSucceeded(AdBase adBase) {
    }

    /**
     * This is the only error callback. No-fill is reported through onAdNoFound instead.
     */
    public void onAdError(AdBase adBase, String errorCode, Exception e) {
    }

    public void onAdNoFound(AdBase adBase) {
    }

    public void onAdShow(AdBase adBase) {
    }

    public void onAdView(AdBase adBase) {
    }

    public void onAdViewEnd(AdBase adBase) {
    }

    public void onAdClosed(AdBase adBase) {
    }

    public void onAdClicked(AdBase adBase) {
    }

    public void onRewarded(AdBase adBase) {
    }

    /**
     * onAdShow and onAdClicked are overloaded, so overriding the AdBase form does not catch the
     * String form, or the other way round.
     */
    public void onAdShow(String code) {
    }

    public void onAdClicked(String code) {
    }

    public void onAdRequest(String code) {
    }
}
