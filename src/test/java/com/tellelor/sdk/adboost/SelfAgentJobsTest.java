package com.tellelor.sdk.adboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tellelor.sdk.R;
import com.tellelor.sdk.adboost.listener.AdListener;
import com.tellelor.sdk.adboost.listener.ExitListener;
import com.tellelor.sdk.adboost.model.NativeAdData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelfAgentJobsTest extends AdboostTestBase {

    @Test
    public void exitDialogAnswersNoThenExit() {
        StringBuilder answers = new StringBuilder();
        ExitListener listener = new ExitListener() {
            public void onExit() { answers.append("exit;"); }
            public void onNo() { answers.append("no;"); }
        };
        SelfAgent.showExit(game, listener);
        Activity dialog = started();
        assertEquals("Exit Game", ((TextView) dialog.findViewById(R.id.tellelor_adTitle)).getText().toString());
        assertTrue(ExitAd.getInstance().hasShowExit);
        dialog.findViewById(R.id.tellelor_adNo).performClick();
        idle();
        assertEquals("no;", answers.toString());
        assertTrue(dialog.isFinishing());

        SelfAgent.showExit(game, listener);
        started().findViewById(R.id.tellelor_adExit).performClick();
        idle();
        assertEquals("no;exit;", answers.toString());
    }

    @Test
    public void iconShownAndClicked() {
        int[] clicks = {0};
        assertTrue(SelfAgent.hasIcon());
        SelfAgent.showIcon(game, 120, 120, -1, -1, () -> clicks[0]++);
        idle();
        IconAdView icon = find(game.getWindow().getDecorView(), IconAdView.class);
        assertEquals(120, icon.getLayoutParams().width);
        icon.getChildAt(0).performClick();
        assertEquals(1, clicks[0]);
        assertEquals("market://details?id=com.example.icon", nextStarted().getDataString());
        SelfAgent.iconClick();
        assertEquals("market://details?id=com.example.icon", nextStarted().getDataString());
        SelfAgent.hideIcon(game);
        idle();
        assertNull(icon.getParent());
    }

    @Test
    public void offerWallTaskRewardedAfterInstall() throws Exception {
        int[] coins = {0};
        SelfAgent.setTaskActivedListener((context, reward) -> coins[0] += reward);
        SelfAgent.setCoinCurrency(2f);
        assertTrue(SelfAgent.hasOffer());
        SelfAgent.showOffer(0);
        WebView wall = started().findViewById(R.id.tellelor_webView);
        assertTrue(shadowOf(wall).getLastLoadedUrl().endsWith("/offerwall.htm"));
        JSONObject offers = new JSONObject(prompt(wall, "OfferBridge://offer/getOfferDatas?"));
        assertEquals("Offer Game", offers.getJSONArray("list").getJSONObject(0).getString("title"));
        prompt(wall, "OfferBridge://offer/gotoMarket?0");
        assertEquals("market://details?id=com.example.offer", nextStarted().getDataString());
        SelfAgent.onResume(game);
        assertEquals(0, coins[0]);

        game.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.offer")));
        idle();
        SelfAgent.onResume(game);
        assertEquals(10, coins[0]);
        SelfAgent.onResume(game);
        assertEquals(10, coins[0]);
        assertFalse(SelfAgent.hasOffer(1));
    }

    @Test
    public void coinSettingsReachTheOfferWall() throws Exception {
        SelfAgent.setCoinCurrency(1.5f);
        SelfAgent.setCoinUnit("gems");
        assertEquals(1.5f, SelfAgent.getCoinCurrency(), 0f);
        SelfAgent.showOffer(0);
        WebView wall = started().findViewById(R.id.tellelor_webView);
        JSONObject offers = new JSONObject(prompt(wall, "OfferBridge://offer/getOfferDatas?"));
        assertEquals("gems", offers.getString("offerCoins"));
        assertEquals(1.5, offers.getJSONArray("list").getJSONObject(0).getDouble("exchange"), 0);

        SelfAgent.setOfferNotShowCoins();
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
        assertTrue(SelfAgent.hasMore());
        SelfAgent.showMore();
        AdActivity page = started();
        WebView more = page.findViewById(R.id.tellelor_webView);
        assertTrue(shadowOf(more).getLastLoadedUrl().endsWith("/more.htm"));
        assertEquals(2, new JSONObject(prompt(more, "OfferBridge://more/getMoreDatas?")).getJSONArray("list").length());
        prompt(more, "OfferBridge://more/gotoMarket?1");
        assertEquals("market://details?id=com.example.more2", nextStarted().getDataString());
        assertEquals(1, clicks[0]);
        prompt(more, "OfferBridge://more/exit?");
        assertTrue(page.isFinishing());
    }

    @Test
    public void pushNotificationAndPushDisabled() {
        NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        SelfAgent.showPush(game);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // The config's mutex lets only the regular push through.
        assertEquals(1, posted.size());
        assertEquals("Daily gift", shadowOf(posted.get(0)).getContentTitle().toString());
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertTrue(open.getBooleanExtra("push_intent_click", false));
        assertTrue(open.getLongExtra("push_time", 0) > 0);

        manager.cancelAll();
        SelfAgent.setPushEnable(false);
        SelfAgent.showPush(game);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void nativeDataReturnedAndClicked() {
        NativeAdData data = SelfAgent.getNativeAdData("main");
        assertEquals("Native One", data.getTitle());
        assertEquals("https://img.example/n1.png", data.getImageUrl());
        data.adClick(game);
        assertEquals("market://details?id=com.example.n1", nextStarted().getDataString());
        assertNull(SelfAgent.getNativeAdData("blocked"));

        List<NativeAdData> shop = SelfAgent.getSelfNativeAdData("shop", 2);
        assertEquals("S1", shop.get(0).getTitle());
        assertEquals("S2", shop.get(1).getTitle());
    }

    @Test
    public void onlineParamsAndCheckSwitches() {
        assertEquals("hello", SelfAgent.getOnlineParam("welcome"));
        assertEquals("", SelfAgent.getOnlineParam("missing"));
        assertTrue(SelfAgent.getCheckCtrl());
        assertFalse(SelfAgent.getCheckCtrl("review"));
        assertTrue(SelfAgent.getCheckResult());
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
