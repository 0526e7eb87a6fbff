/*
 * Lets an on-screen view open the activity's options menu on click by calling openOptionsMenu,
 * which shows the same menu the system menu key would.
 */
package com.nordalix.mybuswo.defines;

import android.app.Activity;
import android.view.View;

/**
 * 系统菜单按钮点击处理侦听器
 * 
 */
final class OptionsMenuClickListener implements View.OnClickListener {
	final Activity activity;

	private OptionsMenuClickListener(Activity activity) {
		this.activity = activity;
	}

	OptionsMenuClickListener(Activity activity, byte unused) {
		this(activity);
	}

	@Override
	public final void onClick(View v) {
		activity.openOptionsMenu(); // 打开系统菜单
	}
}
