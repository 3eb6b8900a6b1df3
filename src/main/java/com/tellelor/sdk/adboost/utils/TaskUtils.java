/*
 * Keeps a static list of ad tasks (follow and install offers) and writes the whole list back to
 * the app cache under "taskAdDatas" after each change. initTaskData reloads that cached list.
 * addTaskData appends a task unless a matching follow or install task already exists. checkEvent
 * lets each unresolved task update itself, checkTask pays out coins for qualifying offer tasks,
 * and filterTaskData reports whether an ad matches a task whose result is set. All methods share
 * the one ArrayList without locking.
 */
package com.tellelor.sdk.adboost.utils;

import android.text.TextUtils;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.TaskActiveListener;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.adboost.SelfAgent;
import com.tellelor.sdk.adboost.SelfConstant;
import com.tellelor.sdk.adboost.model.SelfAdData;
import com.tellelor.sdk.adboost.model.TaskData;

import java.util.ArrayList;

public final class TaskUtils {

    /**
     * Empty until initTaskData copies in the cached list.
     */
    private static final ArrayList<TaskData> taskDatas = new ArrayList<TaskData>();

    public static void initTaskData() {
        try {
            // Clearing first stops a repeated init from duplicating entries; a missing or
            // unreadable cache leaves the list empty.
            taskDatas.clear();
            ArrayList<TaskData> tempDatas = (ArrayList<TaskData>) AppStart.cache.getSerializable("taskAdDatas");
            if (tempDatas != null) taskDatas.addAll(tempDatas);
        } catch (Exception e) {
            DLog.e("init task data error", e);
        }
    }

    /**
     * Skips adding when an existing task matches: follow tasks match on the same feature plus the
     * same socialid or the same pageid, install tasks on the same non-empty pkgname, whatever that
     * task's result is.
     */
    public static void addTaskData(SelfAdData adData, String adtype) {
        // A null adData matches no stored task and is added with only its adtype.
        for (TaskData taskData : taskDatas) {
            if ("follow".equals(taskData.tasktype) && adData != null && "follow".equals(adData.tasktype)) {
                if (!TextUtils.isEmpty(adData.socialid) && !TextUtils.isEmpty(adData.feature)) {
                    if (adData.socialid.equals(taskData.socialid) && adData.feature.equals(taskData.feature))
                        return;
                }
                // Runs even when the socialid check did not match, so either identifier is enough
                // for a duplicate.
                if (!TextUtils.isEmpty(adData.pageid) && !TextUtils.isEmpty(adData.feature)) {
                    if (adData.pageid.equals(taskData.pageid) && adData.feature.equals(taskData.feature))
                        return;
                }
            } else if ("install".equals(taskData.tasktype) && adData != null && "install".equals(adData.tasktype)) {
                if (!TextUtils.isEmpty(adData.pkgname) && adData.pkgname.equals(taskData.pkgname)) {
                    return;
                }
            }
        }
        TaskData taskData = new TaskData();
        if (adData != null) {
            taskData.tasktype = adData.tasktype;
            taskData.pkgname = adData.pkgname;
            taskData.feature = adData.feature;
            taskData.socialid = adData.socialid;
            taskData.pageid = adData.pageid;
            taskData.page = adData.page;
            taskData.duration = adData.duration;
            taskData.coins = adData.coins;
            taskData.res = adData.res;
            taskData.ad_pubid = adData.ad_pubid;
        }
        taskData.adtype = adtype;
        // Start time in whole seconds, e.g. 12,345,678 ms gives 12,345.
        taskData.taskStartTime = System.currentTimeMillis() / 1000;
        taskDatas.add(taskData);
        AppStart.cache.putSerializable("taskAdDatas", taskDatas);
    }

    public static void checkEvent() {
        // Tasks whose result is already true are skipped; the list is saved afterwards even if
        // nothing changed.
        for (TaskData taskData : taskDatas) {
            if (taskData != null && !taskData.result) {
                taskData.checkEvent();
            }
        }
        try {
            AppStart.cache.putSerializable("taskAdDatas", taskDatas);
        } catch (Exception e) {
            DLog.e("checkEvent error", e);
        }
    }

    /**
     * Counts only offer tasks whose result is still false but which report hasTaskResult.
     */
    public static void checkTask(TaskActiveListener listener) {
        try {
            int totalCoins = 0;
            int num = 0;
            for (TaskData taskData : taskDatas) {
                if (!taskData.result && taskData.hasTaskResult() && "offer".equals(taskData.adtype)) {
                    DLog.d("taskAdDatas of " + (++num) + " coins = " + taskData.coins * SelfConstant.exchange);
                    // Coins are scaled by the exchange rate, e.g. coins 5 and exchange 10 add 50;
                    // two such tasks give 100.
                    totalCoins += (taskData.coins * SelfConstant.exchange);
                }
            }
            DLog.d("taskAdDatas Constant.exchange=" + SelfConstant.exchange);
            DLog.d("taskAdDatas totalCoins=" + totalCoins);
            // A zero total fires no callback; a passed listener wins over
            // SelfAgent.activeListener, and with neither set the reward is not delivered.
            if (totalCoins > 0) {
                if (listener != null) {
                    listener.onReward(AppStart.mApp, totalCoins);
                } else if (SelfAgent.activeListener != null) {
                    SelfAgent.activeListener.onReward(AppStart.mApp, totalCoins);
                }
            }
            AppStart.cache.putSerializable("taskAdDatas", taskDatas);
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * Uses the same follow and install matching rules as addTaskData, but only against tasks whose
     * result is true; a null ad or an exception gives false.
     */
    public static boolean filterTaskData(SelfAdData adData) {
        if (adData == null)
            return false;
        try {
            for (TaskData taskData : taskDatas) {
                if (taskData == null || !taskData.result) continue;
                if ("follow".equals(taskData.tasktype) && "follow".equals(adData.tasktype)) {
                    if (!TextUtils.isEmpty(adData.socialid) && !TextUtils.isEmpty(adData.feature)) {
                        if (adData.socialid.equals(taskData.socialid) && adData.feature.equals(taskData.feature))
                            return true;
                    }
                    if (!TextUtils.isEmpty(adData.pageid) && !TextUtils.isEmpty(adData.feature)) {
                        if (adData.pageid.equals(taskData.pageid) && adData.feature.equals(taskData.feature))
                            return true;
                    }
                } else if ("install".equals(taskData.tasktype) && "install".equals(adData.tasktype)) {
                    if (!TextUtils.isEmpty(adData.pkgname) && adData.pkgname.equals(taskData.pkgname)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            DLog.e(e);
        }
        return false;
    }

}
