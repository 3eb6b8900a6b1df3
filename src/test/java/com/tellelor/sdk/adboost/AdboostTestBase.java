package com.tellelor.sdk.adboost;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.core.plugin.Constant;
import com.tellelor.sdk.adboost.adapter.AdAdapter;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

import server.ReplacementServer;

/**
 * Starts the replacement server with src/test/resources/adboost/appconfig.json, then the SDK on a
 * fresh game activity as a new process would: the statics an earlier test left go first.
 */
public abstract class AdboostTestBase {
    protected ReplacementServer server;
    protected Activity game;
    protected boolean updated;

    @Before
    public void startSdk() throws Exception {
        // The server serves the folder that holds appConfig(), so the files listed beside the
        // config are served too.
        server = ReplacementServer.start(new File(getClass().getResource(appConfig()).toURI()).getParentFile());
        // Set before the SDK starts so its requests go to the replacement server; stopServer
        // clears it again.
        System.setProperty("tellelor.server", server.url());
        // Cleared so this test starts from a new process's state and not from the last test's app
        // and cache.
        AppStart.mApp = null;
        AppStart.cache = null;
        Constant.appkey = "testkey";
        Constant.INSTALL_PACKAGE_NAMES.clear();
        // isInit is private, so it is reset by reflection; false lets SelfAgent.onCreate
        // initialise again.
        Field isInit = SelfAgent.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.set(null, false);
        // Fixed values, so no test inherits what an earlier one changed.
        SelfConstant.upZipTemplatePath = null;
        SelfConstant.pushEnable = true;
        SelfConstant.showCoins = true;
        SelfConstant.exchange = 1f;
        SelfConstant.currencyUnit = "coins";
        game = Robolectric.buildActivity(Activity.class).setup().get();
        start();
        // Waits at most 250 × 20 ms = 5 s, idling the main looper each round so callbacks posted
        // to it can run and set updated.
        for (int i = 0; i < 250 && !updated; i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("app config fetched", updated);
        // The ad singletons live as long as the process: their receivers move to this test's broadcasts.
        Field exitAdapter = ExitAd.class.getDeclaredField("exitAdapter");
        exitAdapter.setAccessible(true);
        ((AdAdapter) exitAdapter.get(ExitAd.getInstance())).onDestroy();
        ExitAd.getInstance().loadAd();
        MoreAd.getInstance().destroy();
        MoreAd.getInstance().loadAd();
        OfferAd.getInstance().destroy();
        OfferAd.getInstance().loadAd();
    }

    /** The app config that the server serves, with the files beside it. */
    protected String appConfig() {
        return "/adboost/appconfig.json";
    }

    /** Starts the SDK on the game activity; sets updated once the app config is in. */
    protected void start() {
        // The callback runs once the app config is in; initData reads the AppStart.mApp that was
        // cleared above.
        BaseAgent.onCreate(game, () -> {
            SelfAgent.initData(AppStart.mApp);
            updated = true;
        });
        SelfAgent.onCreate(game);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("tellelor.server");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The AdActivity the SDK started last, running. */
    protected static AdActivity started() {
        // Null when the SDK started no activity.
        Intent intent = nextStarted();
        assertNotNull(intent);
        return Robolectric.buildActivity(AdActivity.class, intent).setup().get();
    }

    /** What the page gets back when it calls the bridge through prompt(message). */
    protected static String prompt(WebView web, String message) {
        // The listener does nothing; only the string the bridge gives back is read.
        JsPromptResult result = new JsPromptResult(r -> { });
        // The last loaded URL stands as the page's URL, and the default value is empty.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, shadowOf(web).getLastLoadedUrl(), message, "", result);
        return result.getStringResult();
    }

    protected static Intent nextStarted() {
        // Idles first so any start posted to the main looper has happened.
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
