/*
 * Loads the ad configuration JSON, either from the local cache or over HTTP, and turns it into
 * shared state that the rest of the ad code reads from this singleton. The "adopt" section becomes
 * per-position lists of ad sources, sorted by priority and keyed by the hash of the position name.
 * The "adctrl" section becomes condition lists for closing init, load or show, user source,
 * frequency, gifts, delays and weights. The ad sources must be parsed before the conditions are
 * applied, because the channel step reorders the lists just built. Runtime queries then pick a
 * weighted result for self versus third-party ads, video versus task, and delay or gift values
 * from the matching condition.
 */
package com.tellelor.sdk.nads.service;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.fineboost.analytics.platform.AdjustPla;
import com.fineboost.analytics.platform.PlatformManager;
import com.fineboost.core.plugin.AppManager;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.Condition;
import com.fineboost.core.utils.ConditionUtils;
import com.fineboost.utils.DLog;
import com.fineboost.utils.DeviceUtils;
import com.fineboost.utils.http.HttpUtils;
import com.fineboost.utils.http.StringCallback;
import com.tellelor.sdk.adboost.model.AdConfig;
import com.tellelor.sdk.ads.common.Constant;
import com.tellelor.sdk.ads.model.AdBase;
import com.tellelor.sdk.ads.model.ConditionDelay;
import com.tellelor.sdk.nads.AdManager;
import com.tellelor.sdk.nads.AdPlatform;
import com.tellelor.sdk.nads.ad.chartboost.ChartBoostSdk;
import com.tellelor.sdk.nads.model.AdCondition;
import com.tellelor.sdk.nads.model.AdDelay;
import com.tellelor.sdk.nads.model.AdMaxImpressions;
import com.tellelor.sdk.nads.model.AdsData;
import com.tellelor.sdk.nads.model.FrequencyCondition;
import com.tellelor.sdk.nads.model.Priority;
import com.tellelor.sdk.nads.util.AdImpressionsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置解析
 */
public class AdConfigService {


    /**
     * Only the nested holder class calls this, so all callers share one instance.
     */
    private AdConfigService() {
    }

    /**
     * The holder class is initialized on the first call, so the instance is created lazily, and
     * JVM class initialization runs that creation exactly once.
     */
    public static AdConfigService getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final AdConfigService instance = new AdConfigService();
    }

    /**
     * One entry per ad type listed in each "ad_weight" rule. The whole list is replaced on every
     * config apply and becomes null when that array is missing, empty or unparsable. The weight
     * lookups treat null as "show nothing".
     */
    public ArrayList<AdCondition> weightDatas = new ArrayList<>(4);
    public HashMap<String, Long> adLastShowTimeMap = new HashMap<>(4);


    public static int ad_timeout = 60 * 60;

    /**
     * 广告多SDK填充个数
     */
    public SparseArray<ArrayList<AdsData>> allAdDatas = new SparseArray<>(4);
    /**
     * Uses the same keys as allAdDatas, which are the hashCode of the position name. Each value is
     * that position's fill count, and parseAdNetConfigs never stores less than 1.
     */
    public SparseIntArray adMaxFillMap = new SparseIntArray(4);

    /**
     * Filled from "frequency". Each entry carries an ad_gap as well as the usual condition, value
     * and priority.
     */
    public ArrayList<FrequencyCondition> frequencyConditionList = new ArrayList<>(3);

    /**
     * 广告间的互斥逻辑
     */
    public ArrayList<AdCondition> adMutexConditionList = new ArrayList<>(1);

    /**
     * Each condition's value is a comma-separated list of names. getAdConditionVaules collects the
     * names from every condition whose expression matches.
     */
    public ArrayList<AdCondition> adInitConditionList = new ArrayList<>(1);
    public ArrayList<AdCondition> adLoadConditionList = new ArrayList<>(1);
    public ArrayList<AdCondition> adShowConditionList = new ArrayList<>(1);
    /**
     * Actually holds ConditionDelay objects from parseDelayConditions; getAdDelay casts the
     * selected entry back to that type.
     */
    private ArrayList<Condition> delayConditionList = new ArrayList<>(1);
    public ArrayList<AdCondition> userFromConditonList = new ArrayList<>(1);
    /**
     * Holds AdCondition objects built by parseAdCondition; loadGift casts the selected entry back
     * to AdCondition.
     */
    private ArrayList<Condition> giftConditionList = new ArrayList<>(1);


    /* 记录的配置要关闭加载的广告平台名称,主要先禁止广告平台初始化,不能初始化广告源就不能加载,也不能自动豆自动广告也不能广告启动加载等*/
    public ArrayList<String> adInitValueList = new ArrayList<>(1);

    /* 记录的配置要关闭显示的广告平台名称,主要是控制加载完成广告资源后,根据此配置进行过滤*/
    public ArrayList<String> adLoadValueList = new ArrayList<>(1);


    /*记录的展示次数*/
    public SparseIntArray showStartMap = new SparseIntArray(1);
    /*记录的展示频率的次数*/
    public SparseIntArray showFrequencyMap = new SparseIntArray(3);

    /**
     * Epoch seconds of the last accepted remote response. It starts at 0, so the first
     * checkUpdateData call is always due.
     */
    public static long lastUpdataTime = 0;
    public boolean isInitData = false;

    /**
     * Flat list of ad sources across all positions, added only when not already contained. It is
     * cleared at the start of each parseAdNetConfigs run.
     */
    private CopyOnWriteArrayList<AdsData> adPlatformList = new CopyOnWriteArrayList<AdsData>();

    /**
     * Recreates the list if it was set to null, so callers always get a non-null list.
     */
    public CopyOnWriteArrayList<AdsData> getAdPlatformList() {

        if (adPlatformList == null) {
            adPlatformList = new CopyOnWriteArrayList<AdsData>();
        }

        return adPlatformList;
    }


    /**
     * Set while a remote fetch is in flight and reset in the HTTP callback's always(), so
     * overlapping loadRemoteData calls are dropped.
     */
    boolean isRequesting = false;

    /**
     * Refresh interval in hours; checkUpdateData multiplies it by 3600 to compare against elapsed
     * seconds.
     */
    public static int ngads_update_freq = 6;

    /**
     * Set from delay_ctrl.startpos: isBefore is true when that string contains "before", and
     * startpos holds the number after the colon.
     */
    public boolean isBefore;
    public int startpos;

    /**
     * Only becomes 1 when the app param is exactly "1"; any other value resets it to 0.
     */
    public static int banner_style = 0;
    public static int bidding_request_min_time = 0;//最小值为30，小于30使用默认值
    public static int bidding_request_max_time = 60 * 60 * 24;//最大值为60*60*24，大于60*60*24使用默认值
    /**
     * initAdStrategyConfigs only ever sets this to 1 and never back to 0.
     */
    public static int fbddingPriorityCtrl = 0;

    /**
     * Filled by indexAdDataByAdId from the part of an ad source's placement id before the
     * underscore.
     */
    public String inmboiAppCountId = "";
    public String vungleAppId = "";
    public String ironsourceAppKey = "";
    public String unityGameId = "";
    public String touTiaoAppId = "";


    /**
     * 第三方广告平台的adID和广告的关联,便于数据的查找,(只包含广告源的,没有平台的ADD)
     */
    public SparseArray<AdsData> adDatas_AdIds = new SparseArray<>(8);


    /**
     * Recomputes the closed-load names for one show position. If the evaluation throws after the
     * clear, the list stays empty.
     */
    public void loadAdLoadData(String showPosition) {

        try {
            adLoadValueList.clear();
            adLoadValueList.addAll(getAdConditionVaules(adLoadConditionList, showPosition, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the names from every condition whose expression matches the given positions.
     * Duplicates across conditions are kept, and a null or empty list gives a new empty list.
     */
    public ArrayList<String> getAdConditionVaules(ArrayList<AdCondition> list, String showPosition, String showAdPosition) {

        if (list == null || list.isEmpty()) return new ArrayList<>();

        // Iterates over a snapshot, so a concurrent clear or refill of the source list does not
        // shift the indexes used below.
        ArrayList<AdCondition> conditions = new ArrayList<>(list);

        int size = conditions.size();
        ArrayList<String> valueList = new ArrayList<>(size);

        for (int i = 0; i < size; i++) {

            AdCondition adConditon = conditions.get(i);
            boolean isOk = ConditionUtils.app(
                    adConditon.expression,
                    showPosition, showAdPosition, null
            );

            if (isOk) {

                // A value of "a,b" adds "a" and "b". An empty value matches but adds nothing.
                if (!TextUtils.isEmpty(adConditon.value)) {
                    String[] item = adConditon.value.split(",");
                    if (DLog.isDebug()) {
                        if (adConditon.expression.startsWith("from_in")) {
                            int len = item.length;
                            for (int j = 0; j < len; j++) {
                                DLog.d("from_in close load: " + item[j] + " ");
                            }
                        }
                    }
                    Collections.addAll(valueList, item);


                }
            }
        }

        return valueList;

    }


    /**
     * Replays the last cached remote config through the same parse steps as a live response. It
     * returns false when nothing is cached or parsing throws, and true once both sections are
     * applied.
     */
    public boolean loadLocalConfig() {

        try {

            String adConfig = AppStart.cache.getString("LAST_AD_CONFIG_DATA");
            if (TextUtils.isEmpty(adConfig)) {
                return false;
            }

            JSONObject json = new JSONObject(adConfig);

            // Ad sources go first, because applyConfigConditions adjusts priorities inside
            // allAdDatas through the channel step.
            JSONObject adopt = json.optJSONObject("adopt");
            parseAdNetConfigs(adopt);

            JSONObject adctrl = json.optJSONObject("adctrl");
            applyConfigConditions(adctrl);

            // A recorded child-directed flag is reapplied on every load. Nothing here sets
            // Constant.childDirected back to false.
            if (AppStart.cache.getBoolean("isChildDirected")) {
                //如果有记录,此次数据也进行填入
                Constant.childDirected = true;
            }

            return true;
        } catch (Exception e) {
            DLog.e(e);
        }
        return false;

    }


    /**
     * 根据adjust的渠道(admob,facebook等)匹配用户来源条件,调整对应广告平台的优先级
     */
    private void applyAdjustChannel() {

        // Continues only when the attribution SDK is present and a non-empty channel map exists;
        // otherwise it logs and leaves priorities untouched.
        boolean hasAdjust = PlatformManager.isPlatformSdkIn("adjust");
        if (hasAdjust && com.fineboost.core.plugin.Constant.channelMap != null
                && com.fineboost.core.plugin.Constant.channelMap.size() != 0) {

        } else {
            if (DLog.isDebug()) {
                DLog.d("[Adjust channel] no adjust sdk or channelMap is null!");
            }
            return;
        }
        String from = null;

        String channel = AdjustPla.getChannel();
        if (DLog.isDebug()) {
            DLog.d("Adjust channel Ad: " + channel);
        }

        // The lowercased channel is matched as a substring of each map key, and the first key that
        // contains it wins. For example, channel "Admob" matches the key "admob_int". The chosen
        // value is also published to the shared from field.
        if (!TextUtils.isEmpty(channel)) {
            boolean isFound = false;
            for (Map.Entry<String, String> entry : com.fineboost.core.plugin.Constant.channelMap.entrySet()) {
                if (entry.getKey().contains(channel.toLowerCase())) {
                    from = entry.getValue();

                    com.fineboost.core.plugin.Constant.from = from;

                    isFound = true;
                    break;
                }
            }

            if (isFound) {

                // For "admob" the ad net list widens to "admob,adnative", so both source names
                // count as belonging to the channel.
                switch (from) {
                    case "admob":
                        from = from + ",adnative";       //admob+adnative

                        break;
                    case "facebook":
                        break;
                }
            }
        }

        //from:adnet1,adnet2,adnet3
        if (DLog.isDebug()) {
            DLog.d("[Adjust channel] adNets: " + from);
        }

        // Nothing to boost without a source list or without parsed ad source lists.
        if (TextUtils.isEmpty(from)) return;
        if (allAdDatas == null || allAdDatas.size() <= 0) return;

        ArrayList<AdCondition> selList = new ArrayList<>();
        // user_from values have the form "adnet:count". A condition is kept when its adnet prefix
        // appears as a substring of the from string.
        for (AdCondition adc : userFromConditonList) {

            String[] fromValues = adc.value.split(":");
            if (fromValues != null && fromValues.length > 0) {

                if (from.contains(fromValues[0])) {
                    selList.add(adc);
                    if (DLog.isDebug()) {
                        DLog.d("[Adjust channel] right condition: " + adc.expression
                                + " ; value: " + adc.value);
                    }
                }
            }
        }

        int size = allAdDatas.size();
        for (int i = 0; i < size; i++) {

            ArrayList<AdsData> adDatas = allAdDatas.valueAt(i);
            if (adDatas == null) continue;

            int len = adDatas.size();
            if (len <= 0) {
                continue;
            }

            // Lists are already sorted descending, so the first entry holds the highest current
            // priority in this position.
            int max_priority = adDatas.get(0).current_priority;
            String type = adDatas.get(0).type;

            // 100 is used when a matching condition has no ":count" part. A malformed count is
            // logged and also leaves 100.
            int updateNum = 100;
            int selSize = selList.size();

            boolean matched = false;
            if (selSize > 0) {
                for (AdCondition adc : selList) {

                    if (ConditionUtils.appByAdType(adc.expression, type)) {

                        String[] nums = adc.value.split(":");
                        if (nums != null && nums.length > 1) {
                            try {
                                updateNum = Integer.parseInt(nums[1]);
                            } catch (NumberFormatException e) {
                                DLog.e(e);
                            }
                        }
                        matched = true;
                        break;
                    }
                }
            }
            // 没有匹配到该广告类型的条件时不调整
            if (!matched) {
                updateNum = 0;
            }

            if (DLog.isDebug()) {
                DLog.d("[Adjust channel] updateNum = " + updateNum + "; max_priority = " + max_priority + "; adType: " + type);
            }

            // A zero or negative count, or no condition for this ad type, leaves the list
            // unchanged.
            if (updateNum <= 0) continue;


            // Adds the top priority to at most updateNum sources whose name is a substring of
            // from. Example: priorities x=50, admob=30, adnative=10, from "admob,adnative", count
            // 2 gives admob=80 and adnative=60. Only the first two matching sources in list order
            // are counted.
            int currentNum = 0;
            for (int j = 0; j < len; j++) {

                AdsData adsData = adDatas.get(j);
                if (from.contains(adsData.name) && updateNum > currentNum) {
                    adsData.current_priority = adsData.current_priority + max_priority;

                    currentNum++;
                    if (DLog.isDebug()) {
                        DLog.d("[Adjust channel] update priority name: " + adsData.name + "; id = " + adsData.adId + "; current_priority= " + adsData.current_priority + "; currentNum = " + currentNum);
                    }
                }
            }
            // Re-sorts so that the boosted sources move ahead of the former top entry.
            sortAdDatas(adDatas);
        }

    }

    /**
     * 初始化配置中的全局策略(比如视频和任务的填充比例)
     */
    public void initAdStrategyConfigs() {

        // Reads the separately cached app config for the video/task weight, the banner style and
        // the bidding interval settings. It returns early when nothing is cached.
        String lastConfig = AppStart.cache.getString("last_app_cfg");
        if (TextUtils.isEmpty(lastConfig)) {
            if (DLog.isDebug()) {
                DLog.e("location ad configs is null");
            }
            return;
        }

        try {
            JSONObject configjson = new JSONObject(lastConfig);

            JSONObject adtype_ctrl = configjson.optJSONObject("adtype_ctrl");

            // A missing adtype_ctrl object makes this line throw. The catch below then also skips
            // the banner and bidding settings. A null result leaves videoTaskWeight empty, and the
            // pickers treat that as "100:0".
            videoTaskWeight = parseVideoTaskWeight(adtype_ctrl.optJSONArray("video_task"));


            String bannerStyle = AdConfig.getInstance().getAppParams("_fineboost_banner_style");/**1-0*/
            // Only the string "1" selects style 1; every other value, including empty, resets to
            // 0.
            if (!"".equals(bannerStyle) && bannerStyle.equals("1")) {
                banner_style = Integer.parseInt(bannerStyle);
            } else {
                banner_style = 0;
            }
            /**fb下发bidding请求最大和最小间隔时间**/
            if ("1".equals(AdConfig.getInstance().getAppParams("fbdding_priority_ctrl"))) {
                fbddingPriorityCtrl = 1;
            }
            if (DLog.isDebug()) {
                DLog.d("[initAdStrategyConfigs] fbdding_priority_ctrl is " + fbddingPriorityCtrl);
            }
            // Parsed only when the param is non-empty. When it is empty, the previous min and max
            // stay as they are.
            String biddingRequestTime = AdConfig.getInstance().getAppParams("_fineboost_fbidding_request_time");
            if (!"".equals(biddingRequestTime)) {
                parseBiddingRequestTime(biddingRequestTime);
            }
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * Expects "min,max" in seconds. Examples: "20,100" gives min 0 and max 100. "100,50" gives
     * both 86400, then min becomes 86399. "60,60" gives min 59. A single value only resets the max
     * to a day. A non-numeric part is logged and changes nothing.
     */
    private void parseBiddingRequestTime(String biddingRequestTime) {

        String[] times = biddingRequestTime.split(",");
        if (times == null) {
            return;
        }

        try {
            if (times.length == 2) {
                int min = Integer.parseInt(times[0]);
                int max = Integer.parseInt(times[1]);

                // A minimum below 30 falls back to the default 0 (the full maximum is used); the
                // maximum is capped at a full day.
                if (min < 30) {
                    min = 0;
                }

                if (max > 60 * 60 * 24) {
                    max = 60 * 60 * 24;
                }

                // An inverted range collapses to a full day for both values.
                if (max < min) {
                    min = 60 * 60 * 24;
                    max = 60 * 60 * 24;
                }

                // Keeps min strictly below max, so any later range between them stays non-empty.
                if (max == min) {
                    min = min - 1;
                }

                bidding_request_min_time = min;
                bidding_request_max_time = max;

            }
            // A lone value resets only the max. Its number is neither read nor validated.
            if (times.length == 1) {
                bidding_request_max_time = 60 * 60 * 24;
            }
        } catch (Exception e) {
            DLog.e("fbidding_request_time parse error ", e);
        }
    }



    /**
     * 是否可以展示广告(differ show video or show interstitial)
     * 1、若无互联网,返回false
     * 2、判断展示sdk平台自家广告或者第三方平台的广告
     *
     * @param adType
     * @param showAdPosition
     * @return true: 展示sdk自家广告, false:决策不展示自家广告和第三方平台的广告
     */
    public boolean isShowAd(String adType, String showAdPosition) {
        //no network
        if (!DeviceUtils.isNetworkAvailable(AppStart.mApp)) {
            if (DLog.isDebug()) {
                DLog.d("NGAds_AdConfig_isShowAd_isNetworkAvailable: false_" + adType);
            }
            return false;
        }

        // For video, both 0 (third party) and 1 (self) count as showable and only -1 blocks. For
        // other types, only a result of 1 returns true.
        int result = selectWeightedAdResult(adType, showAdPosition, false);
        if ("video".equals(adType)) {
            return result < 0 ? false : true;
        } else {
            return result != 1 ? false : true;
        }
    }

    /**
     * 是否可显示自家app交叉推广广告(1、若在线参数返回没有选中,那么就有不展示; 2、 若配置里没有ndk包,也不展示)
     *
     * @param adType
     * @param showAdPosition
     * @return
     */
    public boolean isShowSelfAd(String adType, String showAdPosition) {
        //no network
        if (!DeviceUtils.isNetworkAvailable(AppStart.mApp)) {
            if (DLog.isDebug()) {
                DLog.d("NGAds_AdConfig_isShowSelfAd_isNetworkAvailable: false_" + adType);
            }
            return false;
        }

        // True only when the weighted roll lands on the self side or the third-party weight is
        // zero or below.
        int result = selectWeightedAdResult(adType, showAdPosition, true);
        return result == 1;
    }

    /**
     * Unlike isShowSelfAd, a roll of 0 still counts. This only returns false when no network, no
     * rule, a third-party weight of zero or below, or an unusable weight string gives -1.
     */
    public boolean canShowSelfAd(String adType, String showAdPosition) {
        //no network
        if (!DeviceUtils.isNetworkAvailable(AppStart.mApp)) {
            return false;
        }

        int result = selectWeightedAdResult(adType, showAdPosition, true);
        boolean canShow = result != -1;

        if (!canShow) {
            if (DLog.isDebug()) {
                DLog.d("NGAds_AdConfig_AdWeight_canShowSelfAd_self ad is closed!");
            }
        }

        return canShow;
    }

    /**
     * False when offline or when the weighted selection gives -1. Any exception from the lookup,
     * such as a non-numeric weight, is logged and also yields false.
     */
    public boolean canShowAd(String adType, String showAdPosition) {
        //no network
        if (!DeviceUtils.isNetworkAvailable(AppStart.mApp)) {
            if (DLog.isDebug()) {
                DLog.d("has no network!");
            }
            return false;
        }

        boolean canShow = false;
        try {
            int result = selectWeightedAdResult(adType, showAdPosition, false);
            canShow = result != -1;
        } catch (Exception e) {
            DLog.e(e);
        }

        if (!canShow) {
            if (DLog.isDebug()) {
                DLog.d("NGAds_AdConfig_AdWeight_canShowAd_ad is closed!");
            }
        }

        return canShow;
    }

    /**
     * 根据广告权重,返回广告真实判定结果
     *
     * @param adType:        插屏或者视频
     * @param showAdPostion: 展示位置
     * @param isSelf:        是否是自家广告
     * @return 1:展示自家,0:展示第三方广告，-1:不展示插屏或者视频
     */
    private int selectWeightedAdResult(String adType, String showAdPostion, boolean isSelf) {

        // With no parsed weight rules, every ad type is treated as not showable.
        if (weightDatas == null || weightDatas.size() == 0) {
            if (DLog.isDebug()) {
                DLog.d("NGAds_AdConfig_AdWeight_isSelf: " + isSelf + "_weightDatas is null! _adtype: " + adType);
            }
            return -1;//默认是不展示插屏广告
        }

        // Keeps rules whose expression matches the type and position and whose value is this type
        // or "default".
        ArrayList<AdCondition> adConditions = new ArrayList<>(weightDatas.size());
        for (int i = 0; i < weightDatas.size(); i++) {
            AdCondition adCondition = weightDatas.get(i);
            if (adCondition == null) continue;
            boolean isOk = ConditionUtils.app(adCondition.expression, adType, showAdPostion, null);
            // A null adType throws here, because equals is called on it.
            if (isOk && (adType.equals(adCondition.value) || "default".equals(adCondition.value))) {
                adConditions.add(adCondition);
            }
        }

        //找出优先级最高的
        int max = -1;
        int index = -1;
        // The comparison is strictly greater, so the first of several equal top priorities wins. A
        // rule with priority -1 or lower is never picked, so matches made only of such rules give
        // -1.
        for (int i = 0; i < adConditions.size(); i++) {
            if (adConditions.get(i).priority > max) {
                max = adConditions.get(i).priority;
                index = i;
            }
        }
        //比例：自家ndk广告比例:第三方广告平台
        String weightStr = "";//默认
        if (index != -1) {
            weightStr = adConditions.get(index).weight;
            // A matched rule with no weight falls back to "100:1".
            if (TextUtils.isEmpty(weightStr)) {
                weightStr = "100:1";
            }
        } else {
            return -1;//若没有找到任何可用的条件,则默认不展示插屏广告
        }
        DLog.d("NGAds_AdConfig_AdWeight_weightStr: " + weightStr + "_adtype: " + adType);
        Random random = new Random();
        // Anything other than exactly two colon parts gives -1 below. A non-numeric part throws
        // NumberFormatException out of this method.
        String[] weightStrs = weightStr.split(":");

        if (weightStrs.length == 2) {

            int weightA = Integer.parseInt(weightStrs[0]);
            int weightB = Integer.parseInt(weightStrs[1]);

            // Zero or negative weights short-circuit before the roll, so a weight of 0 never
            // reaches nextInt with a zero bound from one side alone.
            if (isSelf && weightB <= 0) return -1;//是自家广告,第三方为不展示,则不展示自家
            if (isSelf && weightA <= 0) return 1;//是自家广告,自家为不展示,则展示自家
            if (!isSelf && weightA <= 0) return -1;//是第三方广告,自家为不展示,则不展示第三方
            if (!isSelf && weightB <= 0) return 1;//是第三方广告,第三方为不展示,则展示第三方


            //0,1,2,...weightA - 1, weightA, weightA + 1, ..., weightA + weightB - 1
            // [0'~~~~~~~~~自家~~~~~~~~~~~~'| |---------------------第三方----------]
            int roll = random.nextInt(weightA + weightB) + 1;
            // The roll runs from 1 to weightA+weightB. With "30:70", rolls 31..100 (70 of 100)
            // return 1 for self and 0 for third party, and rolls 1..30 return the opposite.
            if (isSelf) {
                return roll > weightA ? 1 : 0;
            } else {
                return roll > weightA ? 0 : 1;
            }
        }

        // Reached only when the weight string did not split into two parts.
        return -1;
    }

    /**
     * 获取自家广告跟第三方广告的比例数据(比如100:0, 表示全是自家广告)
     *
     * @param adType:        插屏或者视频
     * @param showAdPostion: 展示位置
     * @return int[length=2]: [100,0]
     */
    public int[] getAdWeightArray(String adType, String showAdPostion) {

        // Uses the same rule selection as selectWeightedAdResult, but returns the raw pair instead
        // of rolling. It returns null wherever that method would return -1 before the roll.
        if (weightDatas == null || weightDatas.size() == 0) {
            if (DLog.isDebug()) {
                DLog.d("NGAds_AdConfig_AdWeight_weightDatas is null! _adtype: " + adType);
            }
            return null;//默认是不展示插屏广告
        }

        ArrayList<AdCondition> adConditions = new ArrayList<>(weightDatas.size());
        for (int i = 0; i < weightDatas.size(); i++) {
            AdCondition adCondition = weightDatas.get(i);
            if (adCondition == null) continue;
            boolean isOk = ConditionUtils.app(adCondition.expression, adType, showAdPostion, null);
            if (isOk && (adType.equals(adCondition.value) || "default".equals(adCondition.value))) {
                adConditions.add(adCondition);
            }
        }

        //找出优先级最高的
        int max = -1;
        int index = -1;
        for (int i = 0; i < adConditions.size(); i++) {
            if (adConditions.get(i).priority > max) {
                max = adConditions.get(i).priority;
                index = i;
            }
        }
        //比例：100:0或者0:1等等
        String weightStr = "";//默认
        if (index != -1) {
            weightStr = adConditions.get(index).weight;
            if (TextUtils.isEmpty(weightStr)) {
                weightStr = "100:1";
            }
        } else {
            return null;//若没有找到任何可用的条件
        }

        if (DLog.isDebug()) {
            DLog.d("NGAds_AdConfig_AdWeight_weightStr: " + weightStr + "_adtype: " + adType);
        }

        String[] weightStrs = weightStr.split(":");

        // "100:0" gives {100, 0}. Values are returned unclamped, so negatives pass through, and a
        // non-numeric part throws.
        if (weightStrs.length == 2) {
            return new int[]{Integer.parseInt(weightStrs[0]), Integer.parseInt(weightStrs[1])};
        }

        return null;
    }




    /**
     * 解析del_keyvalue格式为:ndkpush:icon2,ndkpush:icon3,popup:icon3,openallpush:icon123,ndkPush:nativeTest
     *
     * @param del_keyvalue
     * @return
     */
    private HashMap<String, String> parseKeyValueMap(String del_keyvalue, String sep) {

        // Each item is split at its first colon, so "a:b:c" maps a to "b:c". Items without a colon
        // or with an empty key or value are dropped, and a repeated key keeps its last value. A
        // null input throws.
        String[] items = del_keyvalue.split(sep);
        HashMap<String, String> map = new HashMap<>(items.length);
        for (String item : items) {
            int indexB = item.indexOf(":");
            if (indexB == -1) continue;
            String key = item.substring(0, indexB);
            String value = item.substring(indexB + 1);
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                map.put(key, value);
            }
        }


        return map;

    }

    /**
     * Expands each rule across its comma-separated adtype list. For example, "interstitial,video"
     * yields two AdCondition entries sharing the weight, condition and priority. Rules without
     * adtype are skipped; a non-object element returns null for the whole array.
     */
    private ArrayList<AdCondition> parseAdWeightConditions(JSONArray array) {

        if (array == null || array.length() == 0) return null;

        ArrayList<AdCondition> datas = null;
        try {
            int len = array.length();
            datas = new ArrayList<>(len);

            for (int i = 0; i < len; i++) {
                JSONObject json = (JSONObject) array.get(i);

                String key = json.optString("adtype");/**插屏和视频*/
                if (TextUtils.isEmpty(key)) continue;

                String[] items = key.split(",");

                String value = json.optString("weight");/**0:1*/
                String expression = json.optString("condition");/**app版本，国家 和语言*/
                int priority = json.optInt("priority");/**优先级*/

                for (String item : items) {
                    AdCondition cf = new AdCondition();
                    cf.value = item;
                    cf.weight = value;
                    cf.expression = expression;
                    cf.priority = priority;
                    datas.add(cf);
                }
            }

        } catch (JSONException e) {
            DLog.e(e);
            return null;
        }

        return datas;
    }

    /**
     * Set by initAdStrategyConfigs in "video:task" weight form; null or empty means the default
     * "100:0".
     */
    public static String videoTaskWeight;

    /**
     * 视频和任务的优先级:解析和处理
     *
     * @param array
     * @return String, 100:0（代表视频）
     */
    private String parseVideoTaskWeight(JSONArray array) {

        // Returns the weight of the rule that ConditionUtils.ad selects, or null when the array is
        // absent, empty, has no selection or fails to parse.
        if (array == null || array.length() == 0) return null;

        String value = null;
        try {
            int len = array.length();

            ArrayList<Condition> datas = new ArrayList<>(len);

            for (int i = 0; i < len; i++) {
                JSONObject json = (JSONObject) array.get(i);

                String weight = json.optString("weight");/**100:0*/
                String expression = json.optString("condition");/**app版本，国家 和语言*/
                int priority = json.optInt("priority");/**优先级*/

                Condition cf = new Condition();
                cf.weight = weight;
                cf.expression = expression;
                cf.priority = priority;
                datas.add(cf);
            }

            if (datas.size() > 0) {

                // The result is an index into datas, or -1 when no rule applies.
                int result = ConditionUtils.ad(datas, null, null, null);
                if (result != -1) {
                    Condition condition = datas.get(result);
                    value = condition.weight;
                }
            }

        } catch (JSONException e) {
            DLog.e(e);
        }

        return value;
    }


    /**
     * 拉取最新配置
     */
    public void checkUpdateData() {
        // 上次缓存的时间
        long elapsed = (System.currentTimeMillis() / 1000) - lastUpdataTime;
        // The interval is measured in epoch seconds. With the default of 6 hours, a refresh is due
        // once more than 21600 seconds have passed since the last accepted response.
        boolean isDue = elapsed - (ngads_update_freq * 3600) > 0 ? true : false;
        if (isDue) {
            if (DLog.isDebug()) {
                DLog.d("NGAds_AdConfigService_checkUpdateData ngads_update_freq: " + ngads_update_freq);
            }
            loadRemoteData();
        }
    }

    /**
     * 从服务器获取广告数据
     */
    public void loadRemoteData() {
        // Drops the call while an earlier request is still pending; the flag clears in always(),
        // whatever the outcome.
        if (isRequesting) return;

        isRequesting = true;

        String url = getUrlConfig("adconfig.example", com.fineboost.core.plugin.Constant.appkey,
                com.fineboost.core.plugin.Constant.cty, com.fineboost.core.plugin.Constant.language);

        HashMap<String, String> params = new HashMap<>(1);

        // Test devices send source=0 with the request.
        boolean isTestUser = AppManager.getInstance().isTestDeviceDebugModle(AppStart.mApp);
        if (isTestUser) {
            DLog.fc("NGAds_AdConfigService_TestDevice ---> ");
            params.put("source", "0");
        }

        HttpUtils.get(url, params, new StringCallback() {
            @Override
            public void onSuccess() {
                String config = body();
                if (!TextUtils.isEmpty(config)) {

                    // A response that fails validation is ignored entirely: nothing is cached,
                    // parsed or timestamped, so the previous state stays.
                    if (!isAdoptConfigValid(config)) {
                        //lack of parameters and cancels the request
                        return;
                    }

                    try {

                        JSONObject json = new JSONObject(config);

                        JSONObject adopt = json.optJSONObject("adopt");
                        // The raw body is cached only after validation, so loadLocalConfig replays
                        // exactly what was last accepted.
                        if (adopt != null)
                            AppStart.cache.setString("LAST_AD_CONFIG_DATA", config);

                        // The timestamp is set before parsing, so a parse failure still postpones
                        // the next refresh by the full interval.
                        lastUpdataTime = System.currentTimeMillis() / 1000;

                        // As in loadLocalConfig, ad sources are parsed before the conditions.
                        // After both, AdManager rebuilds its ad instances from the new state.
                        parseAdNetConfigs(adopt);

                        JSONObject adctrl = json.optJSONObject("adctrl");
                        applyConfigConditions(adctrl);

                        if (AppStart.cache.getBoolean("isChildDirected")) {
                            //如果有记录,此次数据也进行填入
                            Constant.childDirected = true;
                        }
                        // 初始化各渠道广告并开始缓存
                        AdManager.getInstance().initDataConfig();
                    } catch (Exception e) {
                        DLog.e(e);
                    }
                }

            }

            @Override
            public void onFailure() {
            }

            @Override
            public void always() {
                // Runs after success or failure, so a failed request does not block later retries.
                isRequesting = false;
            }
        });


    }

    /**
     * 解析应用的广告逻辑策略
     */
    private void applyConfigConditions(JSONObject objAdctrl) {

        // A null adctrl object throws on this first access, before any list is replaced.
        userFromConditonList.clear();
        userFromConditonList.addAll(parseAdCondition(objAdctrl.optJSONArray("user_from")));

        try {
            // Runs right after user_from is parsed and before the other lists, because it needs
            // userFromConditonList and the freshly built allAdDatas. Its failures are logged
            // without stopping the rest.
            applyAdjustChannel();
        } catch (Exception e) {
            DLog.e(e);
        }

        frequencyConditionList.clear();
        frequencyConditionList.addAll(parseFrequencyAdCondition(objAdctrl.optJSONArray("frequency")));

        adMutexConditionList.clear();
        adMutexConditionList.addAll(parseAdCondition(objAdctrl.optJSONArray("close_mutex")));

        adInitConditionList.clear();
        adInitConditionList.addAll(parseAdCondition(objAdctrl.optJSONArray("close_init")));

        adLoadConditionList.clear();
        adLoadConditionList.addAll(parseAdCondition(objAdctrl.optJSONArray("close_load")));

        adShowConditionList.clear();
        adShowConditionList.addAll(parseAdCondition(objAdctrl.optJSONArray("close_show")));

        /**存在所有展示为false, inmboi，vungle*/
        adInitValueList.clear();
        // Init closures are evaluated once here without a position, so only position-independent
        // conditions can match.
        adInitValueList.addAll(getAdConditionVaules(adInitConditionList, null, null));

        giftConditionList.clear();
        giftConditionList.addAll(parseAdCondition(objAdctrl.optJSONArray("gift_ctrl")));

        delayConditionList.clear();
        delayConditionList.addAll(parseDelayConditions(objAdctrl.optJSONObject("delay_ctrl")));


        // Assigned rather than cleared and refilled, so this field may become null, unlike the
        // other lists.
        weightDatas = parseAdWeightConditions(objAdctrl.optJSONArray("ad_weight"));

    }

    /**
     * A null array gives an empty list. An element that is not an object is logged and skipped.
     */
    public ArrayList<FrequencyCondition> parseFrequencyAdCondition(JSONArray arr) {


        if (arr == null) return new ArrayList<>();


        int len = arr.length();

        ArrayList<FrequencyCondition> conditions = new ArrayList<>(len);

        for (int i = 0; i < len; i++) {

            try {

                JSONObject json = arr.getJSONObject(i);

                FrequencyCondition adCondition = new FrequencyCondition();
                adCondition.expression = json.optString("condition");
                adCondition.value = json.optString("value");
                // Priority defaults to 1; ad_gap defaults to 0 when absent.
                adCondition.priority = json.optInt("priority", 1);

                adCondition.ad_gap = json.optInt("ad_gap");
                conditions.add(adCondition);

            } catch (Exception e) {
                DLog.e(e);
            }
        }
        return conditions;
    }

    /**
     * 把广告配置转成对象
     */
    public ArrayList<AdCondition> parseAdCondition(JSONArray arr) {


        // A null array gives an empty list, so callers can always addAll the result.
        if (arr == null) return new ArrayList<>();


        int len = arr.length();

        ArrayList<AdCondition> conditions = new ArrayList<>(len);

        for (int i = 0; i < len; i++) {

            try {

                JSONObject json = arr.getJSONObject(i);

                AdCondition adCondition = new AdCondition();
                adCondition.expression = json.optString("condition");
                adCondition.value = json.optString("value");
                // Priority defaults to 1 when absent; condition and value default to empty
                // strings.
                adCondition.priority = json.optInt("priority", 1);

                conditions.add(adCondition);

            } catch (Exception e) {
                DLog.e(e);
            }
        }
        return conditions;
    }

    /**
     * 判定数据是否都有值
     *
     * @param data
     * @return
     */
    private boolean isAdoptConfigValid(String data) {

        // Requires every adnet entry under every adopt position to have both "name" and
        // "placement_id". Positions without adnet entries pass, and any JSON error counts as
        // invalid.
        boolean isValid = true;

        try {

            JSONObject json = new JSONObject(data);
            JSONObject objAdopt = json.optJSONObject("adopt");
            // A response without adopt has no ad data to check and is dropped like an invalid one.
            if (objAdopt == null) return false;
            Iterator<String> iterator = objAdopt.keys();
            if (iterator != null) {
                // The scan stops at the first invalid entry, because isValid gates the loop.
                while (iterator.hasNext() && isValid) {
                    String key = iterator.next();
                    JSONObject obj = objAdopt.optJSONObject(key);
                    // A position value that is not an object gives null here and throws a
                    // NullPointerException, which this method's catch does not handle.
                    JSONArray adnet = obj.optJSONArray("adnet");
                    if (adnet != null && adnet.length() != 0) {
                        int size = adnet.length();
                        for (int i = 0; i < size; i++) {
                            JSONObject objItem = adnet.getJSONObject(i);
                            boolean hasName = objItem.has("name");
                            boolean hasValue = objItem.has("placement_id");
                            if (hasName && hasValue) {

                            } else {
                                isValid = false;
                                break;
                            }
                        }
                    }
                }
            }

        } catch (JSONException e) {
            DLog.e(e);
            isValid = false;
        }

        return isValid;
    }

    /**
     * 处理广告平台配置数据
     *
     * @param adopt
     */
    private void parseAdNetConfigs(JSONObject adopt) {

        // Rebuilds the ad source lists per position. allAdDatas and adMaxFillMap are only
        // overwritten for positions present in this adopt object, so earlier entries for other
        // positions remain. Any failure is rethrown unchecked.
        try {
            Iterator<String> iterator = adopt.keys();
            if (iterator == null) return;

            /**根据返回数据更新AdPlatform值,清除adPlatformList的记录,adDatas*/
            adPlatformList.clear();
            // The flat platform list and the placement-id index are rebuilt from scratch on each
            // parse.
            adDatas_AdIds.clear();

            while (iterator.hasNext()) {
                String posStr = iterator.next();

                // 获取广告位置：interstitialVideo、popupCross等
                int position = posStr.hashCode();
                // Positions are keyed by String.hashCode, so lookups elsewhere must hash the same
                // position string.
                JSONObject dataObj = adopt.optJSONObject(posStr);
                //每个位置的填充个数
                int max_filled = dataObj.optInt("max_filled", 1);
                // max_filled defaults to 1 and is raised to 1 when lower.
                if (max_filled < 1) {
                    max_filled = 1;
                }
                adMaxFillMap.put(position, max_filled);

                JSONArray dataArr = dataObj.optJSONArray("adnet");
                // The fill count is still recorded for positions without adnet entries; their
                // previous list in allAdDatas is kept.
                if (dataArr == null || dataArr.length() == 0) continue;
                int len = dataArr.length();
                //广告源：facebook，admob等
                ArrayList<AdsData> adDatas = new ArrayList<>(len);

                for (int i = 0; i < len; i++) {
                    JSONObject itemObj = dataArr.getJSONObject(i);
                    String name = itemObj.optString("name");

                    // Sources whose SDK is not bundled are skipped entirely and appear in no list.
                    boolean isPlatformSdkIn = AdPlatform.isPlatformSdkIn(name);
                    if (!isPlatformSdkIn) {
                        if (DLog.isDebug()) {
                            DLog.d("NGAds_AdConfigService_Has not SDK: " + name);
                        }
                        continue;
                    }

                    // A negative score excludes the source. Scores above 10000 are clamped below.
                    double score = itemObj.optDouble("score", 0);
                    if (score < 0) {
                        continue;
                    }

                    AdsData adData_plat = new AdsData(name, posStr);
                    adDatas.add(adData_plat);
                    // The source is added to the position list before its fields are filled; the
                    // same object is shared by both lists.
                    if (!adPlatformList.contains(adData_plat)) {
                        adPlatformList.add(adData_plat);
                    }
                    adData_plat.score = score;
                    if (adData_plat.score > 10000) {
                        adData_plat.score = 10000;
                    }
                    adData_plat.adId = itemObj.optString("placement_id");
                    adData_plat.condition = itemObj.optString("condition");

                    // A default cap of 1000 impressions with an empty condition is always the
                    // first candidate. It is also the fallback when no candidate is selected.
                    AdMaxImpressions defaultCap = new AdMaxImpressions();
                    defaultCap.max_impressions = 1000;
                    defaultCap.expression = "";
                    defaultCap.priority = 0;
                    adData_plat.maxImpressionsList.add(defaultCap);
                    JSONArray maxImpress = itemObj.optJSONArray("max_impressions");
                    if (maxImpress != null && maxImpress.length() != 0) {
                        int maxSize = maxImpress.length();
                        for (int k = 0; k < maxSize; k++) {
                            JSONObject maxitemObj = maxImpress.getJSONObject(k);
                            AdMaxImpressions cap = new AdMaxImpressions();
                            cap.max_impressions = maxitemObj.optInt("value", 1000);
                            // Configured caps default to 1000 and are never below 3.
                            if (cap.max_impressions < 3) {
                                cap.max_impressions = 3;
                            }
                            cap.expression = maxitemObj.optString("condition", "");
                            adData_plat.maxImpressionsList.add(cap);
                        }
                    }
                    // The raw List cast lets the impression caps go through the generic condition
                    // selector, evaluated with the position name.
                    int index = ConditionUtils.ad((List) adData_plat.maxImpressionsList, posStr, null, null);

                    if (index != -1) {
                        adData_plat.current_impressions = adData_plat.maxImpressionsList.get(index);
                    } else {
                        adData_plat.current_impressions = defaultCap;
                    }
                    //设置每个广告显示的总次数显示历史总数
                    AdImpressionsUtil.setHadImpressions(adData_plat);


                    //"priority":[{"value":1,"condition":""}],
                    JSONArray priorityArr = itemObj.optJSONArray("priority");
                    // Each priority value defaults to 1 and is clamped to 1..1000. A source
                    // without a priority array gets a single unconditional priority of 1.
                    if (priorityArr != null && priorityArr.length() != 0) {

                        int plen = priorityArr.length();
                        for (int k = 0; k < plen; k++) {
                            JSONObject priobj = priorityArr.getJSONObject(k);
                            Priority priority = new Priority();
                            priority.value = priobj.optInt("value", 1);
                            if (priority.value < 1) {
                                priority.value = 1;
                            }
                            if (priority.value > 1000) {
                                priority.value = 1000;
                            }
                            priority.condition = priobj.optString("condition");
                            adData_plat.priorityList.add(priority);
                        }
                    } else {

                        Priority priority = new Priority();
                        priority.value = 1;
                        priority.condition = "";
                        adData_plat.priorityList.add(priority);
                    }

                    // 当前优先级
                    adData_plat.current_priority = AdPriorityHelper.getInstance().getPriority(posStr, adData_plat.priorityList);

                    //更新广告源的adID和广告实例的映射绑定(unity,ironsource,vungle)
                    indexAdDataByAdId(adData_plat);


                }
                // The sort puts the highest current priority first, which the channel step and the
                // selection code rely on.
                sortAdDatas(adDatas);
                allAdDatas.put(position, adDatas);
            }
        } catch (Throwable t) {
            // Rethrows the original throwable unchanged, including checked exceptions such as
            // JSONException, without declaring them.
            throw sneakyThrow(t);
        }

    }

    /**
     * 不声明受检异常,原样抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original throwable is thrown as is; the
        // declared return type only lets callers write "throw".
        throw (T) thrown;
    }

    /**
     * 广告数据排序(权重)
     *
     * @param adDatas
     */
    private void sortAdDatas(ArrayList<AdsData> adDatas) {
        // 根据权重由高到低排序广告
        Collections.sort(adDatas, new Comparator<AdsData>() {
            @Override
            public int compare(AdsData o1, AdsData o2) {
                // Sorts in descending order of current_priority. Collections.sort is stable, so
                // sources with equal priority keep their config order.
                if (o1.current_priority > o2.current_priority) {
                    return -1;
                }
                if (o1.current_priority == o2.current_priority) {
                    return 0;
                }
                return 1;
            }
        });
    }

    /**
     * 拼接获取广告数据的url
     *
     * @param host
     * @param appkey
     * @param cty
     * @param language
     * @return
     */
    public String getUrlConfig(String host, String appkey, String cty,
                               String language) {

        StringBuilder sb = new StringBuilder();
        sb.append("https://").append(host).append("/v5/1/")
                .append(appkey).append("/").append(cty).append("?t=")
                .append(com.fineboost.core.plugin.Constant.getUrlTimestamp());
        return sb.toString();
    }




    /**
     * 更新广告源的adID和广告实例的映射绑定(unity,ironsource,vungle等)
     *
     * @param adData_plat
     */
    private void indexAdDataByAdId(AdsData adData_plat) {
        // Splits underscore-separated placement ids into an app-level id and a placement. The
        // placement part is stored in adDatas_AdIds under the hash of name + placement + type, so
        // SDK callbacks can find the AdsData for a placement.
        if (adData_plat == null) return;
        //更新广告源的广告,广告平台的appId
        if ("vungle".equals(adData_plat.name)) {
            if (!TextUtils.isEmpty(adData_plat.adId)) {
                // This branch splits only at the first underscore, so "app_place_x" keeps
                // "place_x" as the placement. An underscore at index 0 skips the entry entirely.
                int index = adData_plat.adId.indexOf("_");
                if (index > 0) {
                    vungleAppId = adData_plat.adId.substring(0, index);
                    String adid_item = adData_plat.adId.substring(index + 1);
                    if (!TextUtils.isEmpty(adid_item)) {
                        adDatas_AdIds.put(("vungle" + adid_item + adData_plat.type).hashCode(),
                                adData_plat);

                    }
                }
            }
        }
        if ("ironsrc".equals(adData_plat.name)) {
            //格式为 appKey_adId
            if (!TextUtils.isEmpty(adData_plat.adId)) {
                // split drops trailing empty parts and uses only the second segment. So
                // "key_place_x" indexes "place", and "key" alone sets just the app key.
                String[] ids = adData_plat.adId.split("_");
                if (ids.length >= 1) {
                    ironsourceAppKey = ids[0];
                    if (ids.length >= 2) {
                        String adid_item = ids[1];
                        adDatas_AdIds.put(
                                ("ironsrc" + adid_item + adData_plat.type).hashCode(), adData_plat);
                    }
                }
            }
        }
        if ("inmobi".equals(adData_plat.name)) {
            if (!TextUtils.isEmpty(adData_plat.adId)) {
                String[] ids = adData_plat.adId.split("_");
                if (ids.length >= 1) {
                    inmboiAppCountId = ids[0];
                }

            }
        }
        if ("chartboost".equals(adData_plat.name)) {
            if (!TextUtils.isEmpty(adData_plat.adId)) {
                // The placement comes from ChartBoostSdk.getPlacement instead of an underscore
                // split.
                String adid_item = ChartBoostSdk.getPlacement(adData_plat.adId);
                adDatas_AdIds.put(("chartboost" + adid_item + adData_plat.type).hashCode(),
                        adData_plat);
            }
        }
        if ("unityads".equals(adData_plat.name)) {
            if (!TextUtils.isEmpty(adData_plat.adId)) {
                String[] ids = adData_plat.adId.split("_");
                if (ids.length >= 1) {
                    unityGameId = ids[0];
                    if (ids.length >= 2) {
                        String adid_item = ids[1];
                        // This key omits the ad type, unlike the other indexed entries, so the
                        // placement alone identifies the entry.
                        adDatas_AdIds.put(("unityads" + adid_item).hashCode(), adData_plat);
                    }
                }
            }
        }
        //更新广告源的广告,广告平台的appId
        if ("toutiao".equals(adData_plat.name)) {
            if (!TextUtils.isEmpty(adData_plat.adId)) {
                String[] ids = adData_plat.adId.split("_");
                // The app id is taken only when a placement part follows it.
                if (ids.length >= 2) {
                    touTiaoAppId = ids[0];//拿到appId
                }
            }
        }
    }

    /**
     * 替换自身广告实例
     *
     * @note 兼容预加载的处理机制,缓存广告和加载广告使用同一个广告实例
     */
    public AdBase replaceAd(AdBase adBase) {

        // Returns the argument unchanged unless the config holds a different object for the same
        // ad source. In that case, it copies the runtime load state onto that object and returns
        // it, so cached and newly loaded ads share one instance.
        if (this.allAdDatas == null || this.allAdDatas.size() == 0) {
            return adBase;
        }

        ArrayList<AdsData> adDatas = null;
        try {
            // adBase.type must equal the adopt position name for its hash to match a key in
            // allAdDatas.
            adDatas = allAdDatas.get(adBase.type.hashCode());
        } catch (Exception e) {
            DLog.e(e);
        }

        // contains compares with equals, so an equal object already in the list is returned as is.
        if (adDatas == null || adDatas.isEmpty() || adDatas.contains(adBase)) return adBase;

        int len = adDatas.size();
        for (int i = 0; i < len; i++) {

            AdsData data = adDatas.get(i);
            // Same ad source means the same placement id, type and name in a different object. The
            // copy below casts adBase to AdsData, so it must be one.
            boolean isSameAdEntity = adBase.adId.equals(data.adId) &&
                    adBase.type.equals(data.type) &&
                    adBase.name.equals(data.name) && adBase != data;
            if (isSameAdEntity) {

                // Priority and load timestamps move to the config instance so the loaded state is
                // not lost when it replaces adBase.
                data.current_priority = ((AdsData) adBase).current_priority;
                data.adLoadedTime = adBase.adLoadedTime;
                data.lastLoadFailedTime = adBase.lastLoadFailedTime;
                data.adStartLoadTime = adBase.adStartLoadTime;
                return data;
            }
        }

        return adBase;

    }


    /**
     * Reads startpos as "before:N" or similar into isBefore and startpos, then one ConditionDelay
     * per values entry. A non-numeric N throws out of this method.
     */
    private ArrayList<ConditionDelay> parseDelayConditions(JSONObject objDelayCtrl) {
        if (objDelayCtrl == null) return new ArrayList<>();

        String startposStr = objDelayCtrl.optString("startpos");
        if (!TextUtils.isEmpty(startposStr)) {
            String[] items = startposStr.split(":");
            if (items.length == 2) {
                // The string is checked for "before" as a substring, not just in the first part.
                isBefore = startposStr.contains("before");
                startpos = Integer.parseInt(items[1]);
            }
        }


        JSONArray values = objDelayCtrl.optJSONArray("values");

        if (values == null) return new ArrayList<>();


        int len = values.length();

        ArrayList<ConditionDelay> conditions = new ArrayList<>(len);

        for (int i = 0; i < len; i++) {

            try {

                JSONObject obj = (JSONObject) values.get(i);

                ConditionDelay cf = new ConditionDelay();
                cf.expression = obj.optString("condition");
                cf.priority = obj.optInt("priority", 1);


                cf.posweight = obj.optString("posweight");
                cf.delaytime = obj.optString("delaytime");
                cf.delaytype = obj.optString("delaytype");

                conditions.add(cf);
            } catch (Exception e) {
                DLog.e(e);
                // The first bad entry stops parsing; entries before it are kept.
                break;
            }
        }

        return conditions;
    }

    /**
     * Always returns an AdDelay. Its maps are filled from the selected condition's comma lists of
     * key:value pairs, and they keep their default values when no condition applies.
     */
    public AdDelay getAdDelay() {
        int result = ConditionUtils.ad(delayConditionList, null, null, null);
        AdDelay adDelay = new AdDelay();
        if (result != -1) {
            ConditionDelay conditionDelay = (ConditionDelay) delayConditionList.get(result);
            adDelay.posweightMap = parseKeyValueMap(conditionDelay.posweight, ",");
            adDelay.delaytimeMap = parseKeyValueMap(conditionDelay.delaytime, ",");
            adDelay.delaytypeMap = parseKeyValueMap(conditionDelay.delaytype, ",");


        }


        return adDelay;
    }

    /**
     * 加载礼品
     *
     * @return
     */
    public String loadGift(String channel) {

        // The empty string is returned when no gift rule exists or none matches.
        String giftId = "";

        if (giftConditionList != null && giftConditionList.size() > 0) {
            // The channel is passed as the second position argument to the condition check.
            int result = ConditionUtils.ad(giftConditionList, null, channel, null);
            if (result != -1) {
                AdCondition adc = (AdCondition) giftConditionList.get(result);
                giftId = adc.value;
            }
        }

        return giftId;
    }

    /**
     * @param positon 展示视频或者任务的位置
     * @return 0:video, 1:task, -1:invalid
     */
    public int hasVideoOrTask(String positon) {
        // Returns 0 for video or 1 for task, preferring the type picked by weight and falling back
        // to the other one if it is enabled and available. Returns -1 when neither can be shown.
        boolean hasVideo = false;
        boolean hasTask = false;

        hasVideo = AdManager.getInstance().hasVideo(positon);
        if (AdManager.getInstance().sAdBoostModule != null) {
            hasTask = AdManager.getInstance().sAdBoostModule.hasOffer();
        }

        // A -1 from the picker falls through the switch and returns -1, even if content is
        // available.
        int type = pickVideoTaskType();

        switch (type) {
            case 0:
                // With weight "100:0", the picker returns 0. If no video is ready, the task
                // fallback is refused because the task weight is 0, and the result is -1.
                if (hasVideo) {
                    return 0;
                } else if (isVideoTaskEnabled(1) && hasTask) {
                    return 1;
                }
                break;

            case 1:
                if (hasTask) {
                    return 1;
                } else if (isVideoTaskEnabled(0) && hasVideo) {
                    return 0;
                }

                break;
        }

        return -1;
    }

    /**
     * 根据配置的权重选择视频或者任务的展示优先级
     *
     * @return 0:video优先, 1:task优先, -1: invalid
     */
    private int pickVideoTaskType() {

        // Weights are "video:task". Both at or below 0 give -1, and a single negative weight
        // forces the other type. Otherwise the roll decides: "100:0" always gives 0, and "0:5"
        // always gives 1.
        String defaultStr = "100:0";
        String weightStr = videoTaskWeight;
        if (TextUtils.isEmpty(weightStr)) {
            weightStr = defaultStr;
        }

        String[] weightStrs = weightStr.split(":");

        if (weightStrs.length == 2) {

            int weightA = Integer.parseInt(weightStrs[0]);
            int weightB = Integer.parseInt(weightStrs[1]);

            // The negative checks below only see cases where the other weight is positive, so the
            // roll bound is always positive.
            if (weightA <= 0 && weightB <= 0) return -1;// 都是关闭状态
            if (weightA < 0) return 1;//任务优先
            if (weightB < 0) return 0;//视频优先


            //0,1,2,...weightA - 1, weightA, weightA + 1, ..., weightA + weightB - 1
            Random random = new Random();
            // [-----------------视频------------'| |-----------------第任务----------]
            int roll = random.nextInt(weightA + weightB);

            // The roll runs from 0 to weightA+weightB-1. With "30:70", rolls 0..29 choose video
            // and rolls 30..99 choose task. A non-numeric part throws before this point.
            return roll >= weightA ? 1 : 0;
        }

        return -1;
    }

    /**
     * 视频或者任务是否可用
     *
     * @param type 0:video 1:task
     * @return
     */
    private boolean isVideoTaskEnabled(int type) {

        // A type counts as enabled when its weight is strictly positive. With the default "100:0",
        // video is enabled and task is not.
        String defaultStr = "100:0";
        String weightStr = videoTaskWeight;
        if (TextUtils.isEmpty(weightStr)) {
            weightStr = defaultStr;
        }

        String[] weightStrs = weightStr.split(":");

        if (weightStrs.length == 2) {

            int weightA = Integer.parseInt(weightStrs[0]);
            int weightB = Integer.parseInt(weightStrs[1]);

            // Any type other than 0 or 1 returns false, as does a weight string that does not
            // split into two parts.
            if (type == 0) {
                return weightA <= 0 ? false : true;
            } else if (type == 1) {
                return weightB <= 0 ? false : true;
            }

        }

        return false;
    }


}
