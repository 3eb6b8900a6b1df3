/*
 * Adds nothing to RealtimeDBQueryListener; FirebaseAgent's query methods accept it.
 */
package com.tellelor.sdk.firebase;

import com.fineboost.analytics.firebase.RealtimeDBQueryListener;

public interface RDBQueryListener extends RealtimeDBQueryListener {
}
