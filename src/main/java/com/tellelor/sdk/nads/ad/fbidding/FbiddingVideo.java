/*
 * Runs a rewarded-video bidding adapter on the Audience Network bidding kit. loadAd asks for a
 * bid, and handleBidResponse adds it to a pool, keeping the two best. The ad manager reads the top
 * bid through getMaxBidResponseAdBean and then calls win or loss. win loads the ad for that bid,
 * and AdListener.onAdLoaded adds it to a second list of filled bids. isReady must run before show,
 * because show plays the pendingBid that isReady picks. Timed-out entries are pruned from both
 * lists in loadAd and in isReady.
 */
package com.tellelor.sdk.nads.ad.fbidding;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BidderTokenProvider;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.biddingkit.bidders.BidResponseCallback;
import com.facebook.biddingkit.bidders.BidderWithNotifier;
import com.facebook.biddingkit.facebook.bidder.FacebookBidder;
import com.facebook.biddingkit.gen.BidWithNotification;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.ads.common.AdType;
import com.tellelor.sdk.ads.common.Constant;
import com.tellelor.sdk.nads.AdManager;
import com.tellelor.sdk.nads.ad.BiddingAdapter;
import com.tellelor.sdk.nads.ad.VideoAdAdapter;
import com.tellelor.sdk.nads.model.AdsData;
import com.tellelor.sdk.nads.model.BidResponseAdBean;
import com.tellelor.sdk.nads.model.BidResponseSort;
import com.tellelor.sdk.nads.service.AdCtrlManager;
import com.tellelor.sdk.nads.util.SparseArrayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FbiddingVideo extends VideoAdAdapter implements BiddingAdapter {
	
	/**
	 * Starts true and is false only while a new bid is being added and the pool trimmed;
	 * getMaxBidResponseAdBean returns null during that window so the ad manager never reads a
	 * half-trimmed pool.
	 */
	boolean bidLocked = true;
    /**
     * Pool of received bids, sorted by bidSorter so index 0 is treated as the best price; cut back
     * to two entries after each new bid.
     */
    public List<BidResponseAdBean> bidResponseList = new ArrayList<>();
    /**
     * Bids whose ad has finished loading, added in AdListener.onAdLoaded; isReady picks the bid to
     * show from here.
     */
    public List<BidResponseAdBean> bidAdsList = new ArrayList<BidResponseAdBean>();
    BidResponseSort bidSorter = new BidResponseSort();
    /**
     * Part of adId before the first underscore, set in loadAd and used as both app and platform id
     * in the bid request.
     */
    private String appId;
    
	@Override
	public void loadAd() {
		// Each early exit and the catch clear loading, so a skipped or failed attempt never leaves
		// the adapter stuck in a loading state.
		try {
			if (adData == null) {
			    DLog.d("FbiddingVideo adData is null");
			    loading = false;
			    return;
			}
			if(shouldSkipLoad()){
				loading = false;
				return;
			}
			// Resets the timing fields so the new attempt is not judged by an earlier load or
			// failure.
			adData.adStartLoadTime = System.currentTimeMillis();
			adData.adLoadedTime = 0L;
			adData.lastLoadFailedTime = 0L;
			loading = true;
			
			if (!TextUtils.isEmpty(Constant.fbTestId)) {
				AdSettings.addTestDevice (Constant.fbTestId);
			}
			
			// When the SDK is not ready yet, this call only starts initialization and returns; a
			// later loadAd call is needed to actually request a bid.
			if (!AudienceNetworkAds.isInitialized(AppStart.mApp)) {
				//fb sdk没有完全初始化，此时调用initAd
			    loading = false;
			    FbiddingSDK.initAd();
			    DLog.d("FbiddingVideo_Not initialized return!");
				return;
			}
			
			if (Constant.childDirected) {
				AdSettings.setMixedAudience(true);
			}

			// For an adId of "123_456" this gives "123". An adId with no underscore makes indexOf
			// return -1, substring throws, and the catch below clears loading.
			appId = adData.adId.substring(0, adData.adId.indexOf("_"));
			// Stale bids are pruned before the new request, so the pool that the new bid is ranked
			// against holds only live entries.
			removeTimedOutBids();
			requestBid(AppStart.mApp);
			
		} catch (Exception e) {
		    loading = false;
			e.printStackTrace();
			DLog.e("FbiddingVideo" + "loadAd error", e);
		}
	}
	
	/**
	 * Returns true when the impression cap is reached (max_impressions no greater than
	 * had_impressions, e.g. 5 of 5) or when either the init or load control check refuses this ad.
	 */
	private boolean shouldSkipLoad(){
	    AdsData adsData = (AdsData) adData;
        boolean isMax = adsData.current_impressions.max_impressions <= adsData.current_impressions.had_impressions;
        if(isMax){
            DLog.d("video  FbiddingVideo isMAX " + isMax +"bidding到了最大的展示数 ->return");
            return true;
        }
        boolean initResult = AdCtrlManager.getInstance().checkInit(adsData.type, adsData.name);
        boolean checkResult = AdCtrlManager.getInstance().checkLoad(adsData.type, adsData.name, adsData.adId);
        DLog.d("video" + " FbiddingVideo ...检查初始化受close_init控制与否 : " + initResult + "  检查加载受close_load控制与否 : " + checkResult);
        if (checkResult == false || initResult == false) {
            return true;
        }
        return false;
	}
	
	/**
	 * A bid whose response timed out leaves bidResponseList. Its loaded ad is destroyed and
	 * removed from bidAdsList only if the ad's load has also timed out. Removals are collected
	 * first and applied after the loop, because removing while iterating would throw
	 * ConcurrentModificationException.
	 */
	private void removeTimedOutBids(){
	    List<BidResponseAdBean> responseTimeList = null,timeOutAdLoadedList = null;
	    for(BidResponseAdBean b : bidResponseList){
	        if(b == null){
	        	continue;
	        }
            if (b.isResponseTimeOut()) {
                if(responseTimeList == null){
                    responseTimeList = new ArrayList<>();
                }
                responseTimeList.add(b);
                DLog.d("FbiddingVideo"  + "checkResponseTimeOut isResponseTimeOut: " + b.getPrice());
                if(bidAdsList.contains(b)){
                    if(b.isAdLoadedTimeOut()){
                        if(timeOutAdLoadedList == null){
                            timeOutAdLoadedList = new ArrayList<>();
                        }
                        timeOutAdLoadedList.add(b);
                        b.ad.destroy();
                        DLog.d("FbiddingVideo"  + "checkResponseTimeOut isAdLoadedTimeOut: " + b.getPrice());
                    }
                }
            }
        }
        if(responseTimeList != null){
            bidResponseList.removeAll(responseTimeList);
        }
        if(timeOutAdLoadedList != null){
            bidAdsList.removeAll(timeOutAdLoadedList);
        }
	}
	
	private void requestBid(Context context) {
	    if (DLog.isDebug())
	        DLog.d("FbiddingVideo",
	                "bidVideo", adData.name, "video" , adData.page, "开始请求fbiddingVideo回执...fbiddingVideo placementId = " + adData.adId+" appId = "+appId);

		// Requests a rewarded-video bid for the placement adId, using a bidder token from the SDK
		// and test mode turned off.
		BidderWithNotifier bidder =
				new FacebookBidder.Builder(appId,adData.adId, FacebookAdBidFormat.REWARDED_VIDEO,BidderTokenProvider.getBidderToken(context)).setPlatformId(appId).setTestMode(false).buildWithNotifier();

		if (DLog.isDebug()) DLog.d("FbiddingVideo",
				"bidVideo", adData.name, "video", adData.page, "开始拉取fbiddingVideo回执,fbiddingVideo start getFBBid " +  adData.adId);

		bidder.retrieveBidWithNotificationCompleted(new BidResponseCallback() {
			@Override
			public void handleBidResponse(BidWithNotification bidResponse) {
			    try {
			    	// A bid counts as a successful load step: the adapter becomes ready while the
			    	// ad itself is loaded only later, in win.
			    	loading = false;
			    	ready = true;
			    	
			    	// Opens the trimming window; the block below always runs for a new bid because
			    	// this flag was just cleared.
			    	bidLocked = false;
			        long time = System.currentTimeMillis();
			        BidResponseAdBean newBid = new BidResponseAdBean(adData,time,bidResponse);
			        if (DLog.isDebug()) {
			            DLog.d("FbiddingVideo","bidVideo", adData.name, "video", adData.page, "新回执拉取成功! Time: "+ time + " _Price: " + newBid.getPrice());
			        }
			        DLog.d("FbiddingVideo",
			                "bidVideo", adData.name, "video" , adData.page, " 开始bidding内部竞价...fbiddingVideo  bidding");
			        bidResponseList.add(newBid);
			        Collections.sort(bidResponseList,bidSorter);
			        // The first bid after sorting is treated as the current maximum; it matches
			        // newBid only when the new bid outranks all pooled bids.
			        BidResponseAdBean maxNow = bidResponseList.get(0);
			        if (maxNow == newBid) {
		                DLog.d("FbiddingVideo 新回执内竞成功");
			        }else{
		                DLog.d("FbiddingVideo 新回执内竞失败, "+"maxPrice: " + maxNow.getPrice());
			        }
                    if (!bidLocked) {
                        // With bids priced 5, 3 and 1, the two kept are 5 and 3; the bid at 1 is
                        // told it lost, dropped from bidAdsList, and its loaded ad, if any, is
                        // destroyed.
                        if (bidResponseList.size() > 2) {
                            List<BidResponseAdBean> keptBids = bidResponseList.subList(0, 2);
                            for (BidResponseAdBean temp : bidResponseList) {
                                if (!keptBids.contains(temp)) {
                                    temp.bidResponse.notifyLoss();
                                    bidAdsList.remove(temp);
                                    if (temp.ad != null) temp.ad.destroy();
                                    DLog.d("FbiddingVideo "+"扔掉超出的低价回执: "+temp.getPrice()+"_notifyLoss");
                                }
                            }
                            // Replaces the list with a copy of the two highest bids, so the
                            // dropped bids are not kept behind a subList view.
                            bidResponseList = new ArrayList<>(keptBids);
                        }
                        bidLocked = true;
                    }
                    
                    // The external comparison is skipped while a video is showing, so a bid
                    // arriving mid-playback stays pooled until a later check.
                    AdManager.getInstance().startCheckBidding("video");

                    if (SparseArrayUtils.containsKey(AdManager.getInstance().onShowMap, AdType.TYPE_VIDEO_HASH)) {
                        DLog.d("FbiddingVideo", "bidVideo", "fbidding", "video", null, "判断当前正在展示广告,逻辑停止... "+" -> 返回return");
                        return;
                    } else {
                        DLog.d("FbiddingVideo", "bidVideo", "fbidding", "video", null, "当前无广告正在展示,可以进行外竞->canBid状态修改为true");
                        AdManager.getInstance().canbidValueMap.put("video", true);
                        AdManager.getInstance().checkFBidding("video");
                    }
                    
			    } catch (Exception e) {
			    	loading = false;
			        e.printStackTrace();
			        DLog.e("FbiddingVideo handleBidResponse is error " + e);
			    }
			}

			@Override
			public void handleBidResponseFailure(String errorMessage) {
				// No bid was received for some reason
				loading = false;
				ready = false;
				
				if (DLog.isDebug())
				    DLog.d("FbiddingVideo", "bidVideo", adData.name, "video", adData.page, "新回执拉取失败! ErrorMessage:"+errorMessage);
			
				if(bidResponseList==null || bidResponseList.size()==0){
				    DLog.d("FbiddingVideo...bid请求失败判断缓存池集合内没有值直接 ->return");
					return;
				}
				DLog.d("FbiddingVideo...bid回执拉取失败...缓存池集合内有值取值集合最高价去外竞开始外竞...");

				
				if (SparseArrayUtils.containsKey(AdManager.getInstance().onShowMap, AdType.TYPE_VIDEO_HASH)) {
	                DLog.d("FbiddingVideo", "bidVideo", "fbidding", "video", null, "判断当前正在展示广告,逻辑停止... "+" -> 返回return");
	                return;
	            } else {
	                DLog.d("FbiddingVideo", "bidVideo", "fbidding", "video", null, "当前无广告正在展示,可以进行外竞->canBid状态修改为true");
	                AdManager.getInstance().canbidValueMap.put("video", true);
	                AdManager.getInstance().checkFBidding("video");
	            }

			}
		});
	}
	
	/**
	 * Bid chosen by the last isReady call that found a usable ad; show plays this one.
	 */
	BidResponseAdBean pendingBid = null;
	
    @Override
    public BidResponseAdBean getMaxBidResponseAdBean() {
        if (!bidLocked) {
            DLog.d("FbiddingVideo" +  "getMaxBidResponseAdBean + isLock = false -> return");
            return null;
        }
        if (bidResponseList == null) {
        	return null;
        }
        BidResponseAdBean ret = null;
        try {
            if (!bidResponseList.iterator().hasNext()) {
                return ret;
            }
            Collections.sort(bidResponseList,bidSorter);
            BidResponseAdBean bid = bidResponseList.get(0);
            if (adData != null && adData instanceof AdsData) {
                ((AdsData)adData).score = bid.getPrice();
            }
            ret = bid;
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("FbiddingVideo" + " getMaxBidResponseAdBean is error: " + e.getMessage());
        }
        return ret;
    }
    
    @Override
    public boolean isReady() {
        boolean isReady = false;
        if (bidAdsList != null && bidAdsList.size() > 0) {
            Collections.sort(bidAdsList, bidSorter);
            List<BidResponseAdBean> removeList = null,timeOutList = null;
            for (BidResponseAdBean temp : bidAdsList) {
                if (temp.isAdLoadedTimeOut()) {
                    if (temp.isAdLoadedTimeOut()) {
                        if (removeList == null) {
                            removeList = new ArrayList<>();
                        }
                        temp.bidResponse.notifyLoss();
                        removeList.add(temp);
                        temp.ad.destroy();
                        DLog.d("FbiddingVideo[isReady] isAdLoadedTimeOut: " + temp.getPrice() + " _next will remove_notifyLoss");
                        if(bidResponseList.contains(temp)){
                            if(timeOutList == null){
                                timeOutList = new ArrayList<BidResponseAdBean>();
                            }
                            timeOutList.add(temp); 
                        }
                    }
                } else {
                    pendingBid = temp;
                    ((AdsData)adData).score = pendingBid.getPrice();
                    DLog.d("FbiddingVideo[isReady] has willShowBidAdBean");
                    isReady = true;
                    break;
                }
            }
            if(timeOutList != null){
                bidResponseList.removeAll(timeOutList);
            }
            if(removeList != null){
                bidAdsList.removeAll(removeList);
            }
        }else{
            DLog.d("FbiddingVideo[isReady] bidAdsList is null");
        }
        return isReady;
    }
	
	@Override
	public void show(String page) {
		try {
			if (pendingBid == null) {
				DLog.d("FbiddingVideo", "show", null, "video", null, "检测请求回来的回执是null -> 逻辑停止...返回！");
				return;
			}
			ready = false;
			adData.page=page;
			DLog.d("FbiddingVideo",
					" show", "fbidding", "video", null, "Ad score < fbidding price ");
			((RewardedVideoAd)pendingBid.ad).show();
			bidAdsList.remove(pendingBid);
			bidResponseList.remove(pendingBid);
			DLog.d("FbiddingVideo" + " FbiddingVideo [show] remove response and ad"); 
			
			DLog.d("FbiddingVideo",
                    "show", "fbidding", "video", null, "canBid 置为 false");
            AdManager.getInstance().canbidValueMap.put("video", false);
            DLog.d("FbiddingVideo", "show", "fbidding", "video", null, "关闭随机拉取...");
            AdManager.getInstance().stopRadomBidding("video");
		} catch (Exception e) {
			e.printStackTrace();
			DLog.e("FbiddingVideo" + "show error", e);
		}
	}

	@Override
	public void win(BidResponseAdBean bid) {
	    if (bid == null) {
	        DLog.d("FbiddingVideo", "win", "fbidding", "video", null, "检测请求回来的回执是null-> 逻辑停止...返回！");
	        return;
	    }

		//加载广告
		loading = false;
		DLog.d("FbiddingVideo",
				"win", "fbidding", "video", null, "开始去拉取广告load bidAd...loadAdFromBid！");
		AdManager.getInstance().stopCheckBidding("video");
		// A bid already in bidAdsList has a loaded ad, so it is neither notified again nor
		// reloaded.
		if (bidAdsList.contains(bid)) {
			DLog.d("FbiddingVideo has filled ad, " + bid.getPrice());
			return;
		}
		
		bid.bidResponse.notifyWin();
		
		if (DLog.isDebug()) DLog.d("FbiddingVideo _bidding广告...send.....Win ");
		
		RewardedVideoAd ad = new RewardedVideoAd(AppStart.mApp, bid.bidResponse.getPlacementId());
		// Ties the listener to this bid so the load result and later events update this bid's
		// entries in both lists.
		RewardedVideoAd.RewardedVideoLoadAdConfig config = ad.buildLoadAdConfig().withAdListener(new AdListener(bid)).withBid(bid.bidResponse.getPayload()).build();
		adsListener.onAdStartLoad(adData);
		ad.loadAd(config);
	}
	
	@Override
	public void loss(BidResponseAdBean bid) {
	    if (bid == null) {
            DLog.d("FbiddingVideo", "loss", null, "video", null, "检测请求回来的回执是null-> 逻辑停止...返回！");
            return;
        }
		loading = false;
		bid.bidResponse.notifyLoss();
		bidResponseList.remove(bid);
		
		DLog.d("FbiddingVideo _bidding广告...send.....loss: "); 
		// After a loss the bid leaves the pool, and random bidding restarts so a fresh bid can be
		// tried.
		AdManager.getInstance().startRandomBidding("video");
	}
	
    @Override
    public String getName() {
        return "fbidding";
    }
	
	@Override
	public boolean isFbidPriceSuccess() {
        return false;
	}

	
	/**
	 * One listener per bid loaded in win; it reports ad events to adsListener and keeps both bid
	 * lists in step with the load result.
	 */
	class AdListener implements RewardedVideoAdListener {

		BidResponseAdBean bid;
		
		public AdListener(BidResponseAdBean bid) {
			this.bid = bid;
		}

		/**
		 * Reports the end of the video before the reward, in that order.
		 */
		@Override
		public void onRewardedVideoCompleted() {
			adsListener.onAdViewEnd(adData);
			adsListener.onRewarded(adData);
		}

		@Override
		public void onError(Ad ad, AdError adError) {
			// A failed load reports the error code and message, tells the bidder the bid lost, and
			// drops the bid from both lists so it is never offered again.
			ready = false;
			loading = false;
			adsListener.onAdError(adData, adError.getErrorCode() + " Message: ->" + adError.getErrorMessage(), null);
			bid.bidResponse.notifyLoss();
			bidAdsList.remove(bid);
			bidResponseList.remove(bid);
			ad.destroy();
			if (DLog.isDebug()) {
			    DLog.d("FbiddingVideo _bidding广告...send.....loss: ");
			    DLog.d("FbiddingVideo _bidding广告缓存失败移除该集合的回执...  ");
			}
		}

		@Override
		public void onAdLoaded(Ad ad) {
			loading = false;
			// Stores the ad and its load time on the bid, then lists it in bidAdsList so isReady
			// can select it.
			bid.ad = ad;
			bid.adLoadedTime = System.currentTimeMillis();
			bidAdsList.add(bid);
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

		@Override
		public void onRewardedVideoClosed() {
			bid.ad.destroy();
			adsListener.onAdClosed(adData);
		}
		
	}
	
}
