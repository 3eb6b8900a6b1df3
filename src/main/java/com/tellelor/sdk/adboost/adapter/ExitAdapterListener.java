/*
 * Subclasses must implement both of these plus the inherited abstract callbacks.
 */
package com.tellelor.sdk.adboost.adapter;

public abstract class ExitAdapterListener extends AdAdapterListener {
    public abstract void onNoClicked(AdAdapter adapter);

    public abstract void onExitClicked(AdAdapter adapter);
}
