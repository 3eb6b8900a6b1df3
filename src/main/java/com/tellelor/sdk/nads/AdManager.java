/*
 * Coordinates ad loading and display for several ad types through one lazily created singleton,
 * backed by per-type maps of platform adapters, a per-type list of failed loads and a per-type
 * record of the adapter on screen. initData must run first: it registers the self-hosted adapters,
 * reads the config, initializes platform SDKs and, after a clamped delay, opens the cache gate and
 * starts caching. Each adapter reports back through adsListener, whose success, failure and close
 * paths update the fail lists and call cache again, so loading walks the configured candidates
 * until getAbleAds returns none. Show calls pick a ready adapter, hide or restore banner and
 * native ads around interstitials, and fall back to recaching and restarting bidding on a miss,
 * while checkFBidding decides whether the bidding offer wins or loses against cached ads. The
 * class also hosts an age dialog with a month/year picker and small date, meta-data and version
 * helpers.
 */
package com.tellelor.sdk.nads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.core.utils.ConditionUtils;
import com.fineboost.utils.DLog;
import com.fineboost.utils.MiscUtils;
import com.fineboost.utils.http.HttpCallback;
import com.fineboost.utils.http.HttpUtils;
import com.smaato.sdk.core.SmaatoSdk;
import com.tellelor.sdk.R;
import com.tellelor.sdk.ads.AdBoostModule;
import com.tellelor.sdk.ads.AdListener;
import com.tellelor.sdk.ads.common.AdSize;
import com.tellelor.sdk.ads.common.AdType;
import com.tellelor.sdk.ads.common.Constant;
import com.tellelor.sdk.ads.model.AdBase;
import com.tellelor.sdk.nads.ad.AdAdapter;
import com.tellelor.sdk.nads.ad.AdAdapterFactory;
import com.tellelor.sdk.nads.ad.BiddingAdapter;
import com.tellelor.sdk.nads.ad.InterstitialAdAdapter;
import com.tellelor.sdk.nads.ad.admob.AdMobSDK;
import com.tellelor.sdk.nads.ad.applovin.ApplovinSDK;
import com.tellelor.sdk.nads.ad.chartboost.ChartBoostSdk;
import com.tellelor.sdk.nads.ad.facebook.FacebookSDK;
import com.tellelor.sdk.nads.ad.fbidding.FbiddingSDK;
import com.tellelor.sdk.nads.ad.fineboost.FineBoostSDK;
import com.tellelor.sdk.nads.ad.inmobi.InMoBiAdSdk;
import com.tellelor.sdk.nads.ad.ironsource.IronSourceSDK;
import com.tellelor.sdk.nads.ad.self.SelfBanner;
import com.tellelor.sdk.nads.ad.self.SelfInterstitial;
import com.tellelor.sdk.nads.ad.self.SelfNative;
import com.tellelor.sdk.nads.ad.smaato.SmaatoSDK;
import com.tellelor.sdk.nads.ad.toutiao.TouTiaoSDK;
import com.tellelor.sdk.nads.ad.vungle.VungleSDK;
import com.tellelor.sdk.nads.listener.AdsListener;
import com.tellelor.sdk.nads.listener.TimeCallBack;
import com.tellelor.sdk.nads.manager.BannerManager;
import com.tellelor.sdk.nads.manager.NativeManager;
import com.tellelor.sdk.nads.model.AdsData;
import com.tellelor.sdk.nads.model.BidResponseAdBean;
import com.tellelor.sdk.nads.service.AdCacheManager;
import com.tellelor.sdk.nads.service.AdConfigService;
import com.tellelor.sdk.nads.service.AdCtrlManager;
import com.tellelor.sdk.nads.service.AdMutexHelper;
import com.tellelor.sdk.nads.util.NGLog;
import com.tellelor.sdk.nads.util.SparseArrayUtils;

import org.json.JSONObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Most state changes run in Runnables posted to BaseAgent.HANDLER, though public methods such as
 * showInterstitial and hideBanner also write onShowMap directly in the caller's thread.
 */
public class AdManager {


	/**
	 * Created on the first getInstance call and reused for every later one.
	 */
	private static AdManager instance = null;
	/**
	 * Keyed by each adapter's integer key: getAd uses the hash of name + "_" + adId, while
	 * initSelfAd stores the self ad under the hash of the bare platform name. The capacity of 7 is
	 * only an initial size.
	 */
	public SparseArray<AdAdapter> interstitialMap = new SparseArray<AdAdapter>(7);//插屏广告
	public SparseArray<AdAdapter> bannerMap = new SparseArray<AdAdapter>(7);//banner
	public SparseArray<AdAdapter> nativeMap = new SparseArray<AdAdapter>(7);//原生
	public SparseArray<AdAdapter> videoMap = new SparseArray<AdAdapter>(7);//激励视频
	public SparseArray<AdAdapter> offerWallVideoMap = new SparseArray<AdAdapter>(3);  //内购激励视频

	/**
	 * Maps an ad type's hash constant to that type's adapter map; the constructor fills it with
	 * the five maps above, and cacheAd, getCreatedAdAdapter, resetAd and doAdLifeCycle reach
	 * adapters through it by looking up type.hashCode().
	 */
	public SparseArray<SparseArray<AdAdapter>> allAdApters = new SparseArray<SparseArray<AdAdapter>>(4);
	/**
	 * Per type hash, the ads whose last load failed. getAbleAds receives this list when picking
	 * candidates; entries are dropped on success, on a ready hit and before a reload, and the
	 * whole list is emptied when an ad of that type closes, when a ready adapter is requested
	 * (resetFail) and in resetAd.
	 */
	public SparseArray<CopyOnWriteArrayList<AdBase>> failMap = new SparseArray<CopyOnWriteArrayList<AdBase>>(4);
	/**
	 * Optional app listener; each adsListener callback forwards to it when it is non-null, so a
	 * null value only silences app notifications and leaves the internal bookkeeping running.
	 */
	AdListener devAdListener;

	public ArrayList<String> ageList = new ArrayList<>();
	/**
	 * Type hash to the adapter currently on screen or about to be shown. Show methods put entries,
	 * onAdClosed, hideBanner and destroyOnShow remove them, and mutexShow uses the presence of the
	 * native and banner keys to decide what to bring back.
	 */
	public SparseArray<AdAdapter> onShowMap = new SparseArray<AdAdapter>(4);

	public AdBoostModule sAdBoostModule = null;
	/**
	 * True while a native ad counts as visible: set by mutexHide for native ads, cleared by
	 * hideNative and by interstitial mutex hiding, and read by showBanner and mutexShow to apply
	 * the banner/native mutex.
	 */
	public boolean nativeIsShow = false;
	TextView birthdayView = null;
	private TextView urlView = null;
	private ImageButton yesButton = null;
	private ImageButton closeButton = null;
	/**
	 * Display values for the date picker; filled once by showDateDialog and then reused, so their
	 * order and the inserted "---" entries must stay in step with the picker's default values.
	 */
	ArrayList<String> yearList = new ArrayList<>();
	ArrayList<String> monthList = new ArrayList<>();
	/**
	 * Guards the one-time filling of yearList and monthList; without it each showDateDialog call
	 * would append another full set of years and months.
	 */
	private boolean pickerDataPending = true;
	private boolean smaatoAgeSet = false;
	/**
	 * Clamped to 0..60 by initDataConfig before use, so the default of 10 passes through
	 * unchanged.
	 */
	private int delayLoadVideoTime = 10;   //延迟加载广告的时间（秒）
	/**
	 * cache() returns early while this is false, so requests made during the delay are dropped
	 * rather than queued; the delayed task in initDataConfig sets it and then issues the first
	 * cache calls itself.
	 */
	boolean isDelayLoadVideoTime = false;     //延迟时间是否已到，未到前不缓存广告

	/**
	 * Receives the 30-second check scheduled by startCheckBidding: message 1 reruns bidding for
	 * interstitials, 2 for videos; any other what value is ignored.
	 */
	private Handler checkBiddingHandler =new Handler(Looper.myLooper()){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what)
			{
				case 1:
					isConfigurationBidding("interstitial");
					break;
				case 2:
					isConfigurationBidding("video");
					break;
			}
		}
	};

	/**
	 * Same mapping as checkBiddingHandler but fed by startRandomBidding with a random delay; a
	 * separate handler lets stopRadomBidding and stopCheckBidding cancel one timer without
	 * touching the other.
	 */
	private Handler randomBiddingHandler=new Handler(Looper.myLooper()){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					isConfigurationBidding("interstitial");
					break;
				case 2:
					isConfigurationBidding("video");
					break;
			}

		}
	};



	//用来判断应该请求bidding的类型是否需要等待回执canBid=false
	public static HashMap<String, Boolean> canbidValueMap = new HashMap<String, Boolean>();

	static {
		// Gate for checkFBidding: only interstitial and video are keys, both start false, and
		// checkFBidding sets a type back to false after sending a win or loss, so each opening of
		// the gate yields at most one answer.
		canbidValueMap.put("interstitial", false);
		canbidValueMap.put("video", false);
	}

	/**
	 * 广告加载、展示、点击等事件的监听
	 */
	public AdsListener adsListener = new AdsListener() {
		// Notifies the app listener at once, then moves the bookkeeping onto BaseAgent.HANDLER,
		// where onCacheSuccess clears the ad's fail entry and calls cache for its type to look for
		// the next candidate.
		public void onAdLoadSucceeded(AdBase adBase) {
			if (devAdListener != null) devAdListener.onAdLoadSucceeded(adBase);
			BaseAgent.HANDLER.post(new Runnable() {
				@Override
				public void run() {
					if (DLog.isDebug()) {
						DLog.d("NGAds_AdManager", "adLoadReady",
								adBase.name, adBase.type, adBase.page,
								"platform load " + adBase.type + " success！");
					}


					onCacheSuccess(adBase);

					// Debug only: for interstitial and video, logs when an ad with the same
					// platform name but a different adId finishes loading while another of that
					// name is recorded as showing.
					if (SparseArrayUtils.containsKey(getInstance().onShowMap, adBase.type.hashCode())) {
						AdAdapter adAdapter = getInstance().onShowMap.get(adBase.type.hashCode());
						AdBase adsData = adAdapter.getAdData();

						if (adsData != null
								&&
								(adBase.type.equals("interstitial") || adBase.type.equals("video"))
								&&
								(adsData.name.equals(adBase.name))
								&&
								(!adBase.adId.equals(adsData.adId))) {
							if (DLog.isDebug()) {
								DLog.d("NGAds_AdManager", "adLoadReady",
										adBase.name, adBase == null ? "" : adBase.type, adBase.page,
										"onAdLoadReady again!!_oldObj adsDta:" + adsData.toString() + "_newObj adsDta:" + adBase.toString());
							}
						}
					}

				}
			});
		}

		@Override
		public void onAdError(AdBase adBase, String message, Exception error) {
			super.onAdError(adBase, message, error);
			if (devAdListener != null) devAdListener.onAdError(adBase, message, error);
			// A null adBase skips the fail bookkeeping, so no next candidate is triggered from
			// this path.
			if (adBase != null) failLoad(adBase);
		}

		@Override
		public void onAdNoFound(AdBase adBase) {
			if (devAdListener != null) devAdListener.onAdNoFound(adBase);
			// No-fill is handled like an error: the ad goes into the fail list and caching moves
			// on.
			failLoad(adBase);
		}

		// Posts onCacheFail to BaseAgent.HANDLER, keeping fail-list changes on the same thread as
		// the success path.
		private void failLoad(AdBase adBase) {
			BaseAgent.HANDLER.post(new Runnable() {
				@Override
				public void run() {

					if (DLog.isDebug()) {
						DLog.d("NGAds_AdManager", "onAdLoadFail",
								adBase.name, adBase.type, adBase.page,
								"platform load " + (adBase == null ? "" : adBase.type) + " failed！");
					}

					onCacheFail(adBase);

				}
			});
		}

		public void onAdClicked(AdBase adBase) {
			super.onAdClicked(adBase);
			if (DLog.isDebug()) {
				DLog.d("NGAds_AdManager", "adClicked",
						adBase.name, adBase.type, adBase.page,
						"platform_" + (adBase == null ? "" : adBase.type) + " clicked！");
			}

			// Translates the ad type into its AdType click code and passes it to the app as a
			// string (the + "" converts the constant); a type matching none of the five branches
			// sends nothing.
			if (AdType.TYPE_NATIVE.equals(adBase.type)) {
				if (devAdListener != null) {
					devAdListener.onAdClicked(AdType.NATIVE_AD_CLICKED + "");
				}
			} else if (AdType.TYPE_INTERSTITIAL.equals(adBase.type)) {
				if (devAdListener != null) {
					devAdListener.onAdClicked(AdType.INTERSTITIAL_AD_CLICKED + "");
				}
			} else if (AdType.TYPE_VIDEO.equals(adBase.type)) {
				if (devAdListener != null) {
					devAdListener.onAdClicked(AdType.REWARDED_VIDEO_AD_CLICKED + "");
				}
			} else if (AdType.TYPE_OFFERWALL.equals(adBase.type)) {
				if (devAdListener != null) {
					devAdListener.onAdClicked(AdType.OFFERWALL_VIDEO_AD_CLICKED + "");
				}
			} else if (AdType.TYPE_BANNER.equals(adBase.type)) {
				if (devAdListener != null) {
					devAdListener.onAdClicked(AdType.BANNER_AD_CLICKED + "");
				}
			}

		}

		public void onAdCacheClicked(AdBase adBase) {
			if (DLog.isDebug()) {
				DLog.d("NGAds_AdManager", "adCacheClicked",
						adBase.name, adBase.type, adBase.page,
						"platform _" + (adBase == null ? "" : adBase.type) + " cache Ad was clicked！");
			}

			// Clicks on a cached ad are reported with the same codes as live clicks, so the app
			// sees no difference between the two.
			if (AdType.TYPE_NATIVE.equals(adBase.type)) {
				if (devAdListener != null) {
					devAdListener.onAdClicked(AdType.NATIVE_AD_CLICKED + "");
				}
			} else if (AdType.TYPE_INTERSTITIAL.equals(adBase.type)) {
				if (devAdListener != null) {
					devAdListener.onAdClicked(AdType.INTERSTITIAL_AD_CLICKED + "");
				}
			} else if (AdType.TYPE_VIDEO.equals(adBase.type)) {
				if (devAdListener != null) {
					devAdListener.onAdClicked(AdType.REWARDED_VIDEO_AD_CLICKED + "");
				}
			} else if (AdType.TYPE_OFFERWALL.equals(adBase.type)) {
				if (devAdListener != null) {
					devAdListener.onAdClicked(AdType.OFFERWALL_VIDEO_AD_CLICKED + "");
				}
			} else if (AdType.TYPE_BANNER.equals(adBase.type)) {
				if (devAdListener != null) {
					devAdListener.onAdClicked(AdType.BANNER_AD_CLICKED + "");
				}
			}

		}

		public void onAdShow(AdBase adBase) {
			super.onAdShow(adBase);
			// AdCtrlManager is told of every show, whatever the type, before the app listener is
			// notified.
			AdCtrlManager.getInstance().onAdShow(adBase);
			if (DLog.isDebug()) {
				DLog.d("NGAds_AdManager", "adShow",
						adBase.name, adBase.type, adBase.page,
						"platform _" + (adBase == null ? "" : adBase.type) + " show Ad  success！");
			}

			// Each type produces two app events, its AD_SHOW code followed by its UAB_SHOW code.
			if (AdType.TYPE_NATIVE.equals(adBase.type)) {

				if (devAdListener != null) {
					devAdListener.onAdShow(AdType.NATIVE_AD_SHOW + "");
					devAdListener.onAdShow(AdType.NATIVE_UAB_SHOW + "");
				}

			} else if (AdType.TYPE_VIDEO.equals(adBase.type)) {

				if (devAdListener != null) {
					devAdListener.onAdShow(AdType.REWARDED_VIDEO_AD_SHOW + "");
					devAdListener.onAdShow(AdType.REWARDED_VIDEO_UAB_SHOW + "");
				}

			} else if (AdType.TYPE_INTERSTITIAL.equals(adBase.type)) {
				if (devAdListener != null) {
					devAdListener.onAdShow(AdType.INTERSTITIAL_AD_SHOW + "");
					devAdListener.onAdShow(AdType.INTERSTITIAL_UAB_SHOW + "");
				}
			} else if (AdType.TYPE_OFFERWALL.equals(adBase.type)) {
				if (devAdListener != null) {
					devAdListener.onAdShow(AdType.OFFERWALL_VIDEO_AD_SHOW + "");
					devAdListener.onAdShow(AdType.OFFERWALL_VIDEO_UAB_SHOW + "");
				}
			} else if (AdType.TYPE_BANNER.equals(adBase.type)) {
				if (devAdListener != null) {
					devAdListener.onAdShow(AdType.BANNER_AD_SHOW + "");
					devAdListener.onAdShow(AdType.BANNER_UAB_SHOW + "");
				}
			}


		}

		public void onAdRequest(AdBase adBase) {

			if (DLog.isDebug()) {
				DLog.d("NGAds_AdManager", "adRequest",
						adBase.name, adBase.type, adBase.page,
						"platform load " + (adBase == null ? "" : adBase.type) + " ad is requested！");
			}

			// Maps the type to its REQUEST code for the app listener; unknown types are only
			// logged.
			if (AdType.TYPE_NATIVE.equals(adBase.type)) {
				if (devAdListener != null) {
					devAdListener.onAdRequest(AdType.NATIVE_REQUEST + "");
				}
			} else if (AdType.TYPE_INTERSTITIAL.equals(adBase.type)) {
				if (devAdListener != null) {
					devAdListener.onAdRequest(AdType.INTERSTITIAL_REQUEST + "");
				}
			} else if (AdType.TYPE_VIDEO.equals(adBase.type)) {
				if (devAdListener != null) {
					devAdListener.onAdRequest(AdType.REWARDED_VIDEO_REQUEST + "");
				}
			} else if (AdType.TYPE_OFFERWALL.equals(adBase.type)) {
				if (devAdListener != null) {
					devAdListener.onAdRequest(AdType.OFFERWALL_VIDEO_REQUEST + "");
				}
			} else if (AdType.TYPE_BANNER.equals(adBase.type)) {
				if (devAdListener != null) {
					devAdListener.onAdRequest(AdType.BANNER_REQUEST + "");
				}
			}

		}

		@Override
		public void onAdClosed(AdBase adBase) {
			if (devAdListener != null) devAdListener.onAdClosed(adBase);

			if (DLog.isDebug()) {
				DLog.d("NGAds_AdManager", "adClose",
						adBase.name, adBase.type, adBase.page,
						"platform closed " + (adBase == null ? "" : adBase.type) + " ad！");
			}

			// Calls the outer onAdClosed, which forgets the shown adapter, restores mutexed ads,
			// empties the type's fail list and recaches; the qualified this is needed because the
			// listener has a method of the same name.
			AdManager.this.onAdClosed(adBase);
		}

		@Override
		public void onRewarded(AdBase adBase) {
			if (devAdListener != null) devAdListener.onRewarded(adBase);
			if (DLog.isDebug()) {
				DLog.d("NGAds_AdManager", "adRewarded",
						adBase.name, adBase.type, adBase.page, "platform rewarded " + (adBase == null ? "" : adBase.type) + " ad！");
			}
		}
	};

	int retryCount;

	/**
	 * Registers the five per-type maps under their type hashes so every later lookup by type finds
	 * a map even before any adapter exists.
	 */
	private AdManager() {
		// interstitial
		allAdApters.put(AdType.TYPE_INTERSTITIAL_HASH, interstitialMap);
		// video
		allAdApters.put(AdType.TYPE_VIDEO_HASH, videoMap);
		// banner
		allAdApters.put(AdType.TYPE_BANNER_HASH, bannerMap);
		// native
		allAdApters.put(AdType.TYPE_NATIVE_HASH, nativeMap);
		// offerwall video
		allAdApters.put(AdType.TYPE_OFFERWALL_HASH, offerWallVideoMap);
	}

	/**
	 * The first caller's thread supplies Looper.myLooper() for both bidding handlers, because they
	 * are field initializers run by this constructor call.
	 */
	public static AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public void setDevAdListener(AdListener listener) {
		this.devAdListener = listener;
	}

	/**
	 * Initializes the platform SDKs started from the Activity lifecycle, each only when AdPlatform
	 * reports it among the included SDKs; the others are initialized per config entry in
	 * initPlatformSdk.
	 */
	public void onCreate(Activity context) {
		if (AdPlatform.isPlatformSdkIn("chartboost")) {
			ChartBoostSdk.initAd(context);
		}
		if (AdPlatform.isPlatformSdkIn("admob")) {
			AdMobSDK.initAd(context);
		}
		if (AdPlatform.isPlatformSdkIn("vungle")) {
			VungleSDK.initAd();
		}
		if (AdPlatform.isPlatformSdkIn("applovin")) {
			ApplovinSDK.initAd();
		}
		if (AdPlatform.isPlatformSdkIn("smaato")) {
			SmaatoSDK.init();
		}
	}

	/**
	 * 广告逻辑 进行自建广告初始化
	 */
	private void initSelfAd() {
		// Registers the self-hosted banner, interstitial and native adapters under the hash of
		// "fineadboost", the key cacheAd checks before the configured list; runs first in initData
		// so these adapters exist before caching starts.
		if (AdPlatform.isPlatformSdkIn("fineadboost")) {
			sAdBoostModule = AdBoostModule.getInstance();
			bannerMap.put("fineadboost".hashCode(), SelfBanner.getInstance());
			// With Constant.noActivity set, no self interstitial is registered, so cacheAd never
			// loads one.
			if (!Constant.noActivity) {
				interstitialMap.put("fineadboost".hashCode(), SelfInterstitial.getInstance());
			}
			nativeMap.put("fineadboost".hashCode(), SelfNative.getInstance());
		}
	}

	/**
	 * Resumes every registered adapter through doAdLifeCycle(0); the config refresh runs only
	 * after initData has set isInitData, so resumes before initialization fetch no configuration.
	 */
	public void onResume(Activity context) {
		// resume ad
		doAdLifeCycle(0);

		if (AdPlatform.isPlatformSdkIn("ironsrc")) {
			IronSourceSDK.onResume(context);
		}
		// only allow when init data
		if (AdConfigService.getInstance().isInitData) {
			AdConfigService.getInstance().checkUpdateData();
		}
	}

	/**
	 * Pauses every registered adapter through doAdLifeCycle(1); no config work happens here.
	 */
	public void onPause(Activity context) {
		// pause ad
		doAdLifeCycle(1);

		if (AdPlatform.isPlatformSdkIn("ironsrc")) {
			IronSourceSDK.onPause(context);
		}
	}

	/**
	 * Only the banner and native managers are destroyed here; adapters are not passed status 2.
	 */
	public void onDestroy(Activity context) {
		BannerManager.getInstance().onDestroy(context);
		NativeManager.getInstance().onDestroy(context);
	}

	/**
	 * Defers to the included SDK for back-press handling; without it the back press is always
	 * allowed.
	 */
	public boolean canBackPressed() {
		if (AdPlatform.isPlatformSdkIn("chartboost")) {
			return ChartBoostSdk.canBackPressed();
		}
		return true;
	}

	/**
	 * AdSize is initialized with the activity before the banner and native managers are created
	 * for it.
	 */
	public void onCreateViewAd(Activity activity) {
		AdSize.init(activity);

		BannerManager.getInstance().onCreate(activity);
		NativeManager.getInstance().onCreate(activity);

	}


	/**
	 * Order matters: self adapters must be registered before initDataConfig's delayed caching, and
	 * isInitData is set last so onResume only starts refreshing config after the first full setup.
	 */
	public void initData() {

		//自建广告初始化
		initSelfAd();

		// 广告策略配置
		AdConfigService.getInstance().initAdStrategyConfigs();

		// 广告本地配置数据, 初始化各渠道广告并开始缓存
		initDataConfig();
		// 服务端拉配置更新广告的policy data
		AdConfigService.getInstance().checkUpdateData();
		AdConfigService.getInstance().isInitData = true;
	}

	/**
	 * 初始化各渠道广告，准备下一步缓存广告及各广告参数需要
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void initDataConfig() {
		// Everything happens only when loadLocalConfig returns true; otherwise the cache gate
		// stays closed and cache() returns early for every type. An exception before the gate
		// opens is logged and likewise leaves it closed.
		try {
			if (AdConfigService.getInstance().loadLocalConfig()) {
				// 广告策略配置数据
				CopyOnWriteArrayList adsDatas = new CopyOnWriteArrayList(AdConfigService.getInstance().getAdPlatformList());
				int adsDataSize = adsDatas.size();
				for (int i = 0; i < adsDataSize; i++) {
					AdsData adsData = (AdsData) adsDatas.get(i);

					// 策略控制中的广告位是否关闭初始化
					if (AdCtrlManager.getInstance().checkInit(adsData.type,
							adsData.name)) {
						// Runs once per config entry that passes checkInit, so a platform listed
						// several times has its init called several times unless it guards itself,
						// as ironsrc does.
						initPlatformSdk(adsData);
					}
				}
				// 清空失败记录
				failMap.clear();

				//必须处理完广告配置并初始化后才可开始执行缓存广告代码
				if (DLog.isDebug()) {
					DLog.d("NGAds_AdManager_initDataConfig, will do cache Ad: banner|interstitial|native|video");
				}
				// Opens the first cache gate; failMap was just cleared so no stale failure hides a
				// candidate from the first round.
				hasInitDataConfig = true;

				//延迟时间限制在 0~60 秒
				if (delayLoadVideoTime > 60) {
					// Example: a delay set to 90 becomes 60 and the first caching starts a minute
					// after init; -5 becomes 0, so the task is posted with no delay.
					delayLoadVideoTime = 60;
				} else if (delayLoadVideoTime < 0) {
					delayLoadVideoTime = 0;
				}

				if (DLog.isDebug()) {
					DLog.d("DelayLoadVideoTime 最终延迟加载时间为: " + delayLoadVideoTime + " s");
				}
				// Sets isDelayLoadVideoTime before calling cache, since cache checks it and would
				// otherwise return at once; offerwall is not cached here.
				Runnable task = new Runnable() {
					@Override
					public void run() {
						isDelayLoadVideoTime = true;

						cache("banner", "init");
						cache("interstitial", "init");
						cache("native", "init");
						cache("video", "init");
					}
				};

				// Seconds become milliseconds for postDelayed; the default 10 gives 10000 ms.
				BaseAgent.HANDLER.postDelayed(task, delayLoadVideoTime * 1000);

			}
		} catch (Exception e) {
			DLog.e(e);
		}
	}

	//在随机延迟后重新请求 bidding
	public void startRandomBidding(String type) {
		// Message code shared by both handlers: interstitial is 1, video is 2, and any other type
		// is 0, which the handlers ignore.
		int msgWhat =type.equals("interstitial")?1:type.equals("video")?2:0;
		int biddingRequestIntervalTime = AdConfigService.bidding_request_max_time - AdConfigService.bidding_request_min_time;
		// With a min of 0 the max is used as a fixed delay; otherwise nextInt gives a value from
		// min up to max - 1. Example: min 10 and max 30 give nextInt(20) + 10, so 10 to 29
		// seconds.
		int randomTime = AdConfigService.bidding_request_min_time == 0 ?
				AdConfigService.bidding_request_max_time :
				new Random().nextInt(biddingRequestIntervalTime) + AdConfigService.bidding_request_min_time;

		DLog.d("AdManager", type+"  开启随机时间去重新拉回执..."+"random时间，注意！！！！在->: " + randomTime + " 秒后才开始 ",
				"bidding_request_max_time时间: " + AdConfigService.bidding_request_max_time,
				"bidding_request_min_time时间: " + AdConfigService.bidding_request_min_time
		);

		randomBiddingHandler.sendEmptyMessageDelayed(msgWhat, randomTime * 1000);
	}

	/**
	 * Removes only queued messages carrying this type's code; a rebid already running is not
	 * affected.
	 */
	public void stopRadomBidding(String type) {
		int msgWhat =type.equals("interstitial")?1:type.equals("video")?2:0;
		randomBiddingHandler.removeMessages(msgWhat);
	}

	public void startCheckBidding(String type)
	{
		int msgWhat =type.equals("interstitial")?1:type.equals("video")?2:0;
		// Schedules isConfigurationBidding for the type 30000 ms later unless stopCheckBidding
		// removes the message first.
		checkBiddingHandler.sendEmptyMessageDelayed(msgWhat, 30000);	//30秒后检查
	}

	public void stopCheckBidding(String type)
	{
		int msgWhat =type.equals("interstitial")?1:type.equals("video")?2:0;

		if(checkBiddingHandler!= null)
			checkBiddingHandler.removeMessages(msgWhat);
	}

	/**
	 * Banner, native and offerwall have no bidding and return at once; for the others both pending
	 * timers are cancelled before a bid is requested immediately, so a queued timer cannot fire a
	 * second request afterwards.
	 */
	public void restBidding(String type){   //监测到任何重新要拉去广告的情况都需要
		if ("offerwall".equals(type) || "native".equals(type) || "banner".equals(type))
			return;

		stopRadomBidding(type);
		stopCheckBidding(type);
		isConfigurationBidding(type);
	}

	public void isConfigurationBidding(String type)
	{
		// Loads only the first config entry named "fbidding" for the type, and only when that SDK
		// is included; the ad load data is refreshed first, as cacheAd does before loading.
		ArrayList<AdsData> allDatas = AdConfigService.getInstance().allAdDatas.get(type.hashCode());
		AdsData adsData;
		if(allDatas!=null) {
			Iterator<AdsData> it = allDatas.iterator();
			while (it.hasNext()) {
				adsData = it.next();
				if (AdPlatform.isPlatformSdkIn("fbidding") && "fbidding".equals(adsData.name)) {
					AdConfigService.getInstance().loadAdLoadData(adsData.type);
					AdAdapter adapter = getAd(adsData);
					adapter.setAdsListener(adsListener);
					adapter.loadAd(adsData);
					break;
				}
			}
		}
	}

	/**
	 * At most one branch runs per entry, chosen by the entry's platform name and only when that
	 * SDK is included; names matching no branch initialize nothing.
	 */
	private void initPlatformSdk(AdBase adBase) {
		if (AdPlatform.isPlatformSdkIn("fineboost") && "fineboost".equals(adBase.name)) {
			FineBoostSDK.initAd();
		} else if (AdPlatform.isPlatformSdkIn("inmobi") && "inmobi".equals(adBase.name)) {
			InMoBiAdSdk.initAd();
		} else if (AdPlatform.isPlatformSdkIn("ironsrc") && "ironsrc".equals(adBase.name)) {
			// Only this platform checks an initialized flag, so repeated config entries do not
			// start it again.
			if (!IronSourceSDK.ironSourceInitialized) {
				IronSourceSDK.initAd();
			}
		} else if (AdPlatform.isPlatformSdkIn("facebook") && "facebook".equals(adBase.name)) {
			FacebookSDK.initAd();
		} else if (AdPlatform.isPlatformSdkIn("fbidding") && "fbidding".equals(adBase.name)) {
			FbiddingSDK.initAd();
		} else if (AdPlatform.isPlatformSdkIn("toutiao") && "toutiao".equals(adBase.name)) {
			TouTiaoSDK.initAd();
		}
	}

	/**
	 * Passes the core plugin's agreeChildren constant to SmaatoSdk once per process; later calls
	 * stop at the flag.
	 */
	public void smaatoSetAge() {
		if (smaatoAgeSet) return;
		SmaatoSdk.setAge(com.fineboost.core.plugin.Constant.agreeChildren);
		smaatoAgeSet = true;
	}

	/**
	 * Set only by initDataConfig after local config loads; until then cache() refuses every
	 * request.
	 */
	private boolean hasInitDataConfig = false;

	/**
	 * Both gates are checked in the caller's thread, then cacheAd is posted to BaseAgent.HANDLER,
	 * so callbacks that call cache again never recurse on the stack; each request gets its own
	 * posted run.
	 */
	public void cache(String type, String tag) {
		if (!hasInitDataConfig) {
			if (DLog.isDebug()) {
				DLog.d("NGAds_AdManager_[cache]_fail_hasInitDataConfig: " + hasInitDataConfig +
						", wait for inited dataConfig!_type: " + type + "_tag:" + tag);
			}
			return;
		}

		if (!isDelayLoadVideoTime) {
			if (DLog.isDebug()) {
				DLog.d("NGAds_AdManager_[cache]_fail_isDelayLoadVideoTime: " + isDelayLoadVideoTime +
						", wait for iisDelayLoadVideoTime is true!_type: " + type + "_tag:" + tag);
			}
			return;
		}

		// main thread
		BaseAgent.HANDLER.post(new Runnable() {
			@Override
			public void run() {
				cacheAd(type);
			}
		});
	}

	/**
	 * Loads or marks ready every usable candidate of one type: the self ad first, then each
	 * distinct AdsData from getAbleAds. Ready adapters are refreshed and trigger another cache
	 * round; the rest are loaded and report back through adsListener, whose success or failure
	 * calls cache again. Rounds stop when getAbleAds returns nothing.
	 */
	public void cacheAd(String adType) {
		if (TextUtils.isEmpty(adType)) {
			if (DLog.isDebug()) {
				DLog.d("NGAds_AdManager_[cache]_adType is empty!!!");
			}
			return;
		}

		int index = 0;

		int typeHash = adType.hashCode();

		// The fineadboost ad is loaded first and separately from the configured list, and is
		// loaded whenever it is not ready and has not failed since the fail list was last cleared.
		int mapHash = "fineadboost".hashCode();
		SparseArray<AdAdapter> adaptersMap = allAdApters.get(typeHash);
		if (SparseArrayUtils.containsKey(adaptersMap, mapHash)) {
			AdAdapter adapter = adaptersMap.get(mapHash);
			if (adapter != null) {
				//cache self ad
				adapter.setAdsListener(adsListener);

				// isReady is asked with an empty id and the fail list is matched against the
				// adapter's own data, so a failed self ad waits until that type's fail list is
				// emptied.
				if (!adapter.isReady("") && !AdCacheManager.getInstance().hasThis(failMap.get(typeHash), adapter.getAdData())) {
					adapter.loadAd(adapter.getAdData());
				}
			}
		}

		// Refreshes the per-type load data before candidates are chosen, as isConfigurationBidding
		// does before a bid load.
		AdConfigService.getInstance().loadAdLoadData(adType);

		// 取可加载的广告
		List<AdsData> adsDatas = AdCacheManager.getInstance().getAbleAds(adType, failMap.get(typeHash));
		// The fail list is handed to getAbleAds so that ads which just failed can be left out; a
		// null or empty result ends this round.
		if (adsDatas != null && !adsDatas.isEmpty()) {
			int adsDataSize = adsDatas.size();
			if (DLog.isDebug()) {
				DLog.d("NGAds_AdManager_[cache]_" + adType + "_adsDatas.size:" + adsDataSize);
			}

			// 去重，保持顺序
			Map<AdsData, AdAdapter> hashMap = new LinkedHashMap<>(adsDataSize);
			for (; index < adsDataSize; index++) {

				AdsData adsData = adsDatas.get(index);

				AdAdapter adAdapter = getAd(adsData);

				// The LinkedHashMap keeps the first adapter per AdsData in the order getAbleAds
				// returned, dropping repeats and entries without an adapter. Example: candidates
				// A, B, A give A then B.
				if (adAdapter != null && !hashMap.containsKey(adsData)) {
					if (DLog.isDebug()) {
						NGLog.d("NGAds_AdManager_[getAd]: ", adsData);
					}
					hashMap.put(adsData, adAdapter);
				}
			}

			boolean anyReady = false;

			for (Map.Entry<AdsData, AdAdapter> entry : hashMap.entrySet()) {
				AdsData adsData = entry.getKey();

				if (DLog.isDebug()) {
					NGLog.d("NGAds_AdManager_[cacheAd]: ", adsData);
				}

				AdAdapter adapter = entry.getValue();
				if (adapter != null) {
					adapter.setAdsListener(adsListener);

					// An adapter already holding loaded data for this adId is reused: it takes the
					// current AdsData, which gets a fresh load time, and the ad's fail entry is
					// removed.
					if (adapter.getAdData() != null && adapter.isReady(adsData.adId)) {
						adapter.setAdData(adsData);// 可用代替
						adsData.adLoadedTime = System.currentTimeMillis();
						markAutoSuccess(adsData);
						anyReady = true;
					} else {
						// 自动加载广告 ，加载之前把 failmap 移除该广告
						removeFail(adsData);
						// Clearing the entry before loading means only a failure from this load
						// puts the ad back into the fail list.
						adapter.loadAd(adsData);
					}
				}
			}

			// 有广告已就绪时继续缓存
			if (anyReady) {
				// A ready hit asks for another round, which passes the gates again and is posted
				// anew, so it does not loop within this call.
				cache(adType, "AutoSuccess");
			}
		} else {
			if (DLog.isDebug()) {
				DLog.d("NGAds_AdManager_[cache]_need cache ads are null! " + adType);
			}
			return;
		}
	}


	/**
	 * Reuses an adapter already registered for this type and key; otherwise creates one through
	 * AdAdapterFactory and stores it under getAdapterSparseArrayKey. Returns null when the factory
	 * yields no adapter for the data.
	 */
	public AdAdapter getAd(AdsData adsData) {
		AdAdapter adAdapter = getCreatedAdAdapter(adsData);
		if (adAdapter == null) {
			adAdapter = AdAdapterFactory.createAdAdapter(adsData);
			if (adAdapter != null) {
				int typeHash = adsData.type.hashCode();
				SparseArray<AdAdapter> adaptersMap = allAdApters.get(typeHash);
				if (adaptersMap == null) {
					adaptersMap = new SparseArray<AdAdapter>(7);
				}
				adaptersMap.put(getAdapterSparseArrayKey(adsData), adAdapter);
			}
		}
		return adAdapter;
	}

	/* 广告加载成功 */
	final void onCacheSuccess(AdBase adsData) {
		// Runs on the handler thread after a load succeeds: removes the matching fail entry (same
		// object, or same type, name and adId) and asks for the next cache round. Exceptions, such
		// as a null type, are logged and end the round.
		try {
			int typeHash = adsData.type.hashCode();
			if (SparseArrayUtils.containsKey(failMap, typeHash)) {
				CopyOnWriteArrayList<AdBase> loadFailDatas = failMap.get(typeHash);
				AdBase failData = findSameAd(loadFailDatas, adsData);
				if (failData != null) {
					loadFailDatas.remove(failData);
				}
			}

			if (DLog.isDebug()) {
				DLog.d("NGAds_AdManager_successCache_[cache]_name: " + adsData.name + "_type: " + adsData.type);
			}
			cache(adsData.type, "success");
		} catch (Exception e) {
			DLog.e(e);
		}
	}

	/**
	 * Same removal as onCacheSuccess without a follow-up cache call; cacheAd uses it right before
	 * reloading an ad.
	 */
	private void removeFail(AdBase adsData) {
		try {
			int typeHash = adsData.type.hashCode();
			if (SparseArrayUtils.containsKey(failMap, typeHash)) {
				CopyOnWriteArrayList<AdBase> loadFailDatas = failMap.get(typeHash);
				AdBase failData = findSameAd(loadFailDatas, adsData);
				if (failData != null) {
					loadFailDatas.remove(failData);
				}
			}
		} catch (Exception e) {
			DLog.e(e);
		}
	}

	/**
	 * Removes the fail entry of an ad found ready in cacheAd; like removeFail, it starts no cache
	 * round itself.
	 */
	private void markAutoSuccess(AdBase adsData) {
		if (DLog.isDebug()) {
			NGLog.d("NGAds_AdManager_[autoSuccess] ", adsData);
		}
		try {
			int typeHash = adsData.type.hashCode();
			if (SparseArrayUtils.containsKey(failMap, typeHash)) {
				CopyOnWriteArrayList<AdBase> loadFailDatas = failMap.get(typeHash);
				AdBase failData = findSameAd(loadFailDatas, adsData);
				if (failData != null) {
					loadFailDatas.remove(failData);
				}
			}
		} catch (Exception e) {
			DLog.e(e);
		}
	}

	/* 广告加载失败 */
	final void onCacheFail(AdBase adsData) {
		// Creates the type's fail list on first use, adds the ad only if hasThis does not already
		// find it, then asks for the next round so cacheAd passes the failure on to getAbleAds.
		try {
			int typeHash = adsData.type.hashCode();
			CopyOnWriteArrayList<AdBase> loadFailDatas;
			if (SparseArrayUtils.containsKey(failMap, typeHash)) {
				loadFailDatas = failMap.get(typeHash);
			} else {
				loadFailDatas = new CopyOnWriteArrayList<AdBase>();
				failMap.put(typeHash, loadFailDatas);
			}
			if (!AdCacheManager.getInstance().hasThis(loadFailDatas, adsData)) {
				loadFailDatas.add(adsData);
			}
			if (DLog.isDebug()) {
				DLog.d("NGAds_AdManager_failCache_[cache]_name: " + adsData.name + "_type: " + adsData.type);
			}
			cache(adsData.type, "fail");
		} catch (Exception e) {
			DLog.e(e);
		}
	}

	final void onAdClosed(AdBase adsData) {
		// Runs from adsListener's close callback: forgets the shown adapter, restores ads hidden
		// by mutexHide, empties the type's fail list so every candidate may be tried again, and
		// recaches.
		try {
			int typeHash = adsData.type.hashCode();
			if (SparseArrayUtils.containsKey(onShowMap, typeHash)) {
				onShowMap.remove(typeHash);
			}

			// mutex show
			mutexShow(adsData);

			if (SparseArrayUtils.containsKey(failMap, typeHash)) {
				CopyOnWriteArrayList<AdBase> loadFailDatas = failMap.get(typeHash);
				// Clearing the whole list rather than one entry gives every ad that failed earlier
				// another chance after each close.
				loadFailDatas.clear();
			}
			if (DLog.isDebug()) {
				DLog.d("NGAds_AdManager_adClosed_[cache]_name: " + adsData.name + "_type: " + adsData.type);
			}
			cache(adsData.type, "adclosed");
		} catch (Exception e) {
			DLog.e(e);
		}
	}

	/**
	 * Not a pure query: hasReadyAd empties the banner fail list and, on a miss, starts caching.
	 */
	public boolean hasBanner() {
		return hasReadyAd("banner", "");
	}

	/**
	 * Refused when a native ad is visible and checkAdMutex does not allow the banner; otherwise
	 * the show is posted to BaseAgent.HANDLER.
	 */
	public void showBanner(final Activity context, final int position) {

		if (AdManager.getInstance().nativeIsShow && !AdMutexHelper.getInstance().checkAdMutex("banner", "")) {
			if (DLog.isDebug()) {
				DLog.d("NGAds_AdManager", "showBanner", null, "banner", null, "show banner failed because banner_native_mutex = 1 and nativeShow = true");
			}
			return;
		}

		BaseAgent.HANDLER.post(new Runnable() {
			@Override
			public void run() {
				BannerManager.getInstance().showBannerAnyway(context, position);
			}
		});
	}

	/**
	 * Same mutex check as the two-argument form; percent is handed unchanged to showBannerAnyway.
	 */
	public void showBanner(final Activity context, final int position, final float percent) {
		if (AdManager.getInstance().nativeIsShow && !AdMutexHelper.getInstance().checkAdMutex("banner", "")) {
			if (DLog.isDebug()) {
				DLog.d("NGAds_AdManager", "showBanner", null, "banner", null, "show banner failed because banner_native_mutex = 1 and nativeShow = true");
			}
			return;
		}

		BaseAgent.HANDLER.post(new Runnable() {
			@Override
			public void run() {
				BannerManager.getInstance().showBannerAnyway(context, position, percent);
			}
		});
	}

	/**
	 * Defaults the position to Gravity.BOTTOM.
	 */
	public void showBanner(final Activity context) {
		showBanner(context, Gravity.BOTTOM);
	}

	/**
	 * The shown record is dropped at once in the caller's thread while the hide runs later on the
	 * handler, so mutexShow will not bring this banner back after an interstitial.
	 */
	public void hideBanner() {
		onShowMap.remove(AdType.TYPE_BANNER_HASH);
		BaseAgent.HANDLER.post(new Runnable() {
			public void run() {
				BannerManager.getInstance().hideBanner();
			}
		});
	}

	/**
	 * Besides answering, hasReadyAd can empty the fail list, trigger caching and restart
	 * interstitial bidding.
	 */
	public boolean hasInterstitial(String advName) {
		return hasReadyAd("interstitial", advName);
	}

	/**
	 * Shows the given adapter synchronously in the caller's thread: records it as shown, stores
	 * advName in its data as page, hides ads mutex with interstitials on that page, then shows. A
	 * null adapter only triggers caching.
	 */
	public void showBefAftInterstitial(AdAdapter adAdapter, final String advName) {
		try {
			if (adAdapter != null) {

				onShowMap.put("interstitial".hashCode(), adAdapter);

				// mutex hide
				AdBase adsData = adAdapter.getAdData();
				// The page is set before mutexHide because the mutex rules are looked up by page,
				// and mutexShow reads the same page on close.
				adsData.page = advName;
				mutexHide(adsData);

				((InterstitialAdAdapter) adAdapter).show(advName);

			} else {
				if (DLog.isDebug()) {
					DLog.d("NGAds_AdManager_show interstitial fail!");
				}
				// try cache next
				cache("interstitial", "before");
			}
		} catch (Exception e) {
			DLog.e(e);
		}
	}

	/**
	 * Pages blocked by strategy control return silently. Otherwise the ready adapter is recorded
	 * as shown before the posted show, so the close path can find it; with none ready, caching and
	 * a fresh bid are started.
	 */
	public void showInterstitial(final String advName) {

		if (AdManager.getInstance().interstitialHasCtl(advName,true)) {
			return;
		}

		final AdAdapter adAdapter = getReadyAdAdapter("interstitial", advName);
		if (adAdapter != null) {
			onShowMap.put("interstitial".hashCode(), adAdapter);

			// 在主线程展示
			BaseAgent.HANDLER.post(new Runnable() {
				@Override
				public void run() {
					InterstitialAdManager.getInstance().showInterstitial(adAdapter, advName);
				}
			});
		} else {
			if (DLog.isDebug()) {
				DLog.d("NGAds_AdManager_show interstitial fail!");
			}

			// try cache next
			cache("interstitial", "show interstitial");

			//no cach ready to bidding again
			restBidding("interstitial");
		}
	}

	/**
	 * Returns true when the interstitial must not show: the pages "home" and "switchin" are never
	 * blocked, every other page is checked by AdCtrlManager with isLoggReason passed through.
	 */
	public boolean interstitialHasCtl(String advName,boolean isLoggReason)
	{
		if ("home".equals(advName) || "switchin".equals(advName)) {
			return false;
		} else {
			// 策略控制
			return AdCtrlManager.getInstance().check("interstitial", advName, true, isLoggReason);
		}
	}

	/**
	 * Destroys the recorded interstitial adapter and forgets it; nothing happens when none is
	 * recorded.
	 */
	public void hideInterstitial() {
		destroyOnShow("interstitial");
	}

	/**
	 * Gift variant: skips strategy control, and for a self interstitial while
	 * ConditionUtils.giftCtrl() is false, hands the interstitial action to the AdBoostModule
	 * instead of showing.
	 */
	public void showInterstitialGift(final String page) {
		try {
			final AdAdapter adAdapter = getReadyAdAdapter("interstitial", page);
			if (adAdapter != null) {
				if (adAdapter instanceof SelfInterstitial) {
					if (!ConditionUtils.giftCtrl()) {
						if (sAdBoostModule != null) {
							sAdBoostModule.gotoAction("interstitial");
						}
						return;
					}
				}

				boolean isRegistered = false;
				AdBase adBase = adAdapter.getAdData();
				if (adBase != null && !TextUtils.isEmpty(adBase.name)) {
					// isRegistered is true only when interstitialMap has a key equal to the hash
					// of the ad's bare name, which is how initSelfAd stores the self interstitial;
					// adapters added by getAd use the name + "_" + adId key.
					if (SparseArrayUtils.containsKey(interstitialMap, adBase.name.hashCode())) {
						isRegistered = true;
					}
				}

				if (isRegistered) {
					onShowMap.put("interstitial".hashCode(), adAdapter);
				}

				final boolean finalIsRegistered = isRegistered;
				final AdBase finalAdBase = adBase;

				// 在主线程展示
				BaseAgent.HANDLER.post(new Runnable() {
					@Override
					public void run() {
						((InterstitialAdAdapter) adAdapter).show(page);

						// 时间打点
						if (finalIsRegistered) {
							// The show time is stamped after show() returns, on the handler
							// thread, and only for registered adapters.
							finalAdBase.showTime = System.currentTimeMillis();
						}

					}
				});
			} else {
				if (DLog.isDebug()) {
					DLog.d("NGAds_AdManager_show interstitial Gift fail!");
				}
				// try cache next
				cache("interstitial", "gift");
			}
		} catch (Exception e) {
			if (DLog.isDebug()) {
				DLog.e("showInterstitialGift error!", e);
			}
		}
	}

	public boolean hasOfferVideo(String advName) {
		return hasReadyAd("offerwall", advName);
	}

	/**
	 * Same flow as showVideo but for offerwall; on a miss it caches offerwall and restarts video
	 * bidding, since restBidding ignores the offerwall type.
	 */
	public void showOfferVideo(final String advName) {
		final AdAdapter adAdapter = getReadyAdAdapter("offerwall", advName);
		if (adAdapter != null) {

			onShowMap.put("offerwall".hashCode(), adAdapter);

			// 在主线程展示
			BaseAgent.HANDLER.post(new Runnable() {
				@Override
				public void run() {
					OfferWallVideoManager.getInstance().showOfferwallVideo(adAdapter, advName);
				}
			});
		} else {
			if (DLog.isDebug()) {
				DLog.d("NGAds_AdManager_showOfferVideo fail!");
			}
			// try cache next
			cache("offerwall", "video");
			//no cach ready to bidding again
			restBidding("video");
		}
	}

	public boolean hasVideo(String advName) {
		return hasReadyAd("video", advName);
	}

	/**
	 * isPmax is passed unchanged to VideoAdManager.showVideoAd. The shown record is set before the
	 * post so the close path can clear it.
	 */
	public void showVideo(final String advName, final boolean isPmax) {
		final AdAdapter adAdapter = getReadyAdAdapter("video", advName);
		if (adAdapter != null) {

			onShowMap.put("video".hashCode(), adAdapter);

			// 在主线程展示
			BaseAgent.HANDLER.post(new Runnable() {
				@Override
				public void run() {
					VideoAdManager.getInstance().showVideoAd(adAdapter, advName, isPmax);
				}
			});
		} else {
			if (DLog.isDebug()) {
				DLog.d("NGAds_AdManager_showVideo fail!");
			}
			// try cache next
			cache("video", "video");
			//no cach ready to bidding again
			restBidding("video");
		}
	}

	/**
	 * Like the other has methods, may empty the fail list and start caching; restBidding returns
	 * at once for native.
	 */
	public boolean hasNative(String advName) {
		return hasReadyAd("native", advName);
	}

	/**
	 * Both showNative forms only post the request to NativeManager on BaseAgent.HANDLER; no ready
	 * check is done here.
	 */
	public void showNative(final Activity context, final int width, final int height, final int x, final int y, final String advName) {
		BaseAgent.HANDLER.post(new Runnable() {
			@Override
			public void run() {
				NativeManager.getInstance().showNative(context, width, height, x, y, advName);
			}
		});
	}

	public void showNative(final ViewGroup container, final int showType, final String advName) {
		BaseAgent.HANDLER.post(new Runnable() {
			@Override
			public void run() {
				NativeManager.getInstance().showNative(container, showType, advName);
			}
		});
	}

	/**
	 * The hide and the nativeIsShow reset run later on the handler while destroyOnShow runs now,
	 * so the recorded native adapter is destroyed before the posted hide executes.
	 */
	public void hideNative() {
		BaseAgent.HANDLER.post(new Runnable() {
			public void run() {
				NativeManager.getInstance().hideNative();
				nativeIsShow = false;
			}
		});
		destroyOnShow("native");

	}

	// use it to check ads we want to show is ok
	public AdAdapter getReadyAdAdapter(String type, String advName) {
		// Empties the type's fail list before asking AdCtrlManager for an adapter, so the next
		// cache round may retry every candidate; the result is null when no adapter is available
		// for this page.
		resetFail(type);
		AdAdapter adAdapter = AdCtrlManager.getInstance().getAdAdapter(type, advName);
		boolean isReady = adAdapter != null;
		if (DLog.isDebug()) {
			DLog.d("NGAds_AdManager_getReadyAdAdapter_" + type + "_isReady: " + isReady);
		}
		return isReady ? adAdapter : null;
	}

	/**
	 * Asking whether an ad is ready has side effects: the fail list is emptied, and on a miss
	 * cache and restBidding are started for the type.
	 */
	private boolean hasReadyAd(final String type, final String advName) {
		boolean isReady = getReadyAdAdapter(type, advName) != null;
		if (!isReady) {
			if (DLog.isDebug()) {
				DLog.d("NGAds_AdManager_has not " + type + "_[try cache]");
			}
			// try cache next
			cache(type, "hasreadyad");
			//no cach ready to bidding again
			restBidding(type);
		}
		return isReady;
	}

	/**
	 * A null type returns at once; otherwise the shown adapter, if any, gets onDestroy and its
	 * record is removed.
	 */
	private void destroyOnShow(String type) {
		if (type == null) return;
		int typeHash = type.hashCode();
		if (onShowMap != null) {
			AdAdapter onShowAdapter = onShowMap.get(typeHash);
			if (onShowAdapter != null) {
				onShowAdapter.onDestroy();
				onShowMap.remove(typeHash);
			}
		}
	}

	/**
	 * Reverses mutexHide after an ad closes. For an interstitial, the native ad returns if
	 * native:interstitial is mutex on that page and a native is recorded as shown; the banner
	 * returns if banner:interstitial is mutex and a banner is recorded, unless a visible native
	 * also excludes it through banner:native. For a closing native, the banner returns if
	 * banner:native is mutex.
	 */
	public void mutexShow(AdBase adsData) {

		if (adsData == null) return;

		if ("interstitial".equals(adsData.type)) {
			if (AdCtrlManager.getInstance().adsIsMutex("native:interstitial", "native", adsData.page)) {
				if (SparseArrayUtils.containsKey(onShowMap, AdType.TYPE_NATIVE_HASH)) {
					BaseAgent.HANDLER.post(new Runnable() {
						public void run() {
							NativeManager.getInstance().showNative();
						}
					});
					// showNative() brings back only a native view still attached
					nativeIsShow = NativeManager.getInstance().isNativeAttached();
					if (DLog.isDebug()) {
						DLog.d("NGAds_AdManager_mutexShow_native:interstitial");
					}
				}
			}

			if (AdCtrlManager.getInstance().adsIsMutex("banner:interstitial", "banner", adsData.page)) {
				if (SparseArrayUtils.containsKey(onShowMap, AdType.TYPE_BANNER_HASH)) {
					// While native is showing, the banner is shown again only when the banner
					// and native are not mutually exclusive.
					if (nativeIsShow) {
						if (!AdCtrlManager.getInstance().adsIsMutex("banner:native", "banner", adsData.page)) {
							BaseAgent.HANDLER.post(new Runnable() {
								public void run() {
									BannerManager.getInstance().showBanner();
								}
							});
							if (DLog.isDebug()) {
								DLog.d("NGAds_AdManager_mutexShow_banner:interstitial");
							}
						}
					} else {
						BaseAgent.HANDLER.post(new Runnable() {
							public void run() {
								BannerManager.getInstance().showBanner();
							}
						});
						if (DLog.isDebug()) {
							DLog.d("NGAds_AdManager_mutexShow_banner:interstitial_oooo");
						}
					}
				}
			}
		} else if ("native".equals(adsData.type)) {
			if (AdCtrlManager.getInstance().adsIsMutex("banner:native", "banner", adsData.page)) {
				if (SparseArrayUtils.containsKey(onShowMap, AdType.TYPE_BANNER_HASH)) {
					BaseAgent.HANDLER.post(new Runnable() {
						public void run() {
							BannerManager.getInstance().showBanner();
						}
					});
					if (DLog.isDebug()) {
						DLog.d("NGAds_AdManager_mutexShow_banner:native");
					}
				}
			}
		}
	}

	/**
	 * Hides ads that must not share the screen with the ad about to show, using the mutex rules
	 * for its page; the hides run directly in the caller's thread, unlike the posted shows in
	 * mutexShow.
	 */
	public void mutexHide(AdBase adsData) {

		if (adsData == null) return;

		if (DLog.isDebug()) {
			DLog.d("NGAds_AdManager_mutexHide_name: " + adsData.name + "_type: " + adsData.type + "_page: " + adsData.page);
		}

		if ("interstitial".equals(adsData.type)) {
			if (AdCtrlManager.getInstance().adsIsMutex("banner:interstitial", "banner", adsData.page)) {
				BannerManager.getInstance().hideBanner();
				if (DLog.isDebug()) {
					DLog.d("NGAds_AdManager_mutexHide_banner:interstitial");
				}
			}

			if (AdCtrlManager.getInstance().adsIsMutex("native:interstitial", "native", adsData.page)) {
				NativeManager.getInstance().hideNative();
				nativeIsShow = false;
				if (DLog.isDebug()) {
					DLog.d("NGAds_AdManager_mutexHide_native:interstitial");
				}
			}
		} else if ("native".equals(adsData.type)) {
			// A native show records NativeManager's current adapter as shown, which mutexShow
			// later uses to bring it back after an interstitial.
			nativeIsShow = true;
			onShowMap.put(AdType.TYPE_NATIVE_HASH, NativeManager.getInstance().currentAdapter);
			if (AdCtrlManager.getInstance().adsIsMutex("banner:native", "banner", adsData.page)) {
				BannerManager.getInstance().hideBanner();
				if (DLog.isDebug()) {
					DLog.d("NGAds_AdManager_mutexHide_banner:native");
				}
			}
		}
	}

	//获取该类型配置中第一个fbidding实例，没有则返回空
	public AdAdapter getBiddingAdapter(String type){

		// Unlike isConfigurationBidding, does not check whether the bidding SDK is included; the
		// result is whatever getAd returns for the first "fbidding" entry.
		ArrayList<AdsData> allDatas = AdConfigService.getInstance().allAdDatas.get(type.hashCode());
		AdsData adsData;
		if(allDatas!=null)
		{
			Iterator<AdsData> it = allDatas.iterator();

			while (it.hasNext())
			{
				adsData =it.next();

				if("fbidding".equals(adsData.name))
				{
					return getAd(adsData);
				}
			}
		}
		return null;
	}

	/**
	 * Compares the fbidding offer with the other configured ads of the type and sends one win or
	 * loss per open canBid gate. Ads that failed, reached their impression limit, or are barred by
	 * CloseInit/CloseLoad are left out; the rest are compared by priority and score. A loss is
	 * sent only when a higher ad is also in the cache list from chooseAds, a win when no higher ad
	 * remains; both run on a new thread and close the gate.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void checkFBidding(String adType)
	{
		if(
		   (!adType.equals("native"))&&
		   (!"banner".equals(adType))
		)
		{
			// The map holds only interstitial and video, so adType must be one of these.
			if(!canbidValueMap.get(adType)){
				DLog.d("AdManager",
						"checkFBidding",
						null,
						adType,
						null,
						"判断canBid状态... 当前状态为canBid = false, 逻辑停止返回 ->return");
				return;
			}

			// The cast expects the fbidding adapter to implement BiddingAdapter; a type with no
			// fbidding entry returns here.
			BiddingAdapter biddingAdapter =(BiddingAdapter) getBiddingAdapter(adType);

			if(biddingAdapter ==null)		//未集成fbidding平台时为空
				return;

			BidResponseAdBean responseBean = biddingAdapter.getMaxBidResponseAdBean();

			// Without a response bean and without a successful fbid price there is nothing to
			// compare.
			if((responseBean==null)&&(!biddingAdapter.isFbidPriceSuccess()))
			{
				DLog.d("AdManager",
						"checkFBidding",
						null,
						adType,
						null,
						"不能进行比价,检测拉到的bidding的回执 == null  -> 返回return"
				);
				return;
			}

			ArrayList<AdsData> allDatas = AdConfigService.getInstance().allAdDatas.get(adType.hashCode());
			ArrayList<AdBase> cacheDatas =new ArrayList<>(4);

			ArrayList loadingDatas  =new ArrayList<>(4);
			ArrayList<AdBase> restDatas  =new ArrayList<>(4);

			ArrayList<AdsData> validDatas = new ArrayList<>();	//排除加载失败及受控制限制后剩余的平台

			CopyOnWriteArrayList<AdBase> loadFailDatas =null;
			int typeHash = adType.hashCode();
			if (SparseArrayUtils.containsKey(failMap, typeHash)) {
				loadFailDatas = failMap.get(typeHash);
			}

			// chooseAds sorts the configured ads into the loading, cache and rest lists; only
			// cacheDatas decides between loss and no answer below.
			AdCacheManager.getInstance().chooseAds(adType, allDatas, loadingDatas, cacheDatas, restDatas);

			ArrayList<AdsData> higherPirceDatas =new ArrayList<>()		;	//比bidding高的广告平台

			AdsData biddingData =(AdsData) ((AdAdapter) biddingAdapter).getAdData();

			if(biddingData == null) {
				DLog.d("AdManager",
						"checkFBidding",
						null,
						adType,
						null,
						"bidding biddingAdapter AdsData is null -> return.... ");
				return;
			}


			DLog.d("AdManager",
					"checkFBidding",
					null,
					adType,
					null,
					"bidding外竞排序中..... ");

			boolean impressionsFull;

			for (AdsData adsData : allDatas) {
				impressionsFull = false;

				// Failure is matched with contains, that is by AdsData equality, not by
				// findSameAd's type/name/adId rule.
				if (loadFailDatas != null && loadFailDatas.contains(adsData)) {

					if (DLog.isDebug())
						DLog.d("AdManager",
								"checkFBidding",
								adsData.name,
								adType,
								null,
								"排除广告加载失败的平台....  score:"+adsData.score+"  优先级为："+adsData.current_priority);
					continue;
				}

				// An ad whose had count has reached max is skipped and never added to validDatas.
				// Example: max 5 with had 5 is full; had 4 is still compared.
				impressionsFull = adsData.current_impressions.max_impressions <= adsData.current_impressions.had_impressions;

				if (impressionsFull) {
					if (DLog.isDebug())
						DLog.d("AdManager",
								"checkFBidding",
								adsData.name,
								adType,
								null,
								"排除广告到最大展示数的平台....  score:"+adsData.score+"  优先级为："+adsData.current_priority);

				} else {
					try{
						// Control checks that throw are logged and the ad stays in the comparison.
						boolean checkInit = AdCtrlManager.getInstance().checkInit(adsData.type, adsData.name);
						boolean checkLoad = AdCtrlManager.getInstance().checkLoad(adsData.type, adsData.name, adsData.adId);
						if (!checkInit || !checkLoad) {
							if (DLog.isDebug())
								DLog.d("AdManager",
										"checkFBidding",
										adsData.name,
										adType,
										null,
										"排除广告受CloseInit或排除广告受CloseLoad控制的平台....  score:"+adsData.score+"  优先级为："+adsData.current_priority);
							continue;
						}
					}catch (Exception e)
					{
						e.printStackTrace();
					}

					// Mode 1 ranks by priority * 10000 + score. Example: a bid at priority 2,
					// score 150 ranks 20150; an ad at priority 3, score 0 ranks 30000 and beats
					// it, while priority 1, score 300 ranks 10300 and does not.
					if(AdConfigService.fbddingPriorityCtrl == 1)     //综合：优先级*10000 + 价格
					{
						if(biddingData.current_priority*10000+biddingData.score<adsData.current_priority *10000+adsData.score)
						{
							higherPirceDatas .add(adsData);
						}
					}else{
						// Other modes compare scores only, plus an unscored ad (score 0) beats the
						// bid when its priority is higher.
						if(biddingData.score<adsData.score)
						{
							higherPirceDatas.add(adsData);
						}

						if((adsData.score==0)&&(adsData.current_priority>biddingData.current_priority))
						{
							higherPirceDatas.add(adsData);
						}
					}
					// validDatas feeds only the debug listing below.
					validDatas.add(adsData);
				}
			}


			if (DLog.isDebug()) {
				int validDatasSize = validDatas.size();
				if (validDatasSize > 0) {
					Collections.sort(loadingDatas, AdCacheManager.getInstance().adsSort);
					for (AdsData adsData : validDatas) {
						DLog.d("AdManager", "checkFBidding", adsData.name, adType, null, "排除完加载失败以及控制条件限制后,剩余广告平台打印: 优先级: "+adsData.current_priority +" 价格为: "+adsData.score);
					}
				}
			}

			// order ads
			if (DLog.isDebug()) {
				int cacheDatasSize = higherPirceDatas.size();

				if (cacheDatasSize > 0) {
					Collections.sort(higherPirceDatas, AdCacheManager.getInstance().adsSort);
					for (AdsData adsData : higherPirceDatas) {
						DLog.d("AdManager", "checkFBidding", adsData.name, adType, null, "比bidding (综合:优先级或score)高的平台,排序结果为....优先级: "+adsData.current_priority +"价格为:"+adsData.score);
					}
				}
			}

			// 有比bidding高的平台时，检查其中是否有在缓存集合中的，有则发送loss回执；没有则发送win回执
			if(higherPirceDatas.size()>0){

				// Counts higher ads that are also in cacheDatas; zero means higher ads exist but
				// none is in the cache list, so no win or loss is sent and the gate stays open.
				int higherPirceNativeRequestSize =0;

				for(AdsData adBase:higherPirceDatas)
				{
					if(cacheDatas.contains(adBase)){
						higherPirceNativeRequestSize++;
					}
				}

				if(higherPirceNativeRequestSize>0) {
					// The loss call runs on a new thread so it does not block the caller; the gate
					// is closed right after starting it, not after it completes.
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							biddingAdapter.loss(responseBean);
						}
					});
					thread.start();
					DLog.d("AdManager", "checkFBidding", null, adType, null, "bidding外竞价失败fbidding send loss ");
					DLog.d("AdManager",
							"checkFBidding",
							"fbidding",
							adType,
							null,
							"bidding失败... canBid set false;");
					canbidValueMap.put(adType, false);
				}
				else
					DLog.d("AdManager", "checkFBidding", null, adType, null, "其它,比价未果... ");
			}
			else
			{
				DLog.d("AdManager", "checkFBidding", "fbidding", adType, null, "集合里没有比bidding高的广告平台..... ");
				DLog.d("AdManager", "checkFBidding", "fbidding", adType, null, "bidding胜出...");
				// No ad outranks the bid: a win is sent on a new thread with the same response
				// bean, and the gate is closed.
				Thread thread=new Thread(new Runnable() {
					@Override
					public void run() {
						biddingAdapter.win(responseBean);
					}
				});
				thread.start();
				DLog.d("AdManager", "checkFBidding", "fbidding", adType, null, "bidding胜出...canBid set false;");

				canbidValueMap.put(adType, false);
			}
		}
		else
		{
			DLog.d("AdManager",
					"checkFBidding",
					null,
					adType,
					null,
					"native、banner类型没有bidding不进行比价...");
		}

	}


	/**
	 * Resets every registered adapter, forgets shown and failed ads, then asks for a cache round
	 * of interstitial, native, banner and video; offerwall is not recached here, and the cache
	 * calls still pass through both gates.
	 */
	public void resetAd() {
		int size = allAdApters.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				SparseArray<AdAdapter> adaptersMap = allAdApters.valueAt(i);
				int subSize = adaptersMap.size();
				if (subSize > 0) {
					for (int j = 0; j < subSize; j++) {
						AdAdapter adApter = adaptersMap.valueAt(j);
						adApter.reset();
					}
				}
			}
		}
		// remove show
		onShowMap.clear();
		// remove fail
		failMap.clear();
		//尝试都刷新下各类广告
		if (DLog.isDebug()) {
			DLog.d("NGAds_AdManager_resetAd_[cache] banner|interstitial|native|video");
		}
		cache("interstitial", "reset");
		cache("native", "reset");
		cache("banner", "reset");
		cache("video", "reset");
	}

	/**
	 * Empties the type's fail list in place; a type with no list is left alone.
	 */
	public void resetFail(String type) {
		CopyOnWriteArrayList<AdBase> loadFailDatas = failMap.get(type.hashCode());
		if (loadFailDatas != null) {
			loadFailDatas.clear();
		}
	}

	/**
	 * Returns the list's own entry matching v, by identity first, then by equal type, name and
	 * adId, so the caller can remove that exact element; a null list or v gives null. The size is
	 * read once before the loop.
	 */
	private AdBase findSameAd(CopyOnWriteArrayList<AdBase> adsFailDatas, AdBase v) {
		if (adsFailDatas == null || v == null) return null;
		int size = adsFailDatas.size();
		for (int i = 0; i < size; i++) {
			if (i < size) {
				AdBase lv = adsFailDatas.get(i);
				if (lv == v) {// 同一个引用
					return lv;
				}
				if (lv != null && v.type.equals(lv.type)
						&& v.name.equals(lv.name)
						&& v.adId.equals(lv.adId)) {
					return lv;
				}
			}
		}

		return null;
	}

	/**
	 * Reads a string meta-data value from the app manifest; returns null for a null context, an
	 * empty key, an unknown package or missing meta-data. Bundle.getString also yields null when
	 * the value is stored with another type.
	 */
	public static String getAppMetaData(Context context, String key) {
		if (context == null || TextUtils.isEmpty(key)) {
			return null;
		}
		String resultData = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			if (packageManager != null) {
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				if (applicationInfo != null) {
					if (applicationInfo.metaData != null) {
						resultData = applicationInfo.metaData.getString(key);
					}
				}
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return resultData;
	}

	// only for ad adapter add once
	public AdAdapter getCreatedAdAdapter(AdBase adsData) {
		// Returns the registered adapter for the data's type and key, or null when the type is
		// empty, no maps exist, the factory knows no such platform, the type's map is empty or the
		// key is absent; getAd falls back to creating an adapter whenever this returns null.
		if (adsData != null) {
			if (TextUtils.isEmpty(adsData.type)) return null;
			if (SparseArrayUtils.isEmpty(allAdApters)) return null;
			if (!AdAdapterFactory.hasThisPlatform(adsData)) return null;

			SparseArray<AdAdapter> adapters = allAdApters.get(adsData.type.hashCode());

			if (!SparseArrayUtils.isEmpty(adapters)) {
				AdAdapter adapter = adapters.get(getAdapterSparseArrayKey(adsData));
				return adapter;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Reads the SDK's version through MiscUtils.getStringFieldValue by class and field name, logs
	 * it, and compares it with the expected version.
	 */
	public static void checkVersion(String className, String fieldName, String version, String platform) {
		String sdkVersionName = MiscUtils.getStringFieldValue(className, fieldName);
		DLog.d("平台：" + platform + " 版本检测：版本是否一致...Version:" + sdkVersionName + " ---> " + version);


		checkVersion(sdkVersionName, version, platform);
	}

	/**
	 * An error is logged, posted to BaseAgent.HANDLER and again at once when debug logging is on,
	 * when the versions differ; a null found version counts as different. Nothing else happens on
	 * a mismatch.
	 */
	public static void checkVersion(String sdkVersionName, String version, String platform) {
		if (!version.equals(sdkVersionName)) {
			BaseAgent.HANDLER.post(new Runnable() {
				@Override
				public void run() {
					DLog.e(platform + " Ad SDK Version is Error Version, You should use " + version);
				}
			});

			if (DLog.isDebug()) {
				DLog.e(platform + " Ad SDK Version=[" + sdkVersionName + "] is Error Version, You should use " + version);
			}
		}
	}

	/**
	 * Key is the hash of name + "_" + adId. Example: name fbidding with adId 12 gives
	 * "fbidding_12".hashCode(); a null adsData gives 0.
	 */
	public int getAdapterSparseArrayKey(AdBase adsData) {
		return adsData != null ? (adsData.name + "_" + adsData.adId).hashCode() : 0;
	}

	/**
	 * Status 0 resumes, 1 pauses and 2 destroys each registered adapter across every type; other
	 * values do nothing. onResume and onPause pass 0 and 1.
	 */
	public void doAdLifeCycle(int status) {
		if (allAdApters != null) {
			int adAptersSize = allAdApters.size();
			if (adAptersSize > 0) {
				for (int i = 0; i < adAptersSize; i++) {
					SparseArray<AdAdapter> adaptersMap = allAdApters.valueAt(i);
					if (adaptersMap != null) {
						int mapSize = adaptersMap.size();
						if (mapSize > 0) {
							for (int j = 0; j < mapSize; j++) {
								AdAdapter adAdapter = adaptersMap.valueAt(j);
								if (adAdapter != null) {
									switch (status) {
										case 0:
											adAdapter.onResume();
											break;
										case 1:
											adAdapter.onPause();
											break;
										case 2:
											adAdapter.onDestroy();
											break;
										default:
											break;
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/* 年龄确认对话框 */
	public void showAgePolicy(Activity activity) {
		// Builds the age dialog: a privacy link from the PRIVACY_POLICY_URL meta-data, a birthday
		// field that opens showDateDialog, and a confirm button that stores the age and calls
		// NGAdsAgent.initData. Back presses do not cancel it because setCancelable is false.
		try {
			final Dialog dialog = new Dialog(activity, R.style.fineboost_MyDialogStyle);
			LayoutInflater inflater = LayoutInflater.from(activity);
			View v = inflater.inflate(R.layout.tellelor_dialog_age, null);
			birthdayView = (TextView) v.findViewById(R.id.tellelor_birthday);
			yesButton = (ImageButton) v.findViewById(R.id.tellelor_yes);
			closeButton = (ImageButton) v.findViewById(R.id.tellelor_close);
			urlView = (TextView) v.findViewById(R.id.tellelor_url);
			String url = getAppMetaData(activity, "PRIVACY_POLICY_URL");

			if (url != null) {
				// Values without an http prefix are taken as a site path and joined to a fixed
				// prefix.
				if (!url.startsWith("http")) {
					url = "https://sites.google.com/site/" + url;
				}

				String content = "For a better experience,please enter your \ndate of birth?《Privacy Policy》";
				SpannableString sp = new SpannableString(content);
				// The link span covers only the text between 《 and 》, while the colour span below
				// also covers the brackets because its end is one past 》. Clicking opens the URL
				// with an ACTION_VIEW intent from the activity.
				sp.setSpan(new URLSpan(url) {
					@Override
					public void onClick(View widget) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(getURL()));
						activity.startActivity(intent);
					}
				}, content.indexOf("《") + 1, content.indexOf("》"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sp.setSpan(new ForegroundColorSpan(Color.parseColor("#0AC3BC")),
						content.indexOf("《"),
						content.indexOf("》") + 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				urlView.setText(sp);
				urlView.setMovementMethod(LinkMovementMethod.getInstance());

			} else {
				String content = "For a better experience,please enter your \ndate of birth? Error:404";
				urlView.setText(content);
			}

			urlView.setMovementMethod(LinkMovementMethod.getInstance());

			birthdayView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AdManager.getInstance().showDateDialog(activity);
				}
			});

			yesButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The age is kept (setAge also ends the dialog on later launches), then ads load
					Date birthDay = converToDate(birthdayView.getText().toString());
					// Empty or badly formatted text fails converToDate, so the click is ignored
					// and the dialog stays open until a month and year are picked.
					if (birthDay == null) return;
					BaseAgent.setAge(getAgeFromBirthTime(birthDay));
					dialog.dismiss();
					NGAdsAgent.initData(activity);
				}
			});

			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});

			dialog.setContentView(v);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(false);
			dialog.show();
		} catch (Exception e) {
			DLog.e(e);
		}
	}

	/**
	 * Whole years between birthDay and today: the year difference, minus one when this year's
	 * birth month and day are still ahead. Example: born in month 7 of the year 20 years back and
	 * asked in month 3 gives 19; a null date gives 0.
	 */
	public static int getAgeFromBirthTime(Date birthDay) {
		if (birthDay != null) {
			// 获取当前系统时间
			Calendar cal = Calendar.getInstance();

			int yearNow = cal.get(Calendar.YEAR);
			int monthNow = cal.get(Calendar.MONTH) + 1;
			int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
			cal.setTime(birthDay);

			int yearBirth = cal.get(Calendar.YEAR);
			int monthBirth = cal.get(Calendar.MONTH) + 1;
			int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

			int age = yearNow - yearBirth;

			if (age <= 0) {
				age = 0;
			}

			// 如果出生月份大于当前月份，或月份相同但出生日大于当前日，则年龄上减1
			if (monthNow - monthBirth < 0 || monthNow - monthBirth == 0 && dayOfMonthNow - dayOfMonthBirth < 0) {
				return age - 1;
			}

			return age;
		}
		return 0;
	}

	/**
	 * Shows a month/year picker and writes the choice into birthdayView as MM/yyyy, the format
	 * converToDate expects. Picker values are 1-based positions: value v shows list entry v - 1.
	 */
	public void showDateDialog(Activity activity) {
		try {
			if (pickerDataPending) {
				int year = 1900;
				while (year <= 2100) {
					yearList.add(String.valueOf(year));
					year++;
				}
				// Inserting "---" at index 95 puts the blank choice among the years rather than at
				// an end and shifts every later year up one position; picker value 96 maps to
				// index 95, the blank.
				yearList.add(95, "---");
				int month = 1;
				while (month <= 12) {
					monthList.add(String.valueOf(month));
					month++;
				}
				// The month blank sits at index 5, right after month 5; later months shift, so
				// month 6 is at index 6 and picker value 7, and the month picker has 13 values.
				monthList.add(5, "---");

				pickerDataPending = false;
			}


			LayoutInflater inflater = LayoutInflater.from(activity);
			View v = inflater.inflate(R.layout.tellelor_dialog_agechoose, null);
			final NumberPicker yearPicker = (NumberPicker) v.findViewById(R.id.tellelor_numberPickerView);
			final NumberPicker monthPicker = (NumberPicker) v.findViewById(R.id.tellelor_numberPickerView2);
			Button yesBtn = (Button) v.findViewById(R.id.tellelor_confim);
			//显示的数据
			yearPicker.setDisplayedValues(yearList.toArray(new String[yearList.size()]));
			monthPicker.setDisplayedValues(monthList.toArray(new String[monthList.size()]));
			//最小值
			yearPicker.setMinValue(1);
			//最大值
			yearPicker.setMaxValue(yearList.size());
			// 最小值
			monthPicker.setMinValue(1);
			// 最大值
			monthPicker.setMaxValue(monthList.size());
			//设置默认值  ("---")
			yearPicker.setValue(96);
			// Both defaults select the "---" entries (year value 96 is index 95, month value 6 is
			// index 5), so confirming without scrolling leaves birthdayView unchanged.
			monthPicker.setValue(6);
			//设置是否可以编辑
			yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);


			final Dialog dialog = new Dialog(activity, R.style.fineboost_MyDialogStyle);
			dialog.setContentView(v);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
			dialog.show();


			final DisplayMetrics dm = activity.getResources().getDisplayMetrics();

			// Sizes in dp are scaled by density. Example: a phone in portrait at density 2.0 gets
			// 300 x 350 dp, that is 600 x 700 px. Requested orientations other than fixed
			// landscape or portrait use the last branch of each group.
			int orientation = activity.getRequestedOrientation();
			if (isPad(activity)) {
				if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					dialog.getWindow().setLayout((int) (350 * dm.density), (int) (400 * dm.density));
				} else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					dialog.getWindow().setLayout((int) (350 * dm.density), (int) (430 * dm.density));
				} else {
					dialog.getWindow().setLayout((int) (400 * dm.density), (int) (500 * dm.density));
				}
			} else {
				if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					dialog.getWindow().setLayout((int) (400 * dm.density), (int) (300 * dm.density));
				} else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					dialog.getWindow().setLayout((int) (300 * dm.density), (int) (350 * dm.density));
				} else {
					dialog.getWindow().setLayout((int) (300 * dm.density), (int) (350 * dm.density));
				}
			}

			yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					if (DLog.isDebug()) {
						DLog.d("Year: oldVal " + oldVal + " newVal: " + newVal + "text：" + yearList.get(newVal - 1));
					}
				}
			});

			monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					if (DLog.isDebug()) {
						DLog.d("Month: oldVal " + oldVal + " newVal: " + newVal + "text：" + monthList.get(newVal - 1));
					}
				}
			});

			yesBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// getValue() - 1 turns the 1-based picker value into a list index; if either
					// choice is "---" the text is left as it was, but the dialog closes either
					// way.
					String year = yearList.get(yearPicker.getValue() - 1);
					String month = monthList.get(monthPicker.getValue() - 1);
					if (!year.equals("---") && !month.equals("---")) {
						String birthday = getTimeOfYMD(Integer.parseInt(year), Integer.parseInt(month));
						if (DLog.isDebug()) {
							DLog.d("birthday :" + birthday);
						}
						birthdayView.setText(birthday);
					}
					dialog.dismiss();
				}
			});

		} catch (Exception e) {
			DLog.e(e);
		}
	}

	//判断是否为pad
	public static boolean isPad(Context context) {
		// Large and extra-large screen layouts both count as pads, since the size bits are
		// compared with >= SCREENLAYOUT_SIZE_LARGE.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static Date converToDate(String strDate) {
		// Parses MM/yyyy, the format getTimeOfYMD writes, so the day becomes the first of the
		// month; unparseable text is logged and yields null.
		DateFormat df = new SimpleDateFormat("MM/yyyy");
		Date date = null;
		try {
			date = df.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Formats a year and month as MM/yyyy. Example: month 3 becomes "03", a slash, then the
	 * four-digit year.
	 */
	public static String getTimeOfYMD(int year, int month) {

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		// The first day exists in every month, so today's day cannot roll the month over.
		calendar.set(Calendar.DAY_OF_MONTH, 1);

		SimpleDateFormat sdf = new SimpleDateFormat("MM/yyyy");
		return sdf.format(calendar.getTime());
	}

	public boolean isNewUserHowPolicy() {

		// Starts true, so an exception before the comparison also returns true.
		boolean newPolicy = true;

		try {

			Time t = new Time();
			t.setToNow(); // 取得系统时间。

			int year = t.year;
			int month = t.month + 1;
			int monthDay = t.monthDay;

			if (DLog.isDebug()) {
				DLog.d("Coppa newUser currTime:year年: " + year + " month月: " + month + " day日: " + monthDay);
			}

			// Compares today's local date with a fixed cutoff day: true on or after it, false
			// before it.
			if (year > 2019) {
				newPolicy = true;
			} else if (year < 2019) {
				newPolicy = false;
			} else {
				// year = 2019
				if (month > 8) {
					newPolicy = true;
				} else if (month < 8) {
					newPolicy = false;
				} else {
					// month = 8
					if (monthDay == 31) {
						newPolicy = true;
					} else if (monthDay < 31) {
						newPolicy = false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return newPolicy;
	}

	public void getTime(final TimeCallBack callBack) {

		// The default time zone's ID is sent as the tz query parameter, so the server answers for
		// the device's zone.
		TimeZone defaultTimeZone = TimeZone.getDefault();
		if (DLog.isDebug()) {
			DLog.d("TimeZone   " + defaultTimeZone.getDisplayName(false, TimeZone.SHORT)
					+ " Timezon id :: " + defaultTimeZone.getID());
		}

		HttpUtils.get("http://time.example/getTime?tz=" + defaultTimeZone.getID(), new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				if (DLog.isDebug()) {
					DLog.d("GetServerTime_success: " + t);
				}

				// Local time is the fallback when the body fails to parse or has no "time" field;
				// callBack is always called, with onSuccess or onFail.
				long time = System.currentTimeMillis();
				try {
					JSONObject jsonObject = new JSONObject(t);
					String timeStr = jsonObject.getString("time");
					if (!TextUtils.isEmpty(timeStr)) {
						time = Long.parseLong(timeStr);
					}
				} catch (Exception e) {
					DLog.e(e);
				}
				callBack.onSuccess(String.valueOf(time));
			}

			@Override
			public void onError(int errorNo, String strMsg) {
				if (DLog.isDebug()) {
					DLog.d("GetServerTime_error: " + strMsg);
				}
				callBack.onFail(errorNo, strMsg);
			}
		});
	}

	/**
	 * Stored as is; it must be set before initData runs for the first caching delay to use it.
	 */
	public void setDelayLoadVideoTime(int delayTime) {
		delayLoadVideoTime = delayTime;
	}

	public String getSDKVersion() {
		return "SDK_5025";
	}
}
