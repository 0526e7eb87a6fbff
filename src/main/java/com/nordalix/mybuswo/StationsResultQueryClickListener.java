/*
 * Opens the route detail once routeResult is set, and before that it shows a short toast instead.
 * routeResult is set by the load task, so taps made during the first load get the toast.
 */
package com.nordalix.mybuswo;

import android.view.View;
import android.widget.Toast;

/**
 * 输入线路
 * 
 */
final class StationsResultQueryClickListener implements View.OnClickListener {
	private StationsResultQueryClickListener( StationsResultActivity a) {
		this.activity = a;
	}
	StationsResultQueryClickListener( StationsResultActivity a, byte b) {
		this(a);
	}
	public final void onClick(View v) {
		if (activity.routeResult != null) {
			activity.showRouteDetail();
		} else {
            Toast.makeText(activity, "对不起,暂时没有读取到数据",
                    Toast.LENGTH_SHORT).show();
        }
	}
	final StationsResultActivity activity;
}
