package com.nordalix.mybuswo.defines;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nordalix.mybuswo.R;

import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Rows of bus lines with their real-time arrivals at one station (HcResultActivity,
 * RouteResultActivity). Each row map carries RouteInfo, BeginEndTimeTip, Comments, PlanTime,
 * FirstBus, NextBus, NeedRefreshRT and BusRoute. The row button closes a line's real-time part
 * (the line leaves lineInfos and moves to the bottom) or opens it again (back into lineInfos, to
 * the top); the host then rebuilds its rows and stops or restarts its refresh.
 */
public final class ResultListAdapter extends BaseAdapter {
	private final Context context;
	private final ResultActionListener host;
	private List items;
	private final Vector lineInfos;
	private final Vector busRoutes;

	public ResultListAdapter(Context context, ResultActionListener host, List items, Vector lineInfos, Vector busRoutes) {
		this.context = context;
		this.host = host;
		this.items = items;
		this.lineInfos = lineInfos;
		this.busRoutes = busRoutes;
	}

	public final void setItems(List items) {
		this.items = items;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int i) {
		return items.get(i);
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int i, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.route_realtime_item, null);
		}
		Map row = (Map) items.get(i);
		setText(view, R.id.route, row.get("RouteInfo"));
		setText(view, R.id.beginEndTime, row.get("BeginEndTimeTip"));
		setText(view, R.id.comments, row.get("Comments"));
		setText(view, R.id.planTime, row.get("PlanTime"));
		setText(view, R.id.firstBus, row.get("FirstBus"));
		setText(view, R.id.nextBus, row.get("NextBus"));
		final boolean open = Boolean.TRUE.equals(row.get("NeedRefreshRT"));
		final Object route = row.get("BusRoute");
		ImageButton toggle = (ImageButton) view.findViewById(R.id.icon_list_btn_right);
		toggle.setImageResource(open ? R.drawable.btn_remove_normal : R.drawable.btn_add_normal);
		toggle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				busRoutes.remove(route);
				if (open) {
					lineInfos.remove(route);
					busRoutes.addElement(route);
				} else {
					lineInfos.addElement(route);
					busRoutes.insertElementAt(route, 0);
				}
				host.updateResults();
				if (lineInfos.isEmpty()) {
					host.stopRefresh();
				} else {
					host.startRefresh(false);
				}
			}
		});
		return view;
	}

	private static void setText(View row, int id, Object value) {
		TextView tv = (TextView) row.findViewById(id);
		String text = value == null ? "" : value.toString();
		tv.setText(text);
		tv.setVisibility(text.equals("") ? View.GONE : View.VISIBLE);
	}
}
