// Stand-in for the Google Mobile Ads SDK (pre-20 API): a loaded native ad's assets; its view reports the impression and clicks.
package com.google.android.gms.ads.formats;

/**
 * Only four assets here; the real ad also carries images, advertiser, price and more.
 */
public abstract class UnifiedNativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final NativeAd.Image icon;

    protected UnifiedNativeAd(String headline, String body, String callToAction, NativeAd.Image icon) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    protected abstract void reportImpression();

    protected abstract void reportClick();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
