// Stand-in for the Chartboost SDK: why a load or a click failed.
package com.chartboost.sdk.Model;

public final class CBError {
    private CBError() {
    }

    /**
     * The SDK defines more impression errors than these four.
     */
    public enum CBImpressionError {
        INTERNAL, SESSION_NOT_STARTED, INVALID_LOCATION, NO_AD_FOUND
    }

    public enum CBClickError {
        INTERNAL
    }
}
