/*
 * Passes every broadcast it receives, with its context and intent, to the shared
 * TaskReceiverHelper, which holds all the handling.
 */
package com.sellevio.utils.task.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lib.core.TaskReceiverHelper;

public class TaskReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TaskReceiverHelper.getInstance().handle(context, intent);
    }
}
