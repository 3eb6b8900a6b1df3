// Stand-in for the AppLovin SDK: makes interstitial dialogs that report displayed, video played, hidden.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public final class AppLovinInterstitialAd {
    private AppLovinInterstitialAd() {
    }

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog() {
            private AppLovinAdDisplayListener displayListener;
            private AppLovinAdVideoPlaybackListener playbackListener;

            @Override
            public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
                displayListener = listener;
            }

            @Override
            public void setAdClickListener(AppLovinAdClickListener listener) {
            }

            @Override
            public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
                playbackListener = listener;
            }

            @Override
            public void showAndRender(AppLovinAd ad) {
                Handler main = new Handler(Looper.getMainLooper());
                main.post(() -> {
                    if (displayListener != null) displayListener.adDisplayed(ad);
                    if (playbackListener != null) playbackListener.videoPlaybackBegan(ad);
                });
                main.post(() -> {
                    if (playbackListener != null) playbackListener.videoPlaybackEnded(ad, 100, true);
                    if (displayListener != null) displayListener.adHidden(ad);
                });
            }
        };
    }
}
