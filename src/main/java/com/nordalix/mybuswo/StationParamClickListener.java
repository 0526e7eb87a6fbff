package com.nordalix.mybuswo;

import android.view.View;

final class StationParamClickListener implements View.OnClickListener {
	final StationParamActivity activity;

	StationParamClickListener(StationParamActivity activity) {
		this.activity = activity;
	}

	/**
	 * The speak button of the station screen starts voice input.
	 */
	public void onClick(View view) {
		activity.startVoiceInput();
	}
}
