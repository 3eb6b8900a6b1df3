/*
 * Loads a bidded banner in two steps. First it makes a prebid request with the suffix of the ad
 * id; once a bid returns, it loads the banner with that token, and the banner's event listener
 * sets ready and loading. allowLoad blocks loadAd after a view is handed out. getBannerView
 * schedules the next load 45 seconds later, and onDestroy cancels it. The bid price also
 * overwrites the score of matching entries in the shared banner config list.
 */
package com.tellelor.sdk.nads.ad.smaato;

import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.ub.UBBid;
import com.smaato.sdk.ub.UBBidRequestError;
import com.smaato.sdk.ub.UBBannerSize;
import com.smaato.sdk.ub.UnifiedBidding;
import com.tellelor.sdk.ads.common.AdSize;
import com.tellelor.sdk.ads.common.AdType;
import com.tellelor.sdk.ads.model.AdBase;
import com.tellelor.sdk.nads.AdManager;
import com.tellelor.sdk.nads.ad.BannerAdAdapter;
import com.tellelor.sdk.nads.model.AdsData;
import com.tellelor.sdk.nads.service.AdCacheManager;
import com.tellelor.sdk.nads.service.AdConfigService;
import com.tellelor.sdk.nads.util.SparseArrayUtils;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class SmaatoBiddingBanner extends BannerAdAdapter{

	/**
	 * Recreated on every load, so a later load replaces the view handed out earlier.
	 */
	BannerView bannerView;
	/**
	 * Taken from the ad id suffix, and used for both the prebid request and the banner load.
	 */
	String bidToken;
	/**
	 * Created by getBannerView on first use and reused for each scheduled reload.
	 */
	Handler reloadHandler;
	/**
	 * loadAd returns early while this is false. Only a bid error, a load failure or a TTL expiry
	 * sets it back; the 45-second reload calls load directly and bypasses it.
	 */
	boolean allowLoad = true;
	
	@Override
	public void loadAd() {
		// SDK init and the age setting run on every call, even when allowLoad then stops the load.
		if(!SmaatoSDK.isInitSmatto){
			SmaatoSDK.init();
		}
		
		AdManager.getInstance().smaatoSetAge();
				
		if(!allowLoad){
			return;
		}

		load();
	}
	
	public void load() {
		// adData must already be set, because the token comes from its adId.
		bidToken = SmaatoSDK.extractIdSuffix(adData.adId);

		try {
			bannerView = new BannerView(BaseAgent.currentActivity);
			ViewGroup.LayoutParams layoutParams;
			// Example at density 2.0: style 0 gives 640 x 100 pixels, the 728 unit fills the width
			// at 180 pixels tall, and any other size gives 640 x 110.
			if(AdConfigService.banner_style == 0) {
				layoutParams = new ViewGroup.LayoutParams((int)(320 * AdSize.density), (int)(50 * AdSize.density));
			}else {
				switch (AdSize.adSize) {
					case ADSIZE_UNIT_728:
						layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(90 * AdSize.density));
						break;
					default:
						layoutParams = new ViewGroup.LayoutParams((int)(320 * AdSize.density), (int)(55 * AdSize.density));
						break;
				}
			}
			bannerView.setLayoutParams(layoutParams);
			
	        // Only the bid is requested here; the banner loads in prebidListener once a bid
	        // arrives. The bid size is 320x50 whatever layout was chosen above.
	        UnifiedBidding.prebidBanner(bidToken, UBBannerSize.XX_LARGE_320x50, prebidListener);
			adsListener.onAdStartLoad(this.adData);
		}catch(Exception e) {
			// If view creation or the bid request throws, loading is re-enabled and the error is
			// reported with the exception.
			DLog.e(e+" SmaatoBiddingBanner loadAd is Exception.");
			loading = false;
			allowLoad = true;
			adsListener.onAdError(adData, "SmaatoBiddingBanner loadAd is Exception.", e);
		}
	}
	
	
	
	private UnifiedBidding.PrebidListener prebidListener = new UnifiedBidding.PrebidListener() {
		
		@Override
		public void onPrebidResult(UBBid ubBid, UBBidRequestError error) {
			// When both the bid and the error are null, nothing happens and the flags keep their
			// values.
			if(ubBid != null) {
				double score = ubBid.bidPrice;
				if ( DLog.isDebug()) DLog.d("SmaatoBiddingBanner_ubBid: " + score);
				
		        bannerView.loadAd(bidToken, BannerAdSize.XX_LARGE_320x50);
		        // Auto reload is disabled, so reloads come only from the 45-second timer in
		        // getBannerView.
		        bannerView.setAutoReloadInterval(AutoReloadInterval.DISABLED);
		        bannerView.setEventListener(eventListener);
		        
		        // Sorts banner sources into loading, cached and remaining lists for comparison.
		        ArrayList<AdsData> adsdatas = AdConfigService.getInstance().allAdDatas.get(AdType.TYPE_BANNER_HASH);
		        ArrayList<AdBase> cachedAds = new ArrayList<AdBase>(4);
		        ArrayList<AdBase> loadings = new ArrayList<AdBase>(4);
		        ArrayList<AdBase> restAds = new ArrayList<AdBase>(4);
		        CopyOnWriteArrayList<AdBase> failList = null;
		        int hash = AdType.TYPE_BANNER_HASH;
				SparseArray<CopyOnWriteArrayList<AdBase>> failMap = AdManager.getInstance().failMap;
				// failList stays null when no banner failures are recorded, which skips the
				// failure check below.
				if ( SparseArrayUtils.containsKey(failMap, hash) ) {
					failList = failMap.get(hash);
				}
				// chooseAds fills the three lists passed in, using adsdatas.
				AdCacheManager.getInstance().chooseAds("banner", adsdatas, loadings, cachedAds, restAds);
				
				ArrayList<AdsData> newScoreAdatas = new ArrayList<AdsData>();
				for (AdsData floorAd : adsdatas) {
					// Every entry named smaato receives this bid as its score, so the comparisons
					// below use the live price.
					if (floorAd.name.equals("smaato")) {
						floorAd.score = score;
					}
					if ( failList != null &&  failList.contains(floorAd)) {
						DLog.d(SmaatoBiddingBanner.class.getSimpleName(), "排除中", floorAd.name, "banner", null, "排除广告加载失败的平台....  score:" +floorAd.score+"  优先级为："+floorAd.current_priority);
						continue;
					}
					if ( loadings.contains(floorAd) ) {
			            DLog.d(SmaatoBiddingBanner.class.getSimpleName(), "排除中", floorAd.name, "banner", null, "排除正在loding的...."+"  score:" +floorAd.score+"  优先级为："+floorAd.current_priority);
			            continue;
			        }
					// Example: with a bid of 1.2, an entry scored 1.5 is added, but one scored 1.0
					// is not.
					if (score < floorAd.score) {//如果成功的平台当前的出价 小于 比较平台的出价 则加入到比较队列
						newScoreAdatas.add(floorAd);
			        }
					AdsData data = (AdsData) SmaatoBiddingBanner.this.adData;
					// data is this adapter's own config. For example, an entry with score 0.0 and
					// priority 5 is added when this adapter's priority is 3.
					if (floorAd.score == 0.0 && floorAd.current_priority > data.current_priority) {//如果比较平台当前出价为 0 说明还未加载成功  则将优先级高于当前平台的加入比较队列
						newScoreAdatas.add(floorAd);
			        }
					if ( cachedAds.contains(floorAd) ) {
			            DLog.d(SmaatoBiddingBanner.class.getSimpleName(), "checkFBidding", floorAd.name, "banner", null, "缓存成功的广告平台....  score:" +floorAd.score+"  优先级为："+floorAd.current_priority);
			        }
				}
				
			}else if(error != null) {
				// A failed bid resets the flags and re-enables loadAd before reporting the error
				// text.
				ready = false;
				loading = false;
				allowLoad = true;
				adsListener.onAdError(adData, error.error.toString(), null);
			}
		}
	};

	BannerView.EventListener eventListener = new BannerView.EventListener() {
		
		public void onAdLoaded(BannerView bannerView) {
			// Only this event marks the banner ready, and it leaves allowLoad unchanged.
			ready = true;
			loading = false;
			adsListener.onAdLoadSucceeded(adData);
		}

		public void onAdFailedToLoad(BannerView bannerView, BannerError errInfo) {
			ready = false;
			loading = false;
			allowLoad = true;
			adsListener.onAdError(adData, errInfo.toString(), null);
		}

		public void onAdImpression(BannerView bannerView) {
			if ( DLog.isDebug() ) {
				DLog.d("SmaatoBanner is  onAdImpression...");
			}
		}

		public void onAdClicked(BannerView bannerView) {
			adsListener.onAdClicked(adData);
		}
		
		public void onAdTTLExpired(BannerView bannerView) {
			// A TTL expiry is handled like a load failure, so a fresh load can be requested.
			ready = false;
			loading = false;
			allowLoad = true;
			adsListener.onAdError(adData, "SmaatoBanner is  onAdTTLExpired", null);
		}
	};
	
	/**
	 * 返回banner对象，并在45秒后重新加载
	 */
	@Override
	public View getBannerView() {
		// Handing out the view clears readiness and blocks loadAd until the timer reloads.
		ready = false;
		loading = false;
		allowLoad = false;
		// The reload runs on a Handler made for the calling thread, so this must be called on a
		// thread with a Looper; onDestroy removes a reload still waiting.
		if (reloadHandler == null) reloadHandler = new Handler();
		// Each call posts its own reload, so two calls within 45 seconds schedule two loads.
		reloadHandler.postDelayed(new Runnable() {
	        @Override
	        public void run() {
	        	load();
	        }
	    }, 45000);//45 秒
		
		// Returns the current view; the scheduled load then replaces the field with a new one.
		return bannerView;
	}

	@Override
	public boolean isReady() {
		return ready;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any pending reload so that load cannot run after destroy. bannerView must be
		// non-null here, because destroy is called on it directly.
		if (reloadHandler != null) reloadHandler.removeCallbacksAndMessages(null);
		bannerView.destroy();
	}

	
	@Override
	public String getName() {
		return "smaato";
	}

	
}
