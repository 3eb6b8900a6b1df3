// Stand-in for the maker's own ad network (com.fineboost.ads): a full-screen ad for one placement.
package com.fineboost.ads;

public class InterstitialAd {
    protected final String placementId;
    protected FineAds.AdListener listener;
    private boolean loaded;

    public InterstitialAd(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(FineAds.AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Fails for an empty placement id or before FineAds.init; otherwise the ad is ready. */
    public void load() {
        FineAds.post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                listener.onAdError("invalid placement id");
            } else if (!FineAds.isInitialized()) {
                listener.onAdError("sdk not initialized");
            } else {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    /** Shows the loaded ad once: shown, then closed. */
    public void show() {
        if (!loaded) {
            FineAds.post(() -> listener.onAdError("ad not loaded"));
            return;
        }
        loaded = false;
        FineAds.post(() -> {
            listener.onAdShow();
            onShown();
            listener.onAdClosed();
        });
    }

    protected void onShown() {
    }
}
