// Stand-in for the InMobi SDK: version and initialisation with an account id, reported on the main thread.
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

public final class InMobiSdk {
    private static boolean initialized;

    private InMobiSdk() {
    }

    public static String getVersion() {
        return "9.0.7";
    }

    public static void init(Context context, String accountId, JSONObject consentObject,
                            final SdkInitializationListener listener) {
        // consentObject is ignored in this stub, while the real SDK applies the consent it
        // carries.
        final boolean valid = context != null && !TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(accountId.trim());
        initialized |= valid;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInitializationComplete(valid ? null : new Error("Account id cannot be null or empty"));
            }
        });
    }

    public static boolean isSDKInitialized() {
        return initialized;
    }
}
