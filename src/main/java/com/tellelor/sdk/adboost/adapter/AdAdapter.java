/*
 * Common type for the ad adapters; onDestroy is their only shared call.
 */
package com.tellelor.sdk.adboost.adapter;

public interface AdAdapter {
    void onDestroy();
}
