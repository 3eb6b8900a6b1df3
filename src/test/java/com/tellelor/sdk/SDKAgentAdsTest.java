/*
 * Robolectric tests of the mediated-ad flows through SDKAgent, with the ad config served by
 * ReplacementServer from a resource directory. setUp resets the SDK's statics and the AdManager
 * singleton, then creates a fresh activity so each test starts like a new process. Events turns
 * every listener call into a string in order, and tests assert on what the log contains and in
 * what order. waitFor runs main-looper tasks one at a time, checking its condition between them,
 * and sleeps so background loads can progress. loadAds supplies an age so no age dialog blocks
 * loading, then waits for the config to be cached.
 */
package com.tellelor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.core.plugin.Constant;
import com.google.android.gms.ads.AdRequest;
import com.tellelor.sdk.ads.common.AdSize;
import com.tellelor.sdk.ads.common.AdType;
import com.tellelor.sdk.ads.model.AdBase;
import com.tellelor.sdk.nads.AdManager;
import com.tellelor.sdk.nads.ad.AdAdapter;
import com.tellelor.sdk.nads.ad.BannerAdAdapter;
import com.tellelor.sdk.nads.ad.NativeAdAdapter;
import com.tellelor.sdk.nads.ad.admob.AdRequestHelper;
import com.tellelor.sdk.nads.ad.fbidding.FbiddingInterstitial;
import com.tellelor.sdk.nads.ad.fbidding.FbiddingVideo;
import com.tellelor.sdk.nads.model.AdsData;
import com.tellelor.sdk.nads.service.AdConfigService;
import com.tellelor.sdk.nads.view.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/**
 * The mediated-ad jobs through SDKAgent, with the ad config (src/test/resources/nads/adconfig.json)
 * served by the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKAgentAdsTest {

    /** The host's listener: records every event it gets. */
    static class Events extends AdListener {
        /**
         * Entries read "<event> <type> <name>" or "<event> <code>". Tests use contains and indexOf
         * on them to check both occurrence and order.
         */
        final List<String> log = new ArrayList<>();

        public void onAdLoadSucceeded(AdBase ad) { log.add("loaded " + ad.type + " " + ad.name); }
        /**
         * An error may come without an ad, and then only "error " is logged.
         */
        public void onAdError(AdBase ad, String code, Exception e) { log.add("error " + (ad == null ? "" : ad.name)); }
        public void onAdNoFound(AdBase ad) { log.add("nofill " + ad.name); }
        public void onAdShow(String code) { log.add("show " + code); }
        public void onAdClicked(String code) { log.add("click " + code); }
        public void onAdClosed(AdBase ad) { log.add("closed " + ad.type + " " + ad.name); }
        public void onRewarded(AdBase ad) { log.add("rewarded " + ad.type + " " + ad.name); }
    }

    private ReplacementServer server;
    private Activity activity;
    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        // The server is rooted at the directory holding adconfig.json, so it serves that
        // directory's files.
        server = ReplacementServer.start(new File(getClass().getResource("/nads/adconfig.json").toURI()).getParentFile());
        System.setProperty("tellelor.server", server.url());
        // the SDK keeps its state in statics: start each test as a fresh process would
        AppStart.mApp = null;
        // Cleared so the test only reads the LAST_AD_CONFIG_DATA entry cached during this test.
        AppStart.cache = null;
        // A zero update time lets the config be fetched again in this test.
        AdConfigService.lastUpdataTime = 0;
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The singleton is set back to null through reflection, so getInstance builds a new
        // AdManager with no adapters from an earlier test.
        instance.set(null, null);
        Constant.appkey = "testkey";
        // the host's manifest names its AppLovin key
        ApplicationInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo;
        // A fresh Bundle with just the applovin key as manifest metadata.
        info.metaData = new Bundle();
        info.metaData.putString("applovin.sdk.key", "test-sdk-key");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No delay, so videos load as soon as the config allows.
        SDKAgent.setDelayLoadVideoTime(0);
        // Set before onCreate, so events from the first load already reach the log.
        SDKAgent.setAdListener(events);
        SDKAgent.onCreate(activity);
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so the next test's setUp sets the property afresh.
        System.clearProperty("tellelor.server");
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds. Each runs up to 2000 main-looper tasks, checking the condition
        // before every one, then sleeps 20 ms so other threads can post more work. Roughly 6 s of
        // sleeping in all before it fails.
        for (int i = 0; i < 300; i++) {
            // task by task, so a state between two posts can be seen
            for (int j = 0; j < 2000 && !shadowOf(Looper.getMainLooper()).isIdle(); j++) {
                if (done.getAsBoolean()) return;
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The age is known, so onLoadAds loads the config and caches every type. */
    private void loadAds() throws InterruptedException {
        // With the age known, onLoadAds skips the age dialog; firstRunAsksTheAgeThenLoadsAds
        // covers the case without it.
        SDKAgent.setAge(30);
        SDKAgent.onLoadAds(activity);
        SDKAgent.onResume(activity);
        // Done once the config has been stored under LAST_AD_CONFIG_DATA. Ads of each type may
        // still be loading.
        waitFor(() -> AppStart.cache.getString("LAST_AD_CONFIG_DATA") != null);
    }

    @Test
    public void noAdBeforeTheConfigThenEveryTypeIsCached() throws Exception {
        assertFalse(SDKAgent.hasInterstitial("main"));
        assertFalse(SDKAgent.hasVideo("main"));
        assertFalse(SDKAgent.hasNative("main"));
        assertFalse(SDKAgent.hasBanner("main"));
        // -1 means neither a video nor a task is ready. Once a video is cached the same call
        // answers 0.
        assertEquals(-1, SDKAgent.hasVideoOrTask("main"));

        loadAds();
        waitFor(() -> SDKAgent.hasInterstitial("main") && SDKAgent.hasVideo("main")
                && SDKAgent.hasNative("main") && SDKAgent.hasBanner("main"));
        // the higher priority network of each type is the one loaded
        assertTrue(events.log.contains("loaded interstitial applovin"));
        assertTrue(events.log.contains("loaded video admob"));
        assertTrue(events.log.contains("loaded native admob"));
        assertTrue(events.log.contains("loaded banner admob"));
        // The lower-priority interstitial network is never loaded while the higher one succeeds.
        assertFalse(events.log.contains("loaded interstitial admob"));
    }

    @Test
    public void interstitialShowsThenClosesAndTheNextIsCached() throws Exception {
        loadAds();
        waitFor(() -> SDKAgent.hasInterstitial("main"));
        // Cleared so only the show, the close and the reload that follows appear in the log.
        events.log.clear();

        SDKAgent.showInterstitial("main");
        waitFor(() -> events.log.contains("closed interstitial applovin"));
        assertTrue(events.log.contains("show " + AdType.INTERSTITIAL_AD_SHOW));
        // The show event must come before the close.
        assertTrue(events.log.indexOf("show " + AdType.INTERSTITIAL_AD_SHOW) < events.log.indexOf("closed interstitial applovin"));
        // After the close, the next interstitial is cached from the same network.
        waitFor(() -> events.log.contains("loaded interstitial applovin"));
    }

    @Test
    public void theHomeKeyBringsAnInterstitialOnReturn() throws Exception {
        loadAds();
        waitFor(() -> SDKAgent.hasInterstitial("main"));
        // The home-key broadcast is delivered by idling. Then pausing and resuming the activity
        // brings an interstitial on return.
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        SDKAgent.onPause(activity);
        events.log.clear();

        SDKAgent.onResume(activity);
        waitFor(() -> events.log.contains("show " + AdType.INTERSTITIAL_AD_SHOW));
    }

    @Test
    public void resetAdDropsTheReadyAdsAndCachesAgain() throws Exception {
        loadAds();
        waitFor(() -> SDKAgent.hasInterstitial("main"));
        events.log.clear();

        SDKAgent.resetAd();
        // resetAd drops the ready ad at once, before any reload.
        assertFalse(SDKAgent.hasInterstitial("main"));
        waitFor(() -> SDKAgent.hasInterstitial("main"));
        assertTrue(events.log.contains("loaded interstitial applovin"));
    }

    @Test
    public void rewardedVideoRewardsBeforeItCloses() throws Exception {
        loadAds();
        waitFor(() -> SDKAgent.hasVideo("main"));
        assertEquals(0, SDKAgent.hasVideoOrTask("main"));
        events.log.clear();

        SDKAgent.showVideo("main");
        waitFor(() -> events.log.contains("closed video admob"));
        assertTrue(events.log.contains("show " + AdType.REWARDED_VIDEO_AD_SHOW));
        int rewarded = events.log.indexOf("rewarded video admob");
        // The reward must be logged before the close.
        assertTrue(rewarded >= 0 && rewarded < events.log.indexOf("closed video admob"));
    }

    @Test
    public void bannerShowsAtTheBottomIsClickedAndHides() throws Exception {
        loadAds();
        waitFor(() -> SDKAgent.hasBanner("main"));

        SDKAgent.showBanner(activity);
        AdView[] banner = new AdView[1];
        // Waits until a banner view is attached to the decor and holds the network's view.
        waitFor(() -> (banner[0] = findBanner()) != null && banner[0].getChildCount() > 0);
        assertEquals(View.VISIBLE, banner[0].getVisibility());
        // The banner is laid out at the bottom of the screen.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner[0].getLayoutParams()).gravity);
        waitFor(() -> events.log.contains("show " + AdType.BANNER_AD_SHOW));
        // a tap on the network's ad reaches the host as a click
        ((ViewGroup) banner[0].getChildAt(0)).getChildAt(0).performClick();
        assertTrue(events.log.contains("click " + AdType.BANNER_AD_CLICKED));

        SDKAgent.hideBanner(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // hideBanner is posted, so the looper is idled before the visibility is read.
        assertEquals(View.GONE, banner[0].getVisibility());
    }

    @Test
    public void anInterstitialHidesTheBannerUntilItCloses() throws Exception {
        loadAds();
        waitFor(() -> SDKAgent.hasBanner("main") && SDKAgent.hasInterstitial("main"));
        SDKAgent.showBanner(activity);
        AdView[] banner = new AdView[1];
        waitFor(() -> (banner[0] = findBanner()) != null && banner[0].getVisibility() == View.VISIBLE);

        SDKAgent.showInterstitial("main");
        waitFor(() -> events.log.contains("show " + AdType.INTERSTITIAL_AD_SHOW));
        // The banner is hidden while the interstitial shows and is visible again after it closes.
        assertEquals(View.GONE, banner[0].getVisibility());
        waitFor(() -> events.log.contains("closed interstitial applovin"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner[0].getVisibility());
    }

    private AdView findBanner() {
        // Only direct children of the decor view are searched, which is where the banner is
        // attached.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof AdView) return (AdView) decor.getChildAt(i);
        }
        return null;
    }

    @Test
    public void nativeShowsInTheOverlayAndHides() throws Exception {
        // nothing to show yet: the native is not marked as shown
        SDKAgent.showNative(activity, 600, 400, 0, 0, "main");
        shadowOf(Looper.getMainLooper()).idle();
        // Before any load there is no native, so a show request leaves nativeIsShow false.
        assertFalse(AdManager.getInstance().nativeIsShow);

        loadAds();
        waitFor(() -> SDKAgent.hasNative("main"));

        SDKAgent.showNative(activity, 600, 400, 0, 0, "main");
        waitFor(() -> events.log.contains("show " + AdType.NATIVE_AD_SHOW));
        // onShowMap holds the adapter currently showing each type. The native one is stored under
        // TYPE_NATIVE_HASH.
        View nativeView = AdManager.getInstance().onShowMap.get(AdType.TYPE_NATIVE_HASH) == null ? null
                : ((com.tellelor.sdk.nads.ad.NativeAdAdapter) AdManager.getInstance().onShowMap.get(AdType.TYPE_NATIVE_HASH)).getNativeView();
        assertNotNull(nativeView);
        assertNotNull(nativeView.getParent());
        assertTrue(AdManager.getInstance().nativeIsShow);

        SDKAgent.hideNative(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, nativeView.getVisibility());
        assertFalse(AdManager.getInstance().nativeIsShow);
    }

    @Test
    public void firstRunAsksTheAgeThenLoadsAds() throws Exception {
        // No age was given, so onLoadAds shows the age dialog and fetches no config.
        SDKAgent.onLoadAds(activity);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertNull(AppStart.cache.getString("LAST_AD_CONFIG_DATA"));

        // no birthday yet: the dialog stays
        dialog.findViewById(R.id.tellelor_yes).performClick();
        assertTrue(dialog.isShowing());

        ((TextView) dialog.findViewById(R.id.tellelor_birthday)).setText("01/2000");
        dialog.findViewById(R.id.tellelor_yes).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(Constant.agreeChildren >= 25);
        // After the age is given, "age_policy" is stored as false and ads load.
        assertFalse(AppStart.cache.getBoolean("age_policy", true));
        waitFor(() -> SDKAgent.hasInterstitial("main"));
    }

    @Test
    public void getTimeAnswersTheServersTime() throws Exception {
        long before = System.currentTimeMillis();
        String[] answer = new String[1];
        SDKAgent.getTime(new YFTimeCallBack() {
            public void onSuccess(String timeStamp) { answer[0] = timeStamp; }
            public void onFail(int errorCode, String error) { answer[0] = "fail " + error; }
        });
        waitFor(() -> answer[0] != null);
        long time = Long.parseLong(answer[0]);
        // The server's answer is a millisecond timestamp, which must fall between the call and its
        // answer.
        assertTrue(time >= before && time <= System.currentTimeMillis());
    }

    /** An inmobi ad of this type and id, created and loaded as AdManager.cacheAd does it. */
    private AdAdapter loadInMobi(String type, String adId) {
        // Built, given the shared listener and loaded the same way AdManager.cacheAd does, so its
        // events reach the Events log.
        AdsData ad = new AdsData("inmobi", type);
        ad.adId = adId;
        AdAdapter adapter = AdManager.getInstance().getAd(ad);
        adapter.setAdsListener(AdManager.getInstance().adsListener);
        adapter.loadAd(ad);
        return adapter;
    }

    @Test
    public void anInMobiIdWithoutItsSeparatorFailsTheLoad() throws Exception {
        // An id with no "_" makes the load fail with an error event.
        loadInMobi("native", "5678901234");
        assertTrue(events.log.contains("error inmobi"));
    }

    @Test
    public void anInMobiVideoWithNoActivityFailsTheLoad() throws Exception {
        // Destroying the SDK's activity leaves the video load without one, and it fails.
        SDKAgent.onDestroy(activity);
        loadInMobi("video", "1234_5678901234");
        assertTrue(events.log.contains("error inmobi"));
    }

    @Test
    public void aTapOnTheInMobiNativesPictureIsOneClick() throws Exception {
        loadAds();
        waitFor(() -> SDKAgent.hasNative("main"));
        NativeAdAdapter inmobi = (NativeAdAdapter) loadInMobi("native", "1234_5678901234");
        waitFor(() -> events.log.contains("loaded native inmobi"));
        inmobi.show(600, 400, 0, 0, "main");
        events.log.clear();

        // A single tap on the picture must yield exactly one click event.
        inmobi.getNativeView().findViewById(R.id.tellelor_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Collections.frequency(events.log, "click " + AdType.NATIVE_AD_CLICKED));
    }

    @Test
    public void aNativeTurnedForDirection5IsCenteredWhenAskedTo() throws Exception {
        loadAds();
        waitFor(() -> SDKAgent.hasNative("main"));
        // Direction 5 with x and y of -1 asks for a centered native on the turned screen.
        SDKAgent.setScreenDirection(5);
        // an area of another shape than the 320x250 design, centered on the turned screen
        SDKAgent.showNative(activity, 400, 200, -1, -1, "main");
        waitFor(() -> events.log.contains("show " + AdType.NATIVE_AD_SHOW));
        // Reset right after the show, so later calls in the process see the default direction.
        SDKAgent.setScreenDirection(0);
        View nativeView = ((NativeAdAdapter) AdManager.getInstance().onShowMap.get(AdType.TYPE_NATIVE_HASH)).getNativeView();
        // the layout turns and scales about its center, which lands on the screen's center
        ViewGroup.LayoutParams lp = nativeView.getLayoutParams();
        // Within 1 px, the view's center must sit at the screen's center. It is found from the
        // translation plus half the layout size, with the y translation subtracted on the turned
        // screen.
        assertEquals(AdSize.getWidthPixels() / 2f, nativeView.getTranslationX() + lp.width / 2f, 1);
        assertEquals(AdSize.getHeightPixels() / 2f, lp.height / 2f - nativeView.getTranslationY(), 1);
    }

    /** A ready banner whose view the test hands out. */
    static class BannerWithView extends BannerAdAdapter {
        View view;

        /**
         * Returns whatever the test assigned, which is null until it sets view.
         */
        public View getBannerView() { return view; }
        public boolean isReady() { return true; }
        public String getName() { return "admob"; }
    }

    @Test
    public void aBannerPassWithoutAViewStillSchedulesTheNext() throws Exception {
        loadAds();
        waitFor(() -> SDKAgent.hasBanner("main"));
        // the ready admob banner (the first by priority) has no view on the first pass
        BannerWithView banner = new BannerWithView();
        // Takes the config's first banner entry, which is the admob entry, so the adapter replaced
        // below is the one showBanner would use.
        banner.adData = AdConfigService.getInstance().allAdDatas.get(AdType.TYPE_BANNER_HASH).get(0);
        // Stored under the same key AdManager uses, so it replaces the loaded adapter for that
        // entry.
        AdManager.getInstance().allAdApters.get(AdType.TYPE_BANNER_HASH)
                .put(AdManager.getInstance().getAdapterSparseArrayKey(banner.adData), banner);
        SDKAgent.showBanner(activity);
        shadowOf(Looper.getMainLooper()).idle();

        banner.view = new View(activity);
        // Advancing 61 s runs the next banner pass. The view, now set, must be the banner's
        // content.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertSame(banner.view, findBanner().getChildAt(0));
    }

    @Test
    public void theBirthdayKeepsThePickedMonthLateInTheMonth() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        try {
            // today is the 29th or later: a zone some days from UTC makes it so
            for (int days = 1; Calendar.getInstance().get(Calendar.DAY_OF_MONTH) < 29; days = days > 0 ? -days : 1 - days) {
                TimeZone.setDefault(new SimpleTimeZone(days * 86400000, "test"));
            }
            SDKAgent.onLoadAds(activity);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog ageDialog = ShadowDialog.getLatestDialog();
            ageDialog.findViewById(R.id.tellelor_birthday).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            // February 2001 (the pickers count from 1, and each holds a "---" entry before 1995 and June)
            ((NumberPicker) picker.findViewById(R.id.tellelor_numberPickerView)).setValue(103);
            ((NumberPicker) picker.findViewById(R.id.tellelor_numberPickerView2)).setValue(2);
            // The picked month and year must come back as "02/2001", late in the month too.
            picker.findViewById(R.id.tellelor_confim).performClick();
            assertEquals("02/2001", ((TextView) ageDialog.findViewById(R.id.tellelor_birthday)).getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aNativeGoneWithItsActivityLeavesTheBannerFreeAfterAnInterstitial() throws Exception {
        loadAds();
        waitFor(() -> SDKAgent.hasNative("main") && SDKAgent.hasInterstitial("main") && SDKAgent.hasBanner("main"));
        SDKAgent.showNative(activity, 600, 400, 0, 0, "main");
        waitFor(() -> AdManager.getInstance().nativeIsShow);
        // The native's activity is destroyed and a new one created. An interstitial shown and
        // closed afterwards must still let the banner attach to the new activity.
        SDKAgent.onDestroy(activity);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKAgent.onCreate(activity);

        SDKAgent.showInterstitial("main");
        waitFor(() -> events.log.contains("closed interstitial applovin"));
        shadowOf(Looper.getMainLooper()).idle();
        SDKAgent.showBanner(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findBanner());
    }

    @Test
    public void anAdMobRequestIsBuiltWithTheConsentOfItsTime() {
        boolean agreed = Constant.agreePolicy;
        try {
            Constant.agreePolicy = true;
            // Built while consent is given. Once consent is withdrawn, the next call must return a
            // different request object.
            AdRequest withConsent = AdRequestHelper.getAdRequest();
            // consent withdrawn: the next load may not reuse the request made with it
            Constant.agreePolicy = false;
            assertNotSame(withConsent, AdRequestHelper.getAdRequest());
        } finally {
            // Restores the consent flag so later tests start with the value they had.
            Constant.agreePolicy = agreed;
        }
    }

    @Test
    public void fbiddingKeepsTheBestTwoBidsInAListOfItsOwn() throws Exception {
        // interstitial and video from Facebook bidding only (src/test/resources/nads/bidding)
        server.stop();
        // Restarted on the bidding directory, where interstitial and video come only from Facebook
        // bidding.
        server = ReplacementServer.start(new File(getClass().getResource("/nads/bidding/adconfig.json").toURI()).getParentFile());
        System.setProperty("tellelor.server", server.url());
        loadAds();
        waitFor(() -> SDKAgent.hasInterstitial("main") && SDKAgent.hasVideo("main"));
        FbiddingInterstitial interstitial = (FbiddingInterstitial) AdManager.getInstance().getBiddingAdapter("interstitial");
        FbiddingVideo video = (FbiddingVideo) AdManager.getInstance().getBiddingAdapter("video");

        // two more bids each: the third in the pool makes it drop the lowest
        for (int i = 0; i < 2; i++) {
            // Each pass asks both bidding adapters for a new bid, then waits until neither is
            // loading.
            AdManager.getInstance().restBidding("interstitial");
            AdManager.getInstance().restBidding("video");
            waitFor(() -> !interstitial.loading && !video.loading);
        }
        // a list of its own, not a view that keeps the dropped bids behind it
        assertEquals(2, interstitial.bidResponseList.size());
        assertTrue(interstitial.bidResponseList instanceof ArrayList);
        assertEquals(2, video.bidResponseList.size());
        assertTrue(video.bidResponseList instanceof ArrayList);
    }
}
