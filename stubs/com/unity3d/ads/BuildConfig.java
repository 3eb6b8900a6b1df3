// Stand-in for the Unity Ads SDK: the build's version name, read by reflection.
package com.unity3d.ads;

public final class BuildConfig {
    public static final String VERSION_NAME = "3.4.8";

    private BuildConfig() {
    }
}
