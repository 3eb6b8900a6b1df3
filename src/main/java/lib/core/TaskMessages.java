/*
 * Reads the task wall's texts from the application's resources through AppStart.mApp, so each call
 * needs it set. rewardMessage fills the title and reward count into its format string.
 */
package lib.core;

import com.fineboost.core.plugin.AppStart;
import com.tellelor.sdk.R;

/**
 * The task wall's texts.
 */
public class TaskMessages {

    public static String copyMessage() {
        return AppStart.mApp.getString(R.string.sellevio_task_copied);
    }

    public static String rewardMessage(String title, int rewards) {
        return AppStart.mApp.getString(R.string.sellevio_task_rewarded, title, rewards);
    }

    public static String getRewardPrefix() {
        return AppStart.mApp.getString(R.string.sellevio_task_reward_prefix);
    }

    public static String getDialogTitle() {
        return AppStart.mApp.getString(R.string.sellevio_task_reward_title);
    }

    public static String getPositiveText() {
        // The platform's own OK label.
        return AppStart.mApp.getString(android.R.string.ok);
    }
}
