package com.tellelor.sdk.ads.common;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.fineboost.core.plugin.AppStart;

/**
 * 屏幕尺寸: the display metrics taken when the ad views are created, and the banner size class of
 * the screen (its short side in dp: 728 and up, 468 and up, else 320).
 */
public enum AdSize {
    ADSIZE_UNIT_320, ADSIZE_UNIT_468, ADSIZE_UNIT_728;

    /**
     * Stays 1.0 until metrics are read.
     */
    public static float density = 1.0F;
    public static AdSize adSize = ADSIZE_UNIT_320;
    private static int widthPixels;
    private static int heightPixels;

    public static void init(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        setMetrics(dm);
    }

    /**
     * The short side is used, so the size class does not change with rotation.
     */
    private static void setMetrics(DisplayMetrics dm) {
        density = dm.density;
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;
        // The cast truncates. For example, 1080x1920 at density 3.0 gives 360 dp, which is class
        // 320, and 1600x2560 at density 2.0 gives 800 dp, which is class 728.
        int shortSideDp = (int) (Math.min(widthPixels, heightPixels) / density);
        if (shortSideDp >= 728) {
            adSize = ADSIZE_UNIT_728;
        } else if (shortSideDp >= 468) {
            adSize = ADSIZE_UNIT_468;
        } else {
            adSize = ADSIZE_UNIT_320;
        }
    }

    /**
     * Before init the application's metrics are used.
     */
    public static int getWidthPixels() {
        // 0 means no metrics have been read yet. The application's metrics are then read, which
        // also sets density and adSize.
        if (widthPixels == 0 && AppStart.mApp != null) {
            setMetrics(AppStart.mApp.getResources().getDisplayMetrics());
        }
        return widthPixels;
    }

    public static int getHeightPixels() {
        if (heightPixels == 0 && AppStart.mApp != null) {
            setMetrics(AppStart.mApp.getResources().getDisplayMetrics());
        }
        return heightPixels;
    }
}
