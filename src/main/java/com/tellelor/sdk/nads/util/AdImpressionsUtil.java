/*
 * Persists each ad's impression count per day in AppStart.cache. The key joins type, name, ad id
 * and today's date as "type_name_id_yyyyMMdd", so counts start again on a new date. save writes
 * the in-memory count, and setHadImpressions loads it back. Both do nothing when the cache is
 * null.
 */
package com.tellelor.sdk.nads.util;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.nads.model.AdsData;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AdImpressionsUtil {

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    public static void save(AdsData ad) {

        if (AppStart.cache == null) {
            return;
        }
        String key = buildImpressionKey(ad);

        AppStart.cache.putInt(key, ad.current_impressions.had_impressions);

        if (DLog.isDebug()) {
            DLog.d("NGAds_AdImpressionsUtil_save_" + key + "___" + ad.current_impressions.had_impressions);
        }
    }

    public static void setHadImpressions(AdsData ad){
        if (AppStart.cache == null) {
            return;
        }
        String key = buildImpressionKey(ad);
        // The count falls back to 0 when nothing has been saved for today.
        ad.current_impressions.had_impressions = AppStart.cache.getInt(key, 0);
        if (DLog.isDebug()) {
            DLog.d("NGAds_AdImpressionsUtil_setHadImpressions_" + key + "____" + ad.current_impressions.had_impressions);
        }
    }

    private static String buildImpressionKey(AdsData ad) {
        String date = dateFormat.format(new Date());
        return ad.type + "_" + ad.name + "_" + ad.adId + "_" + date;
    }

}
