// Stand-in for the Smaato SDK: why a banner failed to load.
package com.smaato.sdk.banner.widget;

public enum BannerError {
    INVALID_REQUEST,
    INTERNAL_ERROR
}
