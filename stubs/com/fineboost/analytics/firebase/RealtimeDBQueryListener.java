/*
 * Stand-in for the maker's Firebase wrapper (com.fineboost.analytics.firebase): answer of a read from
 * the realtime database. data is null when nothing is stored at the path; it is a Map tree, or an
 * instance of the class asked for.
 */
package com.fineboost.analytics.firebase;

public interface RealtimeDBQueryListener {

    void onSuccess(Object data);

    void onFailure(String message);
}
