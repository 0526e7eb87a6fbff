/*
 * Handles a pick from the place list dialog on the bus search screen. It reads the name,
 * coordinates and type from the tapped row's hidden text views. For searchDirection 1 it stores
 * them in SearchState as the end, and for 2 as the start, and it also fills the matching input
 * field. It then closes the dialog and runs the road or car search selected by searchType.
 */
package com.nordalix.mybuswo.mapsearch;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nordalix.mybuswo.R;

final class BusSearchItemClickListener implements AdapterView.OnItemClickListener {
	final BusSearchActivity activity;
	
	private final AlertDialog dialog;

	BusSearchItemClickListener(BusSearchActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		TextView name = (TextView) view.findViewById(R.id.Item_name);
		TextView lat = (TextView) view.findViewById(R.id.want_to_Lat);
		TextView lng = (TextView) view.findViewById(R.id.want_to_Lng);
		TextView type = (TextView) view.findViewById(R.id.Item_type);

		String selectName = name.getText().toString();

		if (activity.searchDirection == 1) { // 设置终点
			activity.goalsText.setText(selectName);
			SearchState.endName = selectName;
			SearchState.endLat = lat.getText().toString();
			SearchState.endLng = lng.getText().toString();
			// The pick counts as a station only when the row's type text is exactly the
			// bus-station label; any other text stores false.
			SearchState.endIsStation = type.getText().toString().equals("公交站");
		} else if (activity.searchDirection == 2) { // 设置起点
			SearchState.startName = selectName;
			SearchState.startLat = lat.getText().toString();
			SearchState.startLng = lng.getText().toString();
			activity.startText.setText(selectName);
			SearchState.startIsStation = type.getText().toString().equals("公交站");
		}

		// The dialog is dismissed even when searchDirection is neither 1 nor 2, in which case
		// SearchState is left unchanged.
		dialog.dismiss();

		// Any searchType other than 0 or 1 just closes the dialog without starting a search.
		if (activity.searchType == 0) {
			activity.searchRoad();
		} else if (activity.searchType == 1) {
			activity.searchCar();
		}
	}
}
