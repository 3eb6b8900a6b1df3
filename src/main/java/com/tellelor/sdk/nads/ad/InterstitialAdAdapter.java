/*
 * Base for interstitial adapters. show records the requested page on the loaded ad. setImageWidth
 * sizes a native-style interstitial layout: on tablets it fits a 480x800 cover into 90% of the
 * screen and caps the media image width; on other devices it only caps the image at the screen
 * width.
 */
package com.tellelor.sdk.nads.ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DeviceUtils;
import com.tellelor.sdk.R;
import com.tellelor.sdk.ads.common.AdSize;

public abstract class InterstitialAdAdapter extends AdAdapter {

	/**
	 * adData must already be set by loadAd(AdBase) before show is called.
	 */
	public void show(String page) {
		adData.page = page;
	}

	public static void setImageWidth(ViewGroup adView) {
		View nativeAdMedia = adView.findViewById(R.id.tellelor_nativeAdMedia);
		if (DeviceUtils.isPad(AppStart.mApp)) {
			float adCoverWidth = 480;
			float adCoverHeight = 800;
			float adCoverImageWidth = 1024;
			float adCoverImageHeight = 500;

			float maxX = AdSize.getWidthPixels() * 0.9f;
			float maxY = AdSize.getHeightPixels() * 0.9f;
			float adWidth, adHeight, maxImageWidth, maxImageHeight;
			float rate = adCoverWidth / adCoverHeight;

			float rateScreen = maxX / maxY;
			float imageRate = adCoverImageWidth / adCoverImageHeight;
			// Scales the cover by whichever side limits it. On a 1536x2048 screen, maxX is 1382.4
			// and maxY 1843.2; 0.6 is below 0.75, so height limits and the ad becomes
			// 1105.92x1843.2.
			if (rate < rateScreen) {
				adWidth = adCoverWidth * (maxY / adCoverHeight);
				adHeight = adCoverHeight * (maxY / adCoverHeight);
			} else {
				adWidth = adCoverWidth * (maxX / adCoverWidth);
				adHeight = adCoverHeight * (maxX / adCoverWidth);
			}

			// A 1024x500 image (ratio 2.048) is wider than that ad, so its width cap equals the ad
			// width, 1105.92.
			if (imageRate < adWidth / adHeight) {
				maxImageWidth = adCoverImageWidth * (adHeight / adCoverImageHeight);
			} else {
				maxImageWidth = adCoverImageWidth * (adWidth / adCoverImageWidth);
			}
			//设置根布局大小
			View bg = adView.findViewById(R.id.tellelor_rootLayout);

			// Only RelativeLayout and FrameLayout roots are resized; any other root keeps its
			// size.
			if (bg instanceof RelativeLayout) {
				RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams((int) adWidth, (int) adHeight);
				bgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				bg.setLayoutParams(bgParams);
			} else if (bg instanceof FrameLayout) {
				FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams((int) adWidth, (int) adHeight);
				bg.setLayoutParams(bgParams);
			}

			//设置图片大小
			if (nativeAdMedia instanceof ImageView) {
				((ImageView) nativeAdMedia).setMaxWidth((int) maxImageWidth);
			}
		} else {
			if(nativeAdMedia instanceof ImageView) {
				((ImageView)nativeAdMedia).setMaxWidth(AdSize.getWidthPixels());
			}
		}
	}
}
