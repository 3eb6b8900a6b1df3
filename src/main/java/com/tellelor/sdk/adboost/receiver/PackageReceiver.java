package com.sellevio.utils.adboost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import k.g.MonitorHandler;

/**
 * Hands every broadcast it receives to MonitorHandler.
 */
public final class MonitorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MonitorHandler.handle(context, intent);
    }

}
