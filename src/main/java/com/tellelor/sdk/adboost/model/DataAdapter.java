package com.tellelor.sdk.adboost.model;

import android.text.TextUtils;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.core.plugin.Constant;
import com.fineboost.core.utils.ConditionUtils;
import com.fineboost.utils.AppUtils;
import com.tellelor.sdk.adboost.utils.ActionUtils;
import com.tellelor.sdk.adboost.utils.TaskUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Self-ad store. An ad may show when its type matches, its page is empty or the asked page, its
 * condition holds, its app is not installed yet (follow tasks aside) and no finished task covers
 * it. The "next" getters take the ads that may show in turn.
 */
public class DataAdapter {

    private static List<SelfAdData> selfAdDatas = new ArrayList<SelfAdData>();
    private static List<SelfNativeData> selfNativeDatas = new ArrayList<SelfNativeData>();
    /**
     * Rotation counters per key: the ad type, "selfnative:<page>", "task:<taskType>" and
     * "task:<page>".
     */
    private static final HashMap<String, Integer> nextIndex = new HashMap<String, Integer>();

    static synchronized void setData(List<SelfAdData> ads, List<SelfNativeData> natives) {
        selfAdDatas = ads;
        selfNativeDatas = natives;
        // New data restarts every rotation at the first ad.
        nextIndex.clear();
    }

    private static synchronized List<SelfAdData> filter(List<SelfAdData> datas, String type, String page) {
        List<SelfAdData> list = new ArrayList<SelfAdData>();
        for (SelfAdData data : datas) {
            if (type != null && !type.equals(data.adtype)) continue;
            // A null page or an ad without a page matches any page.
            if (page != null && !TextUtils.isEmpty(data.page) && !page.equals(data.page)) continue;
            if (!ConditionUtils.app(data.condition, type, page, null)) continue;
            // Installed means present on the device or listed in INSTALL_PACKAGE_NAMES; follow
            // tasks stay after install.
            if (!"follow".equals(data.tasktype) && !TextUtils.isEmpty(data.pkgname)
                    && (AppUtils.isInstallPackage(AppStart.mApp, data.pkgname) || Constant.INSTALL_PACKAGE_NAMES.contains(data.pkgname))) continue;
            if (TaskUtils.filterTaskData(data)) continue;
            list.add(data);
        }
        return list;
    }

    private static synchronized SelfAdData next(String key, List<SelfAdData> list) {
        // An empty list leaves the counter untouched.
        if (list.isEmpty()) {
            return null;
        }
        Integer index = nextIndex.get(key);
        int i = index == null ? 0 : index;
        // The counter only grows; the modulo below maps it into the current list, e.g. counter 4
        // over 3 ads picks the second.
        nextIndex.put(key, i + 1);
        return list.get(i % list.size());
    }

    public static boolean hasAdDataByType(String type) {
        return !filter(selfAdDatas, type, null).isEmpty();
    }

    /**
     * Also false when the control of the type and page holds it back.
     */
    public static boolean hasSelfAd(String type, String page) {
        // adCtrl returning true holds the type and page back.
        return !ConditionUtils.adCtrl(type, page, null) && !filter(selfAdDatas, type, page).isEmpty();
    }

    public static List<SelfAdData> getSelfAdData(String type) {
        return filter(selfAdDatas, type, null);
    }

    public static SelfAdData getNextSelfAdData(String type) {
        return next(type, filter(selfAdDatas, type, null));
    }

    /**
     * Up to num different native ads of the page's entry, taken in turn.
     */
    public static List<SelfAdData> getNextSelfNativeData(String page, int num) {
        List<SelfAdData> result = new ArrayList<SelfAdData>();
        for (SelfNativeData data : selfNativeDatas) {
            if (TextUtils.equals(page, data.entry) && data.contents != null) {
                List<SelfAdData> list = filter(data.contents, null, null);
                // num is capped by the list size, so one entry yields no duplicates in a call.
                for (int i = 0; i < num && i < list.size(); i++) {
                    result.add(next("selfnative:" + page, list));
                }
            }
        }
        return result;
    }

    /**
     * Offers of a task type: 0 all, 1 install, 2 follow.
     */
    public static List<SelfAdData> getOffer(int taskType) {
        List<SelfAdData> list = filter(selfAdDatas, "offer", null);
        if (taskType != 0) {
            // Any non-zero value other than 1 means follow.
            String tasktype = taskType == 1 ? "install" : "follow";
            // Removing from the back keeps the indices still to visit valid.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (!tasktype.equals(list.get(i).tasktype)) list.remove(i);
            }
        }
        return list;
    }

    public static SelfAdData getTask(int taskType) {
        return next("task:" + taskType, getOffer(taskType));
    }

    public static boolean hasFollowTask() {
        return !getOffer(2).isEmpty();
    }

    public static boolean hasTask(String page) {
        return !filter(selfAdDatas, "offer", page).isEmpty();
    }

    /**
     * Starts the page's next task with the reward the game offers for it; the reward is paid
     * once the task is done.
     */
    public static void clickTask(String page, int reward) {
        // Page tasks rotate under their own key, apart from getTask.
        SelfAdData data = next("task:" + page, filter(selfAdDatas, "offer", page));
        if (data != null) {
            // The clone keeps the reward and res off the stored ad.
            SelfAdData task = (SelfAdData) data.clone();
            task.coins = reward;
            task.res = task.icon;
            ActionUtils.gotoAction(BaseAgent.currentActivity, task, "offer");
        }
    }
}
