// Stand-in for the AppLovin SDK: loads ads, answering on the main thread.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class AppLovinAdService {
    /** Load error codes: the SDK was not started with a key, or the zone id is blank. */
    private static final int ERROR_SDK_DISABLED = -22;
    private static final int ERROR_INVALID_ZONE = -7;

    private final AppLovinSdk sdk;

    AppLovinAdService(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        load(size != null, listener);
    }

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        load(!TextUtils.isEmpty(zoneId), listener);
    }

    private void load(boolean validRequest, AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!sdk.isEnabled()) {
                listener.failedToReceiveAd(ERROR_SDK_DISABLED);
            } else if (!validRequest) {
                listener.failedToReceiveAd(ERROR_INVALID_ZONE);
            } else {
                // Always fills here; the real service can fail with no fill.
                listener.adReceived(new AppLovinAd() {
                });
            }
        });
    }
}
