/*
 * Static front end for the task module. initData loads the ad config, initializes TaskManager,
 * loads task data and then shows any pending reward using the stored callback. The show and push
 * methods check the TaskSettings switch and TaskManager before opening a dialog, notification or
 * WebActivity. The setter methods write static fields in TaskSettings and SelfConstant, and
 * setRewards with a task id appends a reward entry to the serialized "singleRewards" cache. The
 * callback given to setRewards(Context, listener) reaches the reward display only if it is set
 * before initData.
 */
package com.sellevio.utils.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.core.plugin.TaskActiveListener;
import com.fineboost.core.utils.ConditionUtils;
import com.fineboost.utils.DLog;
import com.sellevio.utils.task.service.TaskCheckService;
import com.sellevio.utils.task.ui.TaskShowMsg;
import com.sellevio.utils.task.ui.WebActivity;
import com.tellelor.sdk.adboost.SelfConstant;
import com.tellelor.sdk.adboost.model.AdConfig;

import java.util.ArrayList;
import java.util.List;

import lib.core.TaskBranch;
import lib.core.TaskContentBean;
import lib.core.TaskInfo;
import lib.core.TaskStore;
import sdk.internal.EnterTypeUtils;
import sdk.internal.TaskInitRunnable;
import sdk.internal.TaskManager;
import sdk.internal.TaskSettings;

/**Task delegate
 */

public class TaskAgent {

    private static String TAG = "TaskAgent";
    /**
     * initTaskData checks this flag to avoid starting another background load, and onDestroy sets
     * it back to false.
     */
    public static boolean isInit = false;
    public static TaskActiveListener rewardsCallBack;

    /**
     * init module
     */
    public static void initData(Context context){
        // A null context stops init before any step runs, including the reward display.
        if(context == null){
            return;
        }
        AdConfig.initFromJson();
        TaskManager.getInstance().init(context);
        initTaskData(context);
        DLog.d(TAG + " init task data");
        // This uses the current activity rather than the context argument, and passes whatever
        // callback is currently set, which may be null.
        new TaskShowMsg().showReward(BaseAgent.currentActivity, rewardsCallBack, false);
    }

    /**
     * show dialog
     */
    public static void showTaskByDialog(Context activity, int adType, String enterType){
        // The dialog is shown only when ConditionUtils.adCtrl returns false for the task switch
        // key; showTaskList uses the same gate.
        if (!ConditionUtils.adCtrl(TaskSettings.switchKey, null, null)) {
            TaskManager.getInstance().showTaskDialog(activity,adType,enterType);
        }
    }

    /**
     * @return task is Ready
     */
    public static boolean hasData() {
        List<TaskInfo> taskBeanList = TaskStore.getInstance().getTasks();
        // Returns true only when TaskStore holds at least one task, whatever the ad type; the int
        // overload asks TaskManager about one ad type instead.
        if (taskBeanList != null && taskBeanList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
    * @return task is Ready
    */
    public static boolean hasData(int adType) {
        return TaskManager.getInstance().hasData(adType);
    }

    /**
     * push task notification
     */
    public static void pushTask(Context context, int adType){
        try {
            String key = TaskManager.getInstance().getAdTypeKey(adType);
            // Ad types that have no key are ignored, and errors are logged rather than thrown.
            if(!TextUtils.isEmpty(key)){
                TaskManager.getInstance().push(context, key);
            }
        }catch (Exception e){
            DLog.e(TAG + " pushTask is error:" + e.getMessage());
        }
    }

    /**
     * show task list
     */
    public static void showTaskList(Context context, int key, String enterType){
        try {
            DLog.d(TAG + " showTaskList");
            if (!ConditionUtils.adCtrl(TaskSettings.switchKey, null, null)) {
                String adTypekey = TaskManager.getInstance().getAdTypeKey(key);
                boolean have = hasData(key);
                DLog.d(TAG + " showTaskList adType："+key + " "+adTypekey + " hasData:" + have + " enterType:" + enterType);

                // WebActivity starts only when the switch allows it, the ad type has a key and
                // TaskManager reports data for it. The key is passed as "adTypeKey", and enterType
                // is passed after EnterTypeUtils.convert.
                if (!TextUtils.isEmpty(adTypekey) && have) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("adTypeKey", adTypekey);
                    intent.putExtra("enterType", EnterTypeUtils.convert(enterType));
                    context.startActivity(intent);
                }
            }
        }catch (Exception e){
            DLog.e(TAG+" start WebActivity error!"+e.getMessage());
        }
    }

    public static void setRewards(Context context,TaskActiveListener rewardsCallBack){
        // Only stores the listener for initData to pass on later; the context argument is not
        // used.
        TaskAgent.rewardsCallBack = rewardsCallBack;
    }

    public static void onDestroy(Context context) {
        // Resets the flag and drops the callback before stopping TaskCheckService, so a later
        // initData can start a fresh load even if stopping the service fails.
        isInit =false;
        if(rewardsCallBack != null)
            rewardsCallBack = null;
        try {
            DLog.e(TAG+" TaskAgent  onDestroy");
            //service check taskid
            Intent service = new Intent(context, TaskCheckService.class);
            context.stopService(service);
        }catch (Exception e){
            DLog.e(TAG+" stop TaskCheck service is error: " + e.getMessage());
        }
    }

    /**
     * 获取应用任务数据
     */
    private static void initTaskData(final Context context){
        final String name = Thread.currentThread().getName();
        // On a thread whose name contains "main", the load runs on a new thread through
        // TaskInitRunnable. On any other thread, TaskStore loads synchronously with no isInit
        // check.
        if(name.contains("main")){
            if(!isInit){//防止task数据重复初始化
                new Thread(new TaskInitRunnable(context)).start();
            }else {
                DLog.d(TAG+" initThread is not null");
            }
        }else {
            TaskStore.getInstance().load(context);
        }
    }

    /**
     * 设置是否弹出提示框
     */
    public static void isOpenRemindDialog(boolean remind){
        TaskSettings.openRemindDialog= remind;
    }

    /**
     * 设置游戏内点数单位
     */
    public static void setCoinUnit(String unit){
        SelfConstant.currencyUnit = unit;
    }

    /**
     * 设置游戏内点数货币汇率
     */
    public static void setCoinCurrency(float currency){
        SelfConstant.exchange = currency;
    }

    /**
     * 设置是否显示获取了多少游戏币
     */
    public static void setOfferNotShowCoins(){
        SelfConstant.showCoins = false;
    }

    /**
     * 设置弹出提示框的图标
     */
    public static void setRewardsIcon(String icon){
        TaskSettings.rewardsIcon = icon;
    }

    /**
     * 设置默认的奖励数量
     */
    public static void setRewardsCount(int count){
        TaskSettings.rewardsCount = count;
    }

    /**
     * 设置奖励
     */
    public static void setRewards(String taskId, String rewardsName, String rewardsIcon, int rewardsCount, float rewardsRate){
        try {
            // Existing entries are kept and the new one is appended, so calling this twice with
            // the same taskId stores two entries.
            List<TaskInfo> tasks = (List<TaskInfo>) AppStart.cache.getSerializable("singleRewards");
            TaskInfo bean = new TaskInfo();
            TaskContentBean contentBean = new TaskContentBean();
            TaskBranch taskBranchBean = new TaskBranch();

            // Each entry holds a single branch at INDEX1 that carries the reward fields, and the
            // task's current branch is set to BRANCH1.
            taskBranchBean.setRewards_icon(rewardsIcon);
            taskBranchBean.setRewards_rate(rewardsRate);
            taskBranchBean.setRewards_count(rewardsCount);
            taskBranchBean.setRewards_name(rewardsName);
            taskBranchBean.setIndex(TaskBranch.Index.INDEX1);
            List<TaskBranch> taskBranchBeans = new ArrayList<>();
            taskBranchBeans.add(taskBranchBean);
            contentBean.setTaskBranchBeans(taskBranchBeans);
            bean.setId(taskId);
            bean.setNowTaskBranch(TaskInfo.Branch.BRANCH1);
            bean.setTaskContentBean(contentBean);
            if(tasks == null){
                tasks = new ArrayList<TaskInfo>();
            }
            tasks.add(bean);
            DLog.d(TAG +" rewards taskId：" +taskId);
            // The whole list is written back under "singleRewards"; if AppStart.cache is
            // null, the exception is only printed.
            AppStart.cache.putSerializable("singleRewards", (ArrayList<TaskInfo>) tasks);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
