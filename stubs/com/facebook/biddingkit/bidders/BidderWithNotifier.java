// Stand-in for the Facebook Bidding Kit: a bidder whose bids can be told they won or lost.
package com.facebook.biddingkit.bidders;

public interface BidderWithNotifier {
    void retrieveBidWithNotificationCompleted(BidResponseCallback callback);
}
