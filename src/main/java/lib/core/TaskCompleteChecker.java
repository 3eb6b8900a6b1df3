package lib.core;

/**
 * A task is done once a follow task's time has passed since its start, or an install task's app
 * is installed (the TaskData rules).
 */
public class TaskCompleteChecker {

    public boolean isCompleted(TaskInfo task) {
        // A set result flag is enough. Otherwise hasTaskResult decides.
        return task.result || task.hasTaskResult();
    }
}
