/*
 * Stand-in for the maker's Firebase wrapper (com.fineboost.analytics.firebase): answer of a sign-in
 * or of creating a user.
 */
package com.fineboost.analytics.firebase;

import com.fineboost.analytics.modle.CurrentUser;

public interface SignCallBack {

    void onSuccess(CurrentUser user);

    void onFailure(String message);
}
