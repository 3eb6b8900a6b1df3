// Stand-in for the Google Mobile Ads SDK (pre-20 API): holds the native ad image type.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeAd {
    /**
     * Has no getScale, unlike the real SDK's image.
     */
    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();
    }
}
