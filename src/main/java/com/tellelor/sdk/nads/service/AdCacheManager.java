package com.tellelor.sdk.nads.service;

import com.tellelor.sdk.ads.model.AdBase;
import com.tellelor.sdk.nads.AdManager;
import com.tellelor.sdk.nads.ad.AdAdapter;
import com.tellelor.sdk.nads.model.AdsData;
import com.tellelor.sdk.nads.model.AdsSort;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告缓存: which configured ads of a type to load now, so that ready and loading ads together
 * reach the type's max_filled.
 */
public class AdCacheManager {

    /**
     * Highest priority*10000 + score first.
     */
    public Comparator adsSort = new AdsSort();

    private AdCacheManager() {
    }

    public static AdCacheManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final AdCacheManager instance = new AdCacheManager();
    }

    /**
     * The not yet loaded ads in priority order, leaving out those that failed, those closed by
     * close_init or close_load and those at their impression cap, as many as max_filled still
     * lacks.
     */
    @SuppressWarnings("unchecked")
    public List<AdsData> getAbleAds(String type, CopyOnWriteArrayList<AdBase> failList) {
        List<AdsData> ableAds = new ArrayList<>();
        AdConfigService config = AdConfigService.getInstance();
        // allAdDatas is keyed by the hashCode of the type string.
        ArrayList<AdsData> allDatas = config.allAdDatas.get(type.hashCode());
        if (allDatas == null || allDatas.isEmpty()) return ableAds;

        ArrayList<AdBase> loading = new ArrayList<>(4);
        ArrayList<AdBase> cached = new ArrayList<>(4);
        ArrayList<AdBase> rest = new ArrayList<>(4);
        chooseAds(type, allDatas, loading, cached, rest);
        ArrayList<AdsData> sorted = new ArrayList<>();
        // Only the rest is offered. Ready and loading ads already count toward max_filled.
        for (AdBase ad : rest) {
            sorted.add((AdsData) ad);
        }
        sorted.sort(adsSort);

        // max_filled defaults to 1 when the type has none. Example: max_filled 3 with one loading
        // ad and one ready ad gives lack 1. A lack of 0 or less returns an empty list.
        int lack = config.adMaxFillMap.get(type.hashCode(), 1) - loading.size() - cached.size();
        for (AdsData adsData : sorted) {
            if (ableAds.size() >= lack) break;
            // Besides the very same object, a failed entry matches any ad with equal type, name
            // and ad id.
            if (failList != null && hasThis(failList, adsData)) continue;
            if (!AdCtrlManager.getInstance().checkInit(type, adsData.name)
                    || !AdCtrlManager.getInstance().checkLoad(type, adsData.name, adsData.adId)) continue;
            if (AdCtrlManager.getInstance().isImpressionsFull(adsData)) continue;
            ableAds.add(adsData);
        }
        return ableAds;
    }

    /**
     * Same type, name and ad id.
     */
    public boolean hasThis(CopyOnWriteArrayList<AdBase> list, AdBase ad) {
        if (list == null || ad == null) return false;
        for (AdBase item : list) {
            // The same object always matches. Otherwise type, name and ad id of ad must be
            // non-null and equal to the item's.
            if (item == ad || (item != null && ad.type != null && ad.type.equals(item.type)
                    && ad.name != null && ad.name.equals(item.name)
                    && ad.adId != null && ad.adId.equals(item.adId))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 分离数据: sorts the configured ads into those loading, those loaded (ready) and the rest. A load
     * pending for longer than AdConfigService.ad_timeout seconds has timed out and counts as rest.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void chooseAds(String type, ArrayList<AdsData> all, ArrayList loading, ArrayList<AdBase> cached, ArrayList<AdBase> rest) {
        if (all == null) return;
        // Iterates over a copy, so changes to the config list during the pass cannot throw
        // ConcurrentModificationException.
        for (AdsData adsData : new ArrayList<>(all)) {
            AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adsData);
            // Readiness is tested first, so an adapter that is both ready and loading counts as
            // cached.
            if (adapter != null && adapter.isReady(adsData.adId)) {
                cached.add(adsData);
            } else if (adapter != null && adapter.loading && adapter.getAdData() != null
                    && !adapter.isLoadingTimeOut(adsData.adId, AdConfigService.ad_timeout * 1000)) {
                loading.add(adsData);
            } else {
                rest.add(adsData);
            }
        }
    }
}
