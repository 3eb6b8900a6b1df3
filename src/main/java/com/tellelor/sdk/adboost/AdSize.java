/*
 * Fixed ad dimensions in dp, converted to pixels on request. BANNER and MEDIUM_RECTANGLE scale
 * their dp sizes by device density. SMART_BANNER has width -1, which is returned unchanged and
 * means match-parent in Android layout params. Its height of -2 is replaced by a value chosen from
 * the screen's short side.
 */
package com.tellelor.sdk.adboost;

import android.content.Context;
import android.util.DisplayMetrics;

import com.fineboost.utils.DeviceUtils;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(320, 250);
    private final int height;
    private final int width;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Picks 50, 60 or 90 dp from the short side in dp. Below 468 gives 50, 468 to 727 gives 60,
     * and 728 or more gives 90. Example: a 1080 px short side at density 3.0 is 360 dp, so 50 dp,
     * returned as 150 px.
     */
    private static int computeSmartBannerHeight(Context context) {
        int shortSidePixels;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
            shortSidePixels = displayMetrics.heightPixels;
        } else {
            shortSidePixels = displayMetrics.widthPixels;
        }
        int shortSideDp = (int) (shortSidePixels / displayMetrics.density);
        int heightDp = 50;
        if (shortSideDp < 320 || shortSideDp >= 468) {
            if (shortSideDp < 468 || shortSideDp >= 728) {
                if (shortSideDp >= 728) {
                    heightDp = 90;
                }
            } else {
                heightDp = 60;
            }
        }
        return (int) (heightDp * displayMetrics.density);
    }

    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public int getHeightInPixels(Context context) {
        if (this.height != -2) {
            return (int) (this.height * DeviceUtils.getDensity(context));
        }
        return computeSmartBannerHeight(context);
    }

    public int getWidthInPixels(Context context) {
        return this.width != -1 ? (int) (this.width * DeviceUtils.getDensity(context)) : -1;
    }
}
