/*
 * Button handler that hands the click straight to AdviceActivity.submitAdvice for the held
 * activity.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class AdviceSubmitClickListener implements View.OnClickListener {
	final AdviceActivity activity;

	private AdviceSubmitClickListener(AdviceActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; this just delegates to the private constructor.
	 */
	AdviceSubmitClickListener(AdviceActivity activity, byte b) {
		this(activity);
	}

	public void onClick(View v) {
		AdviceActivity.submitAdvice(activity);
	}
}
