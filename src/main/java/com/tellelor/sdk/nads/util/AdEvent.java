/*
 * Sends AdjustPla tracking tokens for ad "show" and "click" events, driven by a rule string read
 * from AppStart.cache under "ad_event_collect". Rules are separated by ";" and each one holds four
 * comma fields: network, type, a count, and "event:token". For each rule that matches the ad's
 * name, type and event, the first count configured ads of that network and type are gathered from
 * AdConfigService. The token is tracked only if the ad's id is among them. The parsed fields are
 * stored in the public static fields as each rule is read, and any exception is logged and
 * swallowed.
 */
package com.tellelor.sdk.nads.util;

import com.fineboost.analytics.platform.AdjustPla;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.ads.model.AdBase;
import com.tellelor.sdk.nads.model.AdsData;
import com.tellelor.sdk.nads.service.AdConfigService;

import java.util.ArrayList;

public class AdEvent {

    private static String eventMapping = "";

    public static String adNet = "";
    public static String adType = "";
    public static String idSize = "";

    public static void event(AdBase adData, String adEvent) {
        reportAdEvent(adData, adEvent);
    }

    private static void reportAdEvent(AdBase adData, String adEvent) {
        try {
            if ("show".equals(adEvent)
                    || "click".equals(adEvent)) {

                // The String hash of the ad type is the key used to look up the configured ads of
                // this type.
                int type_hash = adData.type.hashCode();

                ArrayList<String> sizeData = new ArrayList<>();

                String eventCollect = AppStart.cache.getString("ad_event_collect");

                if (eventCollect == null) {
                    if (DLog.isDebug()) DLog.d("adjust ad_event_collect is null !! ->return");
                    return;
                }

                String[] entries = eventCollect.split("\\;");

                for (String entry : entries) {
                    String[] fields = entry.split("\\,");
                    // Entries without exactly four fields are skipped.
                    if (fields.length == 4) {
                        adNet = fields[0];
                        adType = fields[1];
                        idSize = fields[2];
                        eventMapping = fields[3];

                        // A count that is not a number throws here, and the catch below then ends
                        // processing of all remaining rules.
                        int size = Integer.parseInt(idSize);

                        String[] eventToken = eventMapping.split("\\:");

                        if (eventToken.length == 2) {
                            String adEvents = eventToken[0];
                            String token = eventToken[1];

                            if (adNet.equals(adData.name) && adType.equals(adData.type)) {
                                if (adEvents.equals(adEvent)) {

                                    // If no list is stored for this type, iterating it throws, and
                                    // the catch logs the error.
                                    ArrayList<AdsData> configuredAds = AdConfigService.getInstance().allAdDatas.get(type_hash);
                                    sizeData.clear();

                                    for (AdsData configuredAd : configuredAds) {

                                        if (adNet.equals(configuredAd.name) && adType.equals(configuredAd.type)) {
                                            // The count is decremented on each match, so only the
                                            // first size matching ads in configured order qualify.
                                            // For example, with rule "net,banner,2,show:tok" and
                                            // configured ads A, B and C, showing A or B tracks
                                            // "tok" but showing C does not. A count of 0 or less
                                            // tracks nothing.
                                            if (size > 0) {
                                                sizeData.add(configuredAd.adId);
                                                size--;
                                            }
                                        }
                                    }

                                    // The token is tracked once per matching entry, so an id
                                    // gathered twice is tracked twice.
                                    for (int i = 0; i < sizeData.size(); i++) {
                                        if (sizeData.get(i).equals(adData.adId)) {
                                            DLog.d("adNet:" + adData.name + " /adType: " + adData.type + " /idSize: " + idSize + " /adEvents: " + adEvents + " /token:" + token + " /adId: " + adData.adId);
                                            AdjustPla.trackEvent(token);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            DLog.e(e);
        }
    }
}
