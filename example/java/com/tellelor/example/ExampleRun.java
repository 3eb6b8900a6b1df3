/*
 * Plays a whole game session in one test. run gives the app its key, serves example/config, and
 * always stops the server before asserting. play then walks the sections in a fixed order: each
 * calls one ExampleActivity job and then waits for a line its listeners printed, or acts as the
 * system, creating started activities and services, delivering broadcasts and answering the page
 * bridge. A missing answer is added to unanswered instead of throwing, so later sections still run
 * and the single assertion lists every miss. play sets game, and started() sets taskPage for the
 * task-wall section.
 */
package com.tellelor.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.Service;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevio.utils.task.service.TaskCheckService;
import com.sellevio.utils.task.ui.WebActivity;
import com.tellelor.sdk.R;
import com.tellelor.sdk.adboost.AdActivity;
import com.tellelor.sdk.adboost.IconAdView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/**
 * Runs the example game under Robolectric (mvn -B -q test -Pexample): starts the replacement server
 * on 127.0.0.1 with example/config, points the SDK at it (system property tellelor.server), then
 * plays the game's part through ExampleActivity and the player's and the device's part here (answer
 * a dialog, tap a view, install an app), running the main looper until each job answers (bounded).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set at the start of play; said() and screen() read its printed lines and its window.
     */
    private ExampleActivity game;
    /**
     * Set only by started(), when the SDK starts a WebActivity, and read by the task-wall section.
     */
    private WebActivity taskPage;
    /** The jobs that gave no answer: the run fails with them. */
    private static final List<String> unanswered = new ArrayList<>();

    /**
     * The metadata and the system property are set before play creates the activity. The assertion
     * comes after the finally block, so the server is stopped whether play throws or the check
     * fails.
     */
    @Test
    public void run() throws Exception {
        // What the game's manifest gives the SDK: its app key.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // The package may carry no metadata yet; an empty Bundle is put in first.
        info.metaData = info.metaData == null ? new Bundle() : info.metaData;
        info.metaData.putString("sdk.appkey", "example");
        ReplacementServer server = ReplacementServer.start(new File("example/config"));
        System.setProperty("tellelor.server", server.url());
        System.out.println("== replacement server " + server.url() + " serves example/config (adconfig.json, appconfig.json, img/)");
        try {
            play();
        } finally {
            // Runs even when play throws, so the port and the property do not outlive the test.
            server.stop();
            System.clearProperty("tellelor.server");
        }
        Assert.assertTrue("no answer: " + unanswered, unanswered.isEmpty());
    }

    private void play() throws Exception {
        System.out.println("== lifecycle: the game starts");
        // setup() drives the activity through create, start and resume, which starts the SDK in
        // its onCreate.
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        game = controller.get();
        waitFor("the app config", () -> said("[InitCallback] onEnd"));
        game.initialized();

        // If no dialog appears within the bound, "the age dialog" is recorded and filling it in is
        // skipped.
        waitFor("the age dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog age = ShadowDialog.getLatestDialog();
        if (age != null) {
            ((TextView) age.findViewById(R.id.tellelor_birthday)).setText("01/2000");
            age.findViewById(R.id.tellelor_yes).performClick();
            player("enters the birth date 01/2000 in the age dialog and agrees; dialog showing=" + age.isShowing());
        }
        // each network of each type in the ad config (max_filled 2 keeps both loaded)
        JSONObject adopt = new JSONObject(new String(Files.readAllBytes(new File("example/config/adconfig.json").toPath()), "UTF-8")).getJSONObject("adopt");
        // One entry per network per type. For example, a type "banner" with networks a and b
        // yields "loaded banner from a" and "loaded banner from b", matching adListener's wording.
        List<String> expected = new ArrayList<>();
        for (java.util.Iterator<String> types = adopt.keys(); types.hasNext(); ) {
            String type = types.next();
            JSONArray nets = adopt.getJSONObject(type).getJSONArray("adnet");
            for (int i = 0; i < nets.length(); i++) {
                expected.add("loaded " + type + " from " + nets.getJSONObject(i).getString("name"));
            }
        }
        // Passes only once every expected entry appears as a substring of some printed line.
        waitFor("every network of every ad type loaded", () -> expected.stream().allMatch(this::said));

        System.out.println("== banner");
        onScreen(game::banner, "event 1002", game::hideBanner);

        System.out.println("== interstitial");
        game.interstitial();
        waitFor("the interstitial closed", () -> said("closed interstitial"));

        System.out.println("== rewarded video");
        game.video();
        waitFor("the video closed", () -> said("closed video"));

        System.out.println("== native");
        onScreen(game::nativeAd, "event 4002", game::hideNative);

        System.out.println("== exit dialog");
        // Opens the exit dialog. startedAdActivity builds the AdActivity that showExit started, or
        // records its absence.
        game.onBackPressed();
        AdActivity exit = startedAdActivity();
        if (exit != null) {
            device("exit dialog shows \"" + text(exit, R.id.tellelor_adTitle) + "\" / \"" + text(exit, R.id.tellelor_adDesc) + "\"");
            // Tapping No should reach exitListener.onNo.
            exit.findViewById(R.id.tellelor_adNo).performClick();
            player("taps No");
            waitFor("the exit answer", () -> said("[ExitListener] onNo"));
        }

        System.out.println("== icon");
        game.icon();
        // A one-element array lets the lambda keep the view it found. The wait passes only when
        // child 0 holds a BitmapDrawable.
        IconAdView[] icon = new IconAdView[1];
        waitFor("the icon shown", () -> (icon[0] = find(game.getWindow().getDecorView(), IconAdView.class)) != null
                && icon[0].getChildCount() > 0 && ((ImageView) icon[0].getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        // Checked again because the wait may have ended by timeout.
        if (icon[0] != null && icon[0].getChildCount() > 0) {
            ImageView image = (ImageView) icon[0].getChildAt(0);
            BitmapDrawable drawable = image.getDrawable() instanceof BitmapDrawable ? (BitmapDrawable) image.getDrawable() : null;
            device("icon view " + icon[0].getLayoutParams().width + "x" + icon[0].getLayoutParams().height + " on screen, image "
                    + (drawable == null ? "not loaded" : drawable.getBitmap().getWidth() + "x" + drawable.getBitmap().getHeight() + " from the server"));
            // The tap should reach iconListener. started() then prints whatever the click opened.
            image.performClick();
            player("taps the icon");
            waitFor("the icon click", () -> said("[IconClickListener] onIconClick"));
            started();
        }
        // Runs the looper before searching again, to show whether the icon view is still attached.
        game.hideIcon();
        idle();
        device("after hideIcon the icon is on screen: " + (find(game.getWindow().getDecorView(), IconAdView.class) != null));

        System.out.println("== coins");
        game.coins();

        System.out.println("== offer wall");
        game.offerWall();
        AdActivity wall = startedAdActivity();
        if (wall != null) {
            WebView web = wall.findViewById(R.id.tellelor_webView);
            device("offer wall page " + shadowOf(web).getLastLoadedUrl());
            // Asks the page bridge for its data as a JSON string with "list" and "offerCoins".
            String data = prompt(web, "OfferBridge://offer/getOfferDatas?");
            device("the page's getOfferDatas: offers " + titles(data, "list") + ", coin unit \"" + new JSONObject(data).optString("offerCoins") + "\"");
            prompt(web, "OfferBridge://offer/exit?");
            device("the page's exit: wall finishing=" + wall.isFinishing());
        }
        // Any activity or link that clickTask opens is handled by started(). The install broadcast
        // is then delivered by idle() before taskReward asks for payment.
        game.task();
        started();
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.farm"));
        app.sendBroadcast(added);
        idle();
        device("installs com.example.farm (ACTION_PACKAGE_ADDED)");
        game.taskReward();
        waitFor("the task reward", () -> said("[TaskActiveListener] onReward"));

        System.out.println("== more wall");
        game.moreWall();
        AdActivity more = startedAdActivity();
        if (more != null) {
            WebView web = more.findViewById(R.id.tellelor_webView);
            device("more wall page " + shadowOf(web).getLastLoadedUrl());
            device("the page's getMoreDatas: games " + titles(prompt(web, "OfferBridge://more/getMoreDatas?"), "list"));
            // The argument after "?" is an index; 0 picks the first game, and started() prints the
            // intent it opens.
            prompt(web, "OfferBridge://more/gotoMarket?0");
            player("taps the first game");
            started();
            more.onBackPressed();
            device("back: more wall finishing=" + more.isFinishing());
        }

        System.out.println("== push");
        game.push();
        idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Lists every notification posted so far, including any posted before this section.
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            device("notification \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE) + "\": \""
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
        }

        System.out.println("== task wall (TaskAgent)");
        // started() builds the WebActivity this opens and stores it in taskPage.
        game.taskWall();
        started();
        if (taskPage != null) {
            WebView web = taskPage.findViewById(R.id.sellevio_task_webView);
            device("task list page " + shadowOf(web).getLastLoadedUrl());
            String data = prompt(web, "OfferBridge://offer/getOfferDatas?");
            device("the page's getOfferDatas: tasks " + titles(data, "list") + ", coins " + coins(data));
            // Starts the task whose id follows "?". The install broadcast for its package follows,
            // and then the started services are run so they can see it.
            prompt(web, "OfferBridge://offer/startAction?castle");
            player("taps the Castle Build task");
            started();
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.castle")));
            device("installs com.example.castle (ACTION_PACKAGE_ADDED)");
            // Called twice in a row before waiting for the reward.
            runServices();
            runServices();
            waitFor("the task wall reward", () -> said("[TaskAgent rewards] onReward"));
            device("toast \"" + ShadowToast.getTextOfLatestToast() + "\"; the list page reloads " + shadowOf(web).getLastLoadedUrl());
        }
        // The latest dialog is read at once, without a wait. If none is showing, "the task dialog"
        // is recorded.
        game.taskDialog();
        Dialog task = ShadowDialog.getLatestDialog();
        if (task != null && task.isShowing()) {
            device("task dialog \"" + text(task, R.id.sellevio_task_dialog_title) + "\", rule \"" + text(task, R.id.sellevio_task_dialog_rule)
                    + "\", button \"" + text(task, R.id.sellevio_task_dialog_confirm) + "\"");
            task.findViewById(R.id.sellevio_task_dialog_close).performClick();
            player("taps close; dialog showing=" + task.isShowing());
        } else {
            System.out.println("  (no answer: no task dialog)");
            unanswered.add("the task dialog");
        }
        game.taskPush();
        // Relies on pushTask's notification being the last one in the list.
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        device("notification \"" + posted.get(posted.size() - 1).extras.getCharSequence(Notification.EXTRA_TITLE) + "\"");

        System.out.println("== native data");
        game.nativeData();
        started();

        System.out.println("== online params and check switches");
        game.onlineParams();

        System.out.println("== geo");
        game.geo();

        System.out.println("== analytics");
        game.analytics();
        // Picks out the SDK's log line for the event sent by analytics().
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("fineboost")) {
            if (item.msg.startsWith("DataAgent event level_end")) {
                device("log: " + item.msg);
            }
        }

        System.out.println("== firebase");
        game.firebase();
        // Any line containing "failed" ends the wait, whether the sign-up or the sign-in failed.
        waitFor("the sign-in", () -> said("[SignListener] signed in") || said("failed"));

        System.out.println("== time");
        game.time();
        waitFor("the time", () -> said("[YFTimeCallBack]"));

        System.out.println("== exit");
        game.onBackPressed();
        // Reuses the exit variable for a second dialog. This time Exit is tapped, so onExit calls
        // SDKAgent.exit and game.isFinishing() should turn true.
        exit = startedAdActivity();
        if (exit != null) {
            exit.findViewById(R.id.tellelor_adExit).performClick();
            player("taps Exit");
            waitFor("the exit answer", () -> said("[ExitListener] onExit"));
        }
        device("the game is finishing: " + game.isFinishing());
        // Drives onPause and onDestroy, which tear down TaskAgent and SDKAgent.
        controller.pause().stop().destroy();
        System.out.println("== done");
    }

    /** Shows an ad view, prints what it adds to the screen until its show event, then hides it. */
    private void onScreen(Runnable show, String shownEvent, Runnable hide) throws InterruptedException {
        // added() removes every string equal to one in this snapshot. A label that appears again,
        // with the same text as one already on screen, is therefore not reported as new.
        List<String> before = screen();
        show.run();
        waitFor(shownEvent, () -> said(shownEvent));
        device("the screen shows " + added(before));
        hide.run();
        idle();
        device("after hiding it the screen shows " + added(before));
    }

    private static void player(String what) {
        System.out.println("  (player) " + what);
    }

    private static void device(String what) {
        System.out.println("  (device) " + what);
    }

    /**
     * Substring match over every printed line, so "closed video" also matches a longer line that
     * contains it.
     */
    private boolean said(String part) {
        for (String line : game.lines) {
            if (line.contains(part)) return true;
        }
        return false;
    }

    private static void idle() {
        // Runs the main-looper tasks due now without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper (100 ms of its clock a step) while HTTP answers come from other threads,
     * until the job answers or 15 s have passed.
     */
    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // Each of 300 steps advances the looper clock by 100 ms, then checks, then sleeps 50 ms of
        // real time. That totals 15 s of sleep and 30 s of looper clock. An answer already present
        // after the first idle returns at once. On timeout the name is recorded and the caller
        // continues.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return;
            Thread.sleep(50);
        }
        System.out.println("  (no answer: " + what + ")");
        unanswered.add(what);
    }

    /** The services the SDK started, run as the system would; the check service once its thread waits. */
    private void runServices() throws InterruptedException {
        // Drains every queued start. Any class other than TaskCheckService is built as
        // TaskCheckAppInstallService.
        idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            device("starts " + intent.getComponent().getShortClassName());
            Class<? extends Service> type = TaskCheckService.class.getName().equals(intent.getComponent().getClassName())
                    ? TaskCheckService.class : com.sellevio.utils.task.service.TaskCheckAppInstallService.class;
            org.robolectric.android.controller.ServiceController<? extends Service> service = Robolectric.buildService(type, intent).create();
            // For TaskCheckService only, waits up to 100 × 10 ms = 1 s for its checkThread to
            // reach WAITING before delivering the start command.
            for (int i = 0; i < 100 && type == TaskCheckService.class && TaskCheckService.checkThread.getState() != Thread.State.WAITING; i++) {
                Thread.sleep(10);
            }
            service.startCommand(0, 1);
        }
    }

    private static String coins(String json) throws Exception {
        List<String> coins = new ArrayList<>();
        // getJSONArray throws if "list" is absent, unlike titles(), which returns an empty list. A
        // task without "coins" contributes "".
        JSONArray list = new JSONObject(json).getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            coins.add(list.getJSONObject(i).optString("coins"));
        }
        return coins.toString();
    }

    /** Every activity the SDK started; an AdActivity or WebActivity is created, as the system would. */
    private AdActivity started() {
        // Runs the looper first so posted startActivity calls are queued, then drains them all. A
        // missing "view_type" prints 1. Only the last AdActivity built is returned; a WebActivity
        // goes to taskPage, and any other intent is only printed.
        idle();
        AdActivity last = null;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && AdActivity.class.getName().equals(intent.getComponent().getClassName())) {
                device("starts AdActivity view_type " + intent.getIntExtra("view_type", 1)
                        + (intent.hasExtra("page") ? " page " + intent.getStringExtra("page") : ""));
                last = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
            } else if (intent.getComponent() != null && WebActivity.class.getName().equals(intent.getComponent().getClassName())) {
                device("starts WebActivity adTypeKey " + intent.getStringExtra("adTypeKey") + " enterType " + intent.getStringExtra("enterType"));
                taskPage = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
            } else {
                device("opens " + intent.getAction() + " " + intent.getData());
            }
        }
        return last;
    }

    private AdActivity startedAdActivity() {
        // When no AdActivity was started, this returns null and records "an AdActivity".
        AdActivity activity = started();
        if (activity == null) {
            System.out.println("  (no answer: no AdActivity started)");
            unanswered.add("an AdActivity");
        }
        return activity;
    }

    /** What a page's prompt() gets back through the SDK's bridge (Robolectric's WebView runs no script). */
    private static String prompt(WebView web, String message) {
        // The receiver does nothing; the answer is read back from result after the bridge has
        // handled the prompt.
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
            }
        });
        // Passes an empty default value to the page's WebChromeClient, as a page calling prompt()
        // would. The looper is then run, and the string the bridge confirmed is returned, or null
        // if it gave none.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, shadowOf(web).getLastLoadedUrl(), message, "", result);
        idle();
        return result.getStringResult();
    }

    private static List<String> titles(String json, String key) throws Exception {
        List<String> titles = new ArrayList<>();
        // A missing key yields an empty list. A missing "title" yields "".
        JSONArray list = new JSONObject(json).optJSONArray(key);
        for (int i = 0; list != null && i < list.length(); i++) {
            titles.add(list.getJSONObject(i).optString("title"));
        }
        return titles;
    }

    private static String text(Activity activity, int id) {
        // String.valueOf turns a null text into "null".
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    private static String text(Dialog dialog, int id) {
        return String.valueOf(((TextView) dialog.findViewById(id)).getText());
    }

    /** The texts visible on the game's screen. */
    private List<String> screen() {
        List<String> texts = new ArrayList<>();
        collect(game.getWindow().getDecorView(), texts);
        return texts;
    }

    private List<String> added(List<String> before) {
        // Recomputes the visible texts and removes those already seen, giving what the ad job
        // added.
        List<String> now = screen();
        now.removeAll(before);
        return now;
    }

    private static void collect(View view, List<String> texts) {
        // A non-visible view hides its whole subtree, so nothing under it is collected. Only
        // non-empty TextView texts are kept, in depth-first order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Checks the view itself before its children, depth first, and returns the first match, or
        // null when none exists.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
