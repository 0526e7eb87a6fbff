package com.nordalix.mybuswo.defines;

/**
 * Asked by MyListView for the next page.
 */
public interface OnRefreshListener {
	void onRefresh();
}
