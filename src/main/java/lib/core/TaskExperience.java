package lib.core;

import android.content.Context;

import com.sellevio.utils.task.service.TaskCheckService;
import com.tellelor.sdk.adboost.utils.EventUtils;

/**
 * An install task's app was installed and tried: the install is reported and the task goes to
 * the task check, which completes and pays it.
 */
public class TaskExperience {

    /**
     * The install event is sent first, then the task is queued with TaskCheckService, which
     * decides whether it is completed.
     */
    public void report(Context context, TaskInfo task) {
        EventUtils.event("task", task.page, EventUtils.INSTALL, task);
        TaskCheckService.addCheckTask(context, task);
    }
}
