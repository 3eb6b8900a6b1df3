/*
 * Plain serializable data for what one task asks. TaskStore.refresh builds it from the offer,
 * turning the offer type "install" into "app", and setting both target fields to the package name.
 */
package lib.core;

import java.io.Serializable;
import java.util.List;

/**
 * What a task asks: its type (app, follow, ...), title, icon, target and reward branches.
 */
public class TaskContentBean implements Serializable {

    public String tasktype;
    public String title;
    public String icon;
    public String target_pkgname;
    public String target_id;
    /**
     * refresh sets a one-element list. TaskInfo.getCurTaskBranch returns the entry whose index
     * ordinal matches the task's branch, or null when the list is null or nothing matches.
     */
    public List<TaskBranch> taskBranchBeans;

    public String getTasktype() {
        return tasktype;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getTarget_pkgname() {
        return target_pkgname;
    }

    public String getTarget_id() {
        return target_id;
    }

    public void setTaskBranchBeans(List<TaskBranch> taskBranchBeans) {
        this.taskBranchBeans = taskBranchBeans;
    }
}
