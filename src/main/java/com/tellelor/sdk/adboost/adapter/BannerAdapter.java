/*
 * Builds a self-promotion banner view from locally chosen ad data and hands it to an
 * AdAdapterListener. After setAdSize and setAdAdapterListener, loadBannerAd stores the context and
 * builds one of two layouts. The medium-rectangle size uses "native" data with a large image; any
 * other size uses "banner" data with an icon. With no usable data it reports NO_FILL and stops;
 * otherwise it posts the view to BaseAgent.HANDLER for onAdLoaded. showAd and handleClick later
 * use the adData and context stored during loading.
 */
package com.tellelor.sdk.adboost.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.core.plugin.Constant;
import com.fineboost.utils.DLog;
import com.fineboost.utils.ImgLoader;
import com.tellelor.sdk.R;
import com.tellelor.sdk.adboost.AdError;
import com.tellelor.sdk.adboost.AdSize;
import com.tellelor.sdk.adboost.SelfConstant;
import com.tellelor.sdk.adboost.model.AdConfig;
import com.tellelor.sdk.adboost.model.ConditionStyle;
import com.tellelor.sdk.adboost.model.DataAdapter;
import com.tellelor.sdk.adboost.model.SelfAdData;
import com.tellelor.sdk.adboost.model.SelfImageInfo;
import com.tellelor.sdk.adboost.utils.ActionUtils;
import com.tellelor.sdk.adboost.utils.EventUtils;

import java.util.Random;

public class BannerAdapter implements AdAdapter {
    private Context context;
    View adView;
    private SelfAdData adData;
    AdAdapterListener listener;
    /**
     * Read only during loadAd, so set it before loadBannerAd. It is compared by reference to
     * MEDIUM_RECTANGLE, so a null size takes the banner branch.
     */
    private AdSize adSize;

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdAdapterListener(AdAdapterListener l) {
        listener = l;
    }

    public void loadBannerAd(Context context) {
        this.context = context;
        loadAd();
    }

    private void loadAd() {
        if (AdSize.MEDIUM_RECTANGLE == adSize) {
            int layoutId = -1;

            // Both the n1 case and the fallback below pick tellelor_native_1, so every template
            // number ends in the same layout.
            ConditionStyle conditionStyle = AdConfig.getInstance().getConditionStyleByName("native");
            if (conditionStyle != null) {
                String templateNumber = conditionStyle.getTemplateNumber();
                // getTemplateNumber gives "" for a missing template: no case, so the default layout.
                switch (templateNumber) {
                    case "n1":
                        layoutId = R.layout.tellelor_native_1;
                        break;
                }
            }

            if (layoutId == -1) {
                layoutId = R.layout.tellelor_native_1;
            }

            // Inflates with the application's inflater rather than the stored context. With a null
            // root the view gets no layout params, hence the MATCH_PARENT params set right after.
            LayoutInflater inflater = (LayoutInflater) AppStart.mApp.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Returning here reports neither an error nor a load, so the listener hears nothing.
            if (inflater == null)
                return;
            adView = inflater.inflate(layoutId, null);
            ViewGroup.LayoutParams p = new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            adView.setLayoutParams(p);

            boolean hasAd = false;
            // The view is inflated before data is fetched, so on no fill it is simply dropped. A
            // fill needs both ad data and an image of type "l".
            adData = DataAdapter.getNextSelfAdData("native");
            SelfImageInfo selfImageInfo = null;
            if (adData != null) {
                selfImageInfo = adData.getRandomImageByType("l");
                if (selfImageInfo != null)
                    hasAd = true;
            }

            if (!hasAd) {
                if (listener != null) {
                    listener.onAdError(this, AdError.NO_FILL);
                }
                return;
            }

            TextView adTitle = adView.findViewById(R.id.tellelor_adTitle);
            TextView adDesc = adView.findViewById(R.id.tellelor_adDesc);
            ImageView adMedia = adView.findViewById(R.id.tellelor_adMedia);
            TextView adAction = adView.findViewById(R.id.tellelor_adAction);

            if (adTitle != null) {
                adTitle.setText(adData.title);
            }

            if (adDesc != null) {
                adDesc.setText(adData.sdesc);
            }

            // res takes the image path, and the image URL is built from Constant.currentDomain
            // plus that path. showAd later overwrites res with the icon.
            if (adMedia != null && adData != null) {
                adData.res = selfImageInfo.imgurl;
                ImgLoader.getInstance().loadImg(Constant.getUrlResource(Constant.currentDomain,
                        selfImageInfo.imgurl), adMedia);
            }

            if (adAction != null) {
                // nextInt(2) yields 0 or 1, so each label shows about half the time, picked again
                // on every load.
                Random r = new Random();
                int random = r.nextInt(2);
                if (random == 0) {
                    adAction.setText(R.string.tellelor_play_now);
                } else {
                    adAction.setText(R.string.tellelor_start_now);
                }
                // Both the button and the whole view lead to handleClick. A tap on the clickable
                // button is consumed by it, so one tap runs handleClick once.
                adAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick();
                    }
                });
            }

            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick();
                }
            });
        } else {
            // Unlike the native branch, data is fetched before any layout is inflated, and the
            // stored context does the inflating.
            adData = DataAdapter.getNextSelfAdData("banner");
            if (adData == null) {
                if (listener != null) {
                    listener.onAdError(this, AdError.NO_FILL);
                }
                return;
            }

            int layoutId = -1;

            ConditionStyle conditionStyle = AdConfig.getInstance().getConditionStyleByName("banner");
            if (conditionStyle != null) {
                String templateNumber = conditionStyle.getTemplateNumber();
                switch (templateNumber) {
                    case "b1":
                        layoutId = R.layout.tellelor_banner_1;
                        break;
                }
            }

            if (layoutId == -1) {
                layoutId = R.layout.tellelor_banner_1;
            }

            adView = View.inflate(context, layoutId, null);
            ImageView adIcon = adView.findViewById(R.id.tellelor_adIcon);
            TextView adTitle = adView.findViewById(R.id.tellelor_adTitle);
            TextView adDesc = adView.findViewById(R.id.tellelor_adDesc);
            TextView adAction = adView.findViewById(R.id.tellelor_adAction);

            // Any exception while filling the view is only logged; the view still goes to
            // onAdLoaded, possibly half filled.
            try {
                if (adIcon != null) {
                    adData.res = adData.icon;
                    ImgLoader.getInstance().loadImg(adData.iconurl, adIcon);
                    // The cast requires the icon's parent in the layout to be a LinearLayout; any
                    // other parent throws ClassCastException, which is caught below.
                    LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) adIcon.getLayoutParams();
                    if (iconParams != null) {
                        // Sizes the icon to 80% of the banner height and centres it. For h = 150
                        // px, reduce = 30, so the icon is 120 × 120 with margins of 15, and 15 +
                        // 120 + 15 = 150.
                        int h = adSize.getHeightInPixels(context);

                        int reduce = (int) (h * 0.2);
                        iconParams.height = iconParams.width = h - reduce;

                        int margins = reduce / 2;
                        iconParams.setMargins(margins, margins, margins, margins);
                    }
                }

                if (adTitle != null) {
                    adTitle.setText(adData.title);
                }

                if (adDesc != null) {
                    adDesc.setText(adData.sdesc);
                }

                if (adAction != null) {
                    Random r = new Random();
                    int random = r.nextInt(2);
                    if (random == 0) {
                        adAction.setText(R.string.tellelor_play_now);
                    } else {
                        adAction.setText(R.string.tellelor_start_now);
                    }
                    adAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleClick();
                        }
                    });
                }

                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick();
                    }
                });
            } catch (Exception e) {
                DLog.e("loadad e ", e);
            }
        }

        // Delivery is posted, so onAdLoaded runs after loadBannerAd returns; with no listener
        // nothing is delivered.
        if (listener != null) {
            BaseAgent.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    // A view can have only one parent, and addView throws on a view that still has
                    // one, so any earlier parent is removed first.
                    ViewGroup parent = (ViewGroup) adView.getParent();
                    if (parent != null) {
                        parent.removeView(adView);
                    }
                    listener.onAdLoaded(BannerAdapter.this, adView);
                }
            });
        }
    }

    /**
     * Does nothing without loaded data and does not touch the view, so the caller decides when the
     * ad counts as shown. It resets res to the icon in both branches.
     */
    public void showAd() {
        try {
            if (adData != null) {
                DLog.d("adboost", "banner", null, "show==>" + adData.pkgname);
                adData.res = adData.icon;
                if (SelfConstant.hasDataAgent) {
                    EventUtils.event("banner", null, "show", adData);
                }
            }
        } catch (Exception e) {
            DLog.e(e);
        }
    }


    /**
     * Runs the ad's action with the context stored by loadBannerAd, then tells the listener, then
     * sends the click event. Without ad data it does nothing.
     */
    final void handleClick() {
        if (adData != null) {
            DLog.d("adboost", "banner", null, "click==>" + adData.pkgname);
            ActionUtils.gotoAction(context, adData, "banner");
            if (listener != null) {
                listener.onAdClicked(this);
            }

            if (SelfConstant.hasDataAgent) {
                EventUtils.event("banner", null, "click", adData);
            }
        }
    }

    @Override
    public void onDestroy() {
    }
}
