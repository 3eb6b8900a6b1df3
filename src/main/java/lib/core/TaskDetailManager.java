/*
 * Feeds the web task pages and starts tasks. getOfferDatas fills the list page and keeps the shown
 * tasks, so an index from that page can pick one. openTaskDetail remembers a task for
 * getTaskDetailData to describe once the detail template loads. start stamps and saves the task as
 * running before opening its link. A non-install task is then queued for checking, while an
 * install task's check starts only when its package is added.
 */
package lib.core;

import android.app.Activity;
import android.content.Context;

import com.fineboost.utils.JsonUtils;
import com.sellevio.utils.task.service.TaskCheckService;
import com.sellevio.utils.task.ui.WebActivity;
import com.tellelor.sdk.R;
import com.tellelor.sdk.adboost.SelfConstant;
import com.tellelor.sdk.adboost.modelview.OfferModelView;
import com.tellelor.sdk.adboost.utils.ActionUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sdk.internal.TaskManager;

/**
 * Behind the task pages' "offer" module: the list page's data (the open tasks of the page's type),
 * the detail page of one of them, and a task's start: it is stored as running, its link opened
 * (market, deep link or web page) and its check queued; an install task's check waits for its app.
 */
public class TaskDetailManager {

    private static final TaskDetailManager instance = new TaskDetailManager();
    /**
     * Holds the tasks in the order last sent to the list page. Until getOfferDatas runs it is
     * empty, so any index opens nothing.
     */
    private List<TaskInfo> shown = new ArrayList<TaskInfo>();
    /**
     * Set only by openTaskDetail. getTaskDetailData reads it, so that call has to come first.
     */
    private TaskInfo current;

    public static TaskDetailManager getInstance() {
        return instance;
    }

    public JSONObject getOfferDatas(WebActivity activity) throws JSONException {
        // The key is matched by TaskManager.getTasks. "all" keeps every open task; "app" or
        // "follow" keeps only that type.
        shown = TaskManager.getInstance().getTasks(WebActivity.adType);
        JSONObject data = new JSONObject();
        data.put("offerTip", activity.getString(R.string.tellelor_offer_tip));
        data.put("offerTipFree", activity.getString(R.string.tellelor_offer_tip_free));
        data.put("offerTipEarn", activity.getString(R.string.tellelor_offer_tip_earn));
        data.put("offerCoins", SelfConstant.currencyUnit);
        data.put("action", "startAction");
        JSONArray list = new JSONArray();
        for (TaskInfo task : shown) {
            list.put(toJson(activity, task));
        }
        return data.put("list", list);
    }

    /** param: the task's index in the list page. */
    public void openTaskDetail(WebActivity activity, String param) {
        // A non-number throws NumberFormatException. An out-of-range index, such as 5 with three
        // tasks shown, is ignored.
        int index = Integer.parseInt(param);
        if (index >= 0 && index < shown.size()) {
            openTaskDetail(activity, shown.get(index));
        }
    }

    public void openTaskDetail(WebActivity activity, TaskInfo task) {
        current = task;
        activity.getWebView().loadUrl(OfferModelView.getTemplateUrl("taskdetail.htm"));
    }

    public JSONObject getTaskDetailData(WebActivity activity) throws JSONException {
        JSONObject data = toJson(activity, current);
        // The branch refresh built: its rule becomes the long description, and its count and name
        // become the reward text.
        TaskBranch branch = current.getCurTaskBranch();
        data.put("ldesc", branch.getRule());
        // With coins shown and a reward of 50, this gives the earn tip followed by " 50".
        // Otherwise it gives the plain next text, and offerCoins is set to an empty string.
        data.put("offerTipEarn", SelfConstant.showCoins
                ? activity.getString(R.string.tellelor_offer_tip_earn) + " " + branch.getRewards_count()
                : activity.getString(R.string.tellelor_offer_next));
        return data.put("offerCoins", SelfConstant.showCoins ? branch.getRewards_name() : "");
    }

    /** param: the task's id. */
    public void startAction(WebActivity activity, String param) {
        // getTaskById searches the offers first and then the started tasks. An unknown id yields
        // null, which start ignores.
        start(activity, TaskStore.getInstance().getTaskById(param));
    }

    public void start(Context context, TaskInfo task) {
        if (task == null) {
            return;
        }
        // Epoch seconds, the same unit as TaskBranch.marketTime, which isMarketTime compares
        // against.
        task.taskStartTime = System.currentTimeMillis() / 1000;
        task.setTaskState(TaskInfo.TaskState.RUNNING);
        // Saving replaces the offer of the same id and writes the started list to the cache, so
        // the running state persists before the link leaves the app.
        TaskStore.getInstance().saveTask(task);
        com.tellelor.sdk.adboost.utils.TaskUtils.addTaskData(task, "task");
        ActionUtils.gotoAction(context, task, "task");
        // Install tasks are left out here. TaskExperience queues them after their app has been
        // installed and tried.
        if (!"app".equals(task.getTaskContentBean().getTasktype())) {
            if (context instanceof Activity) {
                TaskCheckService.addCheckTask((Activity) context, task);
            } else {
                TaskCheckService.addCheckTask(context, task);
            }
        }
    }

    public void openOffer(WebActivity activity) {
        activity.getWebView().loadUrl(OfferModelView.getTemplateUrl("offerwall.htm"));
    }

    private JSONObject toJson(Context context, TaskInfo task) throws JSONException {
        // Begins with every serialized field of the task, then overrides title and icon from the
        // content. When coins are hidden, the coins field holds the start text instead of a
        // number.
        JSONObject json = new JSONObject(JsonUtils.toJSON(task));
        json.put("title", task.getTaskContentBean().getTitle());
        json.put("icon", task.getTaskContentBean().getIcon());
        json.put("action", "startAction");
        if (SelfConstant.showCoins) {
            json.put("coins", task.getCurTaskBranch().getRewards_count());
            json.put("exchange", 1);
        } else {
            json.put("coins", context.getString(R.string.tellelor_offer_start));
        }
        return json;
    }
}
