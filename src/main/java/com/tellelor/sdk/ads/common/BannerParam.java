/*
 * Sizes a banner layout and styles its icon and text views in place on the given holder. When
 * AdConfigService.banner_style is 0, it uses a fixed 320x50 dp box. Otherwise it picks one of
 * three full-width heights from AdSize.adSize. All pixel values are dp multiplied by
 * AdSize.density.
 */
package com.tellelor.sdk.ads.common;

import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelor.sdk.nads.service.AdConfigService;

public class BannerParam {
	
	public RelativeLayout.LayoutParams params;
	public ViewGroup.LayoutParams paramIcon;
	public TextView adTitleTextView;
	public TextView adDescTextView;

	/**
	 * The caller must set paramIcon and both text views first, since they are changed in place.
	 * params is always replaced with a new object.
	 */
	public static void setParam(BannerParam p) {
		// Style 0 is a fixed 320x50 dp banner; other styles fill the parent width with a height
		// chosen by AdSize.adSize.
		if (AdConfigService.banner_style == 0) {
			// The cast truncates. For example, density 1.5 gives 480x75 px, and the icon is 63 px.
			p.params = new RelativeLayout.LayoutParams((int)(AdSize.density*320), (int)(AdSize.density*50));
			p.paramIcon.height = (int)(AdSize.density*42);
			p.paramIcon.width = (int)(AdSize.density*42);
			// setTextSize(float) reads the value in sp units.
			p.adTitleTextView.setTextSize(12);
			p.adDescTextView.setTextSize(10);
		} else {
			switch(AdSize.adSize) {
			case ADSIZE_UNIT_728:
				p.params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(AdSize.density*90));
				p.paramIcon.height = (int)(AdSize.density*82);
				p.paramIcon.width = (int)(AdSize.density*82);
				p.adTitleTextView.setTextSize(16);
				p.adDescTextView.setTextSize(14);
				break;
				case ADSIZE_UNIT_468:
					p.params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(AdSize.density*60));
					p.paramIcon.height = (int)(AdSize.density*52);
					p.paramIcon.width = (int)(AdSize.density*52);
					p.adTitleTextView.setTextSize(14);
					p.adDescTextView.setTextSize(12);
					break;
			// Any adSize other than 728 or 468, including the 320 size, gets the 50 dp full-width
			// height.
			default:	p.params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(AdSize.density*50));
						p.paramIcon.height = (int)(AdSize.density*42);
						p.paramIcon.width = (int)(AdSize.density*42);
						p.adTitleTextView.setTextSize(12);
						p.adDescTextView.setTextSize(10);
						break;
			}
		}
	}
	
}
