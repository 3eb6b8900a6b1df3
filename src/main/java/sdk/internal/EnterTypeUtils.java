package sdk.internal;

import com.sellevio.utils.task.TaskEnterType;

import java.util.Arrays;

/**
 * The place the task wall is opened from: one of TaskEnterType's, else un_know.
 */
public class EnterTypeUtils {

    /**
     * Unknown or null types become UN_KNOW; contains on Arrays.asList accepts null.
     */
    public static String convert(String enterType) {
        return Arrays.asList(TaskEnterType.GAME_START, TaskEnterType.GAME_OVER, TaskEnterType.SHOP, TaskEnterType.MORE,
                TaskEnterType.OFFER, TaskEnterType.ICON, TaskEnterType.ONE_TASK).contains(enterType) ? enterType : TaskEnterType.UN_KNOW;
    }
}
