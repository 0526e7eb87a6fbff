package com.nordalix.mybuswo.defines;

/**
 * A screen whose route list is refreshed with real-time arrivals. ResultListAdapter calls it when
 * a row's real-time part is closed or opened again.
 */
public interface ResultActionListener {
	void startRefresh(boolean delayStart);

	void stopRefresh();

	/** Rebuilds the rows and returns their count. */
	int updateResults();
}
