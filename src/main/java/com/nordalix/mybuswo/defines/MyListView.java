package com.nordalix.mybuswo.defines;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with a "more" row at its foot: a tap on it asks the refresh listener for the next page.
 */
public class MyListView extends ListView implements View.OnClickListener {
	private TextView moreView;
	private OnRefreshListener refreshListener;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		moreView = new TextView(context);
		moreView.setPadding(10, 20, 10, 20);
		moreView.setText("更多");
		moreView.setOnClickListener(this);
	}

	public final void setListAdapter(ListAdapter adapter) {
		addFooterView(moreView);
		setAdapter(adapter);
	}

	public final void setRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public final void setRefreshState(boolean state) {
		moreView.setText(state ? "正在加载..." : "更多");
	}

	public final void setMoreEnabled(boolean enabled) {
		moreView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/** Shows the rows the adapter holds now. */
	public final void refresh() {
		setRefreshState(false);
		invalidateViews();
	}

	public final void onClick(View v) {
		if (refreshListener != null)
			refreshListener.onRefresh();
	}
}
