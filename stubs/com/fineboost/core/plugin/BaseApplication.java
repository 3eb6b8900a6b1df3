// Replacement for the maker's core plugin: the base Application, which sets AppStart at process
// start, and exitApp(), which finishes the game's activities (no process kill, so it is safe under
// Robolectric and in tests).
package com.fineboost.core.plugin;

import android.app.Activity;
import android.app.Application;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppStart.init(this);
    }

    public static void exitApp() {
        final Activity act = BaseAgent.currentActivity;
        BaseAgent.currentActivity = null;
        if (act != null && !act.isFinishing()) {
            act.finishAffinity();
        }
    }
}
