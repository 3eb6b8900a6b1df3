// Stand-in for the Smaato SDK (unified bidding): the banner size a prebid is asked for.
package com.smaato.sdk.ub;

public enum UBBannerSize {
    XX_LARGE_320x50
}
