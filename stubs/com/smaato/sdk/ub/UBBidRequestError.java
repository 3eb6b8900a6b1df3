// Stand-in for the Smaato SDK (unified bidding): why a prebid failed.
package com.smaato.sdk.ub;

public final class UBBidRequestError {
    public final String error;

    UBBidRequestError(String error) {
        this.error = error;
    }
}
