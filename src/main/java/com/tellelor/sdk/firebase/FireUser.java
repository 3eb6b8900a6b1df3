/*
 * Adds nothing to CurrentUser; FirebaseAgent.getCurrentUser fills and returns one.
 */
package com.tellelor.sdk.firebase;

import com.fineboost.analytics.modle.CurrentUser;

public class FireUser extends CurrentUser {
}
