package com.sellevio.utils;

import android.content.Context;


/**
 * Narrows TaskRewardListener to a package-local name; onReward gets the context and the coin
 * count.
 */
public interface TaskActiveListener extends com.fineboost.core.plugin.TaskActiveListener {
    @Override
    void onReward(Context context, int coins);
}
