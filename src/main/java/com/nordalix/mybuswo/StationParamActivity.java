/*
 * Lets the user enter a station or place name and opens the list of bus lines that pass it. Input
 * can come from typing with suggestions, speech, history entries or other screens via
 * onActivityResult, and each of these paths can end in searchStation. When
 * AppConfig.matchStationNameIfLong doesn't return 2, searchStation starts a background place
 * search instead. searchPoi fills the shared stationList field with one map per place, and
 * showPoiDialog binds that list to a pick dialog, so it reads whatever searchPoi last left there.
 * In one-key mode, onCreate instead prepares a nearby-station query built from the current
 * location.
 */
package com.nordalix.mybuswo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.defines.BusLineQuery;
import com.nordalix.mybuswo.defines.HistoryItemHandler;
import com.nordalix.mybuswo.defines.MyTextView;
import com.nordalix.mybuswo.defines.Merchant;
import com.nordalix.mybuswo.defines.PoiList;
import com.nordalix.mybuswo.defines.QueryRequest;
import com.nordalix.mybuswo.defines.RequestCodes;
import com.nordalix.mybuswo.history.HistoryItem;
import com.nordalix.mybuswo.history.HistorySelectorActivity;
import com.nordalix.mybuswo.history.HistoryStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * As a HistoryItemHandler, this activity receives clicks on the station history list wired up in
 * onCreate and onResume.
 */
public class StationParamActivity extends BaseActivity implements HistoryItemHandler {

	AutoCompleteTextView stationInput;
	private View stationMapButton = null;
	private Button okButton = null;
	/**
	 * Holds one HashMap per place found, with keys Name, Address, Lat, Lng, Type and
	 * Poi_Type_Image. It is null when the last search failed or found nothing. searchPoi and
	 * clearStationList write it, and showPoiDialog reads it.
	 */
	List stationList;
	/**
	 * Static, so one dialog slot is shared by all instances of this activity; onDestroy dismisses
	 * whatever it holds.
	 */
	static ProgressDialog progressDialog5 = null;
	/**
	 * Set from the "OneKeySearch" extra. It is forwarded to RouteResultActivity and turns off the
	 * exit confirmation in onKeyDown.
	 */
	boolean oneKeySearch = false;
	/**
	 * The value 1, read from the "IsInActivityGroup" extra, makes the back key ask for exit
	 * confirmation.
	 */
	private int isInActivityGroup = 0;
	StationResultHandler listener = new StationResultHandler(this, (byte) 0);
	/**
	 * Handed to initActivity in onCreate.
	 */
	Runnable callback = new NearbyStationRunnable(this);

	/**
	 * Shows the places held in stationList in a dialog to pick from.
	 */
	static void showPoiDialog(StationParamActivity activity, Context context) {
		// Any exception while building the dialog is swallowed, so a failure simply shows nothing.
		try {
			View view = LayoutInflater.from(activity).inflate(R.layout.want_to_listview, null);
			AlertDialog dialog = new AlertDialog.Builder(context).setView(view).setTitle("设置地点").show();
			ListView poiListView = (ListView) view.findViewById(R.id.lv_want_to_listview);
			// SimpleAdapter pairs keys and view ids by position, so these six keys must match the
			// ones searchPoi writes.
			SimpleAdapter adapter = new SimpleAdapter(activity, activity.stationList, R.layout.want_to_listitem,
					new String[] { "Name", "Address", "Lat", "Lng", "Type", "Poi_Type_Image" },
					new int[] { R.id.Item_name, R.id.Item_address, R.id.want_to_Lat, R.id.want_to_Lng,
							R.id.Item_type, R.id.poi_type_image });
			adapter.setViewBinder(new StationAddressViewBinder(activity));
			poiListView.setAdapter(adapter);
			poiListView.setOnItemClickListener(new StationSuggestItemClickListener(activity, dialog));
		} catch (Exception e) {
		}
	}

	/**
	 * Queries the places matching the given text and stores them in stationList,
	 * or sets it to null when nothing was found.
	 */
	static void searchPoi(StationParamActivity activity, String searchText) {
		QueryRequest queryRequest = new QueryRequest();
		// The city code goes into the keyword field and the user's text into the company field.
		// Only the first page, with a page size of 30, is requested.
		queryRequest.setKeyword(AppConfig.cityCode);
		queryRequest.setCompany(searchText);
		queryRequest.setPageSize(30);
		queryRequest.resetOffset();
		// Request code 201 is the same one onCreate uses for its nearby query. sendRequest returns
		// the bytes directly, so this method blocks until the request ends.
		byte[] response = new HttpRequest(AppConfig.busServerUrl, 201, queryRequest, null).sendRequest();
		if (response != null) {
			PoiList poiList = PoiList.parse(response);
			// An empty result is treated like a failed request: stationList ends up null at the
			// end of this branch.
			if (poiList.getItems().size() > 0) {
				// A fresh list replaces the previous results rather than adding to them.
				activity.stationList = new ArrayList();
				for (int i = 0; i < poiList.getItems().size(); i++) {
					Merchant poiItem = (Merchant) poiList.getItems().elementAt(i);
					String name = poiItem.getName();
					String address = poiItem.getAddress();
					String lat = poiItem.getLat();
					String lng = poiItem.getLng();
					HashMap item = new HashMap();
					item.put("Name", name);
					item.put("Address", address);
					item.put("Lat", lat);
					item.put("Lng", lng);
					item.put("Type", poiItem.getType());
					// Places whose type is "公交站" (bus stop) get the station icon; every other type
					// gets the generic place icon.
					if (poiItem.getType().equals("公交站")) {
						item.put("Poi_Type_Image", R.drawable.ic_station_type);
					} else {
						item.put("Poi_Type_Image", R.drawable.ic_poi_type);
					}
					activity.stationList.add(item);
				}
				// Returning here skips the null assignment that follows.
				return;
			}
			activity.stationList = null;
		} else {
			activity.stationList = null;
		}
	}

	static void clearStationList(StationParamActivity activity) {
		activity.stationList = null;
	}

	private void loadLocalStations() {
		// Fallback suggestions come from the plain station names returned by
		// AppConfig.loadStationNames.
		ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, AppConfig.loadStationNames(this));
		stationInput.setAdapter(adapter);
	}

	private void loadStationAdapter() {
		// If getStationDb throws, the local name list is used instead. In that case the usage tip
		// below stays in its default state.
		try {
			stationInput.setAdapter(AppConfig.getStationDb(this));
			
			((MyTextView) findViewById(R.id.fun_use_tip)).setVisibility(View.VISIBLE);
		} catch (Exception ex) {
			loadLocalStations();
		}
	}

	final void searchStation() {
		String busStationInput = stationInput.getText().toString();
		// Trimming means input made only of spaces counts as empty and triggers the toast.
		busStationInput = busStationInput.trim();
		if (busStationInput.equals("")) {
			Toast.makeText(this, "请输入站点或地点", Toast.LENGTH_SHORT).show();
		} else {
			
			// The direct search below runs only when this check returns 2. For any other result, a
			// place search is started on StationSearchThread and the method returns at once.
			if(AppConfig.matchStationNameIfLong(busStationInput, AppConfig.loadStationNames(this))!=2){
				// search matching places in the background
				progressDialog5 = new ProgressDialog(this);
				// The dialog is indeterminate and cancelable. It is stored in the static field so
				// that onDestroy can dismiss it.
				progressDialog5 = ProgressDialog.show(this, "", "请稍等...", true, true);
				new StationSearchThread(this, busStationInput).start(); 
				return;
			}

			// Records the searched name; onCreate pre-fills the field from
			// AppConfig.getSearchedStation.
			AppConfig.saveSearchedStation(StationParamActivity.this, busStationInput);
			
			// The station name is stored in the history item's line field, under the station
			// history type that onCreate and onResume list.
			HistoryItem historyItem = new HistoryItem();
			historyItem.setLine(busStationInput);
			HistoryStore.addHistory(this, historyItem, HistoryStore.stationHistoryType);

			BusLineQuery query = new BusLineQuery();
			query.setStationName(busStationInput);
			// An empty line name makes this a query by station only.
			query.setLineName("");

			Intent intent = new Intent();
			// The query travels as bytes, and the title reads "lines passing <station>".
			intent.putExtra("BusLineQueryParam", query.toBytes());
			intent.putExtra("title", "经过" + busStationInput + "的线路");
			intent.putExtra("bOneKeySearch", oneKeySearch);
			intent.setClass(StationParamActivity.this, RouteResultActivity.class);
			// With FLAG_ACTIVITY_CLEAR_TOP, if RouteResultActivity is already in the task, the
			// activities above it are closed rather than a new copy being stacked.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	@Override
	public final void handleItem(final HistoryItem historyItem) {
		// A null item is ignored. Otherwise the field is filled and the search runs at once, with
		// no further tap needed.
		if (historyItem != null) {
			stationInput.setText(historyItem.getLine());
			setCursorToEnd(stationInput);
			
			searchStation();
		}
	}

	@Override
	public final void onSpeechText(String speechText) {
		try{	
			// Exceptions here are swallowed, so a failure leaves the field as it was.
			stationInput.setText(speechText);
			setCursorToEnd(stationInput);
			
			super.onSpeechText(speechText);
		}catch(Exception ex){
			
		}
	}

	@Override
	public final void onRefresh() {
		super.onRefresh();
		// Rebuilds the suggestion adapter after the superclass refresh, in case the station cache
		// changed.
		loadStationAdapter();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// There are three request codes. The base code fills the field and searches, base+1 only
		// fills the field, and base+2 restores a history item and searches only when its Flag
		// extra is 1.
		if (requestCode == RequestCodes.StationSelectRequestCode)
		{
			switch (resultCode) {
			case RESULT_OK:
				// This assumes that a RESULT_OK reply always carries an Intent with a TextSelected
				// extra.
				Bundle extras = data.getExtras();
				String station = extras.getString("TextSelected");
				stationInput.setText(station);
				setCursorToEnd(stationInput);
				
				searchStation();
				
				break;
			}
		}
		else if (requestCode == RequestCodes.StationSelectRequestCode + 1)
		{
			switch (resultCode) {
			case RESULT_OK:
				Bundle extras = data.getExtras();
				String station = extras.getString("TextSelected");
				stationInput.setText(station);
				setCursorToEnd(stationInput);
				
				break;
			}
		}
		else if (requestCode == RequestCodes.StationSelectRequestCode + 2) {
			switch (resultCode) {
			case RESULT_OK:
				Bundle extras = data.getExtras();
				byte[] arrayBytes = extras.getByteArray("HistoryItem");
				// The history item comes back serialized as bytes and is rebuilt before its line
				// is used.
				HistoryItem historyItem = HistoryItem.fromBytes(arrayBytes);
				int flag = extras.getInt("Flag");
				stationInput.setText(historyItem.getLine());
				setCursorToEnd(stationInput);
				
				if (flag == 1) {
					searchStation();
				}
				break;
			}
		}
		
		
		// The superclass sees every result, including those handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// initActivity takes the place of super.onCreate here and also receives the nearby-station
		// callback.
		super.initActivity(savedInstanceState, callback);
		// Android requires requestWindowFeature to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stationparam);
		// When the login check fails, the whole setup below is skipped and the views stay unbound.
		if (AppConfig.checkLoggedIn(StationParamActivity.this)) {
			// Keeps the soft keyboard hidden when the screen opens.
			this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			Intent start = getIntent();
			isInActivityGroup = start.getIntExtra("IsInActivityGroup", 0);
			stationInput = (AutoCompleteTextView) findViewById(R.id.startStationACTV_Station);
			stationInput.setOnItemClickListener(new StationListItemClickListener(this));
			stationInput.setOnFocusChangeListener(new StationFocusChangeListener(this));
			String lastInput = AppConfig.getSearchedStation(StationParamActivity.this);
			stationInput.setText(lastInput);
			setCursorToEnd(stationInput);
			
			stationInput.setOnClickListener(new ShowDropDownClickListener(this));
			stationInput.setOnEditorActionListener(new SearchEditorActionListener(this));
			stationInput.addTextChangedListener(new TrimSpaceTextWatcher(this));

			stationMapButton = findViewById(R.id.sel_station_map);
			okButton = (Button) findViewById(R.id.button_ok);
			stationMapButton.setOnClickListener(new StationParamMapListener(this, (byte) 0));
			okButton.setOnClickListener(new SearchClickListener2(this, (byte) 0));
			// The station database adapter is used only when the station cache exists; otherwise
			// the plain local names are used.
			if (AppConfig.stationCache != null)
				loadStationAdapter();
			else
				loadLocalStations();

			oneKeySearch = start.getBooleanExtra("OneKeySearch", false);
			if (oneKeySearch) {
				// A nearby search needs a known location. Without one, a dialog asks whether to
				// pick a station by hand, and "否" (no) goes to FinishStationDialogListener.
				if (RTMapActivity.myLocation != null) {
					showProgress(true, "正在读取数据,请稍等...");
					// query the bus stations around the current location
					QueryRequest queryRequest = new QueryRequest();
					queryRequest.setKeyword(AppConfig.cityCode);
					// The nearby query reuses request fields: latitude goes in the end-station
					// field, longitude in the start-time field, and the bus-stop type in the price
					// field, with 3 results per page.
					queryRequest.setEndStation(String.valueOf(RTMapActivity.myLocation.getLatitude()));
					queryRequest.setStartTime(String.valueOf(RTMapActivity.myLocation.getLongitude()));
					queryRequest.setEndTime("3000");
					queryRequest.setPrice("公交站");
					queryRequest.setPageSize(3);
					queryRequest.resetOffset();

					// Unlike searchPoi, this request is not sent here. It is stored in the
					// inherited request field with this activity as the last argument, and
					// scheduleRefresh is called.
					request = new HttpRequest(AppConfig.busServerUrl, 201, queryRequest, this);
					scheduleRefresh();
				} else {
					new AlertDialog.Builder(StationParamActivity.this).setTitle("提示")
							.setMessage("还未定位到您的位置，是否手动选站？").setPositiveButton("是", new NoOpStationDialogListener(this))
							.setNegativeButton("否", new FinishStationDialogListener(this)).create().show();
				}
			} else {
				// In normal mode, the back key exits, and the nearby menu is enabled while the top
				// notice and bottom menu are hidden.
				exitOnBack = true;
				enableNearbyMenu();
				hideTopNotify();
				hideBottomMenu();
			}

			enableFavoriteMenu();
			enablePlateMenu();

			ImageView btnSpeak = (ImageView) findViewById(R.id.btn_speak);
			btnSpeak.setOnClickListener(new StationParamClickListener(this));
			loadDefaultAdvert();
			
			enableHistoryMenu();

			listView = (ListView) findViewById(R.id.textLV);
			// The history list shows only entries of the station type.
			selectedIndex = HistoryStore.stationHistoryType;
			setListLongClickListener();

			historyList = HistorySelectorActivity.buildItems(this, HistoryStore.stationHistoryType);
			HistorySelectorActivity.bindAdapter(this, historyList, listView);
			HistorySelectorActivity.setItemClickHandler(listView, this);

			TextView tip = (TextView) findViewById(R.id.no_history_tip);
			// The "no history" tip appears only when the list is empty.
			if (historyList.size() == 0) {
				tip.setVisibility(View.VISIBLE);
			}else{
				tip.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Only a dialog that was created is dismissed; the field stays null until searchStation
		// runs.
		if (progressDialog5 != null) {
			progressDialog5.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is the "tips" entry that onOptionsItemSelected checks for.
		menu.add(0, 1, 0, "小贴士");
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key shows the exit confirmation only inside the activity group and outside
		// one-key mode. It uses the parent activity when there is one and returns true to consume
		// the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (isInActivityGroup==1) && !oneKeySearch) {
			MainTabHostActivity.confirmExit(getParent() != null ? getParent() : this);
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			Intent intent = new Intent();
			// The help texts pair by index with the icons below, so both arrays must keep the same
			// length and order.
			String[] info = new String[] {"附近站点，可自动感知您周边最近的站点，并显示出所有经过该站点的线路实时信息", "可在站点输入框中，输入汉字，例如：'火车'，系统将自动弹出包含该输入的全部站点供选择",
					"可在站点输入框中，输入拼音首字母，例如：'hc'，系统将自动弹出首拼音字母包含该输入的全部站点供选择" };
			int[] infoIcon = new int[] { R.drawable.yjcx_help, R.drawable.icon_class_hospital, R.drawable.icon_class_hospital };
			intent.putExtra("HelpInfo", info);
			intent.putExtra("HelpIcon", infoIcon);
			intent.setClass(StationParamActivity.this, GeneralHelpActivity.class);
			startActivity(intent);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		try{
			super.onResume();
			// The history is rebuilt on every resume, so entries that searchStation added show up
			// on return. Exceptions here are swallowed.
			historyList = HistorySelectorActivity.buildItems(this, HistoryStore.stationHistoryType);
			HistorySelectorActivity.bindAdapter(this, historyList, listView);
			HistorySelectorActivity.setItemClickHandler(listView, this);

			TextView tip = (TextView) findViewById(R.id.no_history_tip);
			if (historyList.size() == 0) {
				tip.setVisibility(View.VISIBLE);
			}else{
				tip.setVisibility(View.GONE);
			}
		}catch(Exception e){}
	}
}
