package com.nordalix.mybuswo;

import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

/**
 * A row without an icon hides its image view; a row with one lets the adapter set it.
 */
final class AboutViewBinder implements SimpleAdapter.ViewBinder {
	final AboutActivity activity;

	AboutViewBinder(AboutActivity activity) {
		this.activity = activity;
	}

	public boolean setViewValue(View view, Object data, String textRepresentation) {
		if (view instanceof ImageView) {
			if (data == null) {
				view.setVisibility(View.GONE);
				return true;
			}
			view.setVisibility(View.VISIBLE);
		}
		return false;
	}
}
