/*
 * Editor listener that starts login when the keyboard action is 2, EditorInfo.IME_ACTION_GO, and
 * consumes that event. Any other action returns false and gets default handling.
 */
package com.nordalix.mybuswo;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 客户端注册编辑框事件 点击登录有关的editor事件
 */

final class RegisterEditorActionListener implements TextView.OnEditorActionListener {
	final RegisterActivity activity;

	RegisterEditorActionListener(RegisterActivity registeractivity) {
	    activity = registeractivity;
	}

	public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
	    if (i == 2) {
	        activity.performLogin();
	        return true;
	    } else {
	        return false;
	    }
	}
}
