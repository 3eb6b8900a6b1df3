/*
 * Contract for bidding adapters: winning or losing bids, highest bid and price success.
 */
package com.tellelor.sdk.nads.ad;

import com.tellelor.sdk.nads.model.BidResponseAdBean;

/**Bidding广告*/
public interface BiddingAdapter {
    void win(BidResponseAdBean bidResponseAdBean);
    void loss(BidResponseAdBean bidResponseAdBean);
    BidResponseAdBean getMaxBidResponseAdBean();
    boolean isFbidPriceSuccess();
}
