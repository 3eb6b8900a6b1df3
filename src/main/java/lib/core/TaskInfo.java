package lib.core;

import com.tellelor.sdk.adboost.model.SelfAdData;
import com.tellelor.sdk.adboost.model.TaskData;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A task of the task wall: an offer of the app config (its fields, its progress and completion
 * as a TaskData), the task's content, its current reward branch and its state.
 */
public class TaskInfo extends TaskData {

    public enum TaskState { RUNNING, COMPLETED, CLOSE }

    public enum Branch { BRANCH1 }

    public TaskState taskState;
    public long taskCloseTime;
    public String realBrowser;
    /**
     * Defaults to the first branch; refresh sets it back to BRANCH1.
     */
    public Branch nowTaskBranch = Branch.BRANCH1;
    public TaskContentBean taskContentBean;

    public TaskInfo() {
    }

    /** The task of an offer: its fields are copied. */
    public TaskInfo(SelfAdData offer) throws IllegalAccessException {
        // Only public fields are copied. Each must be declared by a class that TaskInfo extends,
        // or set throws IllegalArgumentException.
        for (Field field : SelfAdData.class.getFields()) {
            // Static fields belong to the class, not the offer. Reference fields are shared with
            // the offer, not copied.
            if (!Modifier.isStatic(field.getModifiers())) field.set(this, field.get(offer));
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Falls back to title when no name is set; null only if both are null.
     */
    public String getName() {
        return name != null ? name : title;
    }

    public String getRealBrowser() {
        return realBrowser;
    }

    public boolean isHolidaySale() {
        return holidaySale;
    }

    public TaskState getTaskState() {
        return taskState;
    }

    public void setTaskState(TaskState taskState) {
        this.taskState = taskState;
    }

    public void setTaskCloseTime(long taskCloseTime) {
        this.taskCloseTime = taskCloseTime;
    }

    public void setNowTaskBranch(Branch nowTaskBranch) {
        this.nowTaskBranch = nowTaskBranch;
    }

    public TaskContentBean getTaskContentBean() {
        return taskContentBean;
    }

    public void setTaskContentBean(TaskContentBean taskContentBean) {
        this.taskContentBean = taskContentBean;
    }

    /** The branch of the content whose index is the task's current branch. */
    public TaskBranch getCurTaskBranch() {
        if (taskContentBean != null && taskContentBean.taskBranchBeans != null) {
            for (TaskBranch branch : taskContentBean.taskBranchBeans) {
                // Matching is by ordinal, so BRANCH1 pairs with the first TaskBranch.Index
                // constant; the two enums must keep the same order.
                if (branch.index != null && branch.index.ordinal() == nowTaskBranch.ordinal()) return branch;
            }
        }
        // Null when there is no content, no branch list, or no branch of the current index.
        return null;
    }
}
