// Replacement for the maker's core plugin: tells whether this device is a test device, i.e. its
// ANDROID_ID is listed in the app config's "test_devices" array (cache "last_app_cfg").
package com.fineboost.core.plugin;

import android.content.Context;
import android.provider.Settings;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public boolean isTestDeviceDebugModle(Context context) {
        if (context == null || AppStart.cache == null) return false;
        try {
            String cfg = AppStart.cache.getString("last_app_cfg");
            if (cfg == null) return false;
            JSONArray devices = new JSONObject(cfg).optJSONArray("test_devices");
            if (devices == null) return false;
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            for (int i = 0; i < devices.length(); i++) {
                if (devices.optString(i).equals(id)) return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
