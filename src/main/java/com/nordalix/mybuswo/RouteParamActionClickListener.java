package com.nordalix.mybuswo;

import android.view.View;

final class RouteParamActionClickListener implements View.OnClickListener {
	final RouteParamActivity activity;

	RouteParamActionClickListener(RouteParamActivity activity) {
		this.activity = activity;
	}

	/**
	 * The speak button next to the route field; the recognised text arrives in onSpeechText.
	 */
	public void onClick(View view) {
		activity.startVoiceInput();
	}
}
