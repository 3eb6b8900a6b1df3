/*
 * Extends an ad with a task result that, once true, stays true. hasTaskResult decides completion
 * by tasktype. A follow task completes once duration seconds have passed since taskStartTime. An
 * install task completes when pkgname is in Constant.INSTALL_PACKAGE_NAMES, which the
 * package-added receiver fills, within six hours of the start.
 */
package com.sellevio.utils.adboost.model;

import java.io.Serializable;

import com.fineboost.analytics.DataAgent;
import com.fineboost.core.plugin.Constant;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.adboost.AdType;
import com.tellelor.sdk.adboost.SelfConstant;
import com.tellelor.sdk.adboost.utils.EventUtils;

public class TaskData extends SelfAdData implements Serializable {

    /**
     * This field hides the inherited adtype, so code holding a SelfAdData reference reads the
     * other field.
     */
    public String adtype;
    public boolean result;

    public boolean hasTaskResult() {
        if (result) {
            return true;
        } else {
            long curTime = System.currentTimeMillis();
            if (AdType.TASK_TYPE_FOLLOW.equals(tasktype)) {
                // duration is in seconds. Example: duration 30 needs at least 30000 ms since
                // taskStartTime.
                if (curTime - taskStartTime >= duration * 1000) {
                    result = true;
                    return true;
                }
            } else if (AdType.TASK_TYPE_INSTALL.equals(tasktype)) {
                // Install tasks only count within six hours of the start
                if (curTime - taskStartTime > 21600000L) {
                    return false;
                }
                if (Constant.INSTALL_PACKAGE_NAMES.contains(this.pkgname)) {
                    try {
                        DLog.d(AdType.ADBOOST, adtype, page, "install==>" + this.pkgname);
                        if (SelfConstant.hasDataAgent) {
                            DataAgent.trackSelfEvent(adtype, res, EventUtils.INSTALL, page, this.pkgname, Constant.pubid, AdType.FINEADBOOST);
                        }
                        // result is set only after tracking succeeds. If tracking throws, the call
                        // returns false, and the next call checks again.
                        result = true;
                        return true;
                    } catch (Exception e) {
                        DLog.e(e);
                    }
                }
            }
        }
        return false;
    }

}
