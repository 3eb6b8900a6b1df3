/*
 * Builds the AdMob AdRequest used by every adapter in this package from global settings: a test
 * device id, the child-directed flag, the families condition, policy consent and a maximum content
 * rating. The network extras bundle is created only when one of these settings needs it, and only
 * then is it attached to the request.
 */
package com.tellelor.sdk.nads.ad.admob;

import android.os.Bundle;
import android.text.TextUtils;

import com.fineboost.core.utils.ConditionUtils;
import com.fineboost.utils.DLog;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.tellelor.sdk.ads.common.Constant;

public class AdRequestHelper {
    /**
     * Built anew for every request, so it follows the consent, test device and rating of the
     * moment.
     */
    public static AdRequest getAdRequest() {
        return createAdRequest();
    }

    /**
     * Each call reads the current settings, so a change takes effect on the next load.
     */
    public static AdRequest createAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();

        // 添加admob测试设备
        if (!TextUtils.isEmpty(Constant.admobTestId)) {
            builder.addTestDevice(Constant.admobTestId);
        }

        // 控制children_directed设置
        if (DLog.isDebug()) {
            DLog.d("admob_childDirected: " + Constant.childDirected);
        }

        // Only true is ever set; when the flag is false, the request carries no child-directed
        // tag.
        if (Constant.childDirected) {
            builder.tagForChildDirectedTreatment(true);
        }

        // 控制privacy设置
        Bundle extras = null;

        //families
        if (ConditionUtils.adAddfamily()) {
            // The extras bundle is created here or in one of the later branches, whichever first
            // needs it.
            extras = new Bundle();
            extras.putBoolean("is_designed_for_families", true);
        }


        // Without policy consent, npa "1" asks for non-personalized ads.
        if (!com.fineboost.core.plugin.Constant.agreePolicy) {
            if (extras == null) {
                extras = new Bundle();
            }

            extras.putString("npa", "1");
        }

        //max ad content rating
        if (DLog.isDebug()) {
            DLog.d("admob_max_rating: " + Constant.admobMaxRating);
        }

        // Example: a rating of "g", with consent given and the families condition false, yields
        // extras with tag_for_under_age_of_consent true and max_ad_content_rating "G".
        if (!TextUtils.isEmpty(Constant.admobMaxRating)) {
            if (extras == null) {
                extras = new Bundle();
            }

            extras.putBoolean("tag_for_under_age_of_consent", true);
            extras.putString("max_ad_content_rating", Constant.admobMaxRating.toUpperCase());
        }


        // When no condition is met, no extras bundle is attached at all.
        if (extras != null) {
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        return builder.build();
    }


}
