/*
 * Handles the keyboard action key on the advice form: the send action submits the advice through
 * AdviceActivity.submitAdvice.
 */
package com.nordalix.mybuswo;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class AdviceEditorActionListener implements TextView.OnEditorActionListener {
	final AdviceActivity activity;

	AdviceEditorActionListener(AdviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			AdviceActivity.submitAdvice(activity);
			handled = true;
		}
		// Returning false for any other action lets the view apply its default handling.
		return handled;
	}
}
