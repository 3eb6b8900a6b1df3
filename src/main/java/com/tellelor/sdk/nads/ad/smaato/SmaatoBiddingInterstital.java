/*
 * Loads a Smaato interstitial in two stages. loadAd initializes the Smaato SDK if needed, derives
 * the placement id from adData.adId and asks unified bidding for a prebid. When the bid arrives,
 * prebidListener starts the real interstitial load with eventListener. It then walks the
 * configured interstitial platforms, writing the bid price into the "smaato" entry's score and
 * gathering entries that outbid it, or that are unscored with a higher current_priority.
 * eventListener maps Smaato load, show, click, close, error and expiry callbacks onto the
 * inherited ready and loading flags and adsListener, and show only displays an ad once onAdLoaded
 * has stored it.
 */
package com.tellelor.sdk.nads.ad.smaato;

import android.util.SparseArray;

import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.Interstitial;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;
import com.smaato.sdk.ub.UBBid;
import com.smaato.sdk.ub.UBBidRequestError;
import com.smaato.sdk.ub.UnifiedBidding;
import com.tellelor.sdk.ads.common.AdType;
import com.tellelor.sdk.ads.model.AdBase;
import com.tellelor.sdk.nads.AdManager;
import com.tellelor.sdk.nads.ad.InterstitialAdAdapter;
import com.tellelor.sdk.nads.model.AdsData;
import com.tellelor.sdk.nads.service.AdCacheManager;
import com.tellelor.sdk.nads.service.AdConfigService;
import com.tellelor.sdk.nads.util.SparseArrayUtils;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class SmaatoBiddingInterstital extends InterstitialAdAdapter {

    /**
     * Set in loadAd and read again by prebidListener when it starts the interstitial load, so it
     * must be assigned before the prebid reply arrives.
     */
    String prebidId;
    /**
     * Assigned only in onAdLoaded; while it is null, show does nothing.
     */
    InterstitialAd interstitialAd;

    /**
     * A bid starts the load and scores the platforms; otherwise a non-null error is reported. If
     * both arguments are null, nothing happens and the loading flag stays as it was.
     */
    private UnifiedBidding.PrebidListener prebidListener = new UnifiedBidding.PrebidListener() {
        @Override
        public void onPrebidResult(UBBid ubBid, UBBidRequestError
                ubBidRequestError) {
            if (ubBid != null) {
                double bidPrice = ubBid.bidPrice;
                if (DLog.isDebug()) DLog.d("SmaatoBiddingInterstital_ubBid: " + bidPrice);
                // The interstitial request starts first; the platform ranking below runs
                // afterwards on the same thread and feeds nothing back into this request.
                Interstitial.loadAd(prebidId, eventListener);
                ArrayList<AdsData> datas =
                        AdConfigService.getInstance().allAdDatas.get(AdType.TYPE_INTERSTITIAL_HASH);//从配置中获取全部的广告平台

                ArrayList<AdBase> loadingAds = new ArrayList<>(4);//存放正在加载的预缓存处理
                ArrayList<AdBase> cachedAds = new ArrayList<>(4);//广告平台缓存成功处理
                ArrayList<AdBase> restAds = new ArrayList<>(4);
                //加载失败的平台
                CopyOnWriteArrayList<AdBase> failAds = null;
                int type = AdType.TYPE_INTERSTITIAL_HASH;
                // Platforms recorded as failed for the interstitial type. failAds stays null when
                // the map has no entry, and the loop treats that as no exclusions.
                SparseArray<CopyOnWriteArrayList<AdBase>> failMap = AdManager.getInstance().failMap;
                if (SparseArrayUtils.containsKey(failMap, type)) {
                    failAds = failMap.get(type);
                }
                //分离数据：加载过，正在加载，没有加载
                AdCacheManager.getInstance().chooseAds("interstitial", datas, loadingAds, cachedAds, restAds);

                ArrayList<AdsData> topBidDatas = new ArrayList<>();
                for (AdsData floorAd : datas) {
                    // The score is overwritten with the live bid before any exclusion check, so
                    // the smaato entry keeps the new price even if it is then skipped.
                    if (floorAd.name.equals("smaato")) {
                        floorAd.score = bidPrice;
                    }

                    if (failAds != null && failAds.contains(floorAd)) {
                        DLog.d("SmaatoBiddingInterstital", "排除中", floorAd.name, "interstitial", null,
                                "排除广告加载失败的平台....  score:" + floorAd.score + "  优先级为：" + floorAd.current_priority);
                        continue;
                    }

                    if (loadingAds.contains(floorAd)) {//排除正在loding的
                        DLog.d("SmaatoBiddingInterstital", "排除中", floorAd.name, "interstitial", null,
                                "排除正在loding的....  score:" + floorAd.score + "  优先级为：" + floorAd.current_priority);
                        continue;
                    }
                    // The comparison is strict. With a bid of 1.5, an entry scored 2.0 is
                    // collected and one scored 1.5 is not; the smaato entry, just set to bidPrice,
                    // never passes here.
                    if (bidPrice < floorAd.score) {
                        topBidDatas.add(floorAd);
                    }
                    // adData is this adapter's own config entry, and its priority is the reference
                    // for unscored platforms.
                    AdsData thisAd = (AdsData) adData;
                    //未加载过的添加进来
                    if (floorAd.score == 0 && floorAd.current_priority > thisAd.current_priority) {
                        topBidDatas.add(floorAd);
                    }
                    // Cached entries are not excluded; after the checks above they are only
                    // logged.
                    if (cachedAds.contains(floorAd)) {//缓存成功的平台只记录日志
                        DLog.d("SmaatoBiddingInterstital", "checkFBidding", floorAd.name, "interstitial",
                                null, "缓存成功的广告平台....  score:" + floorAd.score + "  优先级为：" +
                                        floorAd.current_priority);
                    }
                }

            } else if (ubBidRequestError != null) {
                // A failed bid ends the attempt. Both flags are cleared before the error is passed
                // on, so the adapter reads as idle when adsListener runs.
                loading = false;
                ready = false;
                adsListener.onAdError(adData, ubBidRequestError.error.toString(), null);
            }
        }
    };

    /**
     * Load failure, show error and TTL expiry all clear ready and loading and report onAdError, so
     * every failure path leaves the adapter idle.
     */
    EventListener eventListener = new EventListener() {
        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {//平台加载成功
            // The ad is stored before the flags and the success callback, so a show call made from
            // inside onAdLoadSucceeded already finds it.
            SmaatoBiddingInterstital.this.interstitialAd = interstitialAd;
            loading = false;
            ready = true;
            adsListener.onAdLoadSucceeded(adData);
        }

        @Override
        public void onAdFailedToLoad(InterstitialRequestError interstitialRequestError) {//平台加载失败
            DLog.d("SmaatoBiddingInterstital is onAdFailedToLoad...");
            ready = false;
            loading = false;
            adsListener.onAdError(adData, interstitialRequestError.toString(), null);
        }

        @Override
        public void onAdError(InterstitialAd interstitialAd,
                              InterstitialError interstitialError) {
            ready = false;
            loading = false;
            //加载失败
            adsListener.onAdError(adData, interstitialError.toString(), null);
        }

        @Override
        public void onAdOpened(InterstitialAd interstitialAd) {
            // Opening the ad clears ready, so isReady turns false as soon as the ad is displayed
            // rather than when it closes.
            ready = false;
            loading = false;
            adsListener.onAdShow(adData);
        }

        @Override
        public void onAdClosed(InterstitialAd interstitialAd) {
            adsListener.onAdClosed(adData);
        }

        @Override
        public void onAdClicked(InterstitialAd interstitialAd) {
            adsListener.onAdClicked(adData);
        }

        @Override
        public void onAdImpression(InterstitialAd interstitialAd) {
            // The impression is only logged; onAdShow was already reported from onAdOpened.
            DLog.d("SmaatoBiddingInterstital is onAdImpression...");
        }

        @Override
        public void onAdTTLExpired(InterstitialAd interstitialAd) {
            // An expired creative cannot be shown, so the expiry is reported as an error and the
            // adapter returns to not ready.
            ready = false;
            loading = false;
            adsListener.onAdError(adData, "onAdTTLExpired is A Creative resource‘ s TTL expired.",
                    null);
        }
    };

    @Override
    public void loadAd() {
        // The SDK is initialized lazily. init returns without setting the flag when no publisher
        // id is configured, so each load retries it.
        if (!SmaatoSDK.isInitSmatto) SmaatoSDK.init();
        AdManager.getInstance().smaatoSetAge();

        prebidId = SmaatoSDK.extractIdSuffix(adData.adId);
        try {
            UnifiedBidding.prebidInterstitial(prebidId, prebidListener);
            // onAdStartLoad is reported only after prebidInterstitial returns normally. If it
            // throws, loading is cleared and onAdError is sent instead.
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            DLog.e(e);
            loading = false;
            adsListener.onAdError(adData, "SmaatoBiddingInterstital loadAd is Exception.", e);
        }
    }

    @Override
    public boolean isReady() {
        // True after onAdLoaded; false after open, load or show error, TTL expiry or bid failure.
        return ready;
    }

    @Override
    public void show(String page) {
        try {
            // Without a loaded ad, show silently does nothing and adsListener gets no callback.
            if (interstitialAd != null) {
                // The page is recorded on adData before display, so the later show callbacks carry
                // it.
                adData.page = page;
                interstitialAd.showAd(BaseAgent.currentActivity);
            }
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    @Override
    public String getName() {
        return "smaato";
    }
}
