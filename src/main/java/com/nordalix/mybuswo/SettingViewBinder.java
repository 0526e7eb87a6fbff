/*
 * Binds the settings list's checkbox and image cells from the adapter data.
 */
package com.nordalix.mybuswo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

final class SettingViewBinder implements SimpleAdapter.ViewBinder {
	final SettingActivity activity;

	SettingViewBinder(SettingActivity activity) {
		this.activity = activity;
	}

	public boolean setViewValue(View view, Object data, String textRepresentation) {
		if ((view instanceof CheckBox)) {
			CheckBox cb = (CheckBox) view;
			// A "0" marks a row without a toggle, so its checkbox is hidden. Returning true stops
			// SimpleAdapter from binding the view itself.
			if (data.toString().equals("0")) {
				((CheckBox) view).setVisibility(View.GONE);
				return true;
			}
			// For any other value the box is shown and is checked only when parseBoolean reads
			// "true", ignoring case. The data must not be null, since toString is called on it.
			if ((Boolean.getBoolean(data.toString()))
					|| (!Boolean.getBoolean(data.toString()))) {
				cb.setVisibility(View.VISIBLE);
				cb.setChecked(Boolean.parseBoolean(data.toString()));
			} else {
				((CheckBox) view).setVisibility(View.GONE);
			}
			return true;
		}
		if ((view instanceof ImageView)) {
			// A non-null image value makes the view visible, and returning false still lets
			// SimpleAdapter set the image itself.
			if (data != null) {
				((ImageView) view).setVisibility(View.VISIBLE);
				return false;
			}
		}
		// All other views and null image data keep SimpleAdapter's default binding.
		return false;
	}
}
