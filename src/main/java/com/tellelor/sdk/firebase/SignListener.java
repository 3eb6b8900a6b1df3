/*
 * Adds nothing to SignCallBack; FirebaseAgent's sign-up and sign-in methods accept it.
 */
package com.tellelor.sdk.firebase;

import com.fineboost.analytics.firebase.SignCallBack;

public interface SignListener extends SignCallBack {
}
