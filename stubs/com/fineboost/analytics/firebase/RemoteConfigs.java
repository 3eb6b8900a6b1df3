/*
 * Stand-in for the maker's Firebase wrapper (com.fineboost.analytics.firebase): the answer of a
 * remote-config fetch.
 */
package com.fineboost.analytics.firebase;

import java.util.Map;

public interface RemoteConfigs {

    interface FetchConfigBack {

        void onSuccess(Map<String, Object> configs);

        void onFailure(String message);
    }
}
