package lib.core;

import android.content.Context;

import com.fineboost.utils.DLog;
import com.sellevio.utils.task.service.TaskCheckAppInstallService;

/**
 * After an install task's app is installed: every 5 s, at most the service's retry count times,
 * whether the experience time has passed; then the task is saved and reported, and the check ends.
 */
public class InstallCheckRunnable implements Runnable {

    private final TaskCheckAppInstallService service;
    private final long expierenceTime;
    private final TaskInfo task;
    private final Context context;
    private final String taskName;

    public InstallCheckRunnable(TaskCheckAppInstallService service, long expierenceTime, TaskInfo task,
                                Context context, String taskName, TaskContentBean content) {
        this.service = service;
        this.expierenceTime = expierenceTime;
        this.task = task;
        this.context = context;
        this.taskName = taskName;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        // The count is shared with CloseDialogReceiver, which can end this loop by raising it.
        while (TaskCheckAppInstallService.incrementCheckCount(service) < TaskCheckAppInstallService.getMaxRetryCount(service)) {
            TaskCheckAppInstallService.sleepInterval(service);
            // Interrupted by a newer start: the newer check finishes it.
            if (Thread.currentThread().isInterrupted()) return;
            // expierenceTime is in seconds and is measured from the start of this run, not from
            // the task's start. Example: 60 means 60000 ms after run() began.
            if (System.currentTimeMillis() - start >= expierenceTime * 1000) {
                DLog.d(TaskCheckAppInstallService.getTag(service) + " experienced " + taskName);
                TaskStore.getInstance().saveTask(task);
                new TaskExperience().report(context, task);
                break;
            }
        }
        // Reached after success, when the retries run out, or after CloseDialogReceiver. Only an
        // interrupt returns without it.
        TaskCheckAppInstallService.finishCheck(service, context);
    }
}
