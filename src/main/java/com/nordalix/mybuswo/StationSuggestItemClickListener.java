/*
 * Handles a pick in the POI suggestion dialog: a bus stop is searched for directly, any other
 * place is passed on to the map picker.
 */
package com.nordalix.mybuswo;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nordalix.mybuswo.defines.AppConfig;

final class StationSuggestItemClickListener implements
		AdapterView.OnItemClickListener {
	final StationParamActivity activity;
	/**
	 * Kept so the dialog can be dismissed after the pick.
	 */
	private final AlertDialog dialog;

	StationSuggestItemClickListener(StationParamActivity activity,
			AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Values are read from the row's own text views rather than from adapter data, so the row
		// layout must hold all five ids.
		TextView nameTextView = (TextView) view.findViewById(R.id.Item_name);
		TextView latTextView = (TextView) view.findViewById(R.id.want_to_Lat);
		TextView lngTextView = (TextView) view.findViewById(R.id.want_to_Lng);
		TextView typeTextView = (TextView) view.findViewById(R.id.Item_type);
		TextView addressTextView = (TextView) view
				.findViewById(R.id.Item_address);
		String selectedName = nameTextView.getText().toString();
		String address = addressTextView.getText().toString();
		// The type text "公交站" (bus stop) marks a station; any other type goes to the map picker.
		boolean isStation = typeTextView.getText().toString()
				.equals("公交站");
		if (isStation) {
			activity.stationInput.setText(selectedName);
			StationParamActivity.setCursorToEnd(activity.stationInput);
			// Passing false means the route screen is not told this was a one-key search.
			AppConfig.openRouteResult(activity, selectedName, false);
		} else {
			// Latitude and longitude are passed as the strings shown in the row.
			ZhanZhanParamActivity.openMapPicker(activity,
					selectedName, address, latTextView.getText().toString(),
					lngTextView.getText().toString());
		}
		dialog.dismiss();
		// The stored station list is cleared after the dialog closes, whichever branch ran.
		StationParamActivity.clearStationList(activity);
	}
}
