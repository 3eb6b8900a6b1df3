/*
 * Loads an InMobi native ad, renders it into an inflated layout and forwards the SDK's events to
 * adsListener. loadAd builds an InMobiNative into loadingNative from the second
 * underscore-separated part of adData.adId, and the SDK listener sets ready on success or reports
 * no-fill or an error. bindView then moves loadingNative into readyNative, destroying any earlier
 * one, and when ready it runs showAd. showAd inflates the views, fills them from the ad, wires
 * click handlers and puts the root into adLayout. Clicks on the wired views, except the root
 * layout, call reportAdClickAndOpenLandingPage on readyNative.
 */
package com.tellelor.sdk.nads.ad.inmobi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.fineboost.utils.ImgLoader;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.tellelor.sdk.R;
import com.tellelor.sdk.ads.common.AdClick;
import com.tellelor.sdk.ads.common.AdSize;
import com.tellelor.sdk.nads.ad.NativeAdAdapter;

import java.util.Map;

public class InMoBiAdNative extends NativeAdAdapter implements View.OnClickListener{
    private final String tag = "InMoBiAdNative";

    /**
     * The ad currently shown or being shown; bindView replaces it, and the click handler reports
     * clicks against it.
     */
    private InMobiNative readyNative = null;
    /**
     * The ad being fetched by loadAd; it stays here until bindView moves it to readyNative, so a
     * new load never touches the shown ad.
     */
    private InMobiNative loadingNative = null;
    private String placementId;
    private ViewGroup rootView;
    private LinearLayout rootLayout;
    private ImageView iconView;
    private ImageView mediaView;
    private TextView titleView;// 广告标题
    private TextView descView;// 广告描述
    private RelativeLayout primaryContainer;// 自渲染广告容器
    private TextView ctaView;// CTA
    /**
     * Set when the click came from primaryContainer and cleared as soon as that click is reported
     * or the root layout is tapped.
     */
    private boolean clicked;

    @Override
    public void loadAd() {
        // Any earlier pending or unbound load is destroyed first, so at most one InMobiNative is
        // loading at a time.
        if (loadingNative != null) {
            loadingNative.destroy();
            loadingNative = null;
        }
        try {
            if (BaseAgent.currentActivity != null) {
                // adId is split on "_" and the second part is used as the placement id. For example
                // "inmobi_1234" gives placement 1234.
                String[] parts = adData.adId.split("_");
                if (parts.length >= 2) {
                    placementId = parts[1];
                }
                // Long.parseLong throws NumberFormatException when the placement is missing or not
                // numeric; the catch below reports it as onAdError.
                long placeId = Long.parseLong(placementId);
                // The SDK needs an Activity. When no Activity is current, loadingNative stays null
                // and the load fails with onAdError below.
                loadingNative = new InMobiNative(BaseAgent.currentActivity, placeId, createEventListener());
            }
            if (loadingNative != null) {
                // onAdStartLoad is sent only when an InMobiNative exists; otherwise the else
                // branch reports an error without a start event.
                adsListener.onAdStartLoad(adData);
                loadingNative.load();
                loading = true;
            } else {
                loading = false;
                adsListener.onAdError(adData, "InMoBiAdNative start load error: no activity", null);
            }
        } catch (Exception e) {
            loading = false;
            e.printStackTrace();
            adsListener.onAdError(adData, "InMoBiAdNative start load error", e);
        }
    }

    @Override
    public void bindView(String page) {
        adData.page = page;
        // The previously shown ad is destroyed before the new one takes its place, and
        // loadingNative is cleared so the next loadAd cannot destroy the ad now being bound.
        if (readyNative != null) {
            readyNative.destroy();
            readyNative = null;
        }
        readyNative = loadingNative;
        loadingNative = null;

        // Both the SDK's isReady and the adapter's ready flag must hold; ready is cleared before
        // showing, so a second bindView without a new successful load shows nothing.
        if (readyNative != null && readyNative.isReady()) {
            if (ready) {
                ready = false;
                if (DLog.isDebug()) {
                    DLog.d("InMoBiAdNative show native");
                }
                showAd();
            }
        }else {
            if (DLog.isDebug()) {
                DLog.d("InMoBiAdNative inMobiNative=null");
            }
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "inmobi";
    }

    private NativeAdEventListener createEventListener() {
        return new NativeAdEventListener() {

            @Override
            public void onAdFullScreenDismissed(InMobiNative inMobiNative) {
                super.onAdFullScreenDismissed(inMobiNative);
                if (DLog.isDebug()) {
                    DLog.d("InMoBiAdNative onAdFullScreenDismissed");
                }
                adsListener.onAdClosed(adData);
            }

            @Override
            public void onAdFullScreenWillDisplay(InMobiNative inMobiNative) {
                super.onAdFullScreenWillDisplay(inMobiNative);
                if (DLog.isDebug()) {
                    DLog.d("InMoBiAdNative onAdFullScreenWillDisplay");
                }
            }

            @Override
            public void onAdFullScreenDisplayed(InMobiNative inMobiNative) {
                super.onAdFullScreenDisplayed(inMobiNative);
                if (DLog.isDebug()) {
                    DLog.d("InMoBiAdNative onAdFullScreenDisplayed");
                }
                // Opening the full-screen view counts as the show, so the flags are cleared and
                // onAdShow is sent from here rather than from showAd.
                ready = false;
                loading = false;
                adsListener.onAdShow(adData);
            }

            @Override
            public void onUserWillLeaveApplication(InMobiNative inMobiNative) {
                super.onUserWillLeaveApplication(inMobiNative);
                if (DLog.isDebug()) {
                    DLog.d("InMoBiAdNative onUserWillLeaveApplication");
                }
            }

            @Override
            public void onAdImpressed(InMobiNative inMobiNative) {
                super.onAdImpressed(inMobiNative);
                if (DLog.isDebug()) {
                    DLog.d("InMoBiAdNative onAdImpressed");
                }
            }

            @Override
            public void onAdClicked(InMobiNative inMobiNative) {
                super.onAdClicked(inMobiNative);
                adsListener.onAdClicked(adData);
            }

            @Override
            public void onAdStatusChanged(InMobiNative inMobiNative) {
                super.onAdStatusChanged(inMobiNative);
                if (DLog.isDebug()) {
                    DLog.d("InMoBiAdNative onAdStatusChanged");
                }
            }

            @Override
            public void onAdFetchSuccessful(InMobiNative inMobiNative, AdMetaInfo info) {
                super.onAdFetchSuccessful(inMobiNative, info);
                if (DLog.isDebug()) {
                    DLog.d("InMoBiAdNative onAdFetchSuccessful");
                }
            }

            @Override
            public void onAdLoadSucceeded(InMobiNative nativeAd, AdMetaInfo info) {
                super.onAdLoadSucceeded(nativeAd, info);
                if (DLog.isDebug()) {
                    DLog.d("InMoBiAdNative onAdLoadSucceeded");
                }
                // Only this callback sets ready, which bindView needs before it renders anything.
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            @Override
            public void onAdLoadFailed(InMobiNative inMobiNative, InMobiAdRequestStatus status) {
                super.onAdLoadFailed(inMobiNative, status);
                ready = false;
                loading = false;
                InMobiAdRequestStatus.StatusCode statusCode = status.getStatusCode();
                // A no-fill answer is reported as onAdNoFound; every other status becomes
                // onAdError with the SDK message and code, e.g. "... Code: NETWORK_UNREACHABLE".
                if (statusCode == InMobiAdRequestStatus.StatusCode.NO_FILL) {
                    adsListener.onAdNoFound(adData);
                } else {
                    adsListener.onAdError(adData, status.getMessage() + " Code: " + statusCode, null);
                }
            }

            @Override
            public void onAdClicked(InMobiNative inMobiNative, Map<Object, Object> clickInfo) {
                super.onAdClicked(inMobiNative, clickInfo);
                adsListener.onAdClicked(adData);
            }

            @Override
            public void onRequestPayloadCreated(byte[] bytes) {
                super.onRequestPayloadCreated(bytes);
                if (DLog.isDebug()) {
                    DLog.d("InMoBiAdNative onRequestPayloadCreated");
                }
            }

            @Override
            public void onRequestPayloadCreationFailed(InMobiAdRequestStatus status) {
                super.onRequestPayloadCreationFailed(status);
                if (DLog.isDebug()) {
                    DLog.d("InMoBiAdNative onRequestPayloadCreationFailed");
                }
            }
        };
    }

    /**
     * The four steps must run in this order: views must exist before content, click handlers and
     * layout insertion use them. Any exception, such as a null view, is reported as onAdError.
     */
    private void showAd() {
        try {
            initView();
            assignContent();
            addClickListeners();
            addToLayout();
        } catch (Exception e) {
            e.printStackTrace();
            adsListener.onAdError(adData, "InMoBiAdNative show error", e);
        }
    }

    private void initView() {
        LayoutInflater inflater;
        // The inflater comes from the application context; if it is null the method returns
        // without inflating, and the later steps then work on whatever view fields are already
        // set.
        inflater = (LayoutInflater) AppStart.mApp.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }
        DLog.d("InMoBiAdNative__initView...");
        rootView = (ViewGroup) inflater.inflate(R.layout.tellelor_native_2, null);
        // The root is sized to the adapter's design dimensions and centred, which assumes adLayout
        // is a RelativeLayout or passes these params through.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(designWidth, designHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootView.setLayoutParams(params);
        rootLayout = rootView.findViewById(R.id.tellelor_rootLayout);
        iconView = rootView.findViewById(R.id.tellelor_nativeAdIcon);
        titleView = rootView.findViewById(R.id.tellelor_nativeAdTitle);
        descView = rootView.findViewById(R.id.tellelor_nativeAdDesc);
        mediaView = rootView.findViewById(R.id.tellelor_nativeAdMedia);
        primaryContainer = rootView.findViewById(R.id.tellelor_view);
        ctaView = rootView.findViewById(R.id.tellelor_nativeAdCallToAction);

    }

    private void assignContent() {
        // With no ready ad the views keep their layout defaults, but addClickListeners and
        // addToLayout still run.
        if (readyNative == null || !readyNative.isReady()) {
            return;
        }
        DLog.d("InMoBiAdNative__assignView get to view add Content...");

        String inAdTitle = readyNative.getAdTitle();
        String inAdDescription = readyNative.getAdDescription();
        String inAdCtaText = readyNative.getAdCtaText();//下载按钮文字
        String inAdIconUrl = readyNative.getAdIconUrl();//icon图资源
        // The primary view is requested 320 dp wide in pixels, e.g. a density of 2.0 gives 640.
        int inMobiAdImgWidth = (int) (AdSize.density * 320f);

        View inMobiAdImgView = readyNative.getPrimaryViewOfWidth(BaseAgent.currentActivity, primaryContainer, rootView, inMobiAdImgWidth);
        //native视频广告容器
        primaryContainer.setVisibility(View.VISIBLE);
        // The SDK's primary view goes into primaryContainer, which is also the view whose clicks
        // set the clicked flag.
        primaryContainer.addView(inMobiAdImgView);

        titleView.setText(inAdTitle);
        descView.setText(inAdDescription);
        ctaView.setText(inAdCtaText);
        // The icon URL is loaded into both the icon view and mediaView, so mediaView shows the
        // icon image, not separate media.
        ImgLoader.getInstance().loadImg(inAdIconUrl, iconView);
        ImgLoader.getInstance().loadImg(inAdIconUrl, mediaView);

    }

    private void addToLayout() {
        // Existing children are removed so only this ad occupies adLayout; with no adLayout the ad
        // is filled but never attached.
        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout.addView(rootView);
            DLog.d("InMoBiAdNative__addView...");
        }
    }

    private void addClickListeners() {

        DLog.d("InMoBiAdNative__addViewListener  to  view add Listener...");
        // Style 4 is the fallback when no AdClick instance exists.
        int clickStyle = 4;

        AdClick instance = AdClick.getInstance();
        if (instance != null) {
            clickStyle = instance.clickCtrl("inmobi","native");
        }

        // A style of 0 wires no root-layout handler and is remapped to 5, which makes every
        // content view clickable.
        if (clickStyle != 0) {
            rootLayout.setOnClickListener(this);
        }else {
            clickStyle = 5;
        }

        // Each style wires a different set of views, e.g. style 2 makes only the CTA and
        // primaryContainer report clicks. A value outside 1 to 5 leaves only the root layout
        // wired, and root clicks report nothing.
        switch (clickStyle) {

            case 1:
                mediaView.setOnClickListener(this);
                ctaView.setOnClickListener(this);
                break;
            case 2:
                ctaView.setOnClickListener(this);
                primaryContainer.setOnClickListener(this);
                break;
            case 3:
                ctaView.setOnClickListener(this);
                mediaView.setOnClickListener(this);
                iconView.setOnClickListener(this);
                break;
            case 4:
                primaryContainer.setOnClickListener(this);
                mediaView.setOnClickListener(this);
                iconView.setOnClickListener(this);
                ctaView.setOnClickListener(this);
                break;
            case 5:
                primaryContainer.setOnClickListener(this);
                mediaView.setOnClickListener(this);
                iconView.setOnClickListener(this);
                titleView.setOnClickListener(this);
                descView.setOnClickListener(this);
                ctaView.setOnClickListener(this);
                break;
        }
    }


    @Override
    public void onClick(View v) {

        // A tap on the root layout is consumed without reporting a click; it only clears a pending
        // clicked flag.
        if (v == rootLayout) {
            if (clicked) {
                clicked = false;
            }

            return;
        }

        boolean available = false;
        // primaryContainer is the only view that goes through the clicked flag; both branches
        // below still report exactly one click for it.
        View[] candidates = new View[]{primaryContainer};
        for (View child : candidates) {
            if (v != null && v == child) {
                available = true;
                break;
            }
        }
        if (available) {
            clicked = true;
        }
        if (clicked) {
            clicked = false;
            if (readyNative != null) {
                readyNative.reportAdClickAndOpenLandingPage();
            }
        } else if (readyNative != null) {
            // Every other non-root view reports the click and opens the landing page once here.
            readyNative.reportAdClickAndOpenLandingPage();
        }

    }
}
