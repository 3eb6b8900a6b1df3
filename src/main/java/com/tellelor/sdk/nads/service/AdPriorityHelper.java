/*
 * Gives the current priority of an ad position from a list of conditional priorities, testing each
 * item's condition with ConditionUtils.app against the position.
 */
package com.tellelor.sdk.nads.service;

import com.fineboost.core.utils.ConditionUtils;
import com.tellelor.sdk.nads.model.Priority;

import java.util.ArrayList;

/**
 * 广告平台当前优先级: the highest value among the priorities whose condition holds for the ad
 * position; 1 when none holds.
 */
public class AdPriorityHelper {

    private AdPriorityHelper() {
    }

    public static AdPriorityHelper getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final AdPriorityHelper instance = new AdPriorityHelper();
    }

    public int getPriority(String position, ArrayList<Priority> list) {
        int priority = -1;
        if (list != null) {
            for (Priority item : list) {
                // An item counts only if it is above the best value so far and its condition
                // holds, so the largest holding value wins.
                if (item != null && item.value > priority
                        && ConditionUtils.app(item.condition, position, null, null)) {
                    priority = item.value;
                }
            }
        }
        // -1 marks that no item held, so a null, empty or all-false list gives 1; with values 3
        // (holding) and 5 (not holding) the result is 3.
        return priority == -1 ? 1 : priority;
    }
}
