package lib.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sellevio.utils.task.service.TaskCheckAppInstallService;

/**
 * Home or recents pressed while an install task is checked (API 22-23): the check stops.
 */
public class CloseDialogReceiver extends BroadcastReceiver {

    private final TaskCheckAppInstallService service;

    public CloseDialogReceiver(TaskCheckAppInstallService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A count past the maximum ends InstallCheckRunnable's loop at its next test, since the
        // loop runs only while the count stays below the maximum.
        TaskCheckAppInstallService.setCheckCount(service, TaskCheckAppInstallService.getMaxRetryCount(service) + 1);
    }
}
