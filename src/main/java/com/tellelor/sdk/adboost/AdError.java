/*
 * Immutable error value. The constructor is private, so callers only get the three shared
 * constants. A null or empty message becomes "unknown error".
 */
package com.tellelor.sdk.adboost;

import android.text.TextUtils;

public class AdError {

    private final String errorMessage;

    public static final AdError NETWORK_ERROR = new AdError("Network Error");
    public static final AdError NO_FILL = new AdError("No Fill");
    /**
     * Internal error.
     */
    public static final AdError INTERNAL_ERROR = new AdError("Internal Error");

    private AdError(String errorMessage) {
        this.errorMessage = TextUtils.isEmpty(errorMessage) ? "unknown error" : errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
