// Stand-in for the Smaato SDK: initialisation with a publisher id, the user's age and the version.
package com.smaato.sdk.core;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

public final class SmaatoSdk {
    private static String publisherId;
    private static Config config;
    private static Integer age;

    private SmaatoSdk() {
    }

    /** An empty publisher id leaves the SDK uninitialised; its requests then fail. */
    public static void init(Application application, Config config, String publisherId) {
        if (application == null || TextUtils.isEmpty(publisherId)) {
            Log.e("SmaatoSdk", "init failed: application and publisher id are required");
            return;
        }
        SmaatoSdk.config = config;
        SmaatoSdk.publisherId = publisherId;
    }

    public static boolean isSmaatoSdkInitialised() {
        return publisherId != null;
    }

    public static void setAge(Integer age) {
        SmaatoSdk.age = age;
    }

    public static String getVersion() {
        return "21.3.6";
    }
}
