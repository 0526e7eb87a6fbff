/*
 * Builds the reminder list screen and holds the static helpers that turn a RouteInfo2's fields
 * into display text. describeWeekdays joins seven weekday fields, describeTimes joins four time
 * fields, and formatRoute shortens a stop list to "first -> last"; AppointmentDetailActivity uses
 * the same helpers. onResume rebuilds the list from AppointmentActivity.appointments each time the
 * screen returns, so edits made elsewhere show up.
 */
package com.nordalix.mybuswo;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.AppointmentListAdapter;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.defines.RouteInfo2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppointmentManageActivity extends BaseActivity {
	Button addButton;
	// 列表视图
	ListView listView4;

	/**
	 * Joins the seven weekday fields in Monday-to-Sunday order with commas and gives "每天" when all
	 * seven are set; for Monday and Wednesday only it returns "星期一,星期三".
	 */
	public static String describeWeekdays(RouteInfo2 appointment) {
		String result = "";
		try {
			boolean entireWeek = true;
			if (!appointment.getPrice().equals("")) {
				result += appointment.getPrice() + ",";
			} else {
				entireWeek = false;
			}
			if (!appointment.getCompany().equals("")) {
				result += appointment.getCompany() + ",";
			} else {
				entireWeek = false;
			}
			if (!appointment.getCity().equals("")) {
				result += appointment.getCity() + ",";
			} else {
				entireWeek = false;
			}
			if (!appointment.getStops().equals("")) {
				result += appointment.getStops() + ",";
			} else {
				entireWeek = false;
			}
			if (!appointment.getDistance().equals("")) {
				result += appointment.getDistance() + ",";
			} else {
				entireWeek = false;
			}
			if (!appointment.getDuration().equals("")) {
				result += appointment.getDuration() + ",";
			} else {
				entireWeek = false;
			}
			if (!appointment.getTransfers().equals("")) {
				// The Sunday field gets no comma after it, so the trailing-comma trim below only
				// matters when Sunday is empty.
				result += appointment.getTransfers();
			} else {
				entireWeek = false;
			}
			if (entireWeek) {
				result = "每天";
			}
			if (result.endsWith(",")) {
				result = result.substring(0, result.length() - 1);
			}
		} catch (Exception e) {
		}
		return result;
	}

	public static String formatRoute(String route) {
		String result = "";
		// Splits on "-"; "A-B-C" gives "A -> C", while a list with one part or none gives "".
		String station[] = route.split("-");
		if (station.length > 1) {
			result = station[0] + " -> " + station[station.length - 1];
		}

		return result;
	}

	/**
	 * Joins the four time fields with commas and skips empty ones; an item with no times gives "".
	 */
	public static String describeTimes(RouteInfo2 appointment) {
		String result = "";
		try {
			if (!appointment.getDescription().equals("")) {
				result += appointment.getDescription() + ",";
			}
			if (!appointment.getRemark().equals("")) {
				result += appointment.getRemark() + ",";
			}
			if (!appointment.getLineCode().equals("")) {
				result += appointment.getLineCode() + ",";
			}
			if (!appointment.getLineType().equals("")) {
				result += appointment.getLineType() + ",";
			}
			if (result.endsWith(",")) {
				result = result.substring(0, result.length() - 1);
			}
		} catch (Exception e) {
		}
		return result;
	}

	Runnable loader = new ManageLoader(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.initActivity(savedInstanceState, loader);
		setContentView(R.layout.appointment_list);

		// When not logged in, onCreate returns before the list and button are bound.
		if (!AppConfig.checkLoggedIn(this)) {

			return;
		}
		listView4 = (ListView) findViewById(R.id.textLV);
		hideTopNotify();

		listView4.setOnItemClickListener(new AppointmentItemClickListener(this));

		TextView titleTextView = (TextView) findViewById(R.id.title);
		titleTextView.setText("管理预约");

		addButton = (Button) findViewById(R.id.topright_button);
		addButton.setText("添加\n预约");
		addButton.setVisibility(View.VISIBLE);
		addButton.setOnClickListener(new AppointmentAddClickListener(this));

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Rebuilt on every resume, so changes made on the detail screen are shown when the user
		// comes back.
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> item = new HashMap<String, Object>();
		for (int i = 0; i < AppointmentActivity.appointments.getStops()
				.size(); i++) {
			RouteInfo2 appointment = (RouteInfo2) AppointmentActivity.appointments.getStops()
					.elementAt(i);
			item = new HashMap<String, Object>();
			item.put("StatusBoolean", appointment.getDirection()==0);
			item.put("Status", appointment.getDirection());
			// Version is shown as a count, so version 3 reads "3站提醒".
			item.put("DistanceAlert", appointment.getVersion() + "站提醒");
			item.put("Index", "预约" + (i + 1) + "：");
			item.put("Route_FangXiang", appointment.getFirstTime() + "("
					+ formatRoute(appointment.getEndStop()) + ")");
			item.put("Station", "站点：" + appointment.getStartStop());
			item.put("Weekday", "日程：" + describeWeekdays(appointment));
			item.put("Time", "时间：" + describeTimes(appointment));
			// The item itself is kept in the row map under "AppointmentItem" but is not in the
			// bound key array.
			item.put("AppointmentItem", appointment);
			data.add(item);
		}

		// Keys and view ids pair by position, so "Status" goes to close_tips and "DistanceAlert"
		// to distance_alert; both arrays must keep the same order.
		AppointmentListAdapter adapter = new AppointmentListAdapter(this,
				data, R.layout.appointment_list_item, new String[] {
						"StatusBoolean", "Status", "Index", "Route_FangXiang",
						"Station", "DistanceAlert", "Weekday", "Time" },
				new int[] { R.id.status_CheckBox, R.id.close_tips,
						R.id.index, R.id.router_fangxiang, R.id.station,
						R.id.distance_alert, R.id.weekday, R.id.time });

		// 设置图标绑定
		adapter.setViewBinder(new AppointmentViewBinder(this));
		listView4.setAdapter(adapter);
	}

}
