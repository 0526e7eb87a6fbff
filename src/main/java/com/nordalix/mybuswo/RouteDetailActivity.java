/*
 * Decodes the RouteRTimeInfo extra and fetches a station list through
 * AppConfig.findStationsByCode, using its station name and RequestCodes.stationCode. Both become
 * text rows shown by a plain ArrayAdapter: line and direction, endpoints, fare, service hours and
 * planned departure, then one numbered row per station.
 */
package com.nordalix.mybuswo;

import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.defines.RequestCodes;
import com.nordalix.mybuswo.defines.RouteRTimeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 线路详情: the line of the stations screen (extra RouteRTimeInfo) with its direction, fare, first
 * and last bus, planned departure and the stations it passes.
 */
public class RouteDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.textselector);
		// When checkLoggedIn fails, setup stops here and the list stays empty.
		if (!AppConfig.checkLoggedIn(this))
			return;
		hideTopNotify();
		RouteRTimeInfo info = RouteRTimeInfo.fromBytes(getIntent().getByteArrayExtra("RouteRTimeInfo"));
		((TextView) findViewById(R.id.title)).setText("线路详情");
		Vector stations = AppConfig.findStationsByCode(info.getStationName(), RequestCodes.stationCode);
		List rows = new ArrayList();
		// Direction "1" shows 上行; any other value, null included, shows 下行.
		rows.add("线路：" + info.getLineName() + ("1".equals(info.getDirection()) ? " 上行" : " 下行"));
		// Needs two or more stations: A, B, C gives 起止：A -> C, while one or none skips the row.
		if (stations.size() > 1) {
			rows.add("起止：" + stations.elementAt(0) + " -> " + stations.elementAt(stations.size() - 1));
		}
		rows.add("票价：" + info.getTicketPrice());
		rows.add("首末班：" + info.getBeginTime() + "--" + info.getEndTime());
		rows.add("计划发车：" + info.getPlanTime());
		for (int i = 0; i < stations.size(); i++) {
			rows.add((i + 1) + "  " + stations.elementAt(i));
		}
		((ListView) findViewById(R.id.textLV)).setAdapter(
				new ArrayAdapter(this, android.R.layout.simple_list_item_1, rows));
	}
}
