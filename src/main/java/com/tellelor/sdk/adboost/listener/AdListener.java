package com.tellelor.sdk.adboost.listener;

/**
 * Callbacks of a self-promotion ad; show and close are optional.
 */
public abstract class AdListener {
    public abstract void onAdLoaded();

    public abstract void onAdError(String error);

    public abstract void onAdClicked();

    /**
     * Empty defaults, so a listener overrides show and close only when it needs them.
     */
    public void onAdShow() {
    }

    public void onAdClosed() {
    }
}
