/*
 * Click listener that opens the WebViewActivity's options menu from a view click.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class MenuClickListener2 implements View.OnClickListener {
	final WebViewActivity activity;
	
	private MenuClickListener2(WebViewActivity activity) {
		this.activity = activity;
	}
	
	MenuClickListener2(WebViewActivity activity, byte b) {
		this(activity);
	}
	
	@Override
	public final void onClick(View v) {
		activity.openOptionsMenu();
	}
}
