/*
 * Shows an exit page in AdActivity, paired with an ExitReceiver created from a random per-adapter
 * id, this adapter and the listener. loadExitAd builds the receiver once with the listener set at
 * that moment, so setExitAdapterListener must come first. Each call registers the receiver and
 * reports onAdLoaded at once. show needs that stored context and launches the page with the same
 * id. onDestroy unregisters and drops the receiver, so the next load builds a new one.
 */
package com.tellelor.sdk.adboost.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tellelor.sdk.adboost.AdActivity;
import com.tellelor.sdk.adboost.model.DataAdapter;
import com.tellelor.sdk.adboost.receiver.ExitReceiver;

import java.util.UUID;

public class ExitAdapter implements AdAdapter {
    private final String adId = UUID.randomUUID().toString();
    private Context context;
    private ExitAdapterListener listener;
    private ExitReceiver receiver;

    public void setExitAdapterListener(ExitAdapterListener l) {
        listener = l;
    }

    public void loadExitAd(Context context) {
        this.context = context;
        if (receiver == null) {
            receiver = new ExitReceiver(context, adId, this, listener);
        }

        receiver.register();
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public void show() {
        boolean hasAd = DataAdapter.hasSelfAd("interstitial", "exit");
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra("unique_id", adId);
        intent.putExtra("view_type", 1);
        intent.putExtra("page", "exit");
        intent.putExtra("show_ad", hasAd);

        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            receiver.unregister();
            receiver = null;
        }
    }
}
