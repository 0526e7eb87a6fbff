/*
 * Hides the address line of a station row when it has no address, and shows it otherwise.
 */
package com.nordalix.mybuswo;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

final class StationAddressViewBinder implements SimpleAdapter.ViewBinder {
	final StationParamActivity activity;

	StationAddressViewBinder(StationParamActivity activity) {
		this.activity = activity;
	}

	public boolean setViewValue(View view, Object data, String textRepresentation) {
		// Only the TextView with id Item_address is touched; the view visibility is reset each
		// time because list rows are reused.
		if (((view instanceof TextView))
				&& (view.getId() == R.id.Item_address)) {
			if ((data == null) || (data.toString().equals(""))) {
				((TextView) view).setVisibility(View.GONE);
			} else {
				((TextView) view).setVisibility(View.VISIBLE);
			}
		}
		// Returning false in every case lets SimpleAdapter still set the text itself.
		return false;
	}
}
