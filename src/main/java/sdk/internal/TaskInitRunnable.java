package sdk.internal;

import android.content.Context;

import com.sellevio.utils.task.TaskAgent;

import lib.core.TaskStore;

/**
 * Loads the task wall's tasks off the main thread.
 */
public class TaskInitRunnable implements Runnable {

    private final Context context;

    public TaskInitRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        TaskStore.getInstance().load(context);
        // Set only after load returns, so a load that throws leaves isInit false.
        TaskAgent.isInit = true;
    }
}
