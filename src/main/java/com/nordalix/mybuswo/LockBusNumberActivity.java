/*
 * Lists the buses on one route that have not yet passed the user's waiting station, sorted by how
 * many stops away they are, and rebuilds that list whenever a real-time broadcast arrives.
 * onCreate reads the route data, the query and the station list from the launching intent, numbers
 * the station names for the spinner, registers the receiver, binds the adapter and does a first
 * refresh. The receiver swaps in new routeRTimeInfo and calls refreshBusList, which builds a fresh
 * busItems list of keyed maps and notifies the adapter.
 */
package com.nordalix.mybuswo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.defines.BusLineQuery;
import com.nordalix.mybuswo.defines.BusRTime;
import com.nordalix.mybuswo.defines.RequestCodes;
import com.nordalix.mybuswo.defines.RouteRTimeInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class LockBusNumberActivity extends BaseActivity {
	private LockBusNumberAdapter busAdapter;
	private ListView busListView = null;
	private String allStations;
	RouteRTimeInfo routeRTimeInfo = null;
	private BusLineQuery busLineQueryParam = null;
	/**
	 * After onCreate each entry carries a 1-based prefix such as "3：Name"; refreshBusList relies
	 * on that full-width colon to strip the prefix.
	 */
	private Vector stationNames = new Vector();
	/**
	 * 1-based station order taken from the query; refreshBusList parses it as an int.
	 */
	String stationSequence;
	List busItems = new ArrayList();
	private BroadcastReceiverHelper receiverHelper = null;
	RadioGroup stationRadioGroup;
	String waitStationLabel;

	/**
	 * Holds the activity so a received broadcast can update its route data and list.
	 */
	public static class BroadcastReceiverHelper extends BroadcastReceiver {
		Context context = null;
		final LockBusNumberActivity activity;

		public BroadcastReceiverHelper(final LockBusNumberActivity activity,
				final Context context) {
			super();
			this.activity = activity;
			this.context = context;
		}

		public final void registerAction(final String action) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(action);
			AppConfig.registerPrivateReceiver(this.context, this, intentFilter);
		}

		@Override
		public void onReceive(final Context context, final Intent intent) {
			// Only the refresh action is handled; a broadcast without the byte extra is ignored
			// and the old data stays.
			if (intent.getAction().equals(AppConfig.refreshRealTimeAction)) {
				byte[] rrtBytes = intent.getByteArrayExtra("RouteRTimeInfo");
				if (rrtBytes == null) {
					return;
				}
				activity.routeRTimeInfo = RouteRTimeInfo.fromBytes(rrtBytes);
				activity.refreshBusList();
			}
		}
	}

	/**
	 * Selection sort in place: each pass finds the smallest Distance_ZhanShu, moves it to a side
	 * list, and at the end the emptied input is refilled in order. On a tie a later item replaces
	 * the current pick unless its status is "2". Example: [A=3, B=1 status "2", C=1 status "0"]
	 * yields C, B, A.
	 */
	private static void sortByDistance(final List list) {
		List sorted = new ArrayList();
		while (list.size() > 0) {
			Map currentMin = (Map) list.get(0);
			int currentMinDistance = Integer.parseInt(currentMin.get(
					"Distance_ZhanShu").toString());
			int currentMinIndex = 0;
			int idx = 0;
			while (idx < list.size()) {
				Map item = (Map) list.get(idx);
				int distance = Integer.parseInt(item.get("Distance_ZhanShu")
						.toString());
				if (distance < currentMinDistance) {
					currentMinDistance = distance;
					currentMin = item;
					currentMinIndex = idx;
				} else if (distance == currentMinDistance) {
					// on equal distance, a bus whose status is not "2" takes precedence
					if (!((BusRTime) item.get("RTimeBus")).getStatus().equals("2")) {
						currentMinDistance = distance;
						currentMin = item;
						currentMinIndex = idx;
					}
				}
				idx++;
			}
			sorted.add(currentMin);
			list.remove(currentMinIndex);
		}
		// Refilling the same list object lets the caller keep its reference.
		list.addAll(sorted);
	}

	/**
	 * Rebuilds busItems from routeRTimeInfo, keeping only buses at or before the waiting station;
	 * if routeRTimeInfo is null the list becomes empty.
	 */
	final void refreshBusList() {
		try {
		String beginStation;
			// The last station names the direction; an empty station list throws here and the
			// catch below leaves the old list untouched.
			beginStation = (String) this.stationNames.elementAt(this.stationNames.size() - 1);
		
		List newList = new ArrayList();
		if (this.routeRTimeInfo != null) {
			// Example: station order "5" gives 4, so a bus with station index 4 is kept and one at
			// 5 is dropped.
			int max_pass = Integer.valueOf(this.stationSequence).intValue() - 1;
			// Stored on the route object before the loop passes that same object to
			// AppConfig.getBusPosition.
			this.routeRTimeInfo.setStationIndex(String.valueOf(max_pass));
			for (int idx = 0; idx < this.routeRTimeInfo.getRealTimeData().getBuses().size(); idx++) {
				BusRTime busRTime = (BusRTime) this.routeRTimeInfo.getRealTimeData()
						.getBuses().elementAt(idx);
				if (busRTime.getStationIndex() <= max_pass) {
					HashMap map = new HashMap();
					map.put("Tips", "车牌：");
					map.put("BusNumber", busRTime.getBusNumber());
					map.put("RouteNumber", "线路："
							+ this.routeRTimeInfo.getRouteName());
					map.put("EndStation",
							"方向："
									+ beginStation
											.substring(beginStation.indexOf("：")  + 1));
					// Element 0 is shown as the distance label and element 2 must parse as an int
					// stop count for sorting; a bad value aborts the whole refresh.
					String stationNames[] = AppConfig.getBusPosition(
							this.routeRTimeInfo, busRTime.getBusNumber());
					String stationName = stationNames[0];
					int stationDistance = Integer.parseInt(stationNames[2]);
					map.put("ToStartStation", "距离："
							+ stationName);
					// Stored as an Integer; sortByDistance parses its string form back.
					map.put("Distance_ZhanShu", stationDistance);
					map.put("Image", R.drawable.bus);
					map.put("RightIcon", R.drawable.icon_list_btn_right);
					String distance = "";
					// Distance from the device is only shown once RTMapActivity.myLocation is set;
					// otherwise the field is an empty string.
					if (RTMapActivity.myLocation != null) {
						float dist = 0;
						float results[] = new float[1];
						Location.distanceBetween(busRTime.getLatitude(), busRTime.getLongitude(),
								RTMapActivity.myLocation.getLatitude(),
								RTMapActivity.myLocation.getLongitude(),
								results);
						dist = results[0];
						// Metres to kilometres, then two decimals: 1234 m gives "1.23".
						dist /= 1000.0f;
						DecimalFormat df = new DecimalFormat("##0.00");
						distance = "距我：" + df.format(dist)
								+ "公里";
					}
					map.put("Distance", distance);
					map.put("RTimeBus", busRTime);
					newList.add(map);
				}
			}
		}
		sortByDistance(newList);
		// Any exception before this assignment leaves the previous busItems in place.
		this.busItems = newList;
		this.busAdapter.notifyDataSetChanged();
		} catch(Exception exc) {
			
		}
		
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		int selectedIndex;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lockbusselector);
		// When the login check fails nothing is set up, so no receiver is registered and the list
		// stays empty.
		if (AppConfig.checkLoggedIn(this)) {
			hideTopNotify();
			((ImageView)findViewById(R.id.title_icon)).setImageDrawable(getResources().getDrawable(
				    android.R.drawable.ic_menu_info_details));
			((TextView)findViewById(R.id.title)).setText("请点击您要锁定的车辆");
			this.stationRadioGroup = (RadioGroup) findViewById(R.id.rdGroup);
			this.stationRadioGroup.check(R.id.waitbus);
			String waitLabel = "等车站：";
			this.waitStationLabel = waitLabel;
			Intent intent = this.getIntent();
			this.routeRTimeInfo = RouteRTimeInfo
					.fromBytes(intent.getByteArrayExtra("RouteRTimeInfo"));
			this.allStations = intent.getStringExtra("AllStations");
			this.busLineQueryParam = BusLineQuery.fromBytes(intent
					.getByteArrayExtra("BusLineQueryParam"));
			stationSequence = busLineQueryParam.getStationOrder();
			this.stationNames = AppConfig.matchStationName(this.allStations,
					RequestCodes.stationSeparator);
			// Zero-based spinner position; a value below zero is clamped to 0 when selected.
			selectedIndex = Integer.parseInt(this.busLineQueryParam
					.getStationOrder()) - 1;
			// Example: "Foo" at index 0 becomes "1：Foo".
			for (int i = 0; i < this.stationNames.size(); i++) {
				String stationName = (String) this.stationNames
						.elementAt(i);
				this.stationNames.set(i, new StringBuilder(
						String.valueOf(i + 1)).append("：").append(stationName)
						.toString());
			}
			Spinner selectStationSpinner = (Spinner) findViewById(R.id.selectstation);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, this.stationNames);
			adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			selectStationSpinner.setAdapter(adapter);
			selectStationSpinner
					.setSelection(selectedIndex > 0 ? selectedIndex : 0);
			selectStationSpinner
					.setOnItemSelectedListener(new LockBusNumberSpinnerListener(
							this));
			// If registration throws, the list still shows the intent data but never refreshes.
			try {
				this.receiverHelper = new BroadcastReceiverHelper(this, this);
				this.receiverHelper
						.registerAction(AppConfig.refreshRealTimeAction);
			} catch (Exception exc) {
			}
			this.busListView = (ListView) findViewById(R.id.textLV);
			this.busAdapter = new LockBusNumberAdapter(this, this);
			this.busListView.setAdapter(this.busAdapter);
			this.busListView
					.setOnItemClickListener(new LockBusNumberItemClickListener(
							this));
			this.refreshBusList();
		}
	}

	@Override
	protected void onDestroy() {
		// receiverHelper stays null when the login check failed or construction threw; any
		// exception from unregistering is ignored.
		try {
			unregisterReceiver(this.receiverHelper);
		} catch (Exception exc) {
		}
		super.onDestroy();
	}
}
