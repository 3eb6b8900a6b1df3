package com.sellevio.utils.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fineboost.core.plugin.Constant;
import com.sellevio.utils.task.service.TaskCheckAppInstallService;
import com.sellevio.utils.task.service.TaskCheckService;
import com.sellevio.utils.task.ui.TaskDialog;
import com.sellevio.utils.task.ui.TaskDialog1;
import com.sellevio.utils.task.ui.WebActivity;
import com.tellelor.sdk.R;
import com.tellelor.sdk.adboost.AdboostTestBase;
import com.tellelor.sdk.adboost.SelfAgent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import sdk.internal.TaskSettings;

/**
 * The task wall's jobs through TaskAgent, as a game calls it, on src/test/resources/task/appconfig.json:
 * t1 an install task (5 coins), t2 a follow task (1 s, 2 coins, a text to copy), t3 a follow task
 * without coins on holiday sale.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskAgentTest extends AdboostTestBase {

    /**
     * Every service built by run goes here, so stopServices can destroy it and its check thread
     * does not outlive the test.
     */
    private final List<ServiceController<?>> services = new ArrayList<>();
    /**
     * A one-element array so the reward lambda in initTasks can add to it. It holds the sum of
     * every count the SDK paid in this test.
     */
    private final int[] rewards = {0};

    @Override
    protected String appConfig() {
        return "/task/appconfig.json";
    }

    @Override
    protected void start() {
        super.start();
        // Level 1 keeps the wall open. theSwitchClosesTheWall sets level 9 to see it closed.
        Constant.gameLevel = 1;
        TaskSettings.openRemindDialog = true;
        // A count of 0 lets each task pay its own coins. Tests that want a default count for
        // coinless tasks set one themselves.
        TaskSettings.rewardsCount = 0;
        TaskSettings.rewardsIcon = null;
    }

    /** initData as the game calls it, once the SDK has its config; rewards go to this test. */
    private void initTasks() throws Exception {
        // Cleared so the loop below waits for this load rather than stopping on a flag left by an
        // earlier test.
        TaskAgent.isInit = false;
        TaskAgent.initData(game);
        // Polls for at most 100 × 20 ms = 2 s. It stops as soon as the load is flagged or any task
        // is present.
        for (int i = 0; i < 100 && !TaskAgent.isInit && !TaskAgent.hasData(); i++) Thread.sleep(20);
        // Registered after the load, so every reward in the test lands in rewards[0].
        TaskAgent.setRewards(game, (context, count) -> rewards[0] += count);
    }

    @After
    public void stopServices() {
        for (ServiceController<?> service : services) service.destroy();
    }

    private WebActivity openList(int type) {
        // Type 0 lists every task, 1 the install tasks and 2 the follow tasks. With the test
        // config, type 1 yields only t1.
        TaskAgent.showTaskList(game, type, TaskEnterType.SHOP);
        // The list is shown by an activity start, so the page is built from the intent the SDK
        // started and brought up to resumed.
        return Robolectric.buildActivity(WebActivity.class, nextStarted()).setup().get();
    }

    private static WebView web(WebActivity page) {
        return page.findViewById(R.id.sellevio_task_webView);
    }

    private static JSONArray list(WebActivity page) throws Exception {
        // The bridge answers with a JSON object whose "list" array holds one entry per task shown.
        return new JSONObject(prompt(web(page), "OfferBridge://offer/getOfferDatas?")).getJSONArray("list");
    }

    /** Runs the service the SDK started last; the check service once its thread waits for tasks. */
    private <T extends Service> T run(Class<T> type) throws Exception {
        // Idled first so any start the SDK posted to the main looper has reached the application's
        // queue.
        idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Fails at once if the SDK queued a different service than the one the test expects next.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ServiceController<T> service = Robolectric.buildService(type, intent).create();
        services.add(service);
        while (type == TaskCheckService.class && TaskCheckService.checkThread.getState() != Thread.State.WAITING) Thread.sleep(5);
        // The command carries flags 0 and start id 1.
        return service.startCommand(0, 1).get();
    }

    private void awaitRewards(int count) throws Exception {
        // At most 150 rounds of 20 ms, about 3 s. Each round idles the main looper so rewards
        // posted there get paid.
        for (int i = 0; i < 150 && rewards[0] < count; i++) {
            Thread.sleep(20);
            idle();
        }
        // An exact match, so a reward paid twice fails as surely as one never paid.
        assertEquals(count, rewards[0]);
    }

    @Test
    public void initDataLoadsTheOfferTasks() throws Exception {
        initTasks();
        assertTrue(TaskAgent.hasData());
        assertTrue(TaskAgent.hasData(1));
        assertTrue(TaskAgent.hasData(2));
        // No task in the config has type 5.
        assertFalse(TaskAgent.hasData(5));
    }

    @Test
    public void taskListDetailAndBack() throws Exception {
        initTasks();
        WebActivity page = openList(0);
        assertEquals("shop", page.getEnterType());
        assertTrue(shadowOf(web(page)).getLastLoadedUrl().endsWith("/offerwall.htm"));
        JSONArray tasks = list(page);
        // All three tasks, t1 to t3, in config order. t1 comes first with its 5 coins.
        assertEquals(3, tasks.length());
        assertEquals("Farm Days", tasks.getJSONObject(0).getString("title"));
        assertEquals(5, tasks.getJSONObject(0).getInt("coins"));

        // The argument is an index into the list: 1 selects t2, "Follow us".
        prompt(web(page), "OfferBridge://offer/gotoTaskDetial?1");
        assertTrue(shadowOf(web(page)).getLastLoadedUrl().endsWith("/taskdetail.htm"));
        JSONObject detail = new JSONObject(prompt(web(page), "OfferBridge://offer/getTaskDetailData?"));
        assertEquals("Follow us", detail.getString("title"));
        // t2's 2 coins appear in the earn tip.
        assertEquals("Earn 2", detail.getString("offerTipEarn"));
        assertEquals("#farmdays", detail.getString("detail_copy"));
        // gotoOffer leaves the detail page for the list page, and exit then finishes the activity.
        prompt(web(page), "OfferBridge://offer/gotoOffer?");
        assertTrue(shadowOf(web(page)).getLastLoadedUrl().endsWith("/offerwall.htm"));
        prompt(web(page), "OfferBridge://offer/exit?");
        assertTrue(page.isFinishing());
    }

    @Test
    public void installTaskRewardedOnceItsAppIsAdded() throws Exception {
        initTasks();
        WebActivity page = openList(1);
        assertEquals(1, list(page).length());
        // The install task opens the store page for its package. No check service starts until
        // that package is added.
        prompt(web(page), "OfferBridge://offer/startAction?t1");
        assertEquals("market://details?id=com.example.farm", nextStarted().getDataString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // The package-added broadcast starts the install check. That service hands on and stops,
        // and the check service then pays the task's 5 coins.
        game.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.farm")));
        run(TaskCheckAppInstallService.class);
        assertEquals(TaskCheckAppInstallService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        run(TaskCheckService.class);
        awaitRewards(5);
        assertEquals("Farm Days done: 5 earned", ShadowToast.getTextOfLatestToast());
        // Paid once; no install task is left, so the list page closes.
        assertTrue(page.isFinishing());
        // A reload after payment neither pays t1 again nor lists it among the install tasks.
        TaskAgent.initData(game);
        idle();
        assertEquals(5, rewards[0]);
        assertFalse(TaskAgent.hasData(1));
        // A single follow task opened after the install list shows its dialog.
        Robolectric.buildActivity(WebActivity.class, new Intent(game, WebActivity.class).putExtra("singleTask", true)
                .putExtra("id", "t2").putExtra("adTypeKey", "follow")).setup();
        assertEquals("Follow us", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sellevio_task_dialog_title)).getText().toString());
    }

    @Test
    public void installCheckRestartedWithoutAnIntentStops() {
        // A null intent is what a restarted service gets. With nothing to check, the service stops
        // itself.
        Robolectric.buildService(TaskCheckAppInstallService.class).create().get().onStartCommand(null, 0, 1);
        assertEquals(TaskCheckAppInstallService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void followTaskRewardedAfterItsTime() throws Exception {
        initTasks();
        // With the remind dialog off, no toast follows the reward, as the last assert shows.
        TaskAgent.isOpenRemindDialog(false);
        WebActivity page = openList(2);
        prompt(web(page), "OfferBridge://offer/startAction?t2");
        assertEquals("https://social.example/123", nextStarted().getDataString());
        // t2 takes 1 s, so the reward may not come sooner than 1000 ms after the start.
        long start = System.currentTimeMillis();
        run(TaskCheckService.class);
        awaitRewards(2);
        assertTrue(System.currentTimeMillis() - start >= 1000);
        assertNull(ShadowToast.getLatestToast());
    }

    /** The check thread's stack depth once it waits for tasks. */
    private static int waitingDepth(Thread thread) throws Exception {
        while (thread.getState() != Thread.State.WAITING) Thread.sleep(5);
        // The stack depth at the moment the thread parks. Comparing two such depths shows whether
        // a later pass runs on a deeper stack.
        return thread.getStackTrace().length;
    }

    @Test
    public void checkThreadKeepsItsDepthAndEndsWithItsService() throws Exception {
        // The default count for coinless tasks. t3 has no coins, so it pays 4, doubled by its
        // holiday sale to 8. Added to t2's 2, that makes 10.
        TaskAgent.setRewardsCount(4);
        initTasks();
        WebActivity page = openList(2);
        prompt(web(page), "OfferBridge://offer/startAction?t2");
        run(TaskCheckService.class);
        awaitRewards(2);
        Thread thread = TaskCheckService.checkThread;
        Throwable[] crash = {null};
        // Records any uncaught exception from the check thread, so a crash on shutdown fails the
        // last assert instead of passing unseen.
        thread.setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        int depth = waitingDepth(thread);
        // A second pass waits where the first did, on a stack no deeper.
        prompt(web(page), "OfferBridge://offer/startAction?t3");
        awaitRewards(10);
        assertEquals(depth, waitingDepth(thread));
        // Destroyed, the service ends its thread, which does not crash.
        services.get(0).destroy();
        // Waits up to 2 s for the thread to end after its service is destroyed.
        thread.join(2000);
        assertFalse(thread.isAlive());
        assertNull(crash[0]);
    }

    @Test
    public void copyTaskTextToTheClipboard() throws Exception {
        initTasks();
        WebActivity page = openList(0);
        // The argument is a task id. The task's copy text, which the detail page shows as
        // detail_copy, goes to the clipboard.
        prompt(web(page), "OfferBridge://offer/copyToClipboard?t2");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("#farmdays", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The "Copied" toast is posted, so the looper is idled before it is read.
        idle();
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void taskDialogShowsTheTaskAndStartsIt() throws Exception {
        initTasks();
        // Type 1 picks the install task t1. Its title, rule and 5-coin reward fill the dialog.
        TaskAgent.showTaskByDialog(game, 1, TaskEnterType.GAME_OVER);
        TaskDialog dialog = (TaskDialog) ShadowDialog.getLatestDialog();
        assertEquals("Farm Days", ((TextView) dialog.findViewById(R.id.sellevio_task_dialog_title)).getText().toString());
        assertEquals("Install it and open it once", ((TextView) dialog.findViewById(R.id.sellevio_task_dialog_rule)).getText().toString());
        assertEquals(" Free to Get 5 coins", ((TextView) dialog.findViewById(R.id.sellevio_task_dialog_confirm)).getText().toString());
        // Confirm both dismisses the dialog and starts the task, opening its store page.
        dialog.findViewById(R.id.sellevio_task_dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=com.example.farm", nextStarted().getDataString());

        TaskAgent.showTaskByDialog(game, 2, TaskEnterType.GAME_OVER);
        dialog = (TaskDialog) ShadowDialog.getLatestDialog();
        // Close dismisses without starting anything, so no activity is queued.
        dialog.findViewById(R.id.sellevio_task_dialog_close).performClick();
        assertFalse(dialog.isShowing());
        assertNull(nextStarted());
    }

    @Test
    public void taskDialog1ShowsWhatItsBuilderIsGiven() {
        boolean[] confirmed = {false};
        // Each builder value lands in its own view. goldNum 12 is shown as the text "12".
        TaskDialog1 dialog = new TaskDialog1.Builder(game).title("Gold rush").rules("Play 3 rounds")
                .describe("Win gold").goldNum(12).setConfirmListener(v -> confirmed[0] = true).build();
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("Gold rush", ((TextView) dialog.findViewById(R.id.sellevio_task_tv_task_dialog_title)).getText().toString());
        assertEquals("Play 3 rounds", ((TextView) dialog.findViewById(R.id.sellevio_task_tv_task_dialog_rules)).getText().toString());
        assertEquals("Win gold", ((TextView) dialog.findViewById(R.id.sellevio_task_tv_task_dialog_describe)).getText().toString());
        assertEquals("12", ((TextView) dialog.findViewById(R.id.sellevio_task_tv_task_dialog_grold_num)).getText().toString());
        dialog.findViewById(R.id.sellevio_task_ll_task_dialog_confirm).performClick();
        assertTrue(confirmed[0]);
    }

    @Test
    public void pushTaskPostsItsNotification() throws Exception {
        initTasks();
        // Type 1 yields one notification, titled with the install task's title.
        TaskAgent.pushTask(game, 1);
        List<Notification> posted = shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Farm Days", shadowOf(posted.get(0)).getContentTitle().toString());
    }

    @Test
    public void settingsChangeWhatThePageShows() throws Exception {
        initTasks();
        // A currency of 2 scales t1's 5 coins to the 10 asserted below.
        TaskAgent.setCoinCurrency(2f);
        TaskAgent.setCoinUnit("gems");
        TaskAgent.setRewardsCount(3);
        TaskAgent.setRewardsIcon("https://cdn.example/gem.png");
        // Sets t2's own unit, icon and 9 coins, with a currency of 1. These override the global
        // settings for that task.
        TaskAgent.setRewards("t2", "stars", "https://cdn.example/star.png", 9, 1f);
        WebActivity page = openList(0);
        JSONObject data = new JSONObject(prompt(web(page), "OfferBridge://offer/getOfferDatas?"));
        assertEquals("gems", data.getString("offerCoins"));
        JSONArray tasks = data.getJSONArray("list");
        assertEquals(10, tasks.getJSONObject(0).getInt("coins"));
        assertEquals("https://cdn.example/gem.png", tasks.getJSONObject(0).getString("icon"));
        assertEquals(9, tasks.getJSONObject(1).getInt("coins"));
        assertEquals("https://cdn.example/star.png", tasks.getJSONObject(1).getString("icon"));
        // No coins of its own: the default count.
        assertEquals(3, tasks.getJSONObject(2).getInt("coins"));

        // The list is queried again, so the change shows on the open page without reopening it. A
        // coin count is replaced by the text "Start".
        TaskAgent.setOfferNotShowCoins();
        assertEquals("Start", list(page).getJSONObject(0).getString("coins"));
    }

    @Test
    public void onDestroyStopsTheCheckService() throws Exception {
        initTasks();
        // onDestroy both stops the check service and drops the reward callback.
        TaskAgent.onDestroy(game);
        assertEquals(TaskCheckService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertNull(TaskAgent.rewardsCallBack);
    }

    @Test
    public void pageByUrlHasItsToolbarAndGoesBackThroughItsHistory() {
        // Given adUrl, the page loads that address directly and shows its toolbar.
        WebActivity page = Robolectric.buildActivity(WebActivity.class,
                new Intent(game, WebActivity.class).putExtra("adUrl", "https://social.example/a")).setup().get();
        WebView web = web(page);
        assertEquals("https://social.example/a", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.sellevio_task_toolbar).getVisibility());
        // The player follows a link on the page.
        shadowOf(web).pushEntryToHistory("https://social.example/a");
        shadowOf(web).pushEntryToHistory("https://social.example/b");
        // A video shows full screen: back only leaves it.
        page.webChromeClient.onShowCustomView(new View(page), () -> { });
        // The first back only leaves the full-screen view. The second goes back from /b to /a, and
        // the third, with no history left, finishes the page.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertEquals("https://social.example/a", web.getUrl());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    // Rules

    @Test
    public void holidaySaleInMarketTimeDoublesTheReward() throws Exception {
        initTasks();
        // t3 has no coins, so this count applies. t3 takes no time, so it is paid at once, and its
        // holiday sale doubles 4 to 8.
        TaskAgent.setRewardsCount(4);
        WebActivity page = openList(2);
        prompt(web(page), "OfferBridge://offer/startAction?t3");
        run(TaskCheckService.class);
        // Zero time: done at once; 4 doubled.
        awaitRewards(8);
    }

    @Test
    public void theListAnswersAgainAfterTheOfferWallTookTheBridge() throws Exception {
        initTasks();
        TaskAgent.showTaskList(game, 0, TaskEnterType.SHOP);
        ActivityController<WebActivity> page = Robolectric.buildActivity(WebActivity.class, nextStarted()).setup();
        // Another offer wall takes the bridge. Once the list page is paused and resumed, it
        // answers its list query again.
        SelfAgent.showOffer(0);
        started();
        page.pause().resume();
        assertEquals(3, list(page.get()).length());
    }

    @Test
    public void unfinishedTasksAreNotPaid() throws Exception {
        initTasks();
        WebActivity page = openList(0);
        prompt(web(page), "OfferBridge://offer/startAction?t1");
        prompt(web(page), "OfferBridge://offer/startAction?t2");
        run(TaskCheckService.class);
        // The install task waits for its app; the follow task is checked after its second.
        Thread.sleep(300);
        idle();
        assertEquals(0, rewards[0]);
        awaitRewards(2);
        // A reload pays nothing more. t1 is still listed because its app was never added.
        TaskAgent.initData(game);
        idle();
        assertEquals(2, rewards[0]);
        assertTrue(TaskAgent.hasData(1));
    }

    @Test
    public void theSwitchClosesTheWall() throws Exception {
        initTasks();
        // At level 9 the wall stays shut: the list starts no activity and the dialog shows no
        // dialog.
        Constant.gameLevel = 9;
        TaskAgent.showTaskList(game, 0, TaskEnterType.SHOP);
        TaskAgent.showTaskByDialog(game, 0, TaskEnterType.SHOP);
        assertNull(nextStarted());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
