/*
 * Grants rewards for tasks that TaskStore reports as complete. showReward walks those tasks. On a
 * test device each one first goes through showTestRewardMsg, whose confirmation dialog leads into
 * showFormalReward; otherwise it goes straight to showFormalReward. showFormalReward works out the
 * reward, doubled during a holiday sale in market time. It marks the task closed and saves it,
 * passes the reward to the listener on BaseAgent.HANDLER and logs an event. It then finishes or
 * reloads the WebActivity, depending on remaining ads, the isFinished flag, the API level and the
 * task type. Each method catches and prints its own exceptions, so a failure ends only that step.
 */
package com.sellevio.utils.task.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import java.util.List;

import com.fineboost.core.plugin.AppManager;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.core.plugin.TaskActiveListener;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.adboost.modelview.OfferModelView;
import com.tellelor.sdk.adboost.utils.EventUtils;

import lib.core.AppUtils;
import lib.core.TaskBranch;
import lib.core.TaskContentBean;
import lib.core.TaskInfo;
import lib.core.TaskMessages;
import lib.core.TaskStore;
import sdk.internal.TaskManager;

public class TaskShowMsg {

    String TAG = "TaskShowMsg";

    /**
     * Each completed task is handled in list order. On a test device this queues one dialog per
     * task.
     */
    public void showReward(final Activity activity, final TaskActiveListener rcb, boolean isFinished){
        try {
            DLog.d(TAG + " showReward");
            List<TaskInfo> taskList = TaskStore.getInstance().getCompleteTasks();
            if(taskList != null && taskList.size() > 0){
                DLog.d(TAG + " complete size:"+taskList.size());
                for(TaskInfo task : taskList) {
                    // The device check is made per task, so each task of one call takes the same
                    // path.
                    if(AppManager.getInstance().isTestDeviceDebugModle(activity)) {
                        showTestRewardMsg(activity, task, rcb, isFinished);
                    } else {
                        showFormalReward(activity, task, rcb, isFinished);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The task is refreshed, closed with the current time, saved and refreshed again before any
     * reward is passed on. The listener runs later on the handler, after this method has returned.
     */
    public void showFormalReward(final Activity activity, final TaskInfo task, final TaskActiveListener rcb, boolean isFinished) {
        try {
            DLog.d(TAG + " show rewards msg, taskId："+task.getId());
            TaskStore.getInstance().refresh(task);
            TaskBranch branch = task.getCurTaskBranch();
            // If the task has no current branch, the exception is caught below and the task is
            // neither closed nor rewarded.
            int rewardCount = branch.getRewards_count();
            if(task.isHolidaySale() && branch.isMarketTime(task)){
                // For example, a count of 3 during market time of a holiday sale becomes 6.
                rewardCount = rewardCount*2;
            }

            task.setTaskCloseTime(System.currentTimeMillis());
            task.setTaskState(TaskInfo.TaskState.CLOSE);
            TaskStore.getInstance().saveTask(task);
            TaskStore.getInstance().refresh(task);
            // With a count of zero or less the task is still closed and saved, but no callback or
            // reward event follows.
            if(rewardCount > 0){
                DLog.d(TAG + " rewards user :" + rewardCount);
                // The anonymous Runnable can capture only a final local, so the doubled count is
                // copied here.
                final int tempCount = rewardCount;
                BaseAgent.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        if(rcb != null){ rcb.onReward(activity, tempCount); }
                    }
                });
                EventUtils.event("task", task.page, "reward", task);
            }

            // The web activity closes when no ad of the activity's static adType remains or the
            // caller marks the flow finished. Otherwise the page is handled by API level.
            if (!TaskManager.getInstance().hasAd(WebActivity.adType) || isFinished) {
                finishWebActivity(activity);
            } else {
                // Above API 23 dealVersionTwentyThree runs, and on API 21 to 23
                // dealVersionTwentyOne runs. Below API 21 the activity is left as it is.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    dealVersionTwentyThree(activity, task);
                } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dealVersionTwentyOne(activity, task);
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * On API 21 to 23 only a "share" task whose target package is not installed reloads the page.
     * A null task type makes the switch throw, which is caught.
     */
    private void dealVersionTwentyOne(Activity activity, TaskInfo task) {
        try{
            TaskContentBean content = task.getTaskContentBean();
            String taskType = content.getTasktype();
            switch(taskType) {
                case "share":
                    String pkgName = content.getTarget_pkgname();
                    if(!AppUtils.isInstalled(activity, pkgName)) {
                        reloadWebActivity(activity);
                    }
                    break;
                default:
                    break;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On newer APIs both "share" and "app" tasks reload the page unconditionally; other types
     * leave it unchanged.
     */
    private void dealVersionTwentyThree(Activity activity, TaskInfo task) {
        try {
            TaskContentBean content = task.getTaskContentBean();
            String taskType = content.getTasktype();
            switch(taskType) {
                case "share":
                    reloadWebActivity(activity);
                    break;
                case "app":
                    reloadWebActivity(activity);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns false both for an empty or null list and when the lookup throws.
     */
    public boolean isHasCompleteTask(){
        boolean isHas = false;
        try {
            List<TaskInfo> completeTask = TaskStore.getInstance().getCompleteTasks();
            if(completeTask != null && completeTask.size() > 0){
                isHas = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isHas;
    }



    public void showTestRewardMsg(final Activity activity, final TaskInfo task, final TaskActiveListener rcb, final boolean isFinished){
        try {
            TaskBranch branch = task.getCurTaskBranch();
            int rewardCount = branch.getRewards_count();

            // A reward of zero or less refreshes the task and logs the reward event, but shows no
            // dialog and never reaches showFormalReward, so the task is not closed here.
            if(rewardCount <= 0){
                TaskStore.getInstance().refresh(task);
                EventUtils.event("task", task.page, "reward", task);
                return;
            }
            if(task.isHolidaySale() && branch.isMarketTime(task)){
                rewardCount = rewardCount*2;
            }
            DLog.d(TAG + " show task rewards msg："+task.getId() + " rewards count:"+rewardCount);
            String rewardName = branch.getRewards_name();
            // For example, a count of 10 and the name "coins" give the prefix followed by "10
            // coins".
            final String msg = TaskMessages.getRewardPrefix() + rewardCount + " " +rewardName;
            BaseAgent.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    // The activity can finish between posting and running, so it is checked before
                    // a dialog is built on it.
                    if(activity == null || activity.isFinishing()){ return; }
                    AlertDialog.Builder normalDialog = new AlertDialog.Builder(activity);
                    normalDialog.setTitle(TaskMessages.getDialogTitle());
                    normalDialog.setMessage(msg);
                    normalDialog.setPositiveButton(TaskMessages.getPositiveText(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button leads to the formal reward, with the same
                            // arguments. Dismissing the dialog any other way skips it.
                            showFormalReward(activity, task, rcb, isFinished);
                            dialog.dismiss();
                        }
                    });
                    // Checked again just before showing, since show() needs a live activity
                    // window.
                    if(!activity.isFinishing()){
                        normalDialog.create();
                        normalDialog.show();
                    }
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Acts only on a WebActivity. A single-task screen is finished, while any other reloads the
     * offer wall template into its web view.
     */
    private void reloadWebActivity(Activity activity) {
        try {
            if(activity != null && activity instanceof WebActivity) {
                WebActivity act = (WebActivity)activity;
                if(!act.isSingleTask) {
                    act.getWebView().loadUrl(OfferModelView.getTemplateUrl("offerwall.htm"));
                } else {
                    act.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any activity other than a WebActivity is left untouched.
     */
    private void finishWebActivity(Activity activity) {
        try {
            if(activity != null && activity instanceof WebActivity) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showMsg(final Context context, final String msg){
        try {
            BaseAgent.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    // The toast is shown only on the main thread.
                    if(Looper.myLooper() == Looper.getMainLooper()){
                        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                        DLog.d(TAG + " show rewards msg dialog");
                    }

                }
            });
        } catch(Exception e){
            e.printStackTrace();
        }
    }
}
