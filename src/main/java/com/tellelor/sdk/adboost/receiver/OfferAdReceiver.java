/*
 * Listens for four offer actions for one unit id: displayed, dismissed, clicked and error. Each
 * action name is the app's package, ".offer.", the event and ":" plus the unit id. Matching
 * actions go to the listener along with the adapter. Call register before expecting callbacks and
 * unregister afterwards. Both catch and log any exception.
 */
package com.tellelor.sdk.adboost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tellelor.sdk.adboost.AdError;

import com.tellelor.sdk.adboost.adapter.AdAdapterListener;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.adboost.adapter.AdAdapter;

/**
 * Passes offer broadcasts for one unit id on to an AdAdapterListener with its adapter.
 */
public class OfferAdReceiver extends BroadcastReceiver {

    private String unitId;
    private Context context;
    private String packageName;
    private AdAdapter adapter;
    private AdAdapterListener listener;

    public OfferAdReceiver(Context context, String unitId, AdAdapter adapter, AdAdapterListener listener) {
        super();
        this.unitId = unitId;
        this.context = context;
        // Needs a non-null context, because getPackageName is called on it here.
        this.packageName = context.getPackageName();
        this.adapter = adapter;
        this.listener = listener;
    }

    public void register() {
        try {
            IntentFilter filter = new IntentFilter();
            // Example: package com.example and unit u1 give "com.example.offer.displayed:u1".
            filter.addAction(packageName + ".offer.displayed:" + unitId);
            filter.addAction(packageName + ".offer.dismissed:" + unitId);
            filter.addAction(packageName + ".offer.clicked:" + unitId);
            filter.addAction(packageName + ".offer.error:" + unitId);
            if (context != null) {
                // Registration uses the not-exported helper, so on API 33 and above only the app
                // and the system can deliver these actions.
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
        // Removes the ":unitId" suffix. Example: "com.example.offer.dismissed:u1" becomes
        // "com.example.offer.dismissed", which matches the close branch.
        String action = intent.getAction().split(":")[0];
        if (listener != null && action != null) {
            if ((packageName + ".offer.displayed").equals(action)) {
                listener.onAdShow(adapter);
            } else if ((packageName + ".offer.dismissed").equals(action)) {
                listener.onAdClose(adapter);
            } else if ((packageName + ".offer.clicked").equals(action)) {
                listener.onAdClicked(adapter);
            } else if ((packageName + ".offer.error").equals(action)) {
                // Any error broadcast is reported as AdError.INTERNAL_ERROR. Unknown actions fall
                // through without a callback.
                listener.onAdError(adapter, AdError.INTERNAL_ERROR);
            }
        }
    }
}
