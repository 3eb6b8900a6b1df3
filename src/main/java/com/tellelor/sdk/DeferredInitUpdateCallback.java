package com.tellelor.sdk;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.InfoUpdateCallback;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.nads.NGAdsAgent;

/**
 * Runs when updated info arrives; it finishes a pending startup and marks the agent as
 * initialized.
 */
final class DeferredInitUpdateCallback implements InfoUpdateCallback {
    DeferredInitUpdateCallback() {
    }

    @Override
    public void onCall() {
        if (DLog.isDebug()) {
            DLog.d("call update data");
        }
        // The init callback fires only on the first update, before initialized is set below.
        if (!SDKAgent.initialized && SDKAgent.initCallback != null) {
            SDKAgent.initCallback.onEnd();
        }
        // Self-ad data loads on every update, as in the other overloads; deferred ad setup runs
        // here instead of at init time.
        SDKAgent.initModulePlus();
        // Deferred ad setup reads AppStart.mApp, which BaseApplication sets at process start.
        if (SDKAgent.initDeferred) {
            NGAdsAgent.initData(AppStart.mApp);
        }
        // Set last, so if a step above throws, the next update fires the init callback again.
        SDKAgent.initialized = true;
    }
}
