package com.tellelor.sdk.adboost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.fineboost.core.plugin.Constant;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.adboost.utils.TaskUtils;

/**
 * Hands package-added broadcasts to the install-task check; the new package counts as installed.
 */
public final class PackageReceiver extends BroadcastReceiver {

    private final Context context;

    public PackageReceiver(Context context) {
        this.context = context;
    }

    public void register() {
        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            // Package broadcasts carry package:<name> data. A filter without this scheme would
            // match none of them.
            filter.addDataScheme("package");
            // System broadcasts still reach a receiver that is not exported.
            registerNotExported(context, this, filter);
        } catch (Exception e) {
            DLog.e("register error ", e);
        }
    }

    /**
     * Only this app's own broadcasts and the system's reach the receiver; from API 33 the flag is
     * required.
     */
    public static void registerNotExported(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // The flag argument only exists from API 33. On earlier releases a receiver registered
        // here is exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The scheme-specific part is the package name. A broadcast without data still triggers
        // the check.
        if (intent.getData() != null) {
            // An app being replaced also sends ACTION_PACKAGE_ADDED, so its name is added as well.
            Constant.INSTALL_PACKAGE_NAMES.add(intent.getData().getSchemeSpecificPart());
        }
        TaskUtils.checkEvent();
    }

}
