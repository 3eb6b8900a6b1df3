/*
 * Adds task completion state for follow and install tasks to the ad data. hasTaskResult reports
 * completion at most once: a follow task completes once duration seconds have passed since
 * taskStartTime, and an install task completes when its package is found within 30 days.
 * checkEvent sends the same install event without marking the task done, and the event flag limits
 * that event to one send per object.
 */
package com.tellelor.sdk.adboost.model;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.Constant;
import com.fineboost.utils.AppUtils;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.adboost.utils.EventUtils;

import java.io.Serializable;

public class TaskData extends SelfAdData implements Serializable {

    public boolean result;
    /**
     * Hides the inherited adtype; the install event and logs here read this field, while code
     * holding a SelfAdData reference sees the other one.
     */
    public String adtype;
    public boolean event = false;

    public void checkEvent() {
        if ("install".equals(tasktype)) {
            // taskStartTime is in epoch seconds, so the difference is in seconds.
            long now = System.currentTimeMillis() / 1000;
            if (now - taskStartTime <= 2592000 && //30天
                    (AppUtils.isInstallPackage(AppStart.mApp, pkgname) || Constant.INSTALL_PACKAGE_NAMES.contains(pkgname))) {
                try {
                    DLog.d("adboost", adtype, page, "install==>" + pkgname);
                    if (!event) {
                        EventUtils.event(adtype, page, "install", this);
                        event = true;
                    }
                } catch (Exception e) {
                    DLog.e(e);
                }
            }
        }
    }

    public boolean hasTaskResult() {
        // Once result is set, later calls return false, so a caller sees true only on the call
        // that completed the task.
        if (result) return false;
        long now = System.currentTimeMillis() / 1000;
        if ("follow".equals(tasktype)) {
            // Example: start 1000, duration 30, now 1031 gives 31 ≥ 30, so the task completes.
            if (now - taskStartTime >= duration) {
                result = true;
                return true;
            }
        } else if ("install".equals(tasktype)) {
            if (now - taskStartTime <= 2592000 && //30天
                    (AppUtils.isInstallPackage(AppStart.mApp, pkgname) || Constant.INSTALL_PACKAGE_NAMES.contains(pkgname))) {
                try {
                    DLog.d("adboost", adtype, page, "install==>" + pkgname);
                    if (!event) {
                        EventUtils.event(adtype, page, "install", this);
                        event = true;
                    }
                    result = true;
                    return true;
                } catch (Exception e) {
                    DLog.e(e);
                }
            }
        }
        // Reached only while result is still false.
        return result;
    }

}
