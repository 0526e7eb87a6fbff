/*
 * Returns to the main tab screen on click: it starts MainTabHostActivity and then finishes the
 * activity that owns the button.
 */
package com.nordalix.mybuswo.defines;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.nordalix.mybuswo.MainTabHostActivity;

/**
 * 返回主界面处理按钮点击处理侦听器
 * 
 */
final class HomeClickListener implements View.OnClickListener {
	final Activity activity;

	private HomeClickListener(Activity activity) {
		this.activity = activity;
	}

	HomeClickListener(Activity activity, byte unused) {
		this(activity);
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, MainTabHostActivity.class);
		// REORDER_TO_FRONT brings an existing MainTabHostActivity instance in the task to the
		// front instead of creating another.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		activity.startActivity(intent);

		activity.finish();
	}
}
