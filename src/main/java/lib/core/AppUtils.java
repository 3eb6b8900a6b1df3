package lib.core;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * The device checks of the task checks, and the clipboard.
 */
public class AppUtils {

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "task" is the clip's label; the copied content is text.
        clipboard.setPrimaryClip(ClipData.newPlainText("task", text));
    }

    public static boolean isInstalled(Context context, String pkg) {
        return com.fineboost.utils.AppUtils.isInstallPackage(context, pkg);
    }

    /** Whether the package's process is in the foreground (what API 23 and lower tell). */
    public static boolean isForeground(Context context, String pkg) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The process name must equal the package exactly, so the package's other processes
        // (":suffix") do not count.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(pkg)) return true;
        }
        return false;
    }

    /** After its experience time, a task counts as done on its page when it is done. */
    public static boolean isTaskPage(TaskInfo task) {
        // Gives the same answer as TaskCompleteChecker.isCompleted; the page is not consulted.
        return new TaskCompleteChecker().isCompleted(task);
    }
}
