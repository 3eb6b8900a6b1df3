/*
 * A Runnable that, when run, passes the service it was built with to TaskCheckService.runChecks.
 */
package lib.core;

import com.sellevio.utils.task.service.TaskCheckService;

/**
 * The check thread of TaskCheckService.
 */
public class CheckRunnable implements Runnable {

    private final TaskCheckService service;

    public CheckRunnable(TaskCheckService service) {
        this.service = service;
    }

    @Override
    public void run() {
        TaskCheckService.runChecks(service);
    }
}
