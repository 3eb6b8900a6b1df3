/*
 * Drives the SDKAgent facade end to end on Robolectric against the app config that
 * AdboostTestBase's replacement server serves: exit dialog, icon ad, offer and more walls, follow
 * tasks, push, native data, online params, the policy dialog, analytics events and exit. Each test
 * runs after the base setup has restarted the SDK through start(). Activities the SDK launches are
 * read back in launch order through nextStarted() and started(). The web walls are queried by
 * passing bridge messages to their chrome client through prompt().
 */
package com.tellelor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tellelor.sdk.adboost.AdActivity;
import com.tellelor.sdk.adboost.AdboostTestBase;
import com.tellelor.sdk.adboost.ExitAd;
import com.tellelor.sdk.adboost.IconAdView;
import com.tellelor.sdk.adboost.MoreAd;
import com.tellelor.sdk.adboost.SelfConstant;
import com.tellelor.sdk.adboost.listener.AdListener;
import com.tellelor.sdk.adboost.model.NativeAdData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class SDKAgentSelfTest extends AdboostTestBase {

    /**
     * Calls the public onCreate with a callback whose onEnd sets the flag the base setup polls for
     * up to 250 rounds of 20 ms, about 5 seconds; onStart has nothing to do.
     */
    @Override
    protected void start() {
        // The flag is static and keeps its value from the previous test. Left true, onCreate calls
        // neither callback, as initCallbackStartsAndEndsOnlyOnce shows, so updated would never be
        // set and the setup's wait would fail.
        SDKAgent.initialized = false;
        SDKAgent.onCreate(game, new InitCallback() {
            public void onStart() { }
            public void onEnd() { updated = true; }
        });
    }

    /**
     * One listener serves two dialogs in a row, so the collected text shows each button calls only
     * its own callback, once and in order: "no;" after the first dialog, "no;exit;" after the
     * second.
     */
    @Test
    public void exitDialogAnswersNoThenExit() {
        StringBuilder answers = new StringBuilder();
        ExitListener listener = new ExitListener() {
            public void onExit() { answers.append("exit;"); }
            public void onNo() { answers.append("no;"); }
        };
        SDKAgent.showExit(game, listener);
        // The exit dialog is an AdActivity, built and resumed from the intent the SDK just
        // started.
        Activity dialog = started();
        assertEquals("Exit Game", ((TextView) dialog.findViewById(R.id.tellelor_adTitle)).getText().toString());
        assertTrue(ExitAd.getInstance().hasShowExit);
        dialog.findViewById(R.id.tellelor_adNo).performClick();
        // The listener is checked only after the main looper drains, so callbacks that are posted
        // rather than called inline are still counted.
        idle();
        assertEquals("no;", answers.toString());
        // Answering No also finishes the dialog activity, which is why the second showExit starts
        // a new one.
        assertTrue(dialog.isFinishing());

        SDKAgent.showExit(game, listener);
        started().findViewById(R.id.tellelor_adExit).performClick();
        idle();
        assertEquals("no;exit;", answers.toString());
    }

    @Test
    public void iconShownAndClicked() {
        int[] clicks = {0};
        assertTrue(SDKAgent.hasIcon());
        SDKAgent.showIcon(game, 120, 120, -1, -1, () -> clicks[0]++);
        idle();
        // The icon is added into the game's window, so it is found by searching the decor view
        // tree rather than by id.
        IconAdView icon = find(game.getWindow().getDecorView(), IconAdView.class);
        assertEquals(120, icon.getLayoutParams().width);
        // The clickable view is the icon's first child; one click both fires the listener and
        // starts the icon ad's store link.
        icon.getChildAt(0).performClick();
        assertEquals(1, clicks[0]);
        // nextStarted() pops one started intent per call, so each assertion checks a separate
        // launch.
        assertEquals("market://details?id=com.example.icon", nextStarted().getDataString());
        // iconClick() starts the same link without any click on the view.
        SDKAgent.iconClick();
        assertEquals("market://details?id=com.example.icon", nextStarted().getDataString());
        SDKAgent.hideIcon(game);
        idle();
        assertNull(icon.getParent());
    }

    @Test
    public void iconReloadsOncePerMinuteWhenTheWindowGainsFocus() {
        int[] loads = {0};
        SDKAgent.showIcon(game, 120, 120, -1, -1, () -> { });
        idle();
        IconAdView icon = find(game.getWindow().getDecorView(), IconAdView.class);
        // The listener is attached after the icon is shown, so the load that showing caused is not
        // counted; only the reload is.
        icon.setAdListener(new AdListener() {
            public void onAdLoaded() { loads[0]++; }
            public void onAdError(String error) { }
            public void onAdClicked() { }
        });
        game.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        // Advancing the main looper clock by a minute runs every task due in that time; one load
        // in that window fits the once-per-minute limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(1, loads[0]);
        SDKAgent.hideIcon(game);
        idle();
    }

    @Test
    public void offerWallTaskRewardedAfterInstall() throws Exception {
        int[] coins = {0};
        SDKAgent.setTaskActivedListener((context, reward) -> coins[0] += reward);
        SDKAgent.setCoinCurrency(2f);
        assertTrue(SDKAgent.hasOffer());
        SDKAgent.showOffer(0);
        WebView wall = started().findViewById(R.id.tellelor_webView);
        assertTrue(shadowOf(wall).getLastLoadedUrl().endsWith("/offerwall.htm"));
        JSONObject offers = new JSONObject(prompt(wall, "OfferBridge://offer/getOfferDatas?"));
        assertEquals("Offer Game", offers.getJSONArray("list").getJSONObject(0).getString("title"));
        // Argument 0 picks the first offer, and its store link is started.
        prompt(wall, "OfferBridge://offer/gotoMarket?0");
        assertEquals("market://details?id=com.example.offer", nextStarted().getDataString());
        SDKAgent.onResume(game);
        // Resuming before the package is installed pays nothing.
        assertEquals(0, coins[0]);

        // The package-added broadcast for the offer's package marks the install; idle() delivers
        // it.
        game.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.offer")));
        idle();
        SDKAgent.onResume(game);
        // With the currency rate set to 2, the listener receives 10 on the first resume after the
        // install.
        assertEquals(10, coins[0]);
        SDKAgent.onResume(game);
        // A second resume pays nothing more, so the task is rewarded once.
        assertEquals(10, coins[0]);
        assertFalse(SDKAgent.hasOffer(1));
    }

    @Test
    public void followTaskClickedThenRewarded() {
        int[] coins = {0};
        SDKAgent.setTaskActivedListener((context, reward) -> coins[0] += reward);
        assertTrue(SDKAgent.hasFollowTask());
        assertTrue(SDKAgent.hasTask("shop"));
        // The 7 passed here is the reward paid later; the first click opens the offer's store
        // link.
        SDKAgent.clickTask("shop", 7);
        assertEquals("market://details?id=com.example.offer", nextStarted().getDataString());
        // A second click on the same task opens the social link instead.
        SDKAgent.clickTask("shop", 7);
        assertEquals("https://social.example/123", nextStarted().getDataString());
        // Pays the task's reward of 7, after which no follow task is left.
        SDKAgent.exeActiveTaskReward();
        assertEquals(7, coins[0]);
        assertFalse(SDKAgent.hasFollowTask());
    }

    @Test
    public void coinSettingsReachTheOfferWall() throws Exception {
        SDKAgent.setCoinCurrency(1.5f);
        SDKAgent.setCoinUnit("gems");
        assertEquals(1.5f, SDKAgent.getCoinCurrency(), 0f);
        SDKAgent.showOffer(0);
        WebView wall = started().findViewById(R.id.tellelor_webView);
        JSONObject offers = new JSONObject(prompt(wall, "OfferBridge://offer/getOfferDatas?"));
        assertEquals("gems", offers.getString("offerCoins"));
        // The rate and unit set before the wall opens appear in the list data: the unit under
        // offerCoins, the rate as each entry's exchange.
        assertEquals(1.5, offers.getJSONArray("list").getJSONObject(0).getDouble("exchange"), 0);

        // The same page, queried again without a reload, now shows the text Start in place of the
        // coin amount, so the settings are read on each bridge call.
        SDKAgent.setOfferNotShowCoins();
        offers = new JSONObject(prompt(wall, "OfferBridge://offer/getOfferDatas?"));
        assertEquals("Start", offers.getJSONArray("list").getJSONObject(0).getString("coins"));
    }

    @Test
    public void moreWallOpensAGame() throws Exception {
        int[] clicks = {0};
        MoreAd.getInstance().setAdListener(new AdListener() {
            public void onAdLoaded() { }
            public void onAdError(String error) { }
            public void onAdClicked() { clicks[0]++; }
        });
        assertTrue(SDKAgent.hasMore());
        SDKAgent.showMore();
        AdActivity page = started();
        WebView more = page.findViewById(R.id.tellelor_webView);
        assertTrue(shadowOf(more).getLastLoadedUrl().endsWith("/more.htm"));
        assertEquals(2, new JSONObject(prompt(more, "OfferBridge://more/getMoreDatas?")).getJSONArray("list").length());
        // Argument 1 picks the second of the two entries; the click starts its store link and
        // reaches the listener once.
        prompt(more, "OfferBridge://more/gotoMarket?1");
        assertEquals("market://details?id=com.example.more2", nextStarted().getDataString());
        assertEquals(1, clicks[0]);
        // The bridge's exit method finishes the wall activity.
        prompt(more, "OfferBridge://more/exit?");
        assertTrue(page.isFinishing());
    }

    @Test
    public void pushNotificationAndPushDisabled() {
        NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        SDKAgent.showPush(game);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // The config's mutex lets only the regular push through.
        assertEquals(1, posted.size());
        assertEquals("Daily gift", shadowOf(posted.get(0)).getContentTitle().toString());
        // The content intent carries a click flag and a positive posting time.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertTrue(open.getBooleanExtra("push_intent_click", false));
        assertTrue(open.getLongExtra("push_time", 0) > 0);

        // Clearing the earlier notifications means the zero count below comes from
        // setPushEnable(false) alone.
        manager.cancelAll();
        SDKAgent.setPushEnable(false);
        SDKAgent.showPush(game);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void nativeDataReturnedAndClicked() {
        NativeAdData data = SDKAgent.getNativeAdData("main");
        assertEquals("Native One", data.getTitle());
        assertEquals("https://img.example/n1.png", data.getImageUrl());
        data.adClick(game);
        assertEquals("market://details?id=com.example.n1", nextStarted().getDataString());
        // A page the config blocks gets null rather than an empty ad.
        assertNull(SDKAgent.getNativeAdData("blocked"));

        // Asking the shop page for two entries returns them in config order, S1 then S2.
        List<NativeAdData> shop = SDKAgent.getSelfNativeAdData("shop", 2);
        assertEquals("S1", shop.get(0).getTitle());
        assertEquals("S2", shop.get(1).getTitle());
    }

    @Test
    public void onlineParamsAndCheckSwitches() {
        assertEquals("hello", SDKAgent.getOnlineParam("welcome"));
        // An unknown key yields the empty string, not null.
        assertEquals("", SDKAgent.getOnlineParam("missing"));
        assertTrue(SDKAgent.getCheckCtrl());
        assertFalse(SDKAgent.getCheckCtrl("review"));
        assertTrue(SDKAgent.getCheckResult());
    }

    @Test
    public void onCreateShowNoneAlsoLoadsTheSelfAds() throws Exception {
        // Puts the template path and the init flag back to the state the setup starts from, so
        // this onCreate runs its full path in SHOW_NONE mode.
        SelfConstant.upZipTemplatePath = null;
        SDKAgent.initialized = false;
        SDKAgent.onCreate(game, SDKAgent.SHOW_NONE);
        // Polls for about 5 seconds, 250 rounds of 20 ms, and drains the main looper between
        // sleeps so work posted there can finish the initialization.
        for (int i = 0; i < 250 && !SDKAgent.isInitialized(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(SDKAgent.hasOffer());
    }

    @Test
    public void initCallbackStartsAndEndsOnlyOnce() {
        StringBuilder calls = new StringBuilder();
        // The setup already initialized the SDK and left the flag set, so this second call must
        // not call back at all.
        SDKAgent.onCreate(game, new InitCallback() {
            public void onStart() { calls.append("start;"); }
            public void onEnd() { calls.append("end;"); }
        });
        idle();
        assertTrue(SDKAgent.isInitialized());
        assertEquals("", calls.toString());
    }

    @Test
    public void thePolicyAnswerReachesTheGdprListener() {
        StringBuilder answers = new StringBuilder();
        SDKAgent.setGDPRListener(new GDPRListener() {
            public void agree() { answers.append("agree;"); }
            public void disagree() { answers.append("disagree;"); }
        });
        SDKAgent.showPolicy();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The policy dialog's negative button reaches the listener as disagree.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("disagree;", answers.toString());
    }

    @Test
    public void trackEventPassesTheAnalyticsErrorOn() {
        SDKAgent.trackEvent("level_end", new ConcurrentHashMap<>());
        try {
            SDKAgent.trackEvent("", new ConcurrentHashMap<>());
            // AssertionError is an Error, not an Exception, so the catch below cannot swallow it
            // when no exception was thrown.
            throw new AssertionError("no error");
        } catch (Exception e) {
            // The empty event name surfaces as the analytics library's own exception type, not
            // wrapped.
            assertEquals("com.fineboost.analytics.utils.YiException", e.getClass().getName());
        }
    }

    @Test
    public void exitFinishesTheGame() {
        SDKAgent.exit(game);
        assertTrue(game.isFinishing());
    }

    /**
     * Depth-first search that checks the view itself before its children; it returns the first
     * match in that order, or null when the tree has none.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        // The instanceof test sits in the loop condition, so a leaf view skips the loop and falls
        // through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
