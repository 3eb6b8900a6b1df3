// Stand-in for the Pangle (ByteDance) ad SDK: hands out ad loaders and the SDK version.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    TTAdConfig config;

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context, config);
    }

    public String getSDKVersion() {
        return "3.1.0.1";
    }
}
