/*
 * Handles taps on AboutActivity's listView2: the tapped row's map is fetched by its position and
 * checked for its flag.
 */
package com.nordalix.mybuswo;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * Only the row marked "LawService" reacts: it opens the law statement dialog.
 */
final class AboutItemClickListener implements AdapterView.OnItemClickListener {
	final AboutActivity activity;

	AboutItemClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap<String, Object> item = (HashMap<String, Object>) activity.listView2.getItemAtPosition(position);
		// The literal's equals is used, so a row without the key (null) or with any other value is
		// ignored quietly.
		if ("1".equals(item.get("LawService"))) {
			activity.showLawDialog();
		}
	}
}
