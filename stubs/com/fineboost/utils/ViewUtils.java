// Replacement for the maker's view helpers: the View property setters.
package com.fineboost.utils;

import android.view.View;

public class ViewUtils {

    public static void setTranslationX(View view, float v) {
        if (view != null) view.setTranslationX(v);
    }

    public static void setTranslationY(View view, float v) {
        if (view != null) view.setTranslationY(v);
    }

    public static void setScaleX(View view, float v) {
        if (view != null) view.setScaleX(v);
    }

    public static void setScaleY(View view, float v) {
        if (view != null) view.setScaleY(v);
    }

    public static void setRotation(View view, float v) {
        if (view != null) view.setRotation(v);
    }
}
