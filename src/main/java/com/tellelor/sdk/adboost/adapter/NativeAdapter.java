/*
 * Builds a native ad view from cached ad data and hands it to the listener. loadNativeAd checks
 * the network and that native data exists, reporting NETWORK_ERROR or NO_FILL. renderAd then
 * inflates a layout chosen by the "native" condition style and picks the next native ad with a
 * random "l" image. It fills the title, description, image and button, then posts onAdLoaded with
 * the view on BaseAgent.HANDLER. The chosen ad and image are kept in fields that showAd and
 * handleClick read, so those two only act after a render has filled an ad.
 */
package com.tellelor.sdk.adboost.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.core.plugin.Constant;
import com.fineboost.utils.DLog;
import com.fineboost.utils.DeviceUtils;
import com.fineboost.utils.ImgLoader;
import com.tellelor.sdk.R;
import com.tellelor.sdk.adboost.AdError;
import com.tellelor.sdk.adboost.SelfConstant;
import com.tellelor.sdk.adboost.model.AdConfig;
import com.tellelor.sdk.adboost.model.ConditionStyle;
import com.tellelor.sdk.adboost.model.DataAdapter;
import com.tellelor.sdk.adboost.model.SelfAdData;
import com.tellelor.sdk.adboost.model.SelfImageInfo;
import com.tellelor.sdk.adboost.utils.ActionUtils;
import com.tellelor.sdk.adboost.utils.EventUtils;

import java.util.Random;

/**
 * native广告，没有尺寸的概念
 */
public class NativeAdapter implements AdAdapter{

    AdAdapterListener listener;

    /**
     * Inflated again on every render; click listeners are attached to it and it is passed to
     * onAdLoaded.
     */
    View adView;
    private SelfAdData adData;//广告数据
    private SelfImageInfo imageInfo;//一个广告中存在多张图片，用这个来随机选取一张图片

    public static boolean hasNative() {
        return DataAdapter.hasAdDataByType("native");
    }

    public void setAdAdapterListener(AdAdapterListener listener){
        this.listener = listener;
    }

    public void loadNativeAd() {
        if(!DeviceUtils.isNetworkAvailable(AppStart.mApp)){
            if(listener!=null)
                listener.onAdError(this, AdError.NETWORK_ERROR);
            return;
        }

        // This only checks that some native data exists; renderAd can still report NO_FILL when
        // the next ad has no "l" image.
        if(!hasNative()){
            if(listener!=null)
                listener.onAdError(this, AdError.NO_FILL);
            return;
        }

        renderAd();
    }

    private void renderAd() {
        // -1 means no layout is chosen yet. Only "n1" maps to a layout here, and every other case
        // falls back to that same layout below.
        int layoutId = -1;

        ConditionStyle conditionStyle = AdConfig.getInstance().getConditionStyleByName("native");
        if (conditionStyle != null){
            String templateNumber = conditionStyle.getTemplateNumber();
            // A missing template number comes back as "", which falls to the default layout.
            switch (templateNumber){
                case "n1":
                    layoutId = R.layout.tellelor_native_1;
                    break;
                default:
                    break;
            }
        }

        if(layoutId == -1){
            layoutId = R.layout.tellelor_native_1;
        }

        LayoutInflater inflater = (LayoutInflater) AppStart.mApp.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no inflater the method returns without any callback.
        if(inflater == null){
            return;
        }
        adView = inflater.inflate(layoutId, null);
        // MATCH_PARENT on both axes makes the view fill whatever container the listener adds it
        // to.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adView.setLayoutParams(layoutParams);

        // getNextSelfAdData is called on each render, so repeated loads may show different ads.
        // Kept in locals until the ad fills, so a no fill leaves the shown view's ad in place.
        SelfAdData adData = DataAdapter.getNextSelfAdData("native");
        SelfImageInfo imageInfo = null;
        boolean hasAd=false;
        if (adData != null) {
            // "l" picks an image type; an ad with no image of that type counts as no fill.
            imageInfo = adData.getRandomImageByType("l");
            if(imageInfo!=null){
                hasAd=true;
            }
        }
        if(!hasAd){
            if (listener != null)
                listener.onAdError(this, AdError.NO_FILL);
            return;
        }
        this.adData = adData;
        this.imageInfo = imageInfo;

        TextView adTitle = adView.findViewById(R.id.tellelor_adTitle);
        TextView adDesc = adView.findViewById(R.id.tellelor_adDesc);
        ImageView adImg = adView.findViewById(R.id.tellelor_adMedia);
        TextView adAction = adView.findViewById(R.id.tellelor_adAction);

        if (adTitle != null) {
            adTitle.setText(adData.title);
        }
        if (adDesc != null) {
            adDesc.setText(adData.sdesc);
        }

        if (adImg != null && adData != null && imageInfo != null) {
            // res holds the chosen image url; showAd and handleClick set it again before passing
            // adData to their events.
            adData.res = imageInfo.imgurl;
            ImgLoader.getInstance().loadImg(Constant.getUrlResource(Constant.currentDomain, imageInfo.imgurl), adImg);
        }
        if (adAction != null) {
            Random random = new Random();
            // nextInt(2) gives 0 or 1, so each render picks one of the two labels with equal odds.
            int r = random.nextInt(2);
            if (r == 0){
                adAction.setText(R.string.tellelor_play_now);
            } else {
                adAction.setText(R.string.tellelor_start_now);

            }

            // The button and the whole view both route taps to handleClick, so each goes through
            // the same click path.
            adAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick();
                }
            });
            // This is the default background. A configured value gets "#" prepended, so it must be
            // bare hex: for example, "FF0000" becomes "#FF0000". A value Color.parseColor rejects
            // is logged and the default is kept.
            int defaultBgColor = Color.parseColor("#4CBE99");
            try {
                if (!TextUtils.isEmpty(AdConfig.getInstance().native_btn_color)){
                    defaultBgColor = Color.parseColor("#" + AdConfig.getInstance().native_btn_color);
                }

            } catch (Exception e) {
                DLog.e(e);
            }
            adAction.setBackgroundColor(defaultBgColor);
        }

        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleClick();
            }
        });
        if (listener != null){
            // The view is delivered on the handler. It is first detached from any earlier parent
            // so the listener can add it to a new container.
            BaseAgent.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup parent = (ViewGroup) adView.getParent();
                    if (parent != null) {
                        parent.removeView(adView);
                    }
                    listener.onAdLoaded(NativeAdapter.this, adView);
                }
            });
        }

    }

    /**
     * 展示出来后调用Show
     */
    public void showAd() {
        // Call this once the view is visible. With no rendered ad it does nothing, and any
        // exception is only logged.
        try{
            if (adData != null){
                DLog.d("adboost", "native", null, "show==>" + adData.pkgname);

                // The show event is sent only when SelfConstant.hasDataAgent is set.
                if (SelfConstant.hasDataAgent){
                    adData.res = imageInfo.imgurl;
                    EventUtils.event("native", null, "show", adData);
                }
            }
        }catch (Exception e){
            DLog.e(e);
        }
    }

    /**
     * Opens the ad's action through ActionUtils, then notifies the listener, then sends a click
     * event if the data agent is on. Exceptions are logged, so a failing gotoAction also skips the
     * listener callback.
     */
    final void handleClick(){
        try {
            if (adData != null) {
                DLog.d("adboost", "native", null, "click==>" + adData.pkgname);
                ActionUtils.gotoAction(AppStart.mApp, adData, "native");
                if (listener != null){
                    listener.onAdClicked(this);
                }

                adData.res = imageInfo.imgurl;
                if (SelfConstant.hasDataAgent){
                    EventUtils.event("native", null, "click", adData);
                }
            }
        } catch (Exception e) {
            DLog.e("adClick e", e);
        }

    }

    /**
     * Holds nothing to release; the view and ad data stay with the adapter.
     */
    @Override
    public void onDestroy(){
    }

}
