/*
 * Lists the bus stations passed as serialized bytes in the "BusStationsInMap" extra. Each row map
 * holds StationName, Distanct and the BusStation itself. The whole list is assigned to
 * stationItems and then StationsInMapAdapter, which was built with this activity, is notified.
 * When the myLat and myLon extras are given, each row also shows the distance in kilometres from
 * that position.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.defines.BusStation;
import com.nordalix.mybuswo.defines.StationListParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StationsInMapActivity extends BaseActivity {

	private StationListParser stationsInMap;
	private StationsInMapAdapter adapter;
	private ListView listView8 = null;
	/**
	 * Holds the row maps. onCreate replaces the list as a whole and then notifies the adapter.
	 */
	List stationItems = new ArrayList();
	private double myLat;
	private double myLon;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.textselector);
		if (AppConfig.checkLoggedIn(this)) {
			hideTopNotify();
			listView8 = (ListView) findViewById(R.id.textLV);
			adapter = new StationsInMapAdapter(this, this);
			listView8.setAdapter(adapter);
			Intent startValues = getIntent();

			stationsInMap = StationListParser
					.parse(startValues
							.getByteArrayExtra("BusStationsInMap"));
			// Missing extras default to 0, which the loop below treats as an unknown position.
			myLat = startValues.getDoubleExtra("myLat", 0);
			myLon = startValues.getDoubleExtra("myLon", 0);
			StationListParser sList = stationsInMap;
			List listData = new ArrayList();
			for (int i = 0; i < sList.getStations().size(); i++) {
				BusStation tempItem = (BusStation) sList.getStations().elementAt(
						i);
				String temp = tempItem.getName();
				Map item = new HashMap();

				item.put("StationName", temp);
				// the distance is only shown when the own position is known
				if ((myLat != 0) && (myLon != 0)) {

					// The distance from AppConfig.distanceKm is formatted with formatCoordinate
					// and followed by "公里" (kilometres). The key is spelled "Distanct", and
					// readers of the row maps must use that same spelling.
					double distance = AppConfig.distanceKm(
							myLat, myLon, tempItem.getLatitude(),
							tempItem.getLongitude());
					item.put("Distanct",
							AppConfig.formatCoordinate(distance)
							+ "公里 ");
				} else
					item.put("Distanct", "");

				// The whole BusStation is kept in the row along with the display strings.
				item.put("Station", tempItem);

				listData.add(item);
			}
			stationItems = listData;
			adapter.notifyDataSetChanged();
			// Closes any progress dialog left open by the superclass once the rows are in place.
			dismissProgress();

			TextView title = (TextView) this.findViewById(R.id.title);
			title.setText("地图中的站点");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "小贴士");
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			Intent intent = new Intent();
			// The four help texts pair by index with the four icons below, so both arrays must
			// stay aligned.
			String[] info = new String[] { "点击该图标将自动在地图中标识相应站点", "点击站点名可将其放置到编辑框中",
					"点击该图标将相应站点名放置到编辑框中", "点击该图标将查询经过相应站点的所有线路的实时信息" };
			int[] infoIcon = new int[] { R.drawable.pin_red,
					R.drawable.icon_class_hospital,
					R.drawable.btn_icon_route_normal,
					R.drawable.btn_icon_bus_route_normal };
			intent.putExtra("HelpInfo", info);
			intent.putExtra("HelpIcon", infoIcon);
			intent.setClass(StationsInMapActivity.this,
					GeneralHelpActivity.class);
			startActivity(intent);
		}
		return super.onOptionsItemSelected(item);
	}

}
