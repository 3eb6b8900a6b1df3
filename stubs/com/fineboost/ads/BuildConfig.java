// Stand-in for the maker's own ad network (com.fineboost.ads): the version NGAdsAgent checks.
package com.fineboost.ads;

public final class BuildConfig {
    public static final String VERSION_NAME = "1.0.8";
}
