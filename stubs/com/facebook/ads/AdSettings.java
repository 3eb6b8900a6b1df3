// Stand-in for the Facebook Audience Network SDK: test devices and the mixed-audience flag.
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {
    private static final Set<String> testDevices = new HashSet<>();
    private static boolean mixedAudience;

    /**
     * Stored but never read here; in the Audience Network SDK a test device is served test ads.
     */
    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }

    public static void setMixedAudience(boolean mixed) {
        mixedAudience = mixed;
    }
}
