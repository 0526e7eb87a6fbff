package com.nordalix.mybuswo.defines;

import com.nordalix.mybuswo.history.HistoryItem;

/** A screen that re-runs a search when one of its history rows is tapped. */
public interface HistoryItemHandler {
	void handleItem(HistoryItem item);
}
