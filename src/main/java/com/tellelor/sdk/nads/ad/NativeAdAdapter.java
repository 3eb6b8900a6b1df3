/*
 * Base for native adapters that draw into one RelativeLayout sized to a fixed 320x250 dp design
 * box. loadAd(AdBase) runs the shared load start, computes the design size once for all instances,
 * then creates this adapter's layout. show binds the content via the subclass's bindView, then
 * scales the box to fit the requested area without distortion and moves it there through
 * translation and, for screenDirection 3 or 5, rotation. show therefore needs loadAd to have
 * created adLayout first.
 */
package com.tellelor.sdk.nads.ad;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.ViewUtils;
import com.tellelor.sdk.ads.common.AdSize;
import com.tellelor.sdk.ads.common.Constant;
import com.tellelor.sdk.ads.model.AdBase;

public abstract class NativeAdAdapter extends AdAdapter {

    /**
     * Static, so every native adapter shares one design size; 0 means not computed yet.
     */
    protected static int designWidth = 0;
    protected static int designHeight = 0;
    public RelativeLayout adLayout;

    public abstract void bindView(String page);

    @Override
    public void loadAd(AdBase ad) {
        super.loadAd(ad);

        // Computed only on the first load. If no WindowManager is found the method returns before
        // adLayout is created, and show would then find it null.
        if (designWidth == 0 && designHeight == 0) {
            WindowManager wm = (WindowManager) AppStart.mApp.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) return;
            Display defaultDisplay = wm.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            // getRealMetrics exists from API 17 on; older devices fall back to getMetrics. Only
            // density is used, e.g. 3.0 gives a 960x750 px box.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                defaultDisplay.getRealMetrics(dm);
            } else {
                defaultDisplay.getMetrics(dm);
            }

            designWidth = (int)(320 * dm.density);
            designHeight = (int)(250 * dm.density);
        }

        // The layout is built once per adapter and reused across later loads.
        if (adLayout == null) {
            adLayout = new RelativeLayout(AppStart.mApp);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(designWidth, designHeight);
            adLayout.setLayoutParams(lp);
            adLayout.setBackgroundColor(Constant.nativeBackgroundColor);
        }
    }

    /**
     * A width, height, x or y of -1 means fill the screen in that dimension or centre along it.
     */
    public void show(int width, int height, int x, int y, String page) {
        bindView(page);

        // Screen directions other than 0 swap the pixel width and height used for the defaults.
        if (Constant.screenDirection == 0) {
            if (width == -1) {
                width = AdSize.getWidthPixels();
            }

            if (height == -1) {
                height = AdSize.getHeightPixels();
            }
        } else {
            if (width == -1) {
                width = AdSize.getHeightPixels();
            }

            if (height == -1) {
                height = AdSize.getWidthPixels();
            }
        }

        ViewGroup.LayoutParams lp = adLayout.getLayoutParams();
        // The layout always keeps the design size; the fit is done with scale rather than
        // resizing.
        lp.width = designWidth;
        lp.height = designHeight;

        float rateX = width * 1.0f / designWidth;
        float rateY = height * 1.0f / designHeight;
        // Uses the smaller scale so the box fits inside the target. Design 960x750 (1.28) against
        // 1080x1920 (0.5625) picks rateX, 1.125, giving 1080x843.75.
        float rate = designWidth * 1.0f / (designHeight * 1.0f) < (width * 1.0f / height * 1.0f) ? rateY : rateX;

        ViewUtils.setScaleX(adLayout, rate);
        ViewUtils.setScaleY(adLayout, rate);

        float designWidthZoom = designWidth * rate;
        float designHeightZoom = designHeight * rate;

        float px = width * 1.0f;
        float py = height * 1.0f;

        // Centres the scaled box inside the target: (1920 - 843.75) / 2 = 538.125 vertically in
        // that example.
        float offsetX = (px - designWidthZoom) / 2f;
        float offsetY = (py - designHeightZoom) / 2f;

        // Half the growth from scaling in each dimension, 60 and 46.875 in that example, added to
        // the translation so the scaled box lands on the computed offset.
        float scaleShiftX = (designWidthZoom - designWidth) / 2f;
        float scaleShiftY = (designHeightZoom - designHeight) / 2f;

        switch (Constant.screenDirection) {
            case 0:
                if (x == -1) {
                    x = (AdSize.getWidthPixels() - width) / 2;
                }

                if (y == -1) {
                    y = (AdSize.getHeightPixels() - height) / 2;
                }

                ViewUtils.setTranslationX(adLayout, x + offsetX + scaleShiftX);
                ViewUtils.setTranslationY(adLayout,-(y + offsetY + scaleShiftY));
                break;
            // Rotated 90 degrees: a given x is mirrored against screen height, and rotationShift
            // offsets the width/height swap caused by the rotation.
            case 3:
                float rotationShift = (designWidth - designHeight) / 2f;
                if (x == -1) {
                    x = (AdSize.getHeightPixels() - width) / 2;
                } else {
                    x = AdSize.getHeightPixels() - width - x;
                }

                if (y == -1) {
                    y = (AdSize.getWidthPixels() - height) / 2;
                }

                ViewUtils.setTranslationX(adLayout, y + offsetY  + scaleShiftY - rotationShift);
                ViewUtils.setTranslationY(adLayout, -(x + offsetX  + scaleShiftX + rotationShift));
                ViewUtils.setRotation(adLayout, 90);
                break;
            // Rotated -90 degrees: here y is mirrored against screen width instead of x.
            case 5:
                rotationShift = (designWidth - designHeight) / 2f;
                if (x == -1) {
                    x = (AdSize.getHeightPixels() - width) / 2;
                }

                if (y == -1) {
                    y = (AdSize.getWidthPixels() - height) / 2;
                } else {
                    y = AdSize.getWidthPixels() - height - y;
                }

                ViewUtils.setTranslationX(adLayout, y + offsetY  + scaleShiftY - rotationShift);
                ViewUtils.setTranslationY(adLayout, -(x + offsetX  + scaleShiftX + rotationShift));
                ViewUtils.setRotation(adLayout, -90);
                // Any other screenDirection applies the scale but no translation or rotation.
                break;
        }
    }

    public View getNativeView() {
        return adLayout;
    }
}
