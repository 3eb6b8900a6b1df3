package com.tellelor.sdk.adboost.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.adboost.model.DataAdapter;
import com.tellelor.sdk.adboost.model.SelfAdData;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens what a self ad points at: its deep link, its store page, its web page, or the store page
 * of its package, the first that some app can open. An offer is recorded as a task first, so its
 * reward can be paid once the task is done.
 */
public class ActionUtils {

    /**
     * Acts on the next ad of the type.
     */
    public static void gotoAction(String adType) {
        SelfAdData adData = DataAdapter.getNextSelfAdData(adType);
        if (adData != null) {
            adData.res = adData.icon;
            // currentActivity may be null. The other overload then falls back to the application
            // context.
            gotoAction(BaseAgent.currentActivity, adData, adType);
        }
    }

    public static void gotoAction(Context context, SelfAdData adData, String adType) {
        if (adData == null) {
            return;
        }
        if (context == null) {
            context = AppStart.mApp;
        }
        if ("offer".equals(adType)) {
            // The task is recorded before any link is tried, so it is kept even when no app opens
            // a link.
            TaskUtils.addTaskData(adData, adType);
        }
        List<String> links = new ArrayList<String>();
        // The order of the list is the priority: deep link, main store link, other store links,
        // web page, then the package's store page. Null or empty entries are skipped below.
        links.add(adData.uri);
        if (adData.market != null) {
            links.add(adData.market.main);
            if (adData.market.other != null) {
                for (String other : adData.market.other) {
                    links.add(other);
                }
            }
        }
        links.add(adData.weburl);
        if (!TextUtils.isEmpty(adData.pkgname)) {
            links.add("market://details?id=" + adData.pkgname);
        }
        for (String link : links) {
            if (TextUtils.isEmpty(link)) {
                continue;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                // Starting an activity from a non-Activity context needs NEW_TASK, or
                // startActivity throws.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // The loop stops at the first link some app opens. Only ActivityNotFoundException
                // moves on to the next link.
                context.startActivity(intent);
                DLog.d("adboost", adType, adData.page, "open==>" + link);
                return;
            } catch (ActivityNotFoundException e) {
                DLog.d("adboost", adType, adData.page, "no app opens " + link);
            }
        }
    }
}
