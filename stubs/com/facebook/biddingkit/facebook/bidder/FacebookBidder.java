// Stand-in for the Facebook Bidding Kit: an Audience Network bidder that answers a request with one bid.
package com.facebook.biddingkit.facebook.bidder;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.biddingkit.bidders.BidResponseCallback;
import com.facebook.biddingkit.bidders.BidderWithNotifier;
import com.facebook.biddingkit.gen.BidWithNotification;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;

public class FacebookBidder implements BidderWithNotifier {
    /** Price in cents of every bid this bidder makes. */
    public static final double BID_PRICE_CENTS = 150;

    private static int bidCount;
    private final Builder builder;

    FacebookBidder(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        final String appId;
        final String placementId;
        final FacebookAdBidFormat format;
        final String bidderToken;
        String platformId;
        boolean testMode;

        public Builder(String appId, String placementId, FacebookAdBidFormat format, String bidderToken) {
            this.appId = appId;
            this.placementId = placementId;
            this.format = format;
            this.bidderToken = bidderToken;
        }

        public Builder setPlatformId(String platformId) {
            this.platformId = platformId;
            return this;
        }

        public Builder setTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public FacebookBidder buildWithNotifier() {
            return new FacebookBidder(this);
        }
    }

    @Override
    public void retrieveBidWithNotificationCompleted(final BidResponseCallback callback) {
        // platformId and testMode are never read and no request is sent; the bid is made up here,
        // while the real bidder asks Audience Network for one.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(builder.appId) || TextUtils.isEmpty(builder.placementId)) {
                callback.handleBidResponseFailure("Invalid app id or placement id");
            } else if (TextUtils.isEmpty(builder.bidderToken) || builder.format == null) {
                callback.handleBidResponseFailure("Invalid bid request: missing bidder token or format");
            } else {
                String payload = builder.format + ":" + builder.placementId + ":" + (++bidCount);
                callback.handleBidResponse(new BidWithNotification(builder.placementId, payload, BID_PRICE_CENTS));
            }
        });
    }
}
