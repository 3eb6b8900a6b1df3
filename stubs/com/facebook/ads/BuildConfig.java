// Stand-in for the Facebook Audience Network SDK: the build's version name, read by reflection.
package com.facebook.ads;

public final class BuildConfig {
    public static final String VERSION_NAME = "5.10.1";

    private BuildConfig() {
    }
}
