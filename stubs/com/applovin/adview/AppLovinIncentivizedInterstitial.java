// Stand-in for the AppLovin SDK: a rewarded ad for a zone that reports displayed, played, rewarded, hidden.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;

public final class AppLovinIncentivizedInterstitial {
    private final String zoneId;
    private final AppLovinSdk sdk;
    private AppLovinAd preloaded;

    private AppLovinIncentivizedInterstitial(String zoneId, AppLovinSdk sdk) {
        this.zoneId = zoneId;
        this.sdk = sdk;
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId, sdk);
    }

    public void preload(AppLovinAdLoadListener listener) {
        sdk.getAdService().loadNextAdForZoneId(zoneId, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                preloaded = ad;
                listener.adReceived(ad);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                listener.failedToReceiveAd(errorCode);
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return preloaded != null;
    }

    /** Shows the preloaded ad once; the reward is verified before the ad is hidden. */
    public void show(AppLovinAd ad, Context context, AppLovinAdRewardListener rewardListener,
                     AppLovinAdVideoPlaybackListener playbackListener, AppLovinAdDisplayListener displayListener,
                     AppLovinAdClickListener clickListener) {
        if (preloaded == null || ad != preloaded) {
            return;
        }
        preloaded = null;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (displayListener != null) displayListener.adDisplayed(ad);
            if (playbackListener != null) playbackListener.videoPlaybackBegan(ad);
        });
        // In this stub playback always ends fully watched at 100 percent and the reward is always
        // verified, while the real SDK can also reject, go over quota or fail validation.
        main.post(() -> {
            if (playbackListener != null) playbackListener.videoPlaybackEnded(ad, 100, true);
            if (rewardListener != null) rewardListener.userRewardVerified(ad, new HashMap<>());
            if (displayListener != null) displayListener.adHidden(ad);
        });
    }
}
