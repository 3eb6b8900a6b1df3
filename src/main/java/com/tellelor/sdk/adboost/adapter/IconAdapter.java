/*
 * Provides a single-icon ad view and its click handling. loadIconAd checks the network and
 * availability. createIconView then fetches "icon" data, loads the icon into a new ImageView,
 * posts the view to the listener and sends the show event at that point. A click either opens
 * AdActivity with the ad data as an icon page, when ConditionUtils.iconTemplate() is true, or runs
 * the ad action from BaseAgent.currentActivity. The static adIconClick does the same routing
 * without a view, using the next icon data.
 */
package com.tellelor.sdk.adboost.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.core.utils.ConditionUtils;
import com.fineboost.utils.DLog;
import com.fineboost.utils.DeviceUtils;
import com.fineboost.utils.ImgLoader;
import com.tellelor.sdk.adboost.AdActivity;
import com.tellelor.sdk.adboost.AdError;
import com.tellelor.sdk.adboost.SelfConstant;
import com.tellelor.sdk.adboost.model.DataAdapter;
import com.tellelor.sdk.adboost.model.SelfAdData;
import com.tellelor.sdk.adboost.utils.ActionUtils;
import com.tellelor.sdk.adboost.utils.EventUtils;

public class IconAdapter implements AdAdapter {
    ImageView iconView;
    SelfAdData adData;
    AdAdapterListener listener;
    private Context context;


    /**
     * Fetches fresh data on each call, so it may open a different ad than any icon on screen; with
     * no data it does nothing.
     */
    public static void adIconClick() {
        try {
            SelfAdData adData = DataAdapter.getNextSelfAdData("icon");
            if (adData != null) {
                if (DLog.isDebug()) {
                    DLog.d("adboost", "icon", null, "clicked");
                }

                if (ConditionUtils.iconTemplate()) {
                    Intent intent = new Intent(AppStart.mApp, AdActivity.class);
                    intent.putExtra("view_type", 1);
                    intent.putExtra("icon_show", true);
                    // The application context has no task of its own, so the activity needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // putExtra accepts this object only as a Parcelable or a Serializable, so
                    // SelfAdData must be one of them.
                    intent.putExtra("icon_data", adData);
                    AppStart.mApp.startActivity(intent);
                }else{
                    // Only this branch sets res; the template branch passes the data on without
                    // changing it.
                    adData.res = adData.icon;
                    ActionUtils.gotoAction(BaseAgent.currentActivity, adData, "icon");
                }
            }
        } catch (Exception e) {
            DLog.e("IconManager adClick e", e);
        }
    }

    public static boolean hasIcon() {
        return DataAdapter.hasSelfAd("icon", null);
    }

    public void setAdAdapterListener(AdAdapterListener listener) {
        this.listener = listener;
    }

    public void loadIconAd(Context context) {
        this.context = context;
        // Errors are reported synchronously, while a successful load is posted and arrives later.
        if (!DeviceUtils.isNetworkAvailable(AppStart.mApp)) {
            if (listener != null) {
                listener.onAdError(this, AdError.NETWORK_ERROR);
            }
            return;
        }

        // hasIcon is a separate query from the fetch in createIconView, which is why that method
        // checks for null data again.
        if (hasIcon()) {
            createIconView();
        } else {
            if (listener != null) {
                listener.onAdError(this, AdError.NO_FILL);
            }
        }
    }

    private void createIconView() {
        try {
            iconView = new ImageView(context);
            adData = DataAdapter.getNextSelfAdData("icon");
            if (adData == null) {
                if (listener != null) {
                    listener.onAdError(this, AdError.NO_FILL);
                }
                return;
            }

            if (iconView != null) {
                adData.res = adData.icon;
                if (DLog.isDebug()) {
                    DLog.d("adboost", "icon", null, "show " + adData.pkgname);
                }
                ImgLoader.getInstance().loadImg(adData.iconurl, iconView);
            }

            ViewGroup.LayoutParams p = new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            iconView.setLayoutParams(p);
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick();
                }
            });

            // With no listener, the view is not delivered and no show event is sent either.
            if (listener != null) {
                BaseAgent.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // Removes the view from any earlier parent, since addView throws on a view
                        // that already has one.
                        ViewGroup parent = (ViewGroup) iconView.getParent();
                        if (parent != null) {
                            parent.removeView(iconView);
                        }
                        if (adData != null) {
                            try {
                                DLog.d("adboost", "icon", null, "show==>" + adData.pkgname);
                                // If onAdLoaded throws, the exception is logged and the show event
                                // is skipped.
                                listener.onAdLoaded(IconAdapter.this, iconView);
                                if (SelfConstant.hasDataAgent) {
                                    EventUtils.event("icon", null, "show", adData);
                                }
                            } catch (Exception e) {
                                DLog.e(e);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            DLog.e("cache Icon error", e);
        }
    }

    /**
     * Runs on taps of the icon view. It uses the same routing as adIconClick but with the loaded
     * data, then notifies the listener and sends the click event.
     */
    final void handleClick() {
        try {
            if (adData != null) {
                adData.res = adData.icon;

                if (ConditionUtils.iconTemplate()) {
                    if (adData != null) {
                        Intent intent = new Intent(AppStart.mApp, AdActivity.class);
                        intent.putExtra("view_type", 1);
                        intent.putExtra("icon_show", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("icon_data", adData);
                        AppStart.mApp.startActivity(intent);
                    }
                } else {
                    // Uses BaseAgent.currentActivity rather than the stored context, which is only
                    // used to create the ImageView.
                    ActionUtils.gotoAction(BaseAgent.currentActivity, adData, "icon");
                }

                if (listener != null) {
                    listener.onAdClicked(this);
                }

                if (SelfConstant.hasDataAgent) {
                    EventUtils.event("icon", null, "click", adData);
                }

                DLog.d("adboost", "icon", null, "click==>" + adData.pkgname);
            }
        } catch (Exception e) {
            DLog.e("IconManager adClick e", e);
        }
    }

    @Override
    public void onDestroy() {
    }
}
