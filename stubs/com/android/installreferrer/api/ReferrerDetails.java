// Stand-in for the Play Install Referrer library: the referrer the app was installed with.
package com.android.installreferrer.api;

/**
 * Only the referrer string; the real class also gives click and install timestamps.
 */
public final class ReferrerDetails {
    private final String installReferrer;

    ReferrerDetails(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }
}
