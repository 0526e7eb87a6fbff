/*
 * Confirm-button handler for deleting history: it either clears a whole history list or removes
 * one entry, then rebuilds the activity's list from storage and rebinds it to the list view.
 */
package com.nordalix.mybuswo.defines;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.nordalix.mybuswo.R;
import com.nordalix.mybuswo.history.HistorySelectorActivity;
import com.nordalix.mybuswo.history.HistoryStore;

final class HistoryDeleteClickListener implements android.content.DialogInterface.OnClickListener {
	final BaseActivity activity;
	private final boolean clearAll;
	private final Context context;
	private final int historyId;
	private final int position;

	HistoryDeleteClickListener(BaseActivity a, boolean d, Context c, int h, int p){
		activity = a;
		clearAll = d;
		context = c;
		historyId = h;
		position = p;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// clearAll selects the whole list identified by historyId; otherwise position picks the
		// single entry to remove.
		if (clearAll) {
			HistoryStore.clearHistory(this.context, this.historyId);
		} else {
			HistoryStore.removeHistoryItem(this.context, this.historyId, this.position);
		}
		// The list is rebuilt from the store after the change, so the view shows what was saved
		// rather than an in-memory copy.
		activity.historyList = HistorySelectorActivity.buildItems(this.context, this.historyId);
		HistorySelectorActivity.bindAdapter(this.context, activity.historyList,
				activity.listView);
		TextView tv = (TextView) activity.findViewById(R.id.no_history_tip);
		// The empty-history tip is only ever shown here, never hidden, and only when the rebuilt
		// list has no items.
		if (activity.historyList.size() == 0)
			tv.setVisibility(View.VISIBLE);
	}
}
