/*
 * Stand-in for the maker's analytics library (com.fineboost.analytics): the signed-in user that
 * FirebaseSdkAgent hands out.
 */
package com.fineboost.analytics.modle;

public class CurrentUser {
    public String uid;
    public String displayName;
    public String email;
    public String phoneNumber;
}
