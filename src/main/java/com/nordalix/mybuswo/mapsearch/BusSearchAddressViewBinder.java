/*
 * Controls whether the address line of a list row is visible: it shows the line when its bound
 * value is non-null and non-empty, and hides it otherwise.
 */
package com.nordalix.mybuswo.mapsearch;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nordalix.mybuswo.R;

final class BusSearchAddressViewBinder implements SimpleAdapter.ViewBinder {
	final BusSearchActivity activity;
	
	BusSearchAddressViewBinder(BusSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean setViewValue(View view, Object data, String textRepresentation) {
		if ((view instanceof TextView) && (view.getId() == R.id.Item_address)) {
			String address = null;
			if (data != null) {
				address = data.toString();
			}

			if (address != null && !address.equals("")) {
				TextView tv = (TextView) view;
				tv.setVisibility(View.VISIBLE);
			} else {
				TextView tv = (TextView) view;
				tv.setVisibility(View.GONE);
			}
		}
		// Returning false lets SimpleAdapter still apply its default text binding, so this binder
		// only changes visibility.
		return false;
	}
}
