package lib.core;

import android.content.Context;
import android.content.Intent;

import com.sellevio.utils.task.service.TaskCheckAppInstallService;

/**
 * A package was added: the install check looks for the running task of that package.
 */
public class TaskReceiverHelper {

    private static final TaskReceiverHelper instance = new TaskReceiverHelper();

    public static TaskReceiverHelper getInstance() {
        return instance;
    }

    public void handle(Context context, Intent intent) {
        // Other actions are ignored.
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            // getDataString gives the whole "package:" URI, not the bare package name; the service
            // reads it under "packageNameKey".
            context.startService(new Intent(context, TaskCheckAppInstallService.class)
                    .putExtra("packageNameKey", intent.getDataString()));
        }
    }
}
