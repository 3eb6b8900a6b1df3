// Stand-in for the Smaato SDK (unified bidding): a bid for an ad space.
package com.smaato.sdk.ub;

public final class UBBid {
    public final double bidPrice;

    UBBid(double bidPrice) {
        this.bidPrice = bidPrice;
    }
}
