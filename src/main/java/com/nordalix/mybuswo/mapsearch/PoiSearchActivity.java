/*
 * Lets the user type or speak a place name, searches the bus server for matching places, and
 * offers the matches in a dialog list. startSearch saves the keyword to the place history, shows a
 * progress dialog, clears poiList and starts a PoiSearchThread with the keyword. searchPlaces
 * fills poiList with one map per match. showPlaceDialog binds such a list to a dialog, and earlier
 * keywords feed the input's drop-down suggestions.
 */
package com.nordalix.mybuswo.mapsearch;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.nordalix.mybuswo.R;
import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.defines.Merchant;
import com.nordalix.mybuswo.defines.PoiList;
import com.nordalix.mybuswo.defines.PoiListAdapter;
import com.nordalix.mybuswo.defines.QueryRequest;
import com.nordalix.mybuswo.history.BusCollectionList;
import com.nordalix.mybuswo.history.HistoryItem;
import com.nordalix.mybuswo.history.HistoryStore;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class PoiSearchActivity extends BaseActivity {

	AutoCompleteTextView searchInput;
	private ImageButton searchButton;
	ArrayList poiList;
	ProgressDialog progressDialog;

	Handler handler = new PoiResultHandler2(this);

	/**
	 * 弹出搜索结果列表，供用户选择地点
	 */
	static void showPlaceDialog(PoiSearchActivity activity, Context context, ArrayList places) {
		// Any error while inflating or binding the dialog is swallowed without a message.
		try {
			View view = LayoutInflater.from(activity).inflate(R.layout.want_to_listview, null);
			// The dialog is shown before its list is attached; the adapter is set on the already
			// visible view.
			AlertDialog dialog = new AlertDialog.Builder(context).setView(view)
					.setTitle("设置地点").show();
			ListView listView = (ListView) view.findViewById(R.id.lv_want_to_listview);
			// The from keys match the map keys searchPlaces writes; each key feeds the view id at
			// the same position.
			PoiListAdapter adapter = new PoiListAdapter(activity, places, R.layout.want_to_listitem,
					new String[] { "Name", "Address", "Lat", "Lng", "Poi_Type_Image" },
					new int[] { R.id.Item_name, R.id.Item_address, R.id.want_to_Lat,
							R.id.want_to_Lng, R.id.poi_type_image });
			adapter.setViewBinder(new PoiAddressViewBinder(activity));
			listView.setAdapter(adapter);
			// The click listener gets both the list and the dialog it lives in.
			listView.setOnItemClickListener(new PoiItemClickListener2(activity, listView, dialog));
		} catch (Exception e) {
		}
	}

	/**
	 * 按关键字向服务器查询地点，结果放入 poiList
	 */
	static void searchPlaces(PoiSearchActivity activity, String keyword) {
		// Sends a blocking request on the calling thread. The keyword field carries the city code
		// and company carries the search text. poiList, cleared by startSearch, is filled only
		// when items come back. The timeout toast appears only for a null response.
		QueryRequest searchRequest = new QueryRequest();
		searchRequest.setKeyword(AppConfig.cityCode);
		searchRequest.setCompany(keyword);
		searchRequest.setPageSize(30);
		searchRequest.resetOffset();
		byte[] responseBytes = new HttpRequest(AppConfig.busServerUrl, 201,
				searchRequest, null).sendRequest();
		if (responseBytes != null) {
			PoiList list = PoiList.parse(responseBytes);
			if (list.getItems().size() > 0) {
				activity.poiList = new ArrayList();
				for (int i = 0; i < list.getItems().size(); i++) {
					Merchant mc = (Merchant) list.getItems().elementAt(i);
					String name = mc.getName();
					String lat = mc.getLat();
					String lng = mc.getLng();
					String address = mc.getAddress();
					HashMap map = new HashMap();
					map.put("Name", name);
					map.put("Lat", lat);
					map.put("Lng", lng);
					map.put("Address", address);
					// Places whose type equals 公交站 get the station icon, all others the generic
					// icon. The Merchant itself is also kept under "Merchant".
					if (mc.getType().equals("公交站")) {
						map.put("Poi_Type_Image", R.drawable.ic_station_type);
					} else {
						map.put("Poi_Type_Image", R.drawable.ic_poi_type);
					}
					map.put("Merchant", mc);
					activity.poiList.add(map);
				}
				return;
			}
		} else {
			activity.handler.post(new NetworkTimeoutRunnable(activity));
		}
	}

	/**
	 * The search of PoiSearchThread, run on that thread.
	 */
	final void poiSearch(String keyword) throws IOException, XmlPullParserException {
		searchPlaces(this, keyword);
	}

	/**
	 * Starts a search from the input text. Blank input only shows a toast.
	 */
	static void startSearch(PoiSearchActivity activity) {
		String keyword = activity.searchInput.getText().toString().trim();
		if (keyword != null && !keyword.equals("")) {
			HistoryItem item = new HistoryItem();
			item.setLine(keyword);
			// The keyword is saved to history before searching, so it is kept even if the search
			// finds nothing.
			HistoryStore.addHistory(activity, item, HistoryStore.poiHistoryType);
			activity.progressDialog = new ProgressDialog(activity);
			activity.progressDialog = ProgressDialog.show(activity, "", "请稍等...", true, true);
			// Clearing poiList first keeps results from an earlier search from being taken as this
			// one's.
			activity.poiList = null;
			new PoiSearchThread(activity, keyword).start();
		} else {
			Toast.makeText(activity, "请输入地点后再进行查询", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Fills the input's drop-down with past place keywords, in the order the history store returns
	 * them.
	 */
	final void loadSearchHistory() {

		BusCollectionList collection = HistoryStore
				.loadHistory(this, HistoryStore.poiHistoryType);
		String[] dataArray = new String[collection.getRecords().size()];
		for (int i = 0; i < collection.getRecords().size(); i++) {
			HistoryItem item = (HistoryItem) collection.getRecords().elementAt(i);
			dataArray[i] = item.getLine();
		}
		try {
			ArrayAdapter adapter = new ArrayAdapter(this,
					android.R.layout.simple_dropdown_item_1line, dataArray);
			searchInput.setAdapter(adapter);
		} catch (Exception e) {
		}

		searchInput.setOnFocusChangeListener(new PoiFocusChangeListener(this));
	}

	@Override
	public final void onSpeechText(String str) {
		try {
			// Recognised speech replaces the input text before the base class handles it; any
			// error is ignored.
			searchInput.setText(str);
			super.onSpeechText(str);
		} catch (Exception ex) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poisearch);

		if (!AppConfig.checkLoggedIn(this))
			return;

		hideTopNotify();
		hideBottomMenu();

		searchInput = (AutoCompleteTextView) findViewById(R.id.EditText_poi_search);
		searchButton = (ImageButton) findViewById(R.id.ImageButton_poi_search);
		// Runs after searchInput is assigned, because it sets that view's adapter and focus
		// listener.
		loadSearchHistory();

		searchButton.setOnClickListener(new PoiSearchClickListener(this));
		searchInput.setOnClickListener(new PoiDropDownClickListener(this));
		searchInput.setOnEditorActionListener(new PoiEditorActionListener(this));

		ImageView btnSpeech = (ImageView) findViewById(R.id.btn_speak);
		btnSpeech.setOnClickListener(new PoiSearchButtonListener(this));

	}
}
