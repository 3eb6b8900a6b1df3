/*
 * Drives the SDK the way a game would. onCreate builds a one-label screen, registers the init
 * callback, the ad listener and the task listener, and then starts the SDK and ad loading. The
 * other lifecycle methods pass resume, pause and destroy on to the SDK. Each public job first
 * prints what the SDK reports as available and then calls the matching show or action. Task-wall
 * jobs go through TaskAgent, sign-up through FirebaseAgent, and the rest through SDKAgent. Every
 * listener and job writes through print, so a driver can poll lines for a substring to learn when
 * an asynchronous answer has come.
 */
package com.tellelor.example;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sellevio.utils.task.TaskAgent;
import com.sellevio.utils.task.TaskEnterType;
import com.tellelor.sdk.AdListener;
import com.tellelor.sdk.ExitListener;
import com.tellelor.sdk.IconClickListener;
import com.tellelor.sdk.InitCallback;
import com.tellelor.sdk.SDKAgent;
import com.tellelor.sdk.TaskActiveListener;
import com.tellelor.sdk.YFTimeCallBack;
import com.tellelor.sdk.adboost.model.NativeAdData;
import com.tellelor.sdk.ads.model.AdBase;
import com.tellelor.sdk.firebase.FirebaseAgent;
import com.tellelor.sdk.firebase.SignListener;
import com.fineboost.analytics.modle.CurrentUser;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A game's main activity: it starts the SDK in its lifecycle and, where a game would (a button, a
 * level end, the back key), calls one job of each group. Its listeners print what they receive.
 */
public class ExampleActivity extends Activity {

    /** Every line printed, so the runner can wait for an answer. */
    public final List<String> lines = new CopyOnWriteArrayList<>();

    /**
     * Writes to standard output and appends to lines. lines is a CopyOnWriteArrayList, so a driver
     * thread can iterate it while SDK callbacks on other threads add to it, without a
     * ConcurrentModificationException.
     */
    public void print(String line) {
        System.out.println(line);
        lines.add(line);
    }

    /**
     * Registered in onCreate before SDKAgent.onCreate. The "loaded TYPE from NAME" wording is the
     * exact text ExampleRun rebuilds from the ad config's types and network names to know when
     * every network has loaded, so changing it breaks that wait.
     */
    private final AdListener adListener = new AdListener() {
        @Override
        public void onAdLoadSucceeded(AdBase ad) {
            print("  [AdListener] loaded " + ad.type + " from " + ad.name + " (" + ad.adId + ")");
        }

        @Override
        public void onAdError(AdBase ad, String errorCode, Exception e) {
            // A null ad gives an empty source, so the line reads "error : " followed by the code.
            print("  [AdListener] error " + (ad == null ? "" : ad.type + " from " + ad.name) + ": " + errorCode);
        }

        @Override
        public void onAdNoFound(AdBase ad) {
            print("  [AdListener] no fill " + ad.type + " from " + ad.name);
        }

        // Show and click receive an event code string, not an ad. The runner waits for "event
        // 1002" after the banner and for "event 4002" after the native ad.
        @Override
        public void onAdShow(String code) {
            print("  [AdListener] shown, event " + code);
        }

        @Override
        public void onAdClicked(String code) {
            print("  [AdListener] clicked, event " + code);
        }

        // The runner waits for "closed interstitial" and "closed video" after those jobs.
        @Override
        public void onAdClosed(AdBase ad) {
            print("  [AdListener] closed " + ad.type + " from " + ad.name);
        }

        @Override
        public void onRewarded(AdBase ad) {
            print("  [AdListener] rewarded " + ad.type + " from " + ad.name);
        }
    };

    /**
     * Passed to showExit on each back key. onExit prints and then calls SDKAgent.exit; afterwards
     * the runner reads game.isFinishing(). onNo only prints, so the game carries on.
     */
    private final ExitListener exitListener = new ExitListener() {
        @Override
        public void onExit() {
            print("  [ExitListener] onExit: the player leaves");
            SDKAgent.exit(ExampleActivity.this);
        }

        @Override
        public void onNo() {
            print("  [ExitListener] onNo: the player stays");
        }
    };

    private final IconClickListener iconListener = new IconClickListener() {
        @Override
        public void onIconClick() {
            print("  [IconClickListener] onIconClick");
        }
    };

    /**
     * Receives the rewards of the SDKAgent task path (clickTask, then exeActiveTaskReward). The
     * TaskAgent wall in taskWall reports to its own listener, whose lines start "[TaskAgent
     * rewards]".
     */
    private final TaskActiveListener taskListener = new TaskActiveListener() {
        @Override
        public void onReward(Context context, int rewardNumber) {
            print("  [TaskActiveListener] onReward " + rewardNumber + " coins");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before the SDK starts. The runner searches this window's decor
        // view for the texts and IconAdView that the ad jobs add.
        FrameLayout game = new FrameLayout(this);
        TextView title = new TextView(this);
        title.setText("Example game");
        game.addView(title);
        setContentView(game);

        print("onCreate: SDK " + SDKAgent.getSDKVersion());
        SDKAgent.setDebug(true);
        // Registered before SDKAgent.onCreate is called below. Before doing anything else, the
        // runner waits for the "[InitCallback] onEnd" line.
        SDKAgent.setInitCallback(new InitCallback() {
            @Override
            public void onStart() {
                print("  [InitCallback] onStart");
            }

            @Override
            public void onEnd() {
                print("  [InitCallback] onEnd");
            }
        });
        // The ad listener, task listener and level are all handed over before SDKAgent.onCreate.
        // onLoadAds is then called last, after the SDK has been started.
        SDKAgent.setAdListener(adListener);
        SDKAgent.setTaskActivedListener(taskListener);
        SDKAgent.setLevel(1);
        SDKAgent.onCreate(this);
        SDKAgent.onLoadAds(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        print("onResume");
        SDKAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // The SDK is paused before super.onPause. This mirrors onResume, where super runs first
        // and the SDK second.
        print("onPause");
        SDKAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        print("onDestroy");
        // TaskAgent is torn down before SDKAgent, and both before super.onDestroy. The runner
        // reaches this through controller.destroy() at the end of its run.
        TaskAgent.onDestroy(this);
        SDKAgent.onDestroy(this);
        super.onDestroy();
    }

    public void initialized() {
        print("isInitialized=" + SDKAgent.isInitialized());
    }

    /** The back key asks the exit dialog. */
    @Override
    public void onBackPressed() {
        // canBackPressed is only printed: showExit runs whatever it returns. super.onBackPressed
        // is never called, so the activity finishes only through exitListener.onExit.
        print("back key: canBackPressed=" + SDKAgent.canBackPressed() + ", showExit");
        SDKAgent.showExit(this, exitListener);
    }

    public void banner() {
        // The availability query names PAGE_MAIN, while showBanner takes only the activity.
        print("banner: hasBanner(main)=" + SDKAgent.hasBanner(SDKAgent.PAGE_MAIN) + ", showBanner");
        SDKAgent.showBanner(this);
    }

    public void hideBanner() {
        SDKAgent.hideBanner(this);
    }

    public void interstitial() {
        // The query and the show both use the same page, PAGE_SWITCHIN.
        print("interstitial: hasInterstitial(switchin)=" + SDKAgent.hasInterstitial(SDKAgent.PAGE_SWITCHIN) + ", showInterstitial(switchin)");
        SDKAgent.showInterstitial(SDKAgent.PAGE_SWITCHIN);
    }

    public void video() {
        // The reward arrives later through adListener.onRewarded, and the close through
        // onAdClosed.
        print("video: hasVideo(main)=" + SDKAgent.hasVideo(SDKAgent.PAGE_MAIN)
                + ", hasVideoOrTask(main)=" + SDKAgent.hasVideoOrTask(SDKAgent.PAGE_MAIN) + ", showVideo(main)");
        SDKAgent.showVideo(SDKAgent.PAGE_MAIN);
    }

    public void nativeAd() {
        print("native: hasNative(main)=" + SDKAgent.hasNative(SDKAgent.PAGE_MAIN) + ", showNative(600x400 at 0,0)");
        // The background colour is set before showNative. The numbers after the activity give, as
        // the printed line says, a 600x400 box at 0,0.
        SDKAgent.setNativeBackgroundColor(0xFFEEEEEE);
        SDKAgent.showNative(this, 600, 400, 0, 0, SDKAgent.PAGE_MAIN);
    }

    public void hideNative() {
        SDKAgent.hideNative(this);
    }

    public void icon() {
        // The tap is reported to iconListener. The runner taps the icon view's first child, an
        // ImageView, to trigger it.
        print("icon: hasIcon=" + SDKAgent.hasIcon() + ", showIcon(120x120 at 20,200)");
        SDKAgent.showIcon(this, 120, 120, 20, 200, iconListener);
    }

    public void hideIcon() {
        SDKAgent.hideIcon(this);
    }

    public void coins() {
        // The three setters run before getCoinCurrency, so the printed value is read back after
        // setCoinCurrency(10f).
        SDKAgent.setOfferNotShowCoins();
        SDKAgent.setCoinUnit("gems");
        SDKAgent.setCoinCurrency(10f);
        print("coins: setOfferNotShowCoins, setCoinUnit(gems), setCoinCurrency(10) -> getCoinCurrency=" + SDKAgent.getCoinCurrency());
    }

    public void offerWall() {
        // hasOffer is asked with and without TASK_INSTALL. hasTask uses the same "shop" page name
        // that task() passes to clickTask.
        print("offer wall: hasOffer=" + SDKAgent.hasOffer() + ", hasOffer(install)=" + SDKAgent.hasOffer(SDKAgent.TASK_INSTALL)
                + ", hasFollowTask=" + SDKAgent.hasFollowTask() + ", hasTask(shop)=" + SDKAgent.hasTask("shop") + ", showOffer");
        SDKAgent.showOffer();
    }

    /** The shop's "earn coins" button: the next task of the page, worth 20 coins to the game. */
    public void task() {
        print("task: clickTask(shop, 20)");
        SDKAgent.clickTask("shop", 20);
    }

    /** Back in the game after the task: the SDK pays what is done. */
    public void taskReward() {
        // Before calling this, the runner sends ACTION_PACKAGE_ADDED for the app the task pointed
        // to. It then waits for taskListener's onReward line.
        print("task: exeActiveTaskReward");
        SDKAgent.exeActiveTaskReward();
    }

    /**
     * The task wall (TaskAgent; SDKAgent does not route to it): its tasks come from the app
     * config's offers, its rewards go to the callback given here.
     */
    public void taskWall() {
        // The callback is the plugin's TaskActiveListener type, not the SDK one held in
        // taskListener. It is set before initData and showTaskList run.
        TaskAgent.setRewards(this, new com.fineboost.core.plugin.TaskActiveListener() {
            @Override
            public void onReward(Context context, int count) {
                print("  [TaskAgent rewards] onReward " + count);
            }
        });
        TaskAgent.setRewardsCount(3);
        // initData is called before the hasData queries whose results the next line prints.
        TaskAgent.initData(this);
        print("task wall: initData, hasData=" + TaskAgent.hasData() + ", hasData(install)=" + TaskAgent.hasData(SDKAgent.TASK_INSTALL)
                + ", hasData(follow)=" + TaskAgent.hasData(SDKAgent.TASK_FOLLOW) + ", showTaskList(all, shop)");
        // The runner builds the WebActivity this starts and then talks to its page through the
        // bridge.
        TaskAgent.showTaskList(this, SDKAgent.TASK_ALL, TaskEnterType.SHOP);
    }

    public void taskDialog() {
        print("task wall: showTaskByDialog(follow, gameover)");
        // The runner reads the latest dialog straight after this call and taps its close view.
        TaskAgent.showTaskByDialog(this, SDKAgent.TASK_FOLLOW, TaskEnterType.GAME_OVER);
    }

    public void taskPush() {
        print("task wall: pushTask(follow)");
        // The runner reads the last posted notification after this call.
        TaskAgent.pushTask(this, SDKAgent.TASK_FOLLOW);
    }

    public void moreWall() {
        print("more wall: hasMore=" + SDKAgent.hasMore() + ", showMore");
        SDKAgent.showMore();
    }

    public void push() {
        // Push is enabled before showPush is asked to post anything.
        SDKAgent.setPushEnable(true);
        print("push: setPushEnable(true), showPush");
        SDKAgent.showPush(this);
    }

    public void nativeData() {
        // Can be null. Title, description and URLs are read only when it is not.
        NativeAdData data = SDKAgent.getNativeAdData(SDKAgent.PAGE_MAIN);
        print("native data: getNativeAdData(main) -> " + (data == null ? "null"
                : "\"" + data.getTitle() + "\" / \"" + data.getSDesc() + "\" icon " + data.getIconUrl() + " image " + data.getImageUrl()));
        // Concatenated as is, so a null result prints "null".
        print("native data: getNativeAdData(pause) -> " + SDKAgent.getNativeAdData(SDKAgent.PAGE_PAUSE)
                + " (the app config's ad_ctrl holds native back on the pause page below level 3)");
        // A null list is iterated as empty. Titles are joined with ", ", so items titled A and B
        // print "[A, B]", while a null list prints "null" rather than "[]".
        List<NativeAdData> list = SDKAgent.getSelfNativeAdData("shop", 2);
        StringBuilder titles = new StringBuilder();
        for (NativeAdData item : list == null ? java.util.Collections.<NativeAdData>emptyList() : list) {
            titles.append(titles.length() == 0 ? "" : ", ").append(item.getTitle());
        }
        print("native data: getSelfNativeAdData(shop, 2) -> " + (list == null ? "null" : "[" + titles + "]"));
        // Taps only a non-null ad. The runner calls started() next to pick up whatever the tap
        // opens.
        if (data != null) {
            print("native data: the player taps it, adClick");
            data.adClick(this);
        }
    }

    public void onlineParams() {
        // The "missing" key shows what the call returns for a name the config lacks, printed
        // between quotes.
        print("online params: getOnlineParam(welcome)=\"" + SDKAgent.getOnlineParam("welcome")
                + "\", getOnlineParam(daily_bonus)=\"" + SDKAgent.getOnlineParam("daily_bonus")
                + "\", getOnlineParam(missing)=\"" + SDKAgent.getOnlineParam("missing") + "\"");
        print("check switches: getCheckCtrl()=" + SDKAgent.getCheckCtrl() + ", getCheckCtrl(review)=" + SDKAgent.getCheckCtrl("review")
                + ", getCheckResult()=" + SDKAgent.getCheckResult());
    }

    public void geo() {
        // updateGeo is called before the three reads that follow.
        SDKAgent.updateGeo();
        print("geo: updateGeo, getGeo=" + SDKAgent.getGeo() + ", getAreaCode=" + SDKAgent.getAreaCode() + ", isEu=" + SDKAgent.isEu());
    }

    public void analytics() {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("level", "3");
        params.put("stars", "2");
        // The runner then looks in the "fineboost" log tag for a message starting "DataAgent event
        // level_end". The times print in milliseconds.
        SDKAgent.open2SaveActiveTime(true);
        SDKAgent.trackEvent("level_end", params);
        print("analytics: open2SaveActiveTime(true), trackEvent(level_end, " + params + "), getAppInstallTime="
                + SDKAgent.getAppInstallTime() + " ms, getAppUseTime=" + SDKAgent.getAppUseTime() + " ms");
    }

    /** A first sign-up makes the account; the sign-in after a sign-out finds it again. */
    public void firebase() {
        // The calls are chained. signOut and the sign-in start only inside the sign-up's
        // onSuccess, and a sign-up failure ends the chain. The summary print at the end runs as
        // soon as the first call returns, so it can come before the callbacks' lines. The runner
        // waits for "signed in" or any "failed".
        FirebaseAgent.createUserWithEmailAndPassword("player@example.org", "secret1", new SignListener() {
            @Override
            public void onSuccess(CurrentUser user) {
                print("  [SignListener] account made: " + user.email + " uid " + user.uid);
                FirebaseAgent.signOut();
                FirebaseAgent.signInWithEmailAndPassword("player@example.org", "secret1", new SignListener() {
                    @Override
                    public void onSuccess(CurrentUser user) {
                        // getCurrentUser is read only after the sign-in has succeeded.
                        print("  [SignListener] signed in: " + user.email + " uid " + user.uid
                                + ", getCurrentUser=" + FirebaseAgent.getCurrentUser().email);
                    }

                    @Override
                    public void onFailure(String message) {
                        print("  [SignListener] sign-in failed: " + message);
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                print("  [SignListener] sign-up failed: " + message);
            }
        });
        print("firebase: createUserWithEmailAndPassword, signOut, signInWithEmailAndPassword");
    }

    public void time() {
        // The local clock is taken before the request is made, so the reported difference includes
        // the round trip.
        final long asked = System.currentTimeMillis();
        print("getTime");
        SDKAgent.getTime(new YFTimeCallBack() {
            @Override
            public void onSuccess(String timeStamp) {
                // timeStamp must be a decimal millisecond count for parseLong to accept it. For
                // example, asked 5000 and "5250" print 250 ms.
                print("  [YFTimeCallBack] server time " + timeStamp + " (" + (Long.parseLong(timeStamp) - asked) + " ms after the call)");
            }

            @Override
            public void onFail(int errorCode, String error) {
                print("  [YFTimeCallBack] failed " + errorCode + ": " + error);
            }
        });
    }
}
