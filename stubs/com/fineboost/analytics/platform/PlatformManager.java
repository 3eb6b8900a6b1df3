/*
 * Stand-in for the maker's analytics library (com.fineboost.analytics.platform): tells whether an
 * attribution platform's SDK is in the app, by looking for its main class.
 */
package com.fineboost.analytics.platform;

public class PlatformManager {

    public static boolean isPlatformSdkIn(String name) {
        if (!"adjust".equals(name)) {
            return false;
        }
        try {
            Class.forName("com.adjust.sdk.Adjust");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
