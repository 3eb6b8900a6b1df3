/*
 * Starts the Audience Network SDK and BiddingKit once, doing nothing if Audience Network is
 * already initialised. loadAd calls it when it finds the SDK not ready and drops that load, so
 * bidding starts on a later load.
 */
package com.tellelor.sdk.nads.ad.fbidding;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.biddingkit.bridge.BiddingKit;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;

public class FbiddingSDK {
    public static void initAd() {
        try {
            if (AudienceNetworkAds.isInitialized(AppStart.mApp)) {
                DLog.d( "FbiddingSDK","initAd", null, "FbiddingSDK isInitialized Has been loaded!");
                return;
            }
            // fb sdk 初始化

            AudienceNetworkAds.initialize(AppStart.mApp);
            BiddingKit.init(AppStart.mApp.getApplicationContext());
            AudienceNetworkAds.buildInitSettings(
                            AppStart.mApp)
                            .withInitListener(new AudienceNetworkAds.InitListener() {
                                @Override
                                public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                                    if(!initResult.isSuccess()){
                                        AudienceNetworkAds.initialize(AppStart.mApp);
                                        BiddingKit.init(AppStart.mApp.getApplicationContext());
                                    }
                                    if (DLog.isDebug()) {
                                        DLog.d("FacebookSDK onInitialized initResult: " + initResult.getMessage());
                                    }
                                }
                            })
                    .initialize();
            if (DLog.isDebug()) {
                // Debug mode in BiddingKit follows the app's DLog debug flag.
                BiddingKit.setDebugBuild(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e(e);
        }
    }
}
