package com.tellelor.sdk.adboost.listener;

/**
 * Single no-argument callback for icon clicks.
 */
public interface IconClickListener {

    void onIconClick();
}
