/*
 * The filter behind FilterableArrayAdapter. In a background pass it matches the query against the
 * unfiltered items, then publishes the result as the adapter's shown list.
 */
package com.nordalix.mybuswo.data;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class ListFilter extends Filter {
	final FilterableArrayAdapter adapter;

	private ListFilter(FilterableArrayAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	protected final FilterResults performFiltering(CharSequence text) {
		FilterResults results = new FilterResults();
		// The first run snapshots the full list; later runs search this snapshot, not the already
		// filtered items.
		if (this.adapter.filteredItems == null) {
			synchronized (this.adapter.lock) {
				this.adapter.filteredItems = new ArrayList(this.adapter.items);
			}
		}

		if (text != null && text.length() != 0) {
			String query = text.toString().toLowerCase();
			ArrayList source = this.adapter.filteredItems;
			int count = source.size();
			Set matches = new HashSet();

			// Index i is used for both the snapshot and itemKeys, so the two lists must share
			// their order. An item matches when any of its pinyin keys, or its own text, contains
			// the lower-cased query.
			for (int i = 0; i < count; ++i) {
				Object item = source.get(i);
				String itemText = item.toString().toLowerCase();
				Iterator keys = ((Set) this.adapter.itemKeys.get(i))
						.iterator();

				while (keys.hasNext()) {
					String key = keys.next().toString().toLowerCase();
					if (key.indexOf(query) != -1) {
						matches.add(item);
					} else if (itemText.indexOf(query) != -1) {
						matches.add(item);
					}
				}

				// With a positive cap, the scan stops once matches holds maxResults items.
				if (this.adapter.maxResults > 0
						&& matches.size() > this.adapter.maxResults- 1) {
					break;
				}
			}

			// Matches are gathered in a HashSet, so duplicates collapse and the published order is
			// not the source order.
			List list = FilterableArrayAdapter.toList(matches);
			results.values = list;
			results.count = list.size();
		} else {
			// An empty or null query restores a copy of the full snapshot.
			synchronized (this.adapter.lock) {
				ArrayList list = new ArrayList(this.adapter.filteredItems);
				results.values = list;
				results.count = list.size();
			}
		}

		return results;
	}

	protected final void publishResults(CharSequence text,
			FilterResults filterResults) {
		this.adapter.items = (List) filterResults.values;
		// An empty result invalidates the list instead of only reporting a change.
		if (filterResults.count > 0) {
			this.adapter.notifyDataSetChanged();
		} else {
			this.adapter.notifyDataSetInvalidated();
		}

	}

	ListFilter(FilterableArrayAdapter adapter, byte marker) {
		this(adapter);
	}
}
