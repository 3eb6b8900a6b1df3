/*
 * Extends the adboost icon click listener, declaring a single onIconClick callback.
 */
package com.tellelor.sdk;

public interface IconClickListener extends com.tellelor.sdk.adboost.listener.IconClickListener {

    void onIconClick();
}
