/*
 * Runs a Facebook bidding-kit auction for interstitials and shows the winning ad. loadAd checks
 * the caps and SDK state, then bidInterstitial fetches a bid; each response joins bidResponseList,
 * the pool is cut to its two best, and AdManager is told to run the outer auction. AdManager reads
 * getMaxBidResponseAdBean and then calls win or loss. win loads an InterstitialAd from the bid
 * payload, and AdListener adds the loaded bid to bidAdsList. isReady must run before show, because
 * it picks willShowBean, the best unexpired loaded bid, which show then displays.
 */
package com.tellelor.sdk.nads.ad.fbidding;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BidderTokenProvider;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.biddingkit.bidders.BidResponseCallback;
import com.facebook.biddingkit.facebook.bidder.FacebookBidder;
import com.facebook.biddingkit.gen.BidWithNotification;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.ads.common.AdType;
import com.tellelor.sdk.ads.common.Constant;
import com.tellelor.sdk.nads.AdManager;
import com.tellelor.sdk.nads.ad.BiddingAdapter;
import com.tellelor.sdk.nads.ad.InterstitialAdAdapter;
import com.tellelor.sdk.nads.model.AdsData;
import com.tellelor.sdk.nads.model.BidResponseAdBean;
import com.tellelor.sdk.nads.model.BidResponseSort;
import com.tellelor.sdk.nads.service.AdCtrlManager;
import com.tellelor.sdk.nads.util.SparseArrayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FbiddingInterstitial extends InterstitialAdAdapter implements BiddingAdapter {
    /**
     * Placement-id prefix before the first underscore, set in loadAd and used as both app id and
     * platform id for the bidder.
     */
    private String appId;
    /**
     * Cleared when a bid response arrives and set again once the pool is trimmed; while false,
     * getMaxBidResponseAdBean returns null so the outer auction cannot read a half-updated pool.
     */
    boolean isLock = true;
    /**
     * Pool of received bids, resorted with bidSorter before each read; the code treats element 0
     * as the best bid.
     */
    public List<BidResponseAdBean> bidResponseList = new ArrayList<>();
    /**
     * Bids whose interstitial has finished loading, added by AdListener.onAdLoaded; isReady
     * chooses from this list.
     */
    public List<BidResponseAdBean> bidAdsList = new ArrayList<>();
    /**
     * Shared comparator for every sort of both lists.
     */
    BidResponseSort bidSorter = new BidResponseSort();
    /**
     * Chosen by isReady and read by show; it stays null until isReady finds a usable loaded bid.
     */
    BidResponseAdBean willShowBean = null;

    @Override
    public void loadAd() {
        try {
            // With no ad config there is nothing to bid for; loading is reset so a later call can
            // retry.
            if (adData == null) {
                DLog.d("FbiddingInterstitial adData is null");
                loading = false;
                return;
            }
            // True means the impression cap is reached or load/init control forbids loading.
            if (checkMaxAndInitLoadCtrl()) {
                loading = false;
                return;
            }
            // Fresh timestamps mark a new load attempt and clear any old loaded or failed state.
            adData.adStartLoadTime = System.currentTimeMillis();
            adData.adLoadedTime = 0;
            adData.lastLoadFailedTime = 0;
            loading = true;
            if (!TextUtils.isEmpty(Constant.fbTestId)) {
                AdSettings.addTestDevice(Constant.fbTestId);
            }
            // If the SDK is not ready, initialisation starts and this attempt is dropped; a later
            // loadAd call bids once init has finished.
            if (!AudienceNetworkAds.isInitialized(AppStart.mApp)) {
                loading = false;
                FbiddingSDK.initAd();
                DLog.d("FbiddingInterstitial_Not initialized return!");
                return;
            }
            if (Constant.childDirected) {
                AdSettings.setMixedAudience(true);
            }
            String adId = adData.adId;
            // For example, "123_456" gives "123". Without an underscore, indexOf returns -1,
            // substring throws, and the catch below resets loading.
            appId = adId.substring(0, adId.indexOf("_"));
            // Stale bids are purged before a new one is requested, so the new bid is compared only
            // with live ones.
            checkResponseTimeOut();
            bidInterstitial(AppStart.mApp);
        } catch (Exception e) {
            loading = false;
            e.printStackTrace();
            DLog.e("FbiddingInterstitialloadAd error", e);
        }

    }

    /**
     * Drops bids whose response has expired. A bid that also sits in bidAdsList and whose loaded
     * ad has expired is destroyed and removed from bidAdsList too. Removals are gathered first and
     * applied after the loop, because removing inside the for-each would throw
     * ConcurrentModificationException.
     */
    private void checkResponseTimeOut() {
        try {
            List<BidResponseAdBean> removeList = null;
            List<BidResponseAdBean> removeListLoaded = null;
            for (BidResponseAdBean bean : bidResponseList) {
                if (bean != null && bean.isResponseTimeOut()) {
                    if (removeList == null) {
                        removeList = new ArrayList<>();
                    }
                    removeList.add(bean);
                    DLog.d("FbiddingInterstitial checkResponseTimeOut isResponseTimeOut: " + bean.getPrice());
                    if (bidAdsList.contains(bean) && bean.isAdLoadedTimeOut()) {
                        if (removeListLoaded == null) {
                            removeListLoaded = new ArrayList<>();
                        }
                        removeListLoaded.add(bean);
                        bean.ad.destroy();
                        DLog.d("FbiddingInterstitial checkResponseTimeOut isAdLoadedTimeOut: " + bean.getPrice());
                    }
                }
            }
            if (removeList != null)
                bidResponseList.removeAll(removeList);
            if (removeListLoaded != null)
                bidAdsList.removeAll(removeListLoaded);
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("FbiddingInterstitialcheckResponseTimeOut is error " + e);
        }
    }

    /**
     * Returns true when loading must stop. For example, max_impressions 5 with had_impressions 5
     * stops the load, as does AdCtrlManager refusing init or load. If an exception is thrown, it
     * returns false and loading goes on.
     */
    private boolean checkMaxAndInitLoadCtrl() {
        try {
            AdsData adsData = (AdsData)this.adData;
            boolean isMax = adsData.current_impressions.max_impressions <=
                    adsData.current_impressions.had_impressions;
            if (isMax) {
                DLog.d("interstitial _Fbidding " + "isMAX " + isMax
                        + "bidding到了最大的展示数 ->return");
                return true;
            }
            boolean isInit = AdCtrlManager.getInstance().checkInit(adsData.type, adsData.name);
            boolean isLoad = AdCtrlManager.getInstance().checkLoad(adsData.type, adsData.name, adsData.adId);
            DLog.d("interstitial _Fbidding " + "...检查初始化受close_init控制与否 : " + isInit+
                    "  检查加载受close_load控制与否 : " + isLoad);
            if (!isInit || !isLoad) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("FbiddingInterstitial maxAndInitLoadCtrl" + e);
        }
        return false;
    }

    /**
     * Walks the loaded bids, best first. The first bid whose ad has not expired becomes
     * willShowBean and its price becomes the score. Each expired bid met before it is notified as
     * lost, destroyed and queued for removal from both lists. The loop stops at the first usable
     * bid, so expired bids after it stay until a later call.
     */
    @Override
    public boolean isReady() {
        boolean hasReadyAd = false;
        try {
            if (bidAdsList != null && bidAdsList.size() > 0) {
                Collections.sort(bidAdsList, bidSorter);
                List<BidResponseAdBean> timeOutList = null;
                List<BidResponseAdBean> removeList = null;
                for (BidResponseAdBean bean : bidAdsList) {
                    if (!bean.isAdLoadedTimeOut()) {
                        willShowBean = bean;
                        ((AdsData) adData).score = willShowBean.getPrice();
                        hasReadyAd = true;
                        DLog.d("FbiddingInterstitial [isReady] has willShowBidAdBean");
                        break;
                    } else {
                        if (bean.isAdLoadedTimeOut()) {
                            if (removeList == null) {
                                removeList = new ArrayList<>();
                            }
                            bean.bidResponse.notifyLoss();
                            removeList.add(bean);
                            bean.ad.destroy();
                            DLog.d("FbiddingInterstitial [isReady] isAdLoadedTimeOut: " + bean.getPrice() + " _next will remove_notifyLoss");
                            if (bidResponseList.contains(bean)) {
                                if (timeOutList == null) {
                                    timeOutList = new ArrayList<>();
                                }
                                timeOutList.add(bean);
                            }
                        }
                    }
                }
                // Lists are changed only after the loop, for the same iteration-safety reason as
                // in checkResponseTimeOut.
                if (timeOutList != null) {
                    bidResponseList.removeAll(timeOutList);
                }
                if (removeList != null)
                    bidAdsList.removeAll(removeList);
                return hasReadyAd;
            } else {
                DLog.d("FbiddingInterstitial [isReady] bidAdsList is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("FbiddingInterstitial is isReady error " + e);
        }
        return hasReadyAd;
    }

    /**
     * Builds a FacebookBidder for this placement in interstitial format with the device bidder
     * token, then waits asynchronously for one bid result. Success goes to handleBidResponse and
     * failure to handleBidResponseFailure.
     */
    private void bidInterstitial(final Context context) {
        if (DLog.isDebug()) {
            DLog.d(
                    "FbiddingInterstitial",
                    "bidInterstitial",
                    adData.name,
                    "interstitial",
                    adData.page,
                    "开始请求以及拉取fbiddingInterstitial回执...fbiddingInterstitial placementId = "
                            + adData.adId + " appId = " + appId);
        }
        // Test mode is off, so real bids are requested.
        FacebookBidder facebookBidder = new FacebookBidder.Builder(appId, adData.adId,
                FacebookAdBidFormat.INTERSTITIAL, BidderTokenProvider.getBidderToken(context)
        ).setPlatformId(appId).setTestMode(false).buildWithNotifier();
        facebookBidder.retrieveBidWithNotificationCompleted(new BidResponseCallback() {
            @Override
            public void handleBidResponse(BidWithNotification bidWithNotification) {
                try {
                    loading = false;
                    ready = true;
                    // Locks readers out until the pool below is resorted and trimmed.
                    isLock = false;
                    long currentTime = System.currentTimeMillis();
                    // The receive time is stored with the bid, since the timeout checks work from
                    // it.
                    final BidResponseAdBean bidResponseAdBean = new BidResponseAdBean(adData,
                            currentTime, bidWithNotification);
                    if (DLog.isDebug()) {
                        DLog.d(
                                "FbiddingInterstitial",
                                "bidInterstitial!",
                                adData.name,
                                "interstitial",
                                adData.page,
                                "新回执拉取成功! Time: " + currentTime + " _Price: "
                                        + bidResponseAdBean.getPrice());
                    }
                    DLog.d(
                            "FbiddingInterstitial",
                            "bidInterstitial",
                            adData.name,
                            "interstitial",
                            adData.page,
                            "开始bidding内部竞价...");
                    bidResponseList.add(bidResponseAdBean);
                    Collections.sort(bidResponseList, bidSorter);
                    BidResponseAdBean bestBidResponseAdBean = bidResponseList.get(0);
                    // Compared by reference: the new bid won the inner auction only if it sorted
                    // to the top.
                    if (bestBidResponseAdBean == bidResponseAdBean) {
                        DLog.d("FbiddingInterstitial 新回执内竞成功");
                    } else {
                        DLog.d("FbiddingInterstitial 新回执内竞失败, " + "maxPrice: "
                                + bestBidResponseAdBean.getPrice());
                    }
                    // isLock was cleared at the start of this callback, so this block runs on each
                    // response and ends by relocking.
                    if (!isLock) {
                        // Only the two best bids stay. For example, prices 5, 3 and 1 keep 5 and
                        // 3, while 1 is notified as lost, dropped from bidAdsList and has any
                        // loaded ad destroyed.
                        if (bidResponseList.size() > 2) {
                            // subList is a view backed by the old list, so the loop only reads
                            // while bidResponseList still refers to the whole list. The kept two
                            // are then copied into a list of their own, so the dropped bids go.
                            List<BidResponseAdBean> keptBids = bidResponseList.subList(0, 2);
                            for (BidResponseAdBean bean : bidResponseList) {
                                if (!keptBids.contains(bean)) {
                                    bean.bidResponse.notifyLoss();
                                    bidAdsList.remove(bean);
                                    // ad is null for a bid that never won or never loaded.
                                    if (bean.ad != null) bean.ad.destroy();

                                    DLog.d("FbiddingInterstitial 扔掉超出的低价回执: " + bean.getPrice()
                                            + "_notifyLoss");
                                }
                            }
                            bidResponseList = new ArrayList<>(keptBids);
                        }
                        isLock = true;
                    }
                    // Restarts the periodic bidding check whenever a bid arrives.
                    AdManager.getInstance().startCheckBidding("interstitial");
                    // While an interstitial is on screen, no outer auction starts; otherwise
                    // canbid is set and the outer auction is run.
                    if (SparseArrayUtils.containsKey(AdManager.getInstance().onShowMap, AdType.TYPE_INTERSTITIAL_HASH)) {
                        DLog.d("FbiddingInterstitial","bidInterstitial",null,"interstitial",null,"判断当前正在展示广告,逻辑停止...  -> 返回return");
                        return;
                    } else {
                        DLog.d("FbiddingInterstitial","bidInterstitial",null,"interstitial",null,"当前无广告正在展示,可以进行外竞->canBid状态修改为true");
                        AdManager.getInstance().canbidValueMap.put("interstitial",true);
                        AdManager.getInstance().checkFBidding("interstitial");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DLog.e("FbiddingInterstitial handleBidResponse is error  " + e);
                }
            }

            @Override
            public void handleBidResponseFailure(String s) {
                loading = false;
                ready = false;
                if (DLog.isDebug()) {
                    DLog.d(
                            "FbiddingInterstitial",
                            "bidInterstitial",
                            adData.name,
                            "interstitial",
                            adData.page,
                            "新回执拉取失败! ErrorMessage:" + s);
                }
                if (bidResponseList == null || bidResponseList.size() == 0) {
                    DLog.d("FbiddingInterstitial"
                            + "...bid请求失败判断缓存池集合内没有值直接 ->return");
                    return;
                }
                DLog.d("FbiddingInterstitial"
                        + "bid回执拉取失败...缓存池集合内有值取值集合最高价去外竞开始外竞...");
                try {
                    if (SparseArrayUtils.containsKey(AdManager.getInstance().onShowMap, AdType.TYPE_INTERSTITIAL_HASH)) {
                        DLog.d("FbiddingInterstitial","bidInterstitial",null,"interstitial",null,"判断当前正在展示广告,逻辑停止...  -> 返回return");
                        return;
                    } else {
                        DLog.d("FbiddingInterstitial","bidInterstitial",null,"interstitial",null,"当前无广告正在展示,可以进行外竞->canBid状态修改为true");
                        AdManager.getInstance().canbidValueMap.put("interstitial",true);
                        AdManager.getInstance().checkFBidding("interstitial");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DLog.e("FbiddingInterstitialhandleBidResponseFailure is error " + e);
                }
            }
        });
    }

    /**
     * Returns the best bid without removing it, and records its price as the score. It returns
     * null while trimming is in progress (isLock false) or when the pool is empty.
     */
    @Override
    public BidResponseAdBean getMaxBidResponseAdBean() {
        if (!isLock) {
            DLog.d("FbiddingInterstitialgetMaxBidResponseAdBean + isLock = false -> return");
            return null;
        }
        if (bidResponseList == null) {
            return  null;
        }
        try {
            // Works as an emptiness check, so get(0) below cannot fail on an empty list.
            if (!bidResponseList.iterator().hasNext()) {
                return null;
            }
            Collections.sort(bidResponseList, bidSorter);
            BidResponseAdBean bean = bidResponseList.get(0);
            if(adData!=null&&adData instanceof AdsData){
                ((AdsData)adData).score = bean.getPrice();
            }
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("FbiddingInterstitial getMaxBidResponseAdBean is error: " + e.getMessage());
            return null;
        }
    }

    @Override
    public void win(final BidResponseAdBean winBeam) {
        try {
            if (winBeam != null) {
                loading = false;
                DLog.d("FbiddingInterstitial",
                        "win",
                        "fbidding",
                        "interstitial",
                        null, "外竞成功开始去拉取广告load bidAd...loadAdFromBid！");
                // Periodic bidding checks stop once a winner is chosen.
                AdManager.getInstance().stopCheckBidding("interstitial");
                if (bidAdsList.contains(winBeam)) {
                    DLog.d("FbiddingInterstitial has filled ad, " + winBeam.getPrice());
                    return;
                }
                winBeam.bidResponse.notifyWin();
                if (DLog.isDebug()) {
                    DLog.d("FbiddingInterstitial _bidding广告...send.....Win ");
                }
                InterstitialAd mFacebookInters = new InterstitialAd(AppStart.mApp, winBeam.bidResponse.getPlacementId());
                InterstitialAd.InterstitialLoadAdConfig interstitialLoadAdConfig =
                        mFacebookInters.buildLoadAdConfig()
                                .withAdListener(new AdListener(winBeam))
                                .withBid(winBeam.bidResponse.getPayload())
                                .build();
                // Listeners hear about the start of the load before the SDK call, so the load
                // callbacks always come after it.
                adsListener.onAdStartLoad(adData);
                mFacebookInters.loadAd(interstitialLoadAdConfig);
            } else {
                DLog.d("FbiddingInterstitial",
                        "win",
                        "fbidding",
                        "interstitial",
                        null, "检测请求回来的回执是null -> 逻辑停止...返回！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e(" " + e);
        }
    }

    /**
     * One listener per winning bid, forwarding SDK events to adsListener. onAdLoaded stores the ad
     * and load time on the bid and adds it to bidAdsList, which makes it visible to isReady.
     * onError reports the loss and takes the bid out of both lists.
     */
    class AdListener implements InterstitialAdListener {
        BidResponseAdBean bidBean;

        public AdListener(BidResponseAdBean bidBean) {
            this.bidBean = bidBean;
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // A dismissed ad cannot be shown again, so it is freed at once.
            ad.destroy();
            adsListener.onAdClosed(adData);
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            adsListener.onAdError(adData,adError.getErrorCode()+" Message: ->"+adError.getErrorMessage(),null);
            bidBean.bidResponse.notifyLoss();
            // Both lists are cleared of the bid so neither isReady nor the outer auction picks a
            // failed bid again.
            bidAdsList.remove(bidBean);
            bidResponseList.remove(bidBean);
            ad.destroy();
            if (DLog.isDebug()) {
                DLog.d("FbiddingInterstitial _bidding广告...send.....loss: ");
                DLog.d("FbiddingInterstitial _bidding广告缓存失败移除该集合的回执...  ");
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            bidBean.ad = ad;
            bidBean.adLoadedTime = System.currentTimeMillis();
            // bidAdsList only gains entries here, after a successful load.
            bidAdsList.add(bidBean);
            adsListener.onAdLoadSucceeded(adData);
        }

        @Override
        public void onAdClicked(Ad ad) {
            adsListener.onAdClicked(adData);
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            adsListener.onAdShow(adData);
        }
    }

    /**
     * Called when this bid loses the outer auction. After reporting the loss, the bid leaves the
     * pool and the random bidding cycle is restarted.
     */
    @Override
    public void loss(final BidResponseAdBean lossBeam) {
        try {
            if (lossBeam != null) {
                loading = false;
                lossBeam.bidResponse.notifyLoss();
                // Only the bid pool changes here; bidAdsList is left as it is.
                bidResponseList.remove(lossBeam);
                if (DLog.isDebug()) {
                    DLog.d("FbiddingInterstitial _bidding广告...send.....loss: ");
                }
                AdManager.getInstance().startRandomBidding("interstitial");
            } else {
                DLog.d("FbiddingInterstitial",
                        "loss",
                        "fbidding",
                        "interstitial",
                        null, "检测请求回来的回执是null -> 逻辑停止...返回！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("loss is error " + e);
        }
    }

    /**
     * Shows willShowBean, which isReady must have set. Its ad was created in win as an
     * InterstitialAd, hence the cast. The shown bid then leaves both lists, outer bidding is
     * closed with canbid false, and random bidding stops while the ad is up.
     */
    @Override
    public void show(String page) {
        try {
            if (willShowBean != null) {
                ready = false;
                // The page is stored on adData so later listener events carry the page where the
                // ad was shown.
                adData.page = page;
                DLog.d("FbiddingInterstitial",
                        "show",
                        "fbidding",
                        "interstitial",
                        null,
                        "bidding外竞价 " + "Ad score < fbidding price ");
                ((InterstitialAd) willShowBean.ad).show();
                bidAdsList.remove(willShowBean);
                bidResponseList.remove(willShowBean);
                DLog.d("FbiddingInterstitial [show] remove response and ad");
                DLog.d("FbiddingInterstitial",
                        "show",
                        "fbidding",
                        "interstitial",
                        null, "canBid 置为 false");
                AdManager.canbidValueMap.put("interstitial",false);
                DLog.d("FbiddingInterstitial",
                        "show",
                        "fbidding",
                        "interstitial",
                        null,"关闭随机拉取...");
                AdManager.getInstance().stopRadomBidding("interstitial");
            } else{
                DLog.d("FbiddingInterstitial",
                        "show",
                        "fbidding",
                        "interstitial",
                        null,
                        "检测请求回来的回执是null -> 逻辑停止...返回！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("show error", e);
        }
    }

    @Override
    public String getName() {
        // The fixed name under which this adapter is keyed.
        return "fbidding";
    }

    @Override
    public boolean isFbidPriceSuccess() {
        // Always false for this adapter.
        return false;
    }
}
