/*
 * Adds nothing to RealtimeDBSaveListener; FirebaseAgent's write methods accept it.
 */
package com.tellelor.sdk.firebase;

import com.fineboost.analytics.firebase.RealtimeDBSaveListener;

public interface RDBSaveListener extends RealtimeDBSaveListener {
}
