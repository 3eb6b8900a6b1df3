// Replacement for the maker's core plugin: receives the coins of a finished task.
package com.fineboost.core.plugin;

import android.content.Context;

public interface TaskActiveListener {
    void onReward(Context context, int rewardNumber);
}
