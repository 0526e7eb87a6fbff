/*
 * Screen where the user sets a bus trip's start and destination and asks for route plans.
 * Endpoints come from typing, speech, the current location, a map pick or map favourites, and are
 * kept in SearchState's static fields, which other screens also read and write. Pressing search
 * first compares the typed names with SearchState: a name that differs starts a keyword place
 * lookup on a BusSearchThread, and searchPlaces fills placeList for showPlacesDialog. Only when
 * both names match is a plan request of type 140 sent, or the two-station screen opened. Replies
 * reach onResponseData and become message 1 on resultHandler, or are held until onResume while the
 * screen is stopped; handleSearchResult saves a successful plan and moves on to the proposal
 * screen.
 */
package com.nordalix.mybuswo.mapsearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.nordalix.mybuswo.BusProposalResulteActivity;
import com.nordalix.mybuswo.HcResultActivity;
import com.nordalix.mybuswo.R;
import com.nordalix.mybuswo.RTMapActivity;
import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.defines.BusPlanResult;
import com.nordalix.mybuswo.defines.DataCallback;
import com.nordalix.mybuswo.defines.GeoBounds;
import com.nordalix.mybuswo.defines.OrderInfo;
import com.nordalix.mybuswo.defines.Merchant;
import com.nordalix.mybuswo.defines.PoiList;
import com.nordalix.mybuswo.defines.QueryRequest;
import com.nordalix.mybuswo.defines.RequestCodes;
import com.nordalix.mybuswo.history.BusCollectionList;
import com.nordalix.mybuswo.history.HistoryItem;
import com.nordalix.mybuswo.history.HistoryStore;
import com.nordalix.mybuswo.history.MapCollectionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusSearchActivity extends BaseActivity implements View.OnClickListener, DataCallback {

	/**
	 * Static, so it outlives the activity instance; startRequest replaces it on every keyword
	 * lookup.
	 */
	static ProgressDialog progressDialog;

	/**
	 * Which endpoint the current keyword lookup is for: 2 for the start, 1 for the destination,
	 * set by validateInput.
	 */
	int searchDirection = 0;
	/**
	 * Set once the start field has been filled with the current location; being static, it stays
	 * set for later instances of this screen and stops handleNetworkChange from filling the start
	 * again.
	 */
	private static boolean locationFromMap = false;
	BusSearchHandler resultHandler = new BusSearchHandler(this, (byte) 0);

	AutoCompleteTextView startText, goalsText;
	private ImageButton exchangeButton, startOptionButton, goalsOptionButton;
	private Button searchButton, carSearchButton;
	
	private String startName,goalsName;

	private List wayOptions;
	/**
	 * Maps with Name, Address, Lat, Lng, Type and Poi_Type_Image keys, in the order the server
	 * returned the places; null after clearPlaces until searchPlaces sets it.
	 */
	List placeList;
	private Handler pollHandler = new Handler();
	HttpRequest pendingRequest = null;
	/**
	 * True until onResume runs and again after onStop; while true, replies are stored instead of
	 * posted.
	 */
	private boolean paused = true;
	AlertDialog loadingDialog = null;
	/**
	 * 0 for a bus route search, 1 for a car route search, set by onClick before the search starts.
	 */
	int searchType = 0;

	/**
	 * The key array and the view-id array are matched by position, so both must keep the same
	 * order. The dialog is shown before its list is filled and is passed with the activity to
	 * BusSearchItemClickListener; any exception is swallowed.
	 */
	static void showPlacesDialog(BusSearchActivity activity, Context context) {
		try {
			View placesView = LayoutInflater.from(activity).inflate(R.layout.want_to_listview, null);
			AlertDialog dialog = (new AlertDialog.Builder(context)).setView(placesView).setTitle("设置地点").show();
			ListView lvPlaces = (ListView) placesView.findViewById(R.id.lv_want_to_listview);
			SimpleAdapter adapter = new SimpleAdapter(activity, activity.placeList, R.layout.want_to_listitem,
					new String[] { "Name", "Address", "Lat", "Lng", "Type", "Poi_Type_Image" }, new int[] {
							R.id.Item_name, R.id.Item_address, R.id.want_to_Lat, R.id.want_to_Lng, R.id.Item_type,
							R.id.poi_type_image });
			adapter.setViewBinder(new BusSearchAddressViewBinder(activity));
			lvPlaces.setAdapter(adapter);
			lvPlaces.setOnItemClickListener(new BusSearchItemClickListener(activity, dialog));
		} catch (Exception e) {
		}
	}

	/**
	 * sendRequest returns the reply bytes directly, so this call waits for the server before
	 * placeList is set.
	 */
	static void searchPlaces(BusSearchActivity activity, String keyword) {
		QueryRequest request = new QueryRequest();
		// The city code goes in as keyword and the typed text as company, with a page size of 30
		// and the offset reset.
		request.setKeyword(AppConfig.cityCode);
		request.setCompany(keyword);
		request.setPageSize(30);
		request.resetOffset();
		byte[] data = new HttpRequest(AppConfig.busServerUrl, 201, request, null).sendRequest();
		if (data != null) {
			PoiList result = PoiList.parse(data);
			// placeList, cleared by startRequest, gets one map per place, or stays empty when
			// nothing matches.
			if (result.getItems().size() > 0) {
				activity.placeList = new ArrayList();
				for (int i = 0; i < result.getItems().size(); i++) {
					Merchant item = (Merchant) result.getItems().elementAt(i);
					String name = item.getName();
					String address = item.getAddress();
					String lat = item.getLat();
					String lng = item.getLng();
					HashMap map = new HashMap();
					map.put("Name", name);
					map.put("Address", address);
					map.put("Lat", lat);
					map.put("Lng", lng);
					map.put("Type", item.getType());
					// Bus stations get their own icon
					if (item.getType().equals("公交站")) {
						map.put("Poi_Type_Image", R.drawable.ic_station_type);
					} else {
						map.put("Poi_Type_Image", R.drawable.ic_poi_type);
					}
					activity.placeList.add(map);
				}
				return;
			}
			// An empty result leaves an empty, non-null list.
			activity.placeList = new ArrayList();
		} else {
			// No reply: placeList stays null, as clearPlaces left it, and the timeout runnable
			// runs on resultHandler's thread.
			activity.resultHandler.post(new NetworkTimeoutRunnable(activity));
		}
	}

	/**
	 * The loading dialog is closed for any reply type, but only type 140, the plan request sent by
	 * searchRoad, is read. Result code -1 shows a "points too close" toast, 0 shows "no plan", and
	 * any other code counts as success; a null or empty reply shows the reading-exception text.
	 */
	static void handleSearchResult(BusSearchActivity activity, byte[] data) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.hide();
			activity.loadingDialog.dismiss();
			activity.loadingDialog = null;
		}
		if (activity.requestType == 140) {
			String message = activity.getResources().getString(R.string.reading_exception);
			if (data != null && data.length != 0) {
				BusPlanResult result = BusPlanResult.fromBytes(data);
				if (result.getResultCode() == -1) {
					message = "2点距离太近";
				} else if (result.getResultCode() != 0) {
					// The current endpoints are copied to the last* fields first, because
					// currentParam below reads lastStartName and lastGoalsName.
					SearchState.lastStartName = SearchState.startName;
					SearchState.lastStartLat = SearchState.startLat;
					SearchState.lastStartLng = SearchState.startLng;
					SearchState.lastGoalsName = SearchState.endName;
					SearchState.lastGoalsLat = SearchState.endLat;
					SearchState.lastGoalsLng = SearchState.endLng;
					// The result is stamped with both endpoints before it is saved to resultStore.
					result.startName = SearchState.startName;
					result.startX = SearchState.startLat;
					result.startY = SearchState.startLng;
					result.endName = SearchState.endName;
					result.endX = SearchState.endLat;
					result.endY = SearchState.endLng;
					SearchState.resultStore.save(result);
					// currentParam gets the same endpoints: names from the last* copies just made,
					// coordinates from the current fields, which hold equal values at this point.
					SearchState.currentParam = new OrderInfo();
					SearchState.currentParam.startName = SearchState.lastStartName;
					SearchState.currentParam.startLat = SearchState.startLat;
					SearchState.currentParam.startLng = SearchState.startLng;
					SearchState.currentParam.endName = SearchState.lastGoalsName;
					SearchState.currentParam.endLat = SearchState.endLat;
					SearchState.currentParam.endLng = SearchState.endLng;
					Intent intent = new Intent();
					intent.setClass(activity, BusProposalResulteActivity.class);
					activity.startActivity(intent);
					activity.finish();
					// finish only schedules the close, so selectedProposal is still reset to 0
					// here.
					SearchState.selectedProposal = 0;
					return;
				} else {
					message = "无乘车方案";
				}
			}
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Adds the keyword to the place-search history, the same list onCreate loads for suggestions.
	 */
	private void saveHistory(String keyword) {
		HistoryItem item = new HistoryItem();
		item.setLine(keyword);
		HistoryStore.addHistory(this, item, HistoryStore.poiHistoryType);
	}

	/**
	 * The first ProgressDialog is replaced at once by the indeterminate, cancelable one that show
	 * returns. placeList is cleared before the thread starts, so places from an earlier lookup are
	 * dropped.
	 */
	private void startRequest(String keyword) {
		progressDialog = new ProgressDialog(this);
		progressDialog = ProgressDialog.show(this, "", "请稍等...", true, true);
		clearPlaces(this);
		new BusSearchThread(this, keyword).start();
	}

	static void clearPlaces(BusSearchActivity activity) {
		activity.placeList = null;
	}

	/**
	 * Both fields share one adapter built from the station names AppConfig loads.
	 */
	private void initAutoComplete() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,
				AppConfig.loadStationNames(this));
		startText.setAdapter(adapter);
		goalsText.setAdapter(adapter);
	}

	/**
	 * Returns true only when both typed names, trimmed, equal the names in SearchState, ignoring
	 * case; otherwise it shows a toast or starts a keyword lookup and returns false. Example:
	 * typing "East Gate" while SearchState.startName is "我的位置" sets searchDirection to 2, saves
	 * "East Gate" to history, starts the lookup and returns false, and the destination is not
	 * checked until the start matches.
	 */
	private boolean validateInput() {
		boolean valid = false;

		startName = startText.getText().toString().trim();
		goalsName = goalsText.getText().toString().trim();

		if (startName.equals("")) {
			Toast.makeText(this, "请输入起点", Toast.LENGTH_SHORT).show();
		} else if (goalsName.equals("")) {
			Toast.makeText(this, "请输入终点", Toast.LENGTH_SHORT).show();
		} else if (!goalsName.equals("地图上的点") && !startName.equals("地图上的点") && goalsName.equalsIgnoreCase(startName)) {
			Toast.makeText(this, "起点和终点不能一样", Toast.LENGTH_SHORT).show();
		} else {
			boolean ret = startName.equalsIgnoreCase(SearchState.startName);
			if (!ret) {
				searchDirection = 2;
				saveHistory(startName);
				startRequest(startName);
			} else {
				ret = goalsName.equalsIgnoreCase(SearchState.endName);
				if (!ret) {
					searchDirection = 1;
					saveHistory(goalsName);
					startRequest(goalsName);
				} else {
					valid = true;
				}
			}
		}
		return valid;
	}

	final void searchRoad() {
		if (validateInput()) {

			try {
				// When both flags are set, only the names are sent, as serialized OrderInfo, to
				// HcResultActivity, and this screen closes without reading any coordinates.
				if (SearchState.startMyLocation && SearchState.goalsMyLocation) {
					OrderInfo orderInfo = new OrderInfo();
					orderInfo.startName = SearchState.startName;
					orderInfo.endName = SearchState.endName;
					Intent intent = new Intent();
					intent.putExtra("ZhanZhanSearchParam", orderInfo.toBytes());
					intent.putExtra("bSearchTwoStationHcFrmMap", true);
					intent.setClass(this, HcResultActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else {
					// Otherwise the start coordinates go into the min fields and the destination
					// into the max fields, unsorted. The type-140 request is built with this
					// activity as its DataCallback, and pollRunnable is then posted on
					// pollHandler.
					GeoBounds bounds = new GeoBounds();
					bounds.minLat = Double.parseDouble(SearchState.startLat);
					bounds.minLng = Double.parseDouble(SearchState.startLng);
					bounds.maxLat = Double.parseDouble(SearchState.endLat);
					bounds.maxLng = Double.parseDouble(SearchState.endLng);
					pendingRequest = new HttpRequest(AppConfig.busServerUrl, 140, bounds, this);
					pollHandler.post(pollRunnable);

					// Not cancelable by back or outside taps; it closes through its cancel button,
					// through handleSearchResult or onResponse, which also null it out, or in
					// onDestroy.
					loadingDialog = (new android.app.AlertDialog.Builder(this)).setMessage(
							getResources().getString(R.string.is_reading_data)).setPositiveButton(R.string.cancel,
							new BusSearchDismissListener(this)).setCancelable(false).show();

				}
			} catch (Exception e) {

				// A missing or non-numeric coordinate string, for example an empty endLat, makes
				// parseDouble throw before any request is built.
				Toast.makeText(this, "Poi坐标异常", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Returns RESULT_OK to the caller once both endpoints pass validateInput; the intent carries
	 * only the CarRouteSearch flag, and the endpoints stay in SearchState.
	 */
	final void searchCar() {
		if (validateInput()) {
			Intent intent = new Intent();
			intent.putExtra("CarRouteSearch", true);
			this.setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * The option rows come from two parallel arrays, so both must keep the same length and order.
	 * BusSearchMenuListener receives the clicked position, which follows this order: voice input,
	 * my location, map pick, map favourites.
	 */
	private void showSelectWayDialog() {
		View selectWayView = LayoutInflater.from(this).inflate(R.layout.select_way, null);
		AlertDialog dialog = (new AlertDialog.Builder(this)).setView(selectWayView).setTitle("选择设置方式").show();
		ListView lvSelectWay = (ListView) selectWayView.findViewById(R.id.lv_select_way);

		String[] applications = { "语音输入地点", "使用我的位置", "在地图上选取", "使用地图收藏" };
		int[] logoIds = { R.drawable.ic_btn_speak_now, R.drawable.direct_mapsearch_loc, R.drawable.icon_mapselected,
				R.drawable.icon_class_favor };

		wayOptions = new ArrayList();
		for (int i = 0; i < applications.length; i++) {
			Map map = new HashMap();
			map.put("tvApplicationName", applications[i]);
			map.put("ivLogo", logoIds[i]);
			wayOptions.add(map);
		}

		lvSelectWay.setAdapter(new SimpleAdapter(this, wayOptions, R.layout.select_way_listitem, new String[] {
				"tvApplicationName", "ivLogo" }, new int[] { R.id.tvApplicationName, R.id.ivLogo }));

		lvSelectWay.setOnItemClickListener(new BusSearchMenuListener(this, dialog));
	}

	/**
	 * Failure path for a request: closes the loading dialog if it is still open and shows the
	 * reading-exception toast, whatever the response value.
	 */
	@Override
	public final void onResponse(int response) {
		if (loadingDialog != null) {
			loadingDialog.hide();
			loadingDialog.dismiss();
			loadingDialog = null;
		}

		Toast.makeText(this, getResources().getString(R.string.reading_exception), Toast.LENGTH_SHORT).show();
	}

	int requestType;
	byte[] lastResult;
	private boolean resultPending = false;

	/**
	 * Only the latest reply is kept: a second reply that arrives before the first is handled
	 * overwrites requestType and lastResult.
	 */
	@Override
	public final void onResponseData(int responseType, byte[] response) {
		requestType = responseType;
		lastResult = response;
		// While paused, the reply is stored in requestType and lastResult and its message is
		// posted from onResume. paused starts true and is set false only in onResume.
		if (!paused) {
			Message m = resultHandler.obtainMessage(1);
			resultHandler.sendMessage(m);
		} else {
			resultPending = true;
		}
	}

	/**
	 * Fills an empty start field with the current location. startMyLocation is cleared, so
	 * searchRoad takes the coordinate path for this start, not the two-station path.
	 */
	@Override
	public final void handleNetworkChange(Context context, Intent intent) {
		super.handleNetworkChange(context, intent);
		if (!locationFromMap && startText != null && startText.getText().toString().trim().equals("")
				&& RTMapActivity.myLocation != null) {
			locationFromMap = true;
			SearchState.startName = "我的位置";
			SearchState.startLat = RTMapActivity.myLocation.getLatitude() + "";
			SearchState.startLng = RTMapActivity.myLocation.getLongitude() + "";
			SearchState.startMyLocation = false;
			startText.setText(SearchState.startName);
		}
	}

	/**
	 * pickTarget, set by the option buttons in onClick, chooses the field: 1 for the start, 2 for
	 * the destination, and any other value changes neither. Only the text changes and SearchState
	 * keeps its old name, so validateInput will start a keyword lookup for the spoken text.
	 */
	@Override
	public final void onSpeechText(String speechText) {
		try {
			if (SearchState.pickTarget == 1) {
				startText.setText(speechText);
				startText.requestFocus();
			}
			if (SearchState.pickTarget == 2) {
				goalsText.setText(speechText);
				goalsText.requestFocus();
			}
			super.onSpeechText(speechText);
		} catch (Exception e) {
		}
	}

	/**
	 * Results other than RESULT_OK are ignored for both request codes, and super always runs.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == RequestCodes.REQUEST_COLLECTION) {
			switch (resultCode) {
			case RESULT_OK:
				Bundle bundle = intent.getExtras();
				byte[] collectionItemBytes = bundle.getByteArray("MapCollectionItem");
				MapCollectionItem mapCollectionItem = MapCollectionItem.fromBytes(collectionItemBytes);
				if (SearchState.pickTarget == 1) {
					SearchState.startMyLocation = false;
					SearchState.startName = mapCollectionItem.getName();
					// The favourite's integer getters are divided by 1,000,000: 39904200 becomes
					// "39.9042".
					SearchState.startLat = String.valueOf(mapCollectionItem.getStationId() / 1000000.0);
					SearchState.startLng = String.valueOf(mapCollectionItem.getDirection() / 1000000.0);
					startText.setText(SearchState.startName);
					startText.requestFocus();
				}
				if (SearchState.pickTarget == 2) {
					SearchState.goalsMyLocation = false;
					SearchState.endName = mapCollectionItem.getName();
					SearchState.endLat = String.valueOf(mapCollectionItem.getStationId() / 1000000.0);
					SearchState.endLng = String.valueOf(mapCollectionItem.getDirection() / 1000000.0);
					goalsText.setText(SearchState.endName);
					goalsText.requestFocus();
				}
				break;
			}
		} else if (requestCode == RequestCodes.REQUEST_MAP_SEARCH + 5) {
			switch (resultCode) {
			case RESULT_OK:
				if (MapSearchActivity.selectPointMode == 8001) {
					startText.setText(SearchState.startName);
					startText.requestFocus();
				} else if (MapSearchActivity.selectPointMode == 8002) {
					goalsText.setText(SearchState.endName);
					goalsText.requestFocus();
				}
				MapSearchActivity.selectPointMode = 0;
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imagebtn_roadsearch_startoption:
			SearchState.pickTarget = 1;
			showSelectWayDialog();
			break;
		case R.id.imagebtn_roadsearch_goalsoption:
			SearchState.pickTarget = 2;
			showSelectWayDialog();
			break;
		case R.id.imagebtn_roadsearch_exchange:

			// The visible text and the SearchState endpoints, including the location flags, are
			// swapped separately. A field whose text differs from SearchState still differs after
			// the swap, and validateInput still catches it.
			String startTxt = startText.getText().toString().trim();
			String goalsTxt = goalsText.getText().toString().trim();
			startText.setText(goalsTxt);
			goalsText.setText(startTxt);
			
			String oldStartName = SearchState.startName;
			String oldStartLat = SearchState.startLat;
			String oldStartLng = SearchState.startLng;
			Boolean oldStartMyLocation = SearchState.startMyLocation;
			
			SearchState.startName = SearchState.endName;
			SearchState.startLat = SearchState.endLat;
			SearchState.startLng = SearchState.endLng;
			SearchState.startMyLocation = SearchState.goalsMyLocation;
			SearchState.endName = oldStartName;
			SearchState.endLat = oldStartLat;
			SearchState.endLng = oldStartLng;
			SearchState.goalsMyLocation = oldStartMyLocation;
			
			break;
		case R.id.imagebtn_roadsearch_search:
			searchType = 0;
			searchRoad();
			break;
		case R.id.imagebtn_carsearch_search:
			searchType = 1;
			searchCar();
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_search);
		// If the login check fails, the method returns with every view field still null.
		if (!AppConfig.checkLoggedIn(this)) {
			return;
		}
		hideTopNotify();
		hideBottomMenu();
		startText = (AutoCompleteTextView) findViewById(R.id.autotextview_roadsearch_start);
		goalsText = (AutoCompleteTextView) findViewById(R.id.autotextview_roadsearch_goals);
		exchangeButton = (ImageButton) findViewById(R.id.imagebtn_roadsearch_exchange);
		searchButton = (Button) findViewById(R.id.imagebtn_roadsearch_search);
		carSearchButton = (Button) findViewById(R.id.imagebtn_carsearch_search);
		startOptionButton = (ImageButton) findViewById(R.id.imagebtn_roadsearch_startoption);
		goalsOptionButton = (ImageButton) findViewById(R.id.imagebtn_roadsearch_goalsoption);
		startText.setOnClickListener(this);
		goalsText.setOnClickListener(this);
		exchangeButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		carSearchButton.setOnClickListener(this);
		startOptionButton.setOnClickListener(this);
		goalsOptionButton.setOnClickListener(this);

		Intent intent = getIntent();
		// start_goals defaults to 2; only 1 focuses the start field, and any other value focuses
		// the destination.
		int options = intent.getIntExtra("start_goals", 2);
		if (options == 1) {
			startText.requestFocus();
		} else {
			goalsText.requestFocus();
		}

		/* Search history as autocomplete suggestions */
		BusCollectionList history = HistoryStore.loadHistory(this, HistoryStore.poiHistoryType);
		String[] array;

		array = new String[history.getRecords().size()];
		for (int i = 0; i < history.getRecords().size(); i++) {
			HistoryItem record = (HistoryItem) history.getRecords().elementAt(i);
			array[i] = record.getLine();
		}
		try {
			ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, array);
			startText.setAdapter(adapter);
			goalsText.setAdapter(adapter);
		} catch (Exception e) {
		}

		startText.setOnFocusChangeListener(new BusSearchStartFocusListener(this));
		goalsText.setOnFocusChangeListener(new BusSearchEndFocusListener(this));
		// These replace the click listeners set to this activity above, since a view holds one
		// click listener.
		startText.setOnClickListener(new BusSearchStartClickListener(this));
		goalsText.setOnClickListener(new BusSearchEndClickListener(this));
		// A start name already in SearchState is shown as is; otherwise the current location, if
		// known, becomes the start with its coordinates.
		if (!SearchState.startName.equals("")) {
			startText.setText(SearchState.startName);
		} else if (RTMapActivity.myLocation != null) {
			locationFromMap = true;
			startText.setText("我的位置");
			SearchState.startName = "我的位置";
			SearchState.startLat = String.valueOf(RTMapActivity.myLocation.getLatitude());
			SearchState.startLng = String.valueOf(RTMapActivity.myLocation.getLongitude());
		}
		if (!SearchState.endName.equals("")) {
			goalsText.setText(SearchState.endName);
		}

		// Station suggestions replace the history adapter. The cached station adapter is used when
		// stationCache is set; initAutoComplete builds a fresh list when stationCache is null or
		// when setting the cached adapter throws.
		if (AppConfig.stationCache == null) {
			initAutoComplete();
		} else {
			try {
				startText.setAdapter(AppConfig.getStationDb(this));
				goalsText.setAdapter(AppConfig.getStationDb(this));
			} catch (Exception e) {
				initAutoComplete();
			}
		}
	}

	protected void onDestroy() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		super.onDestroy();

	}

	public void onResume() {
		super.onResume();
		paused = false;
		// A reply that arrived while the screen was stopped is posted now, once.
		if (resultPending) {
			resultPending = false;
			resultHandler.sendMessage(resultHandler.obtainMessage(1));
		}

		Bundle extras = getIntent().getExtras();
	}

	protected void onStop() {
		super.onStop();
		// paused is set in onStop, not onPause, so replies that arrive while the screen is only
		// partly hidden are still posted right away.
		paused = true;
	}

	/**
	 * Created with the other field initializers when the activity is constructed, so it exists
	 * before any click can reach searchRoad.
	 */
	Runnable pollRunnable = new BusSearchRunner(this);
}
