/*
 * Loads and shows IronSource demand-only rewarded videos for one configured ad entry, using the
 * same first-load initialization and instance id scheme as the interstitial adapter. Load, show,
 * click, close and reward events come back through the rewarded video listener in IronSourceSDK,
 * which updates ready and loading and calls adsListener.
 */
package com.tellelor.sdk.nads.ad.ironsource;

import android.text.TextUtils;

import com.fineboost.utils.DLog;
import com.ironsource.mediationsdk.IronSource;
import com.tellelor.sdk.nads.ad.VideoAdAdapter;

public class IronSourceVideo extends VideoAdAdapter {

    @Override
    public void loadAd() {
        try {
            if (!IronSourceSDK.ironSourceInitialized) {
                IronSourceSDK.initAd();
            }
            // Unlike the interstitial adapter, load start is reported before the request, so it
            // fires even if the request then throws.
            adsListener.onAdStartLoad(adData);
            String instanceId = IronSourceSDK.getInstanceId(adData.adId);
            if (!TextUtils.isEmpty(instanceId)) {
                IronSource.loadISDemandOnlyRewardedVideo(instanceId);
            } else {
                if (DLog.isDebug()) {
                    DLog.e("IronSource video loadAd: instanceId is null, will use default instanceId 0");
                }
                // An ad id without an underscore, such as "video", yields a null instance id and
                // so requests instance "0".
                IronSource.loadISDemandOnlyRewardedVideo("0");
            }
        } catch (Exception e) {
            loading = false;
            DLog.e("IronSource video loadAd error", e);
        }
    }

    @Override
    public boolean isReady() {
        // Set true on a successful load callback and cleared on open, load failure or show
        // failure.
        return ready;
    }

    @Override
    public void show(String page) {
        try {
            adData.page = page;
            String instanceId = IronSourceSDK.getInstanceId(adData.adId);
            if (DLog.isDebug()) {
                DLog.d("NGAds_Ironsrc_video_show_instanceId: " + instanceId);
            }
            if (!TextUtils.isEmpty(instanceId)) {
                IronSource.showISDemandOnlyRewardedVideo(instanceId);
            } else {
                IronSource.showISDemandOnlyRewardedVideo("0");
                if (DLog.isDebug()) {
                    DLog.d("NGAds_Ironsrc_video_show: instanceId is null, will use default instanceId 0");
                }
            }
        } catch (Exception e) {
            DLog.e("Ironsrc video show error", e);
        }
    }

    @Override
    public String getName() {
        return "ironsrc";
    }

}
