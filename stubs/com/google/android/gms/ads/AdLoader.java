// Stand-in for the Google Mobile Ads SDK (pre-20 API): loads one native ad whose assets are plain placeholders.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * The request is ignored in this stub; the real SDK sends its targeting and extras with the
     * load.
     */
    public void loadAd(AdRequest request) {
        final AdListener listener = builder.adListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(builder.adUnitId) || builder.nativeListener == null) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                return;
            }
            NativeAd.Image icon = new NativeAd.Image() {
                @Override
                public Drawable getDrawable() {
                    return new ColorDrawable(Color.rgb(66, 133, 244));
                }

                @Override
                public Uri getUri() {
                    return Uri.EMPTY;
                }
            };
            // This stub always delivers the same fixed native ad, while the real SDK fetches one
            // over the network and may report no fill instead.
            builder.nativeListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd("AdMob", "AdMob native ad", "Open", icon) {
                @Override
                protected void reportImpression() {
                    listener.onAdImpression();
                }

                @Override
                protected void reportClick() {
                    listener.onAdClicked();
                    listener.onAdOpened();
                    listener.onAdLeftApplication();
                }
            });
        });
    }

    public static final class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener = new AdListener() {
        };

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
