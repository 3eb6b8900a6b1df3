package com.tellelor.sdk.nads.service;

import android.util.SparseArray;

import com.fineboost.core.utils.ConditionUtils;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.ads.model.AdBase;
import com.tellelor.sdk.nads.AdManager;
import com.tellelor.sdk.nads.ad.AdAdapter;
import com.tellelor.sdk.nads.model.AdsData;
import com.tellelor.sdk.nads.model.FrequencyCondition;
import com.tellelor.sdk.nads.util.AdImpressionsUtil;

import java.util.ArrayList;

/**
 * 广告策略控制 (the adctrl part of the ad config):
 * close_init / close_load / close_show list network names that may not init, load or show;
 * close_mutex lists pairs such as "banner:interstitial" whose mutex is lifted;
 * frequency gives the least gap in seconds (ad_gap) between two shows of a type;
 * ad_weight splits shows between third-party networks (A) and the self ads (B) as "A:B";
 * max_impressions caps the daily shows of each network's ad id.
 */
public class AdCtrlManager {

    private AdCtrlManager() {
    }

    public static AdCtrlManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final AdCtrlManager instance = new AdCtrlManager();
    }

    /**
     * @return true when the network may be initialised
     */
    public boolean checkInit(String type, String name) {
        // The block goes by network name alone, for every type.
        return !AdConfigService.getInstance().adInitValueList.contains(name);
    }

    /**
     * @return true when the ad may be loaded (adLoadValueList is refreshed by loadAdLoadData)
     */
    public boolean checkLoad(String type, String name, String adId) {
        // The block goes by network name alone; the ad id does not narrow it.
        return !AdConfigService.getInstance().adLoadValueList.contains(name);
    }

    /**
     * @return true when the ad type may not be shown on this page now: the frequency gap since its
     * last show has not passed
     */
    public boolean check(String type, String page, boolean checkFrequency, boolean logReason) {
        // With checkFrequency false, this method always returns false.
        if (checkFrequency) {
            Long lastShowTime = AdConfigService.getInstance().adLastShowTimeMap.get(type);
            int adGap = getAdGap(type, page);
            // Example: an ad_gap of 30 and a last show 20 s ago block for 10 more seconds. No
            // recorded show, or a gap of 0, never blocks.
            if (lastShowTime != null && adGap > 0 && System.currentTimeMillis() - lastShowTime < adGap * 1000L) {
                if (logReason && DLog.isDebug()) {
                    DLog.d("NGAds_AdCtrlManager_check_" + type + "_" + page + " blocked by frequency, ad_gap: " + adGap);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The gap of the highest-priority frequency condition that holds for the type and page, whose
     * value is empty or names the type; 0 when none holds.
     */
    private int getAdGap(String type, String page) {
        FrequencyCondition found = null;
        for (FrequencyCondition fc : new ArrayList<>(AdConfigService.getInstance().frequencyConditionList)) {
            // A null or empty value applies the condition to every type.
            boolean forType = fc.value == null || fc.value.isEmpty() || fc.value.contains(type);
            if (forType && ConditionUtils.app(fc.expression, type, page, null)
                    && (found == null || fc.priority > found.priority)) {
                found = fc;
            }
        }
        return found == null ? 0 : found.ad_gap;
    }

    /**
     * @return true when the two ad types of the pair ("banner:interstitial") exclude each other on
     * this page, which holds unless close_mutex names the pair
     */
    public boolean adsIsMutex(String pair, String type, String page) {
        AdConfigService config = AdConfigService.getInstance();
        // The mutex holds by default. It is lifted only when the close_mutex values for this type
        // and page list the pair.
        return !config.getAdConditionVaules(config.adMutexConditionList, type, page).contains(pair);
    }

    /**
     * 取可展示的广告: picks by ad_weight between the ready third-party ad of highest priority and the
     * ready self ad; null when neither may show.
     */
    public AdAdapter getAdAdapter(String type, String page) {
        AdConfigService config = AdConfigService.getInstance();
        AdAdapter thirdAdapter = getReadyThirdAdapter(type, page);
        AdAdapter selfAdapter = null;
        SparseArray<AdAdapter> adapters = AdManager.getInstance().allAdApters.get(type.hashCode());
        if (adapters != null) {
            // The self ad adapter is stored under the hash of "fineadboost". Its readiness is
            // asked with the page, not with an ad id.
            selfAdapter = adapters.get("fineadboost".hashCode());
            if (selfAdapter != null && !selfAdapter.isReady(page)) {
                selfAdapter = null;
            }
        }
        // Order of choice: the third-party ad if isShowAd allows it, then the self ad if
        // canShowSelfAd allows it, then the third-party ad again if canShowAd allows it.
        if (thirdAdapter != null && config.isShowAd(type, page)) {
            return thirdAdapter;
        }
        if (selfAdapter != null && config.canShowSelfAd(type, page)) {
            return selfAdapter;
        }
        if (thirdAdapter != null && config.canShowAd(type, page)) {
            return thirdAdapter;
        }
        return null;
    }

    private AdAdapter getReadyThirdAdapter(String type, String page) {
        AdConfigService config = AdConfigService.getInstance();
        ArrayList<AdsData> adsDatas = config.allAdDatas.get(type.hashCode());
        if (adsDatas == null) return null;
        ArrayList<String> closeShow = config.getAdConditionVaules(config.adShowConditionList, type, page);
        // The first configured ad that passes wins, so the order of allAdDatas sets the preference
        // here.
        for (AdsData adsData : new ArrayList<>(adsDatas)) {
            if (closeShow.contains(adsData.name) || isImpressionsFull(adsData)) {
                continue;
            }
            AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adsData);
            if (adapter != null && adapter.isReady(adsData.adId)) {
                return adapter;
            }
        }
        return null;
    }

    public boolean isImpressionsFull(AdsData adsData) {
        // An ad with no impression record has no cap. Example: 5 shows against a max of 5 is full.
        return adsData.current_impressions != null
                && adsData.current_impressions.had_impressions >= adsData.current_impressions.max_impressions;
    }

    /**
     * 记录展示: counts the impression of the shown ad for today and the time of the type's last show.
     */
    public void onAdShow(AdBase adBase) {
        if (adBase == null) return;
        // Stored for every shown ad, so the next frequency check of this type measures its gap
        // from now.
        AdConfigService.getInstance().adLastShowTimeMap.put(adBase.type, System.currentTimeMillis());
        if (adBase instanceof AdsData && ((AdsData) adBase).current_impressions != null) {
            ((AdsData) adBase).current_impressions.had_impressions++;
            AdImpressionsUtil.save((AdsData) adBase);
        }
    }
}
