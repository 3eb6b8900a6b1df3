package com.sellevio.utils.task.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

import java.util.List;

import sdk.core.Config;
import sdk.core.Logger;
import sdk.core.MainThread;
import sdk.core.RewardCallback;
import sdk.core.Task;
import sdk.core.TaskBranch;
import sdk.core.TaskContent;
import sdk.core.TaskManager;
import sdk.core.TaskReport;
import sdk.core.Texts;
import sdk.core.AdManager;
import sdk.core.Utils;

/**
 * Grants rewards for completed tasks and then decides whether the web page closes, reloads or
 * stays.
 */
public class TaskShowMsg {

    String TAG = "TaskShowMsg";

    /**
     * Each completed task is handled in list order. Under test config a confirmation dialog comes
     * first, and it then calls the formal path. isFinished forces the WebActivity to close.
     */
    public void showReward(final Activity activity, final RewardCallback rcb, boolean isFinished){
        try {
            Logger.info(TAG + " showReward");
            List<Task> taskList = TaskManager.getCompleteTasks();
            if(taskList != null && taskList.size() > 0){
                Logger.info(TAG + " complete size:"+taskList.size());
                for(Task task : taskList) {
                    if(Config.isTest) {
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
     * Order matters: refresh, so the current branch is read, then compute the count. Next set the
     * close time and mark the task CLOSE, persist it and refresh again. The reward callback is
     * posted to the main thread because callers may be on any thread.
     */
    public void showFormalReward(final Activity activity, final Task task, final RewardCallback rcb, boolean isFinished) {
        try {
            Logger.info(TAG + " show rewards msg, taskId："+task.getId());
            TaskManager.refresh(task);
            TaskBranch branch = task.getCurTaskBranch();
            int rewardCount = branch.getRewards_count();
            // The same doubling rule as the dialogs: 30 during holiday market time grants 60.
            if(task.isHolidaySale() && branch.isMarketTime(task)){
                rewardCount = rewardCount*2;
            }

            task.setTaskCloseTime(System.currentTimeMillis());
            task.setTaskState(Task.State.CLOSE);
            TaskManager.update(task);
            TaskManager.refresh(task);
            // The callback and the report happen only for a positive count. The task is closed
            // either way.
            if(rewardCount > 0){
                Logger.debug(TAG + " rewards user :" + rewardCount);
                final int tempCount = rewardCount;
                MainThread.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(rcb != null){ rcb.onReward(activity, tempCount); }
                    }
                });
                TaskReport.reportReward(task);
            }

            // The page closes when no ad of WebActivity.adType remains or the caller asked to
            // finish. Otherwise it may reload, depending on API level. Below 21 nothing happens.
            if (!AdManager.getInstance().hasAd(WebActivity.adType) || isFinished) {
                finishWebActivity(activity);
            } else {
                // Above API 23, share and app tasks reload. On 21 to 23, only share tasks reload,
                // and only when the target package is not installed.
                if(Build.VERSION.SDK_INT > 23) {
                    dealVersionTwentyThree(activity, task);
                } else if(Build.VERSION.SDK_INT >= 21) {
                    dealVersionTwentyOne(activity, task);
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    private void dealVersionTwentyOne(Activity activity, Task task) {
        try{
            TaskContent content = task.getTaskContentBean();
            String taskType = content.getTasktype();
            // A switch on a null String throws NullPointerException, which the catch below
            // absorbs.
            switch(taskType) {
                case "share":
                    String pkgName = content.getTarget_pkgname();
                    if(!Utils.isAppInstalled(activity, pkgName)) {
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

    private void dealVersionTwentyThree(Activity activity, Task task) {
        try {
            TaskContent content = task.getTaskContentBean();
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
     * Also returns false when the lookup throws.
     */
    public boolean isHasCompleteTask(){
        boolean isHas = false;
        try {
            List<Task> completeTask = TaskManager.getCompleteTasks();
            if(completeTask != null && completeTask.size() > 0){
                isHas = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isHas;
    }



    public void showTestRewardMsg(final Activity activity, final Task task, final RewardCallback rcb, final boolean isFinished){
        try {
            TaskBranch branch = task.getCurTaskBranch();
            int rewardCount = branch.getRewards_count();

            // A zero reward shows no dialog but is still refreshed and reported. The task is not
            // closed on this path.
            if(rewardCount <= 0){
                TaskManager.refresh(task);
                TaskReport.reportReward(task);
                return;
            }
            if(task.isHolidaySale() && branch.isMarketTime(task)){
                rewardCount = rewardCount*2;
            }
            Logger.info(TAG + " show task rewards msg："+task.getId() + " rewards count:"+rewardCount);
            String rewardName = branch.getRewards_name();
            final String msg = Texts.getRewardPrefix() + rewardCount + " " +rewardName;
            MainThread.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The activity may have finished before the posted code runs.
                    if(activity == null || activity.isFinishing()){ return; }
                    AlertDialog.Builder normalDialog = new AlertDialog.Builder(activity);
                    normalDialog.setTitle(Texts.getDialogTitle());
                    normalDialog.setMessage(msg);
                    normalDialog.setPositiveButton(Texts.getPositiveText(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The reward is granted only when the user taps the positive button.
                            showFormalReward(activity, task, rcb, isFinished);
                            dialog.dismiss();
                        }
                    });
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

    private void reloadWebActivity(Activity activity) {
        try {
            // Only a WebActivity is affected. A single-task page is closed instead of reloading
            // the list URL.
            if(activity != null && activity instanceof WebActivity) {
                WebActivity act = (WebActivity)activity;
                if(!act.isSingleTask) {
                    act.getWebView().loadUrl(Utils.buildUrl(null, false));
                } else {
                    act.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
            MainThread.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The toast is shown only when the handler's thread is named "main".
                    if(Thread.currentThread().getName().equals("main")){
                        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                        Logger.info(TAG + " show rewards msg dialog");
                    }

                }
            });
        } catch(Exception e){
            e.printStackTrace();
        }
    }
}
