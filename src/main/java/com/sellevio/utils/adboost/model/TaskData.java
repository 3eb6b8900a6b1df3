package com.sellevio.utils.adboost.model;

import java.io.Serializable;

import k.g.AppConfig;
import k.g.Constants;
import k.g.Logger;
import k.g.TrackReporter;
import k.g.UrlUtils;

/**
 * Declares its own adtype, which hides SelfAdData.adtype; code here reads this one.
 */
public class TaskData extends SelfAdData implements Serializable {

    public String adtype;
    public boolean result;

    /**
     * Once result is true it stays true, so later calls skip the checks.
     */
    public boolean hasTaskResult() {
        if (result) {
            return true;
        } else {
            long curTime;
            curTime = System.currentTimeMillis();
            if (Constants.TASK_TYPE_TIMED.equals(tasktype)) {
                // duration is in seconds; duration * 1000 is int arithmetic, so values above about
                // 2147483 seconds overflow.
                if (curTime - taskStartTime >= duration * 1000) {
                    result = true;
                    return true;
                }
            } else if (Constants.TASK_TYPE_INSTALL.equals(tasktype)) {
                // Install tasks only count within six hours of the start
                if (curTime - taskStartTime > 21600000L) {
                    return false;
                }
                if (UrlUtils.installedPackages.contains(this.pkgname)) {
                    try {
                        Logger.debug(Constants.TAG, adtype, page, "install==>" + this.pkgname);
                        if (AppConfig.trackEnabled) {
                            TrackReporter.report(adtype, res, TrackReporter.ACTION_INSTALL, page, this.pkgname);
                        }
                        // If reporting throws, result stays false and the check repeats on the
                        // next call.
                        result = true;
                        return true;
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                }
            }
        }
        return false;
    }

}
