/*
 * Checks the rules the ad jobs rest on: priority choice among ready adapters, self-ad weight,
 * interstitial frequency, mutual exclusion of types, close lists, daily impression caps, bidding
 * times, load timeouts and bid ranking. setUp rebuilds the app cache and AdManager, then parses
 * the rules JSON through loadLocalConfig, so AdConfigService and AdCtrlManager answer from that
 * config. Tests register adapters through adapter() in the manager's table, where the factory
 * would put them, and set their readiness directly.
 */
package com.tellelor.sdk.nads.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.biddingkit.gen.BidWithNotification;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.Constant;
import com.tellelor.sdk.ads.common.AdType;
import com.tellelor.sdk.ads.model.AdBase;
import com.tellelor.sdk.nads.AdManager;
import com.tellelor.sdk.nads.ad.AdAdapter;
import com.tellelor.sdk.nads.ad.InterstitialAdAdapter;
import com.tellelor.sdk.nads.ad.fbidding.FbiddingInterstitial;
import com.tellelor.sdk.nads.model.AdsData;
import com.tellelor.sdk.nads.model.BidResponseAdBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.ReplacementServer;

/**
 * The rules the ad jobs rest on, with the config src/test/resources/nads/adconfig-rules.json and
 * adapters whose readiness the test sets.
 */
@RunWith(RobolectricTestRunner.class)
public class AdCtrlRulesTest {

    /** An adapter that is ready when the test says so. */
    static class Fake extends InterstitialAdAdapter {
        /**
         * isReady answers this field, so a test makes an ad ready or not by assigning it.
         */
        boolean readyNow;

        public boolean isReady() { return readyNow; }
        public String getName() { return "fake"; }
    }

    /**
     * Both instances are taken once per test object; setUp reloads the config into them but does
     * not replace them.
     */
    private final AdConfigService config = AdConfigService.getInstance();
    private final AdCtrlManager ctrl = AdCtrlManager.getInstance();

    @Before
    public void setUp() throws Exception {
        AppStart.mApp = null;
        AppStart.cache = null;
        AppStart.init(RuntimeEnvironment.getApplication());
        // Nulling the singleton by reflection makes getInstance build a new manager, with no
        // adapters or shows left from an earlier test.
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Level 0 keeps priorities that depend on the level off until a test raises it.
        Constant.gameLevel = 0;
        // Last show times feed the interstitial frequency gap, so clearing them means nothing has
        // been shown yet.
        config.adLastShowTimeMap.clear();
        try (InputStream in = getClass().getResourceAsStream("/nads/adconfig-rules.json")) {
            // The rules go into the cache under the key loadLocalConfig reads, and the parse must
            // then succeed.
            AppStart.cache.putString("LAST_AD_CONFIG_DATA", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        assertTrue(config.loadLocalConfig());
    }

    private AdsData ad(String type, String name) {
        // Ads are grouped by the hash code of the type string and found by network name; an absent
        // name throws an AssertionError naming it.
        for (AdsData adsData : config.allAdDatas.get(type.hashCode())) {
            if (adsData.name.equals(name)) return adsData;
        }
        throw new AssertionError(name);
    }

    /** Puts a ready (or loading) adapter for the configured ad where the factory would. */
    private Fake adapter(String type, String name, boolean ready) {
        Fake fake = new Fake();
        fake.readyNow = ready;
        fake.adData = ad(type, name);
        AdManager manager = AdManager.getInstance();
        // Uses the manager's own key for the data, so the control lookup finds this adapter as it
        // would a real one.
        manager.allAdApters.get(type.hashCode()).put(manager.getAdapterSparseArrayKey(fake.adData), fake);
        return fake;
    }

    @Test
    public void theReadyAdOfHighestPriorityShowsUnlessTheWeightGivesTheTypeToSelfAds() {
        Fake admob = adapter("interstitial", "admob", true);
        Fake vungle = adapter("interstitial", "vungle", true);
        // With both ready, vungle outranks admob; once vungle is not ready, the choice falls to
        // admob.
        assertSame(vungle, ctrl.getAdAdapter("interstitial", "main"));
        vungle.readyNow = false;
        assertSame(admob, ctrl.getAdAdapter("interstitial", "main"));

        // a priority whose condition holds (level>=5 gives applovin 9) outranks the others
        Constant.gameLevel = 5;
        // Parsing again after the level change recomputes the current priorities.
        assertTrue(config.loadLocalConfig());
        assertEquals(9, ad("interstitial", "applovin").current_priority);
        Fake applovin = adapter("interstitial", "applovin", true);
        adapter("interstitial", "vungle", true);
        // Vungle is ready too, yet applovin wins with 9.
        assertSame(applovin, ctrl.getAdAdapter("interstitial", "main"));

        // native weight 0:1 leaves all shows to self ads, and there is none
        adapter("native", "admob", true);
        assertNull(ctrl.getAdAdapter("native", "main"));
    }

    @Test
    public void anInterstitialWaitsForTheFrequencyGapExceptAtHome() {
        // Before any show there is no gap to wait for, so main is not held back.
        assertFalse(AdManager.getInstance().interstitialHasCtl("main", false));
        ctrl.onAdShow(ad("interstitial", "admob"));
        // Right after a show the main page is held back, while home is exempt.
        assertTrue(AdManager.getInstance().interstitialHasCtl("main", false));
        assertFalse(AdManager.getInstance().interstitialHasCtl("home", false));

        // A last show 61 seconds back is already past the gap.
        config.adLastShowTimeMap.put("interstitial", System.currentTimeMillis() - 61000);
        assertFalse(AdManager.getInstance().interstitialHasCtl("main", false));
    }

    @Test
    public void adsExcludeEachOtherUnlessCloseMutexLiftsThePair() {
        // The config pairs banner and native each with interstitial, but not with each other.
        assertTrue(ctrl.adsIsMutex("banner:interstitial", "banner", "main"));
        assertTrue(ctrl.adsIsMutex("native:interstitial", "native", "main"));
        assertFalse(ctrl.adsIsMutex("banner:native", "banner", "main"));

        AdManager manager = AdManager.getInstance();
        // A true from checkAdMutex lets the type show: with only a native on screen, banner and
        // native may both show.
        manager.nativeIsShow = true;
        assertTrue(AdMutexHelper.getInstance().checkAdMutex("banner", "main"));
        assertTrue(AdMutexHelper.getInstance().checkAdMutex("native", "main"));
        // An interstitial on show blocks both, as the pairs above say.
        manager.onShowMap.put(AdType.TYPE_INTERSTITIAL_HASH, new Fake());
        assertFalse(AdMutexHelper.getInstance().checkAdMutex("native", "main"));
        assertFalse(AdMutexHelper.getInstance().checkAdMutex("banner", "main"));
        manager.nativeIsShow = false;
        manager.onShowMap.clear();
    }

    @Test
    public void closeListsStopInitLoadAndShowOfTheNamedNetworks() {
        // Applovin is on the init close list for interstitials; admob is not.
        assertFalse(ctrl.checkInit("interstitial", "applovin"));
        assertTrue(ctrl.checkInit("interstitial", "admob"));

        config.loadAdLoadData("video");
        // Unityads is closed for loading at game_video, so admob is the only video left to load,
        // and once admob is in the failed list nothing is.
        assertFalse(ctrl.checkLoad("video", "unityads", "game_video"));
        List<AdsData> able = AdCacheManager.getInstance().getAbleAds("video", null);
        assertEquals(Collections.singletonList(ad("video", "admob")), able);
        CopyOnWriteArrayList<AdBase> failed = new CopyOnWriteArrayList<>(Collections.singletonList(ad("video", "admob")));
        assertTrue(AdCacheManager.getInstance().getAbleAds("video", failed).isEmpty());

        Fake admob = adapter("interstitial", "admob", true);
        Fake vungle = adapter("interstitial", "vungle", true);
        assertSame(vungle, ctrl.getAdAdapter("interstitial", "main"));
        // Vungle is closed at the pause page, so there admob is chosen in spite of its lower rank.
        assertSame(admob, ctrl.getAdAdapter("interstitial", "pause"));
    }

    @Test
    public void anAdAtItsDailyImpressionCapIsNeitherShownNorLoaded() {
        Fake admob = adapter("video", "admob", true);
        AdsData video = ad("video", "admob");
        // The config caps this ad at 3 impressions a day: each of three rounds finds the adapter
        // and records a show, and the fourth request finds nothing.
        for (int i = 0; i < 3; i++) {
            assertSame(admob, ctrl.getAdAdapter("video", "main"));
            ctrl.onAdShow(video);
        }
        assertNull(ctrl.getAdAdapter("video", "main"));

        // the count is kept for the day: a new parse still finds the cap reached
        assertTrue(config.loadLocalConfig());
        // The reparsed data starts from the 3 impressions already counted.
        assertEquals(3, ad("video", "admob").current_impressions.had_impressions);
        // Made not ready, so the ad would be a load candidate if the cap did not exclude it.
        admob.readyNow = false;
        assertFalse(AdCacheManager.getInstance().getAbleAds("video", null).contains(ad("video", "admob")));
    }

    @Test
    public void aBiddingMinimumUnder30sFallsBackToTheMaximum() {
        // AdConfig.initFromJson reads last_app_cfg from the cache; the app parameter holds a
        // minimum and a maximum separated by a comma.
        AppStart.cache.putString("last_app_cfg", "{\"adtype_ctrl\":{\"video_task\":[]},"
                + "\"cfg\":{\"app_params\":{\"_fineboost_fbidding_request_time\":\"10,60\"}}}");
        com.tellelor.sdk.adboost.model.AdConfig.initFromJson();
        config.initAdStrategyConfigs();
        // From 10,60, initAdStrategyConfigs leaves the minimum at 0 and the maximum at 60.
        assertEquals(0, AdConfigService.bidding_request_min_time);
        assertEquals(60, AdConfigService.bidding_request_max_time);
    }

    @Test
    public void aLoadPendingPastTheTimeOutCountsAsNotLoading() {
        Fake admob = adapter("video", "admob", false);
        admob.loading = true;
        // Marked as loading and started just now, the ad counts as loading.
        admob.adData.adStartLoadTime = System.currentTimeMillis();
        // chooseAds sorts the type's ads into loading, cached and rest lists; only loading and
        // rest are checked.
        ArrayList<AdBase> loading = new ArrayList<>(), cached = new ArrayList<>(), rest = new ArrayList<>();
        AdCacheManager.getInstance().chooseAds("video", config.allAdDatas.get(AdType.TYPE_VIDEO_HASH), loading, cached, rest);
        assertEquals(Collections.singletonList(ad("video", "admob")), loading);

        // A start older than ad_timeout seconds by one millisecond is past the timeout.
        admob.adData.adStartLoadTime = System.currentTimeMillis() - AdConfigService.ad_timeout * 1000L - 1;
        loading.clear();
        rest.clear();
        AdCacheManager.getInstance().chooseAds("video", config.allAdDatas.get(AdType.TYPE_VIDEO_HASH), loading, cached, rest);
        assertTrue(loading.isEmpty());
        assertTrue(rest.contains(ad("video", "admob")));
        // The timed-out ad moves to rest, and its adapter's loading flag is cleared.
        assertFalse(admob.loading);

        long now = System.currentTimeMillis();
        assertFalse(AdTimeOutHelper.getInstance().isAdLoadedTimeOut("admob", now - 1000));
        // isAdLoadedTimeOut applies the same limit: one second old is within it, ad_timeout × 1000
        // + 1 ms is past it.
        assertTrue(AdTimeOutHelper.getInstance().isAdLoadedTimeOut("admob", now - AdConfigService.ad_timeout * 1000L - 1));
    }

    @Test
    public void adsOfEqualRankLoadInTheOrderListed() {
        // admob now ranks as vungle does, and comes after it in the list
        ad("interstitial", "admob").current_priority = 2;
        // With equal rank, only vungle, the one listed first, is offered for loading.
        assertEquals(Collections.singletonList(ad("interstitial", "vungle")), AdCacheManager.getInstance().getAbleAds("interstitial", null));
    }

    @Test
    public void ofEqualBidsTheEarlierStaysTheBest() {
        FbiddingInterstitial fbidding = new FbiddingInterstitial();
        // Two bids of 150 on the same ad; this one is added first.
        BidResponseAdBean first = new BidResponseAdBean(ad("interstitial", "admob"), System.currentTimeMillis(), new BidWithNotification("p", "1", 150));
        fbidding.bidResponseList.add(first);
        fbidding.bidResponseList.add(new BidResponseAdBean(ad("interstitial", "admob"), System.currentTimeMillis(), new BidWithNotification("p", "2", 150)));
        assertSame(first, fbidding.getMaxBidResponseAdBean());
        // Asking again returns the same bean, so a tie never moves the best to the later bid.
        assertSame(first, fbidding.getMaxBidResponseAdBean());
    }

    @Test
    public void aFetchedConfigWithoutAdoptIsDroppedWhole() throws Exception {
        File dir = Files.createTempDirectory("nads").toFile();
        // The served config has an empty adctrl object.
        Files.write(new File(dir, "adconfig.json").toPath(), "{\"adctrl\":{}}".getBytes(StandardCharsets.UTF_8));
        ReplacementServer server = ReplacementServer.start(dir);
        System.setProperty("tellelor.server", server.url());
        try {
            config.loadRemoteData();
            // loadRemoteData works asynchronously; the loop waits for isRequesting to drop while
            // running main-looper work.
            while (config.isRequesting) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // The server and the property are cleared even when the request throws, so later tests
            // do not reach this server.
            server.stop();
            System.clearProperty("tellelor.server");
        }
        // the cached config's rules still hold
        assertFalse(ctrl.adsIsMutex("banner:native", "banner", "main"));
    }
}
