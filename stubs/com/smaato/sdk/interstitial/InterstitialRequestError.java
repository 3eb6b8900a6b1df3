// Stand-in for the Smaato SDK: a failed interstitial request and its ad space.
package com.smaato.sdk.interstitial;

public final class InterstitialRequestError {
    private final InterstitialError interstitialError;
    private final String adSpaceId;

    InterstitialRequestError(InterstitialError interstitialError, String adSpaceId) {
        this.interstitialError = interstitialError;
        this.adSpaceId = adSpaceId;
    }

    @Override
    public String toString() {
        return interstitialError + " (ad space " + adSpaceId + ")";
    }
}
