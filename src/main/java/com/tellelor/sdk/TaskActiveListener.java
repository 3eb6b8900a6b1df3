/*
 * Re-declares the core plugin's reward callback under this SDK's package.
 */
package com.tellelor.sdk;

import android.content.Context;

public interface TaskActiveListener extends com.fineboost.core.plugin.TaskActiveListener {
    @Override
    void onReward(Context context, int rewardNumber);
}
