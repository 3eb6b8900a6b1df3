// Stand-in for the Facebook Bidding Kit: a bid (price in cents) that accepts one win or loss notice.
package com.facebook.biddingkit.gen;

import android.util.Log;

public class BidWithNotification {
    private final String placementId;
    private final String payload;
    private final double price;
    private String outcome;

    public BidWithNotification(String placementId, String payload, double price) {
        this.placementId = placementId;
        this.payload = payload;
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPayload() {
        return payload;
    }

    public void notifyWin() {
        notify("win");
    }

    public void notifyLoss() {
        notify("loss");
    }

    private void notify(String result) {
        if (outcome == null) {
            outcome = result;
            // The notice is only logged here; Bidding Kit sends the win or loss notice to the
            // bidder's server.
            Log.d("BiddingKit", "bid " + payload + " notified: " + result);
        }
    }
}
