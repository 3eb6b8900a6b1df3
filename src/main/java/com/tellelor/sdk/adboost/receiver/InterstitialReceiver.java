/*
 * Listens for four interstitial actions scoped to one unit id: displayed, dismissed, clicked and
 * error. It has the same suffix format as ExitReceiver. Unlike the other receivers, register does
 * not catch exceptions, so a registration failure reaches the caller. unregister swallows failures
 * without logging them.
 */
package com.tellelor.sdk.adboost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tellelor.sdk.adboost.AdError;

import com.tellelor.sdk.adboost.adapter.AdAdapterListener;
import com.tellelor.sdk.adboost.adapter.AdAdapter;

/**
 * Passes interstitial broadcasts for one unit id on to an AdAdapterListener with its adapter; it
 * has no no-click or exit actions.
 */
public class InterstitialReceiver extends BroadcastReceiver {

    private Context context;
    private String unitId;
    private String packageName;
    private AdAdapterListener listener;
    private AdAdapter adapter;

    public InterstitialReceiver(Context context, String unitId, AdAdapter adapter, AdAdapterListener listener) {
        super();
        this.context = context;
        this.unitId = unitId;
        // Needs a non-null context, because getPackageName is called on it here.
        this.packageName = context.getPackageName();
        this.listener = listener;
        this.adapter = adapter;
    }

    public void register() {
        IntentFilter filter = new IntentFilter();
        // Example: package com.example and unit u1 give "com.example.interstitial.displayed:u1".
        filter.addAction(packageName + ".interstitial.displayed:" + unitId);
        filter.addAction(packageName + ".interstitial.dismissed:" + unitId);
        filter.addAction(packageName + ".interstitial.clicked:" + unitId);
        filter.addAction(packageName + ".interstitial.error:" + unitId);
        if (context != null) {
            // Registration goes through the not-exported helper, so on API 33 and above only the
            // app and the system can send these actions.
            PackageReceiver.registerNotExported(context, this, filter);
        }
    }

    public void unregister() {
        try {
            if (context != null) {
                context.unregisterReceiver(this);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Drops everything from the first colon onward. Example:
        // "com.example.interstitial.clicked:u1" becomes "com.example.interstitial.clicked".
        String action = intent.getAction().split(":")[0];
        if (listener != null && action != null) {
            if ((packageName + ".interstitial.displayed").equals(action)) {
                listener.onAdShow(adapter);
            } else if ((packageName + ".interstitial.dismissed").equals(action)) {
                listener.onAdClose(adapter);
            } else if ((packageName + ".interstitial.clicked").equals(action)) {
                listener.onAdClicked(adapter);
            } else if ((packageName + ".interstitial.error").equals(action)) {
                // Every error maps to AdError.INTERNAL_ERROR. Actions that match no branch are
                // ignored.
                listener.onAdError(adapter, AdError.INTERNAL_ERROR);
            }
        }
    }
}
