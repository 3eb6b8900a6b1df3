/*
 * Declares the abstract exit-dialog callback type that the host app must extend.
 */
package com.sellevio.utils;


public abstract class ExitListener extends com.tellelor.sdk.adboost.listener.ExitListener {
    @Override
    public abstract void onExit();

    @Override
    public abstract void onNo();
}
