// Stand-in for the Smaato SDK (unified bidding): a prebid answers with one bid, or an error, on the main thread.
package com.smaato.sdk.ub;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.smaato.sdk.core.SmaatoSdk;

public final class UnifiedBidding {
    /** Price of every bid this stand-in makes. */
    public static final double BID_PRICE = 1.2;

    private UnifiedBidding() {
    }

    public interface PrebidListener {
        void onPrebidResult(UBBid ubBid, UBBidRequestError error);
    }

    public static void prebidBanner(String adSpaceId, UBBannerSize bannerSize, PrebidListener listener) {
        prebid(adSpaceId, bannerSize == null ? "BAD_REQUEST: no banner size" : null, listener);
    }

    public static void prebidInterstitial(String adSpaceId, PrebidListener listener) {
        prebid(adSpaceId, null, listener);
    }

    private static void prebid(final String adSpaceId, String requestError, final PrebidListener listener) {
        String error = requestError;
        if (!SmaatoSdk.isSmaatoSdkInitialised()) {
            error = "SDK_NOT_INITIALIZED";
        } else if (TextUtils.isEmpty(adSpaceId)) {
            error = "BAD_REQUEST: ad space id is empty";
        }
        final String failure = error;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failure != null) {
                listener.onPrebidResult(null, new UBBidRequestError(failure));
            } else {
                // Every bid gets the fixed BID_PRICE here; the real SDK returns the price from its
                // auction, which varies from request to request.
                listener.onPrebidResult(new UBBid(BID_PRICE), null);
            }
        });
    }
}
