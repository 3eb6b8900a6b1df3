/*
 * Writes one debug line about an ad: its name, type, adId and page, plus priority and score when
 * it is an AdsData.
 */
package com.tellelor.sdk.nads.util;

import com.fineboost.utils.DLog;
import com.tellelor.sdk.ads.model.AdBase;
import com.tellelor.sdk.nads.model.AdsData;

/**
 * 广告数据的调试日志
 */
public class NGLog {

    public static void d(String tag, AdBase ad) {
        // A null ad still logs a line, so the call is never silent.
        if (ad == null) {
            DLog.d(tag + "ad is null");
            return;
        }
        // The fields follow the tag directly, with no separator added.
        StringBuilder sb = new StringBuilder(tag);
        sb.append("name: ").append(ad.name).append(", type: ").append(ad.type)
                .append(", adId: ").append(ad.adId).append(", page: ").append(ad.page);
        if (ad instanceof AdsData) {
            AdsData adsData = (AdsData) ad;
            sb.append(", priority: ").append(adsData.current_priority).append(", score: ").append(adsData.score);
        }
        DLog.d(sb.toString());
    }
}
