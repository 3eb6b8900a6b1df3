package lib.core;

import java.io.Serializable;

/**
 * One reward branch of a task: what it pays (count, name, icon, rate), its rule, the text a copy
 * task copies, the experience time in seconds and the end of its market time (epoch seconds).
 */
public class TaskBranch implements Serializable {

    public enum Index { INDEX1 }

    public Index index;
    public int rewards_count;
    public String rewards_name;
    public String rewards_icon;
    public float rewards_rate;
    public String rule;
    public String detail_copy;
    public long exprienceTime;
    public long marketTime;

    public long getExprienceTime() {
        return exprienceTime;
    }

    public int getRewards_count() {
        return rewards_count;
    }

    public String getRewards_name() {
        return rewards_name;
    }

    public String getRule() {
        return rule;
    }

    public String getDetail_copy() {
        return detail_copy;
    }

    /** Whether the task is still inside the branch's market time. */
    public boolean isMarketTime(TaskInfo task) {
        // Both the task's start and the current time, in epoch seconds, must not be later than
        // marketTime. Example: marketTime 1000, start 900 and now 1001 give false.
        return task.taskStartTime <= marketTime && System.currentTimeMillis() / 1000 <= marketTime;
    }

    public void setIndex(Index index) {
        this.index = index;
    }

    public void setRewards_count(int rewards_count) {
        this.rewards_count = rewards_count;
    }

    public void setRewards_name(String rewards_name) {
        this.rewards_name = rewards_name;
    }

    public void setRewards_icon(String rewards_icon) {
        this.rewards_icon = rewards_icon;
    }

    public void setRewards_rate(float rewards_rate) {
        this.rewards_rate = rewards_rate;
    }
}
