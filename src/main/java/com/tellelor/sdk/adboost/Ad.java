package com.tellelor.sdk.adboost;

/**
 * What every self-promotion ad offers: load it, name its placement, release it.
 */
public interface Ad {
    void loadAd();

    /**
     * The placement this ad serves.
     */
    String getPlacementId();

    /**
     * Releases what the ad holds.
     */
    void destroy();
}
