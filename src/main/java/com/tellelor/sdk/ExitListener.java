/*
 * Makes onExit and onNo abstract so every concrete subclass must implement both.
 */
package com.tellelor.sdk;

public abstract class ExitListener extends com.tellelor.sdk.adboost.listener.ExitListener {
    public abstract void onExit();

    public abstract void onNo();
}
