/*
 * Click listener that returns to MainTabHostActivity and closes the web view screen.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.view.View;

final class HomeClickListener2 implements View.OnClickListener {
	final WebViewActivity activity;
	
	private HomeClickListener2(WebViewActivity activity) {
		this.activity = activity;
	}
	
	HomeClickListener2(WebViewActivity activity, byte b) {
		this(activity);
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, MainTabHostActivity.class);
		// REORDER_TO_FRONT brings an existing MainTabHostActivity forward instead of creating
		// another one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		activity.startActivity(intent);
		activity.finish();
	}
}
