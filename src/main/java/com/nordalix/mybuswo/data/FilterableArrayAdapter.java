/*
 * A list adapter over a fixed array of items that supports search through ListFilter. The filter
 * matches the query against each item's text and its precomputed pinyin spellings. The constructor
 * builds the key sets once, in array order. The filter keeps a copy of the unfiltered items and
 * replaces the shown list with each result, so the keys and the unfiltered items must stay in the
 * same order.
 */
package com.nordalix.mybuswo.data;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public final class FilterableArrayAdapter extends BaseAdapter implements
		Filterable {
	/**
	 * Unfiltered copy, created by ListFilter on its first run; its positions line up with
	 * itemKeys.
	 */
	ArrayList filteredItems;
	private Context context;
	List items;
	private int resourceId;
	/**
	 * Guards the creation and copying of filteredItems inside ListFilter.
	 */
	final Object lock = new Object();
	private int textViewId = 0;
	List itemKeys;
	/**
	 * Match cap used by ListFilter; the constructor sets it to -1, which disables it.
	 */
	int maxResults = 10;
	private ListFilter listFilter;
	private LayoutInflater inflater;

	public FilterableArrayAdapter(Context context, Object[] items) {
		// Arrays.asList gives a fixed-size view backed by the array.
		List list = Arrays.asList(items);
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService("layout_inflater");
		this.resourceId = android.R.layout.simple_list_item_1;
		this.items = list;
		this.textViewId = 0;
		this.itemKeys = buildFilterKeys(items);
		this.maxResults = -1;
	}

	private View bindView(int position, View view, ViewGroup parent, int resourceId) {
		if (view == null) {
			view = this.inflater.inflate(resourceId, parent, false);
		}

		TextView textView;
		try {
			// A textViewId of 0 means the row layout itself is the TextView, as with
			// simple_list_item_1.
			if (this.textViewId == 0) {
				textView = (TextView) view;
			} else {
				textView = (TextView) view.findViewById(this.textViewId);
			}
		} catch (ClassCastException ex) {
			Log.e("ArrayAdapter",
					"You must supply a resource ID for a TextView");
			throw new IllegalStateException(
					"ArrayAdapter requires the resource ID to be a TextView", ex);
		}

		textView.setText(getItem(position).toString());
		return view;
	}

	public static List toList(Set set) {
		return new ArrayList(set);
	}

	// Precomputes the pinyin spellings of each item for filtering.
	private static List buildFilterKeys(Object[] items) {
		ArrayList list = new ArrayList();
		new PinyinExpander();

		for (int i = 0; i < items.length; i++) {
			list.add(PinyinExpander.expandCombinations(items[i].toString()));
		}

		return list;
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Filter getFilter() {
		if (this.listFilter == null) {
			this.listFilter = new ListFilter(this, (byte) 0);
		}

		return this.listFilter;
	}

	/**
	 * Reads from the current, possibly filtered, list, so positions refer to what is shown and not
	 * to the original array.
	 */
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	public final long getItemId(int position) {
		return (long) position;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		return bindView(position, view, parent, this.resourceId);
	}
}
