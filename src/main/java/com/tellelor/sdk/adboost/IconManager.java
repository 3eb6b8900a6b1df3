/*
 * Singleton that keeps one transparent full-screen overlay per activity, added to the window's
 * decor view and keyed by the activity's hashCode, plus one shared IconAdView. onCreate must run
 * for an activity before showIcon, which finds the overlay, reloads the icon, adds it and
 * positions it. hideIcon only detaches the icon; onDestroy removes and forgets the overlay. The
 * latest IconClickListener receives icon clicks.
 */
package com.tellelor.sdk.adboost;

import android.app.Activity;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.adboost.listener.AdListener;
import com.tellelor.sdk.adboost.listener.IconClickListener;

public final class IconManager {
    IconClickListener iconClickListener;
    /**
     * Keys are Activity.hashCode values; each entry lives from onCreate to onDestroy.
     */
    private final SparseArray<RelativeLayout> iconLayoutMap = new SparseArray<RelativeLayout>();

    private IconManager() {
    }

    public static IconManager getInstance() {
        return SingletonHolder.instance;
    }

    public void onCreate(Activity activity) {
        final int id = activity.hashCode();
        // A repeated onCreate for the same activity adds no second overlay.
        if (iconLayoutMap.indexOfKey(id) < 0) {
            RelativeLayout overlay = new RelativeLayout(activity);
            overlay.setBackgroundColor(Color.TRANSPARENT);
            // Bottom gravity places the icon at the bottom before IconAdView's translations move
            // it.
            overlay.setGravity(Gravity.BOTTOM);
            ViewGroup.LayoutParams overlayParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay, overlayParams);
            iconLayoutMap.put(id, overlay);
        }
    }

    public void onDestroy(Activity activity) {
        final int id = activity.hashCode();
        if (iconLayoutMap.indexOfKey(id) > -1) {
            RelativeLayout overlay = iconLayoutMap.get(id);
            overlay.removeAllViews();
            if (overlay.getParent() != null) {
                ((ViewGroup) overlay.getParent()).removeView(overlay);
            }
            iconLayoutMap.remove(id);
        }
    }

    private IconAdView adIcon;


    /**
     * The click listener is stored even when activity is null. Without an earlier onCreate, the
     * overlay lookup yields null and the resulting exception is caught and logged, so no icon
     * appears.
     */
    public void showIcon(Activity activity, int sizeX, int sizeY, int x, int y, IconClickListener iconClickListener) {
        try {
            DLog.d(AdType.ADBOOST, AdType.ICON, null, "showIcon");
            this.iconClickListener = iconClickListener;
            if (activity == null) {
                return;
            }
            if (adIcon == null) {
                // Built once on the application context and reused across activities and calls.
                adIcon = new IconAdView(AppStart.mApp);
                adIcon.setAdListener(createListener());
            }
            adIcon.loadAd();
            RelativeLayout relativeLayout = iconLayoutMap.get(activity.hashCode());
            // The icon must have no parent here; otherwise addView throws, and the catch logs it.
            relativeLayout.addView(adIcon);
            adIcon.showAd(sizeX, sizeY, x, y);
        } catch (Exception e) {
            DLog.e("showIcon e", e);
        }
    }

    private AdListener createListener() {
        return new AdListener() {

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClicked() {
                if (iconClickListener != null) {
                    iconClickListener.onIconClick();
                }
            }

            @Override
            public void onAdError(String adError) {

            }
        };
    }

    /**
     * Detaches the shared icon from whichever overlay holds it. The view stays cached for the next
     * showIcon.
     */
    public void hideIcon() {
        clearIcon();
    }

    private void clearIcon() {
        if (adIcon != null && adIcon.getParent() != null) {
            ViewGroup viewparent = (ViewGroup) adIcon.getParent();
            if (viewparent != null) {
                viewparent.removeView(adIcon);
            }
        }
    }

    public boolean hasIcon() {
        boolean isReady = false;
        try {
            isReady = IconAdView.hasIcon();
        } catch (Exception e) {
            DLog.e("hasIcon error", e);
        }
        return isReady;
    }

    private static class SingletonHolder {
        private static final IconManager instance = new IconManager();
    }
}
