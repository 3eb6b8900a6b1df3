package com.sellevio.utils;

import android.content.Context;


/**
 * Narrows the core's TaskActiveListener to a package-local name; onReward gets the context and the coin
 * count.
 */
public interface TaskActiveListener extends com.fineboost.core.plugin.TaskActiveListener {
    @Override
    void onReward(Context context, int coins);
}
