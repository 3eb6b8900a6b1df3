/*
 * Reports Home-key presses to a listener by receiving ACTION_CLOSE_SYSTEM_DIALOGS broadcasts whose
 * "reason" extra is "homekey". After construction, startWatch registers the receiver on the given
 * context and stopWatch unregisters it. The listener is read when each broadcast arrives, so it
 * may be set before or after startWatch.
 */
package com.tellelor.sdk.nads.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class HomeWatcher {

	private Context context;
	private IntentFilter filter;
	private OnHomePressedListener listener;
	private HomeRecevier receiver;

	class HomeRecevier extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
				String reason = intent.getStringExtra("reason");
				// Broadcasts with any other or missing reason, or arriving while no listener is
				// set, are ignored.
				if (reason != null && listener != null) {
					if (reason.equals("homekey")) {
						listener.onHomePressed();
					}
				}
			}
		}
	}

	public interface OnHomePressedListener {
		public void onHomePressed();
	}

	public HomeWatcher(Context context) {
		this.context = context;
		receiver = new HomeRecevier();
		filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}
	public void startWatch() {
		if (receiver != null) {
			context.registerReceiver(receiver, filter);
		}
	}

	public void stopWatch() {
		if (receiver != null) {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, so swallowing it makes stopWatch harmless to call before startWatch or
			// twice.
			try {
				context.unregisterReceiver(receiver);
			} catch (Exception e) {
			}
		}
	}
	public void setOnHomePressedListener(OnHomePressedListener listener) {
		this.listener = listener;
	}
}
