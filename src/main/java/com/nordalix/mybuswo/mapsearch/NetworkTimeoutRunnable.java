package com.nordalix.mybuswo.mapsearch;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the place search's network timeout; posted to the screen's handler, because the search
 * runs on a thread that can't show a toast.
 */
final class NetworkTimeoutRunnable implements Runnable {
	final Context context;

	NetworkTimeoutRunnable(Context context) {
		this.context = context;
	}

	public final void run() {
		Toast.makeText(context, "网络超时,请检查网络", Toast.LENGTH_SHORT).show();
	}
}
