/*
 * SimpleAdapter view binder that hides a TextView whose bound value is null or empty, and shows it
 * otherwise.
 */
package com.nordalix.mybuswo;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

final class ResultTextVisibilityBinder implements
	SimpleAdapter.ViewBinder {

	final HcResultActivity activity;

	ResultTextVisibilityBinder(HcResultActivity outer) {
		this.activity = outer;
	}

	public final boolean setViewValue(View view, Object data,
			String textRepresentation) {
		if (view instanceof TextView) {
			Object obj = data;
			if ((obj != null) && (!obj.toString().equals(""))) {
				((TextView) view).setVisibility(TextView.VISIBLE);
			} else
				((TextView) view).setVisibility(TextView.GONE);
		}
		// Returning false leaves SimpleAdapter to set the text itself, so this binder only decides
		// visibility.
		return false;
	}
}
