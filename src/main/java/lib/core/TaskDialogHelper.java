package lib.core;

import android.content.Context;
import android.content.Intent;

import com.sellevio.utils.task.service.TaskCheckAppInstallService;
import com.sellevio.utils.task.service.TaskCheckService;

/**
 * Starts the task check service, which queues the running tasks, and ends the install check.
 */
public class TaskDialogHelper {

    private static final TaskDialogHelper instance = new TaskDialogHelper();

    public static TaskDialogHelper getInstance() {
        return instance;
    }

    /**
     * Every call sends a start; Android creates the service once and hands later starts to the
     * running instance.
     */
    public void startCheck(Context context) {
        context.startService(new Intent(context, TaskCheckService.class));
    }

    /**
     * This stops the install check service, not the TaskCheckService that startCheck starts.
     */
    public void dismiss(Context context) {
        context.stopService(new Intent(context, TaskCheckAppInstallService.class));
    }
}
