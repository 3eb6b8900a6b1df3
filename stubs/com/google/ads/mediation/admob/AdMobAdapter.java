// Stand-in for the Google Mobile Ads SDK's AdMob mediation adapter: the key its network extras are filed under.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
