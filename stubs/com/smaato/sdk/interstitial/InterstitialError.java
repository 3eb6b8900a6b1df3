// Stand-in for the Smaato SDK: why an interstitial failed.
package com.smaato.sdk.interstitial;

public enum InterstitialError {
    INVALID_REQUEST,
    INTERNAL_ERROR,
    AD_UNLOADED
}
