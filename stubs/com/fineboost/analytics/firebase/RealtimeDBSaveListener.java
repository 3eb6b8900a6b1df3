/*
 * Stand-in for the maker's Firebase wrapper (com.fineboost.analytics.firebase): answer of a write to
 * the realtime database.
 */
package com.fineboost.analytics.firebase;

public interface RealtimeDBSaveListener {

    void onSuccess();

    void onFailure(String message);
}
