/*
 * Forwards a tapped history row to a HistoryItemHandler; each list row is a HashMap whose
 * "HistoryItem" entry holds the record.
 */
package com.nordalix.mybuswo.history;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nordalix.mybuswo.defines.HistoryItemHandler;

import java.util.HashMap;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	private final HistoryItemHandler itemHandler;
	private final ListView listView;

	HistoryItemClickListener(ListView listView, HistoryItemHandler itemHandler) {
		this.listView = listView;
		this.itemHandler = itemHandler;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1,
			int position, long id) {
		// The row is looked up through the stored ListView rather than the AdapterView argument; a
		// row without the "HistoryItem" key hands null to the handler.
		HashMap<String, ?> map = (HashMap<String, ?>) listView.getItemAtPosition(position);
		HistoryItem item = (HistoryItem) map.get("HistoryItem");
		itemHandler.handleItem(item);	
	}

}
