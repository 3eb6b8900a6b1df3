/*
 * Posts the optional push. When pushes are enabled and a "push" ad may show, the next such ad from
 * DataAdapter becomes notification 2 and its time goes into the cache. The mutex flag is written
 * by Push.loadPush.
 */
package com.tellelor.sdk.adboost.model;

import android.content.Context;

import com.fineboost.core.plugin.AppStart;
import com.tellelor.sdk.adboost.SelfConstant;
import com.tellelor.sdk.adboost.utils.EventUtils;

/**
 * The optional push: a notification for the next self ad of type "push".
 */
public class OptionPush {

    private static final OptionPush instance = new OptionPush();
    boolean mutex;

    public static OptionPush getInstance() {
        return instance;
    }

    public boolean hasMutex() {
        return mutex;
    }

    public boolean hasOptPush() {
        return SelfConstant.pushEnable && DataAdapter.hasAdDataByType("push");
    }

    public void show(Context context) {
        SelfAdData adData = hasOptPush() ? DataAdapter.getNextSelfAdData("push") : null;
        if (adData == null) {
            return;
        }
        // Id 2 keeps this apart from the regular push, which uses id 1, so neither replaces the
        // other.
        long time = Push.notify(context, 2, adData.title, adData.sdesc);
        AppStart.cache.putLong(SelfConstant.APP_LAST_OPT_PUSH_TIME, time);
        adData.res = adData.icon;
        if (SelfConstant.hasDataAgent) {
            EventUtils.event("push", null, "show", adData);
        }
    }
}
