package com.tellelor.sdk.adboost.listener;

/**
 * Answers of the exit dialog: leave the game (onExit) or stay (onNo); the ad callbacks are optional.
 */
public abstract class ExitListener {
    public abstract void onExit();

    public abstract void onNo();

    /**
     * Empty defaults; only onExit and onNo must be written.
     */
    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdError(String error) {
    }
}
