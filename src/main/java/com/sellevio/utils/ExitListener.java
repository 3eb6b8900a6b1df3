package com.sellevio.utils;

import sdk.core.BaseExitListener;

/**
 * Abstract bridge so callers of showExit can subclass a type in this package while both callbacks
 * stay mandatory.
 */
public abstract class ExitListener extends BaseExitListener {
    @Override
    public abstract void onExit();

    @Override
    public abstract void onNo();
}
