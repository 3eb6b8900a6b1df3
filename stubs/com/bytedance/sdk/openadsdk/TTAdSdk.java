// Stand-in for the Pangle (ByteDance) ad SDK: started once with the app's config.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdManager adManager = new TTAdManager();

    private TTAdSdk() {
    }

    public static TTAdManager init(Context context, TTAdConfig config) {
        adManager.config = config;
        return adManager;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
