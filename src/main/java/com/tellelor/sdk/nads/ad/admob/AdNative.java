/*
 * Loads a Google unified native ad and draws it into the adapter's native slot layout. load and
 * createAdView are shared with AdNativeInterstitial. load wires an AdLoader whose loaded listener
 * stores the ad and marks the adapter ready. createAdView fills the slot layout with the ad's text
 * and icon and registers it with the SDK. bindView then places that view in adLayout once per
 * load, clearing ready so the same ad is not bound twice.
 */
package com.tellelor.sdk.nads.ad.admob;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.tellelor.sdk.R;
import com.tellelor.sdk.nads.ad.AdAdapter;
import com.tellelor.sdk.nads.ad.NativeAdAdapter;

/**
 * google native ad drawn into the native slot
 */
public class AdNative extends NativeAdAdapter {

    /**
     * The last loaded ad, set by the load listener and read by bindView.
     */
    UnifiedNativeAd nativeAd;

    private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
        @Override
        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
            nativeAd = unifiedNativeAd;
            // ready is set before onAdLoadSucceeded, so a listener that binds at once sees the ad
            // as available.
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
        }
    };

    @Override
    public void loadAd() {
        load(this, adLoadedListener);
    }

    /**
     * Loads a google native ad for one of the adnative formats; opening the ad counts as its click.
     */
    static void load(final AdAdapter adapter, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener) {
        try {
            if (!AdMobSDK.initLoading) {
                AdMobSDK.initAd(BaseAgent.currentActivity);
            }
            // Events come in the order init, start load, then loaded or error; onAdStartLoad is
            // reported only after the request is issued.
            adapter.adsListener.onAdInit(adapter.adData);

            // The application context is used rather than an activity, and adData.adId serves as
            // the ad unit ID.
            AdLoader.Builder builder = new AdLoader.Builder(AppStart.mApp, adapter.adData.adId);
            builder.forUnifiedNativeAd(loadedListener);
            builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failed load clears both flags and passes the Google error code on as its
                    // decimal string, with no exception.
                    adapter.ready = false;
                    adapter.loading = false;
                    adapter.adsListener.onAdError(adapter.adData, String.valueOf(errorCode), null);
                }

                @Override
                public void onAdOpened() {
                    adapter.adsListener.onAdClicked(adapter.adData);
                }
            });
            builder.build().loadAd(AdRequestHelper.getAdRequest());
            adapter.adsListener.onAdStartLoad(adapter.adData);
        } catch (Exception e) {
            DLog.e("loadAd error", e);
            // A failure before the request goes out reports an error that carries the exception;
            // ready is left as it was.
            adapter.loading = false;
            adapter.adsListener.onAdError(adapter.adData, "loadAd error!", e);
        }
    }

    /**
     * Builds the ad view from tellelor_native_2 (the layout of the native slot) wrapped in the
     * view the SDK registers.
     */
    static UnifiedNativeAdView createAdView(UnifiedNativeAd nativeAd) {
        LayoutInflater inflater = (LayoutInflater) AppStart.mApp.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent, so its root layout params are dropped; the ad
        // view below wraps it in centered wrap-content params instead.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.tellelor_native_2, null);
        ImageView iconView = rootView.findViewById(R.id.tellelor_nativeAdIcon);
        ImageView mediaView = rootView.findViewById(R.id.tellelor_nativeAdMedia);
        TextView titleView = rootView.findViewById(R.id.tellelor_nativeAdTitle);
        TextView descView = rootView.findViewById(R.id.tellelor_nativeAdDesc);
        TextView ctaView = rootView.findViewById(R.id.tellelor_nativeAdCallToAction);

        titleView.setText(nativeAd.getHeadline());
        descView.setText(nativeAd.getBody());
        ctaView.setText(nativeAd.getCallToAction());
        // With no icon, both image views keep whatever the layout gives them.
        NativeAd.Image icon = nativeAd.getIcon();
        // The media view shows the icon too, as in InMoBiAdNative.
        if (icon != null) {
            iconView.setImageDrawable(icon.getDrawable());
            mediaView.setImageDrawable(icon.getDrawable());
        }

        // Only the headline, body, icon and call-to-action are registered, so the media image is
        // not a registered asset view.
        UnifiedNativeAdView adView = new UnifiedNativeAdView(AppStart.mApp);
        adView.addView(rootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        adView.setHeadlineView(titleView);
        adView.setBodyView(descView);
        adView.setIconView(iconView);
        adView.setCallToActionView(ctaView);
        // setNativeAd comes after the asset views are set, so the SDK binds to the registered
        // views.
        adView.setNativeAd(nativeAd);
        return adView;
    }

    @Override
    public void bindView(String page) {
        // The page is recorded even when nothing gets bound.
        adData.page = page;
        // Nothing is shown unless there is a loaded ad, a slot layout and a load not yet consumed.
        if (nativeAd == null || adLayout == null || !ready) {
            return;
        }
        try {
            UnifiedNativeAdView adView = createAdView(nativeAd);
            // designWidth and designHeight size the ad view, which is centered in the slot.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(designWidth, designHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            adView.setLayoutParams(params);
            // Any earlier ad view is removed first, so the slot holds one ad at a time.
            adLayout.removeAllViews();
            adLayout.addView(adView);
            // Clearing ready makes isReady false until the next load, although nativeAd still
            // references the ad on screen.
            ready = false;
            adsListener.onAdShow(adData);
        } catch (Exception e) {
            adsListener.onAdError(adData, "AdNative show error", e);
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
