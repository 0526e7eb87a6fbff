package com.nordalix.mybuswo.defines;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * The list adapter of the history, bookmark, news and appointment lists: rows of maps bound by key.
 */
public class AppointmentListAdapter extends SimpleAdapter {
	public AppointmentListAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
