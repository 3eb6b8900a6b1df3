package lib.core;

import android.content.Context;
import android.text.TextUtils;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.sellevio.utils.task.TaskAgent;
import com.sellevio.utils.task.ui.TaskShowMsg;
import com.tellelor.sdk.adboost.SelfConstant;
import com.tellelor.sdk.adboost.model.DataAdapter;
import com.tellelor.sdk.adboost.model.SelfAdData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sdk.internal.TaskSettings;

/**
 * The task wall's tasks: the offer tasks of the app config (install tasks as "app", follow tasks
 * as "follow") and the tasks started, which are kept in AppStart.cache with their state. A task's
 * branch pays its coins at the coin exchange, or what TaskAgent.setRewards set for its id.
 */
public class TaskStore {

    /**
     * The cache key of the started list.
     */
    private static final String STARTED = "sellevio_tasks";
    private static final TaskStore instance = new TaskStore();
    /**
     * Empty until load, so getTasks and getTaskById work before loading.
     */
    private List<TaskInfo> offers = Collections.emptyList();
    /**
     * Read lazily by started(); null means the cache must be read again.
     */
    private ArrayList<TaskInfo> started;
    /**
     * Set by the first load and never cleared.
     */
    private boolean ready;

    public static TaskStore getInstance() {
        return instance;
    }

    /** Loads the stored tasks and the offers of the app config; an offer already started is that started task. */
    public synchronized void load(Context context) {
        // Dropped so started() rereads the cache, which holds what saveTask last wrote.
        started = null;
        List<TaskInfo> list = new ArrayList<TaskInfo>();
        // The offers decide the list. A started task whose offer is gone stays only among the
        // started tasks.
        for (SelfAdData offer : DataAdapter.getOffer(0)) {
            TaskInfo task = getStarted(offer.id);
            try {
                // Started tasks are refreshed too, so changed settings and rewards apply to them.
                list.add(refresh(task != null ? task : new TaskInfo(offer)));
            } catch (IllegalAccessException e) {
                DLog.e(e);
            }
        }
        // Replaced as a whole, so lists handed out earlier keep the old tasks.
        offers = list;
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    /** The offers not yet done. */
    public synchronized List<TaskInfo> getTasks() {
        List<TaskInfo> list = new ArrayList<TaskInfo>();
        for (TaskInfo task : offers) {
            // A null state means never started; completed and closed tasks are left out.
            if (task.taskState == null || task.taskState == TaskInfo.TaskState.RUNNING) list.add(task);
        }
        return list;
    }

    public synchronized TaskInfo getTaskById(String id) {
        for (TaskInfo task : offers) {
            // Offers come first, then started tasks that are no longer offered.
            if (TextUtils.equals(id, task.id)) return task;
        }
        return getStarted(id);
    }

    /** The running tasks to check: all but install tasks whose app is not installed yet. */
    public synchronized List<TaskInfo> loadTasks(Context context) {
        List<TaskInfo> list = new ArrayList<TaskInfo>();
        for (TaskInfo task : started()) {
            // taskContentBean must be set, as refresh does, or this throws. An install task is
            // checked only once TaskCompleteChecker reports it completed.
            if (task.taskState == TaskInfo.TaskState.RUNNING
                    && (!"app".equals(task.taskContentBean.tasktype) || new TaskCompleteChecker().isCompleted(task))) {
                list.add(task);
            }
        }
        return list;
    }

    public synchronized List<TaskInfo> getStartedTasks() {
        // A copy, so callers can change it without touching the store.
        return new ArrayList<TaskInfo>(started());
    }

    /** Completed tasks whose reward is not paid yet. */
    public synchronized List<TaskInfo> getCompleteTasks() {
        List<TaskInfo> list = new ArrayList<TaskInfo>();
        for (TaskInfo task : started()) {
            if (task.taskState == TaskInfo.TaskState.COMPLETED) list.add(task);
        }
        return list;
    }

    /** Stores the task (and its state) among the started ones; the offer of its id is this task. */
    public synchronized void saveTask(TaskInfo task) {
        // The same instance is already stored, so nothing is swapped. Otherwise the stored task of
        // that id, if any, is replaced.
        if (getStarted(task.id) != task) {
            started().remove(getStarted(task.id));
            // started() on the line above loaded the list, so started is not null here.
            started.add(task);
        }
        for (int i = 0; i < offers.size(); i++) {
            // The loop runs on, so every offer of this id is replaced.
            if (TextUtils.equals(task.id, offers.get(i).id)) offers.set(i, task);
        }
        // The whole started list is written on every save.
        AppStart.cache.putSerializable(STARTED, started);
    }

    /** Sets the task's branch: the reward set for its id, else its coins at the exchange. */
    public TaskInfo refresh(TaskInfo task) {
        TaskContentBean content = new TaskContentBean();
        // Offers typed "install" become "app", the key that TaskManager and loadTasks match.
        content.tasktype = "install".equals(task.tasktype) ? "app" : task.tasktype;
        content.title = TextUtils.isEmpty(task.offer_title) ? task.title : task.offer_title;
        content.target_pkgname = task.pkgname;
        content.target_id = task.pkgname;
        TaskBranch branch = new TaskBranch();
        branch.index = TaskBranch.Index.INDEX1;
        // 5 coins at an exchange of 2 give 10, and (int) truncates: 3 at 1.5 gives 4. Zero or
        // fewer coins take TaskSettings.rewardsCount.
        branch.rewards_count = task.coins > 0 ? (int) (task.coins * SelfConstant.exchange) : TaskSettings.rewardsCount;
        branch.rewards_name = SelfConstant.currencyUnit;
        branch.rewards_rate = SelfConstant.exchange;
        branch.rewards_icon = TextUtils.isEmpty(task.rewards_icon) ? TaskSettings.rewardsIcon : task.rewards_icon;
        // Unchecked cast: "singleRewards" must hold TaskInfo entries.
        List<TaskInfo> rewards = (List<TaskInfo>) AppStart.cache.getSerializable("singleRewards");
        // Searched from the end, so the last reward set for an id wins.
        for (int i = rewards == null ? -1 : rewards.size() - 1; i >= 0; i--) {
            TaskInfo reward = rewards.get(i);
            if (TextUtils.equals(reward.id, task.id) && reward.getCurTaskBranch() != null) {
                // The reward's branch replaces the default, with its coins and icon; the fields
                // below are set on that branch object.
                branch = reward.getCurTaskBranch();
                break;
            }
        }
        // These always come from the offer, whichever branch was chosen.
        branch.rule = TextUtils.isEmpty(task.offer_ldesc) ? task.ldesc : task.offer_ldesc;
        branch.detail_copy = task.detail_copy;
        branch.exprienceTime = task.duration;
        branch.marketTime = task.marketTime;
        // The branch icon comes first (the offer's, the setting's or a reward's); the app icon is
        // used only when it is empty.
        content.icon = TextUtils.isEmpty(branch.rewards_icon) ? task.iconurl : branch.rewards_icon;
        // One branch; nowTaskBranch goes back to BRANCH1 so getCurTaskBranch finds it by ordinal.
        content.taskBranchBeans = Collections.singletonList(branch);
        task.taskContentBean = content;
        task.nowTaskBranch = TaskInfo.Branch.BRANCH1;
        return task;
    }

    /** Pays the completed tasks to the game's callback, on the main thread. */
    public void grantReward(TaskInfo task) {
        // Posted to BaseAgent.HANDLER so the message is shown there; currentActivity is read when
        // it runs, not when it is posted.
        BaseAgent.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                new TaskShowMsg().showReward(BaseAgent.currentActivity, TaskAgent.rewardsCallBack, false);
            }
        });
    }

    private TaskInfo getStarted(String id) {
        for (TaskInfo task : started()) {
            // Empty or null ids never match.
            if (!TextUtils.isEmpty(id) && id.equals(task.id)) return task;
        }
        return null;
    }

    private List<TaskInfo> started() {
        if (started == null) {
            // Unchecked cast of whatever is cached under STARTED; a missing entry gives a new
            // empty list.
            started = (ArrayList<TaskInfo>) AppStart.cache.getSerializable(STARTED);
            if (started == null) started = new ArrayList<TaskInfo>();
        }
        return started;
    }
}
