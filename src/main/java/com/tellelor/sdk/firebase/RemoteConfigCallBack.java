/*
 * Adds nothing to RemoteConfigs.FetchConfigBack; FirebaseAgent.getRemoteCofigs accepts it.
 */
package com.tellelor.sdk.firebase;

import com.fineboost.analytics.firebase.RemoteConfigs;

public interface RemoteConfigCallBack extends RemoteConfigs.FetchConfigBack {
}
