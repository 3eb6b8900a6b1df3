package com.sellevio.utils;

import android.content.Context;

import sdk.core.TaskRewardListener;

/**
 * Narrows TaskRewardListener to a package-local name; onReward gets the context and the coin
 * count.
 */
public interface TaskActiveListener extends TaskRewardListener {
    @Override
    void onReward(Context context, int coins);
}
