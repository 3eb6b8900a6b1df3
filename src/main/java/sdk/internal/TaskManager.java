/*
 * Answers the task wall's questions by type key over TaskStore's open tasks. getAdTypeKey maps an
 * SDKAgent type to a key; getTasks filters by it, and the count, presence and dialog methods build
 * on that filter. showDialog starts a task through TaskDetailManager when confirmed. init
 * registers the package receiver once per application context.
 */
package sdk.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sellevio.utils.task.receiver.TaskReceiver;
import com.sellevio.utils.task.ui.TaskDialog;
import com.sellevio.utils.task.ui.WebActivity;
import com.tellelor.sdk.SDKAgent;
import com.tellelor.sdk.adboost.model.Push;
import com.tellelor.sdk.adboost.receiver.PackageReceiver;

import java.util.ArrayList;
import java.util.List;

import lib.core.TaskDetailManager;
import lib.core.TaskInfo;
import lib.core.TaskStore;

/**
 * The task wall's inventory by type key (0 "all", 1 "app" for install tasks, 2 "follow"), its
 * dialog and its push; init registers TaskReceiver for added packages.
 */
public class TaskManager {

    private static final TaskManager instance = new TaskManager();
    /**
     * The application context the receiver was registered on. A repeated init with the same
     * application registers nothing new.
     */
    private Context registered;

    public static TaskManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The application context keeps the receiver bound to the application rather than to the
        // activity passed in.
        Context app = context.getApplicationContext();
        if (registered != app) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            // Package broadcasts carry a package: URI, and a filter without this scheme would not
            // match them.
            filter.addDataScheme("package");
            PackageReceiver.registerNotExported(app, new TaskReceiver(), filter);
            registered = app;
        }
    }

    public String getAdTypeKey(int adType) {
        // For example, TASK_INSTALL gives "app". An unknown type gives "", which equals no task
        // type, so hasData returns false.
        return adType == SDKAgent.TASK_ALL ? "all" : adType == SDKAgent.TASK_INSTALL ? "app" : adType == SDKAgent.TASK_FOLLOW ? "follow" : "";
    }

    /** The open tasks of a type key. */
    public List<TaskInfo> getTasks(String adTypeKey) {
        List<TaskInfo> list = new ArrayList<TaskInfo>();
        for (TaskInfo task : TaskStore.getInstance().getTasks()) {
            // Relies on refresh having set each open task's content and type.
            if ("all".equals(adTypeKey) || task.getTaskContentBean().getTasktype().equals(adTypeKey)) list.add(task);
        }
        return list;
    }

    public int getAdCount(String adTypeKey) {
        return getTasks(adTypeKey).size();
    }

    public boolean hasAd(String adTypeKey) {
        return getAdCount(adTypeKey) > 0;
    }

    public boolean hasData(int adType) {
        return hasAd(getAdTypeKey(adType));
    }

    public boolean isAdReady() {
        return TaskStore.getInstance().isReady();
    }

    public void showTaskDialog(Context context, int adType, String enterType) {
        List<TaskInfo> tasks = getTasks(getAdTypeKey(adType));
        if (!tasks.isEmpty()) {
            // Only the first open task of the type is offered. With none, nothing is shown.
            showDialog(context, tasks.get(0));
        }
    }

    /** Confirm starts the task; either button closes the dialog, and a single-task page with it. */
    public void showDialog(final Context context, final TaskInfo task) {
        new TaskDialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar, task, new TaskDialog.TaskDialogListener() {
            @Override
            public void onClick(Dialog dialog, boolean isClickConfirm) {
                dialog.dismiss();
                if (isClickConfirm) {
                    TaskDetailManager.getInstance().start(context, task);
                }
                // A WebActivity opened just to host this dialog closes along with it, whichever
                // button was pressed.
                if (context instanceof WebActivity) {
                    ((Activity) context).finish();
                }
            }
        }).show();
    }

    /** Posts a notification of the first open task of the type; it opens the game. */
    public void push(Context context, String adTypeKey) {
        List<TaskInfo> tasks = getTasks(adTypeKey);
        if (!tasks.isEmpty()) {
            // The first open task's title and short description become the notification's text.
            Push.notify(context, 3, tasks.get(0).getTaskContentBean().getTitle(), tasks.get(0).sdesc);
        }
    }
}
