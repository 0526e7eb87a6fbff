package com.nordalix.mybuswo;

import android.view.View;
import android.widget.AdapterView;

final class RouteParamSuggestionClickListener implements AdapterView.OnItemClickListener {
	final RouteParamActivity activity;

	RouteParamSuggestionClickListener(RouteParamActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The picked suggestion is already in the field; search for it.
		activity.searchLine();
	}
}
