package com.nordalix.mybuswo.defines;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;

/**
 * Rows of the place dialog: each HashMap of the list fills the views named by the key and id
 * arrays, as SimpleAdapter does.
 */
public final class PoiListAdapter extends SimpleAdapter {
	public PoiListAdapter(Context context, List data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
