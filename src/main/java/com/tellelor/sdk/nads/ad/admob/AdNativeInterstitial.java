/*
 * Shows a Google native ad, loaded through AdNative.load, as a full-screen dialog over the current
 * activity. The view is built by AdNative.createAdView. Dismissing the dialog reports the close
 * and drops the dialog reference, and onDestroy dismisses a dialog that is still showing.
 */
package com.tellelor.sdk.nads.ad.admob;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

import com.fineboost.core.plugin.BaseAgent;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.tellelor.sdk.nads.ad.InterstitialAdAdapter;

/**
 * google native ad shown full screen as an interstitial; back or a tap beside the card closes it
 */
public class AdNativeInterstitial extends InterstitialAdAdapter {

    UnifiedNativeAd nativeAd;
    private Dialog dialog;

    private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
        @Override
        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
            nativeAd = unifiedNativeAd;
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
        }
    };

    @Override
    public void loadAd() {
        AdNative.load(this, adLoadedListener);
    }

    @Override
    public void show(String page) {
        try {
            // All three are needed: a loaded, unconsumed ad, and an activity to own the dialog;
            // otherwise show returns without reporting any event.
            if (!ready || nativeAd == null || BaseAgent.currentActivity == null) {
                return;
            }
            adData.page = page;
            // ready is cleared before the view is built, so a failure below still consumes this
            // load and reports an error.
            ready = false;
            UnifiedNativeAdView adView = AdNative.createAdView(nativeAd);
            setImageWidth(adView);
            adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            dialog = new Dialog(BaseAgent.currentActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(adView);
            // The listener sits on the root ad view; a tap that no child view handles dismisses
            // the dialog.
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // Clearing the field keeps onDestroy from dismissing a dialog that is already
                    // gone.
                    dialog = null;
                    adsListener.onAdClosed(adData);
                }
            });
            dialog.show();
            // onAdShow follows dialog.show, so it is reported only if show did not throw.
            adsListener.onAdShow(adData);
        } catch (Exception e) {
            adsListener.onAdError(adData, "adnative show interstitial error!", e);
        }
    }

    @Override
    public void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "adnative";
    }
}
