/*
 * Listens for six interstitial actions named from the app's package, an event suffix and the unit
 * id after a colon, so each instance hears only its own unit. Call register before expecting
 * callbacks and unregister when done. Both catch and log any exception, so unregistering twice
 * only logs an error.
 */
package com.tellelor.sdk.adboost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tellelor.sdk.adboost.AdError;

import com.tellelor.sdk.adboost.adapter.ExitAdapterListener;
import com.tellelor.sdk.adboost.adapter.AdAdapter;
import com.fineboost.utils.DLog;

/**
 * Passes interstitial broadcasts for one unit id on to an ExitAdapterListener, passing the adapter
 * along.
 */
public class ExitReceiver extends BroadcastReceiver {

    private Context context;
    private String unitId;
    private String packageName;
    private AdAdapter adapter;
    private ExitAdapterListener exitListener;

    public ExitReceiver(Context context, String unitId, AdAdapter adapter, ExitAdapterListener exitListener) {
        super();
        this.context = context;
        this.unitId = unitId;
        // The constructor needs a non-null context, because getPackageName is called on it here.
        this.packageName = context.getPackageName();
        this.adapter = adapter;
        this.exitListener = exitListener;
    }

    public void register() {
        try {
            IntentFilter filter = new IntentFilter();
            // Example: package com.example and unit u1 give
            // "com.example.interstitial.displayed:u1".
            filter.addAction(packageName + ".interstitial.displayed:" + unitId);
            filter.addAction(packageName + ".interstitial.dismissed:" + unitId);
            filter.addAction(packageName + ".interstitial.clicked:" + unitId);
            filter.addAction(packageName + ".interstitial.no.clicked:" + unitId);
            filter.addAction(packageName + ".interstitial.exit.clicked:" + unitId);
            filter.addAction(packageName + ".interstitial.error:" + unitId);
            if (context != null) {
                // The helper registers with the not-exported flag on API 33 and above, so only the
                // app and the system can deliver these actions.
                PackageReceiver.registerNotExported(context, this, filter);
            }
        } catch (Exception e) {
            DLog.e("register error ", e);
        }
    }

    public void unregister() {
        try {
            if (context != null) {
                context.unregisterReceiver(this);
            }
        } catch (Exception e) {
            DLog.e("unregister error ", e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Actions carry the unit id after a colon
        String action = intent.getAction().split(":")[0];
        // Example: "com.example.interstitial.no.clicked:u1" becomes
        // "com.example.interstitial.no.clicked" and matches only the no-click branch, because
        // every comparison is exact.
        if (exitListener != null && action != null) {
            if ((packageName + ".interstitial.displayed").equals(action)) {
                exitListener.onAdShow(adapter);
            } else if ((packageName + ".interstitial.dismissed").equals(action)) {
                exitListener.onAdClose(adapter);
            } else if ((packageName + ".interstitial.clicked").equals(action)) {
                exitListener.onAdClicked(adapter);
            } else if ((packageName + ".interstitial.no.clicked").equals(action)) {
                exitListener.onNoClicked(adapter);
            } else if ((packageName + ".interstitial.exit.clicked").equals(action)) {
                exitListener.onExitClicked(adapter);
            } else if ((packageName + ".interstitial.error").equals(action)) {
                // Any error broadcast is reported as AdError.INTERNAL_ERROR. No extras are read
                // from the intent.
                exitListener.onAdError(adapter, AdError.INTERNAL_ERROR);
            }
        }
    }
}
