package sdk.internal;

/**
 * Settings of the task wall that the game may change through TaskAgent; the coin unit, exchange
 * and whether coins show are SelfConstant's.
 */
public class TaskSettings {
    /** The ad_ctrl type that closes the task wall. */
    public static String switchKey = "offer";
    /** Whether a completed task's reward message shows. */
    public static boolean openRemindDialog = true;
    /**
     * Icon for branches whose offer has none; null falls back to the app icon.
     */
    public static String rewardsIcon;
    /** The reward of a task whose offer has no coins. */
    public static int rewardsCount;
}
