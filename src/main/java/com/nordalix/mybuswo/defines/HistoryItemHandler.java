package com.nordalix.mybuswo.defines;

import com.nordalix.mybuswo.history.HistoryItem;

/**
 * A screen that takes a history entry picked from its inline history list.
 */
public interface HistoryItemHandler {
	void handleItem(HistoryItem item);
}
