/*
 * Sets the origin and category for a nearby search. The origin is a name and string coordinates.
 * onResume fills them from the launching intent's extras, or else from the last known location.
 * When the extras carry StationIndex and RTMapActivity.stationList exists, a station spinner
 * replaces the hint text. Before the keyword dialog opens, saveSelectedStation copies the chosen
 * station into lat, lng and addressName, and then showSearchTypeDialog fills in any empty
 * coordinates from the current location. The range spinner reads and writes AppConfig.rangeLevel.
 * buildSearchUrl turns such values into a query URL.
 */
package com.nordalix.mybuswo.mapsearch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nordalix.mybuswo.R;
import com.nordalix.mybuswo.RTMapActivity;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.defines.StationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class NearByActivity extends BaseActivity{
	List categoryNames;
	String searchType;
	EditText keywordInput;
	ListView resultList;
	/**
	 * addressName starts as the default label for the hint text. It is replaced by the
	 * address_name extra or by the selected station's name.
	 */
	String searchKeyword, addressName = "我的位置";
	/**
	 * Coordinates are kept as strings. The empty string marks "not set yet", which
	 * showSearchTypeDialog tests before it falls back to the current location.
	 */
	String lat = "", lng = "";
	Spinner stationSpinner = null;
	/**
	 * These are parallel vectors: one index gives one station's name, latitude and longitude.
	 * populateStations fills them and saveSelectedStation reads them.
	 */
	Vector stationNames = null, stationLats = null, stationLngs = null;
	Spinner rangeSpinner = null;
	
	private TextView hintView;
	private ImageButton searchButton;
	String extraText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby);
		
		// When the login check fails, setup stops here, and none of the views or listeners below
		// are bound.
		if (AppConfig.checkLoggedIn(this) == false)
			return;
		hideTopNotify();
		
		hintView = (TextView)findViewById(R.id.TextView_poi_nearby);
		
		keywordInput = (EditText) findViewById(R.id.EditText_poi_nearby_other);
		searchButton = (ImageButton)findViewById(R.id.ImageButton_poi_nearby_other);
		searchButton.setOnClickListener(new com.nordalix.mybuswo.mapsearch.SearchClickListener(this, (byte) 0));
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		resultList = (ListView) findViewById(R.id.ListView_poi_nearby);
		// The labels and icons are matched by index. The loop reads classIcon[i] for each label,
		// so both arrays must keep the same length.
		String[] searchTypeArr = new String[]{"交通","餐饮","娱乐","生活","银行","住宿","购物"};
		int[] classIcon = new int[]{R.drawable.icon_class_bus_station, R.drawable.icon_class_dinner, R.drawable.icon_class_ktv,
			R.drawable.icon_class_hospital, R.drawable.icon_class_bank, R.drawable.icon_class_hotel, R.drawable.icon_class_supermarket};
		
		List items = new ArrayList();
		for(int i=0; i<searchTypeArr.length; i++) {
			// Each row map uses the keys named in the adapter's from-array. "Index" is stored but
			// not bound to any view.
			Map item = new HashMap();
			item.put("Index", i);
			item.put("SearchType", searchTypeArr[i]);
			item.put("ClassIcon", classIcon[i]);
			items.add(item);
		}
		SimpleAdapter adapter = new SimpleAdapter(
				this,		
				items,		
				R.layout.nearby_item,			
				new String[]{"ClassIcon", "SearchType"},	
				new int[]{R.id.itemImage, R.id.itemTitle}
		);
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(new CategoryItemClickListener(this));
	}
	
	/**
	 * Reads the row map's "SearchType" value and starts NearByListActivity with the current origin
	 * but no keyword.
	 */
	public class SearchTypeItemClickListener implements OnItemClickListener{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        Intent intent = new Intent(NearByActivity.this, NearByListActivity.class);
	        Bundle bundle = new Bundle(); 
	        bundle.putString("lat", lat.toString());    	
	        bundle.putString("lng", lng.toString());
			bundle.putString("address_name", addressName);
			bundle.putString("SearchType", ((Map)(parent.getItemAtPosition(position))).get("SearchType").toString());
			intent.putExtras(bundle);
			
			startActivity(intent);
		}
	}

	class SearchClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			showSearchTypeDialog(NearByActivity.this);
		}
		
	}
	
	/**
	 * Closes the dialog first, then passes the origin, the clicked item's text as the category and
	 * the keyword captured in showSearchTypeDialog.
	 */
	class SearchTypeDialogClickListener implements OnItemClickListener {
		private final AlertDialog dialog;
		
		SearchTypeDialogClickListener(AlertDialog dialog) {
			this.dialog = dialog;
		}
		
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			dialog.dismiss();
			
	        Intent intent = new Intent(NearByActivity.this, NearByListActivity.class);
	        Bundle bundle = new Bundle(); 
	        bundle.putString("lat", lat);    	
	        bundle.putString("lng", lng);
			bundle.putString("address_name", addressName);
			bundle.putString("SearchType", parent.getItemAtPosition(position).toString());
			bundle.putString("searchName", searchKeyword);
			intent.putExtras(bundle);
			
			startActivity(intent);
		}
	}
	
	// Falls back to the current location when no coordinates are set yet
	final void showSearchTypeDialog(Context context)
	{
		// A station picked in the spinner overrides the coordinates before the empty check, so the
		// chosen station wins over any earlier origin.
		saveSelectedStation();
		if (lat.equals("") || lng.equals("")) {
			// With no last known location, the method returns without showing a dialog or a
			// message.
			if (RTMapActivity.getLastLocation(this) == null) {
				return;
			}
			lat = RTMapActivity.myLocation.getLatitude() + "";
			lng = RTMapActivity.myLocation.getLongitude() + "";
		}
		if (!lat.equals("") && !lng.equals("")) {
			// The keyword is read from the input box at the moment the dialog opens and is kept in
			// the field for the dialog's click handlers.
			searchKeyword = keywordInput.getText().toString().trim();
			View view = LayoutInflater.from(this).inflate(R.layout.sec_listview, null);
			AlertDialog dialog = new AlertDialog.Builder(context).setView(view).setTitle("搜索类型").show();
			ListView typeList = (ListView) view.findViewById(R.id.lv_want_to_listview);
			typeList.setAdapter(new ArrayAdapter(this, R.layout.sec_listitem, categoryNames));
			typeList.setOnItemClickListener(new ResultTypeItemClickListener(this, dialog));
		}
		else {
			Toast.makeText(this, "坐标无效", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Returns 1 when typeName equals either of the two string resources, and 0 otherwise.
	 */
	int busStationTypeFlag(String typeName)
	{
		return typeName.equals(getResources().getString(R.string.etkczd))
				|| typeName.equals(getResources().getString(R.string.busstation_poi)) ? 1 : 0;
	}
	
	/**
	 * Rebuilds all three vectors on each call. Latitude and longitude are turned into strings by
	 * concatenation, so saveSelectedStation can assign them straight to lat and lng.
	 */
	private void populateStations(Vector list, int nSelected)
	{
		stationNames = new Vector();
		stationLats = new Vector();
		stationLngs	= new Vector();
		StationInfo si;
		for ( int i = 0 ; i < list.size() ; i++){
			si = (StationInfo)list.elementAt(i);
			stationNames.addElement(si.getName());
			stationLats.addElement(si.getLat() + "");
			stationLngs.addElement(si.getLng() + "");
		}
		Vector<String> data = stationNames;
		stationSpinner = (Spinner)findViewById(R.id.Spinner_stations);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, data);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		stationSpinner.setAdapter(adapter);
		// For example, StationIndex "3" selects the fourth station, while 0 or a negative value
		// selects the first.
		stationSpinner.setSelection(nSelected > 0 ? nSelected : 0);
		stationSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
			{
				
			}

			public void onNothingSelected(AdapterView<?> parent) 
			{
				
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Finishing on pause means this screen does not stay in the back stack once another screen
		// covers it. Coming back needs a fresh launch.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Extras give the origin directly. "StationIndex", when present, is parsed with
		// Integer.parseInt, so it must hold a decimal integer.
		Bundle bundle = this.getIntent().getExtras();    	
		if(bundle!=null){
			lat = bundle.getString("lat");
			lng = bundle.getString("lng");			
			addressName = bundle.getString("address_name");
			
			hintView.setText("在\"" + addressName + "\"附近找");
			
			String stationIndex = bundle.getString("StationIndex");
			
			if (stationIndex != null) {
				Vector stationList = RTMapActivity.stationList;
				if (stationList != null) {
					populateStations(stationList, Integer.parseInt(stationIndex));
					// The spinner row replaces the hint only when the station list yields at least
					// one name.
					if (stationNames.size() > 0) {
						hintView.setVisibility(View.GONE);
						RelativeLayout layout = (RelativeLayout)findViewById(R.id.LinearLayout_Spinner_stations);
						layout.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		else {		
			// Without extras, the last known location is used if there is one. Otherwise lat, lng
			// and addressName keep their current values, which are the empty strings and default
			// label on first start.
			if(RTMapActivity.getLastLocation(this) != null)
			{
				lat = RTMapActivity.myLocation.getLatitude() + "";
				lng = RTMapActivity.myLocation.getLongitude() + "";			
			}						
			hintView.setText("在\"" + addressName + "\"附近找");
		}
				
		rangeSpinner = (Spinner)findViewById(R.id.Spinner_range);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.searchrange, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		rangeSpinner.setAdapter(adapter);
		// The range choice is read from and written back to the static AppConfig.rangeLevel, so
		// it carries over to later visits.
		rangeSpinner.setSelection(AppConfig.rangeLevel);
		rangeSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
			{
				AppConfig.rangeLevel = pos;
			}

			public void onNothingSelected(AdapterView<?> parent) 
			{
				
			}
		});
	}
	
	/**
	 * Longitude fills cenX and latitude fills cenY. The keyword argument fills searchType,
	 * searchName fills searchName, nCount fills number and nSearchRange fills range. Values are
	 * joined into the query string exactly as passed.
	 */
	public static String buildSearchUrl(String keyword, String searchName, String lat, String lng, int nCount, int nSearchRange)
	{
		
		String url = AppConfig.serverBase + "/sisserver?highLight=false&enc=utf-8&ver=2.0&" + 
				"cityCode=" + AppConfig.cityCode + "&config=BELSBXY&cenX=" + lng + "&cenY=" + lat + 
				"&searchName=" + searchName + "&number=" + nCount + "&searchType=" + keyword + "&srctype=&batch=1&range=" + nSearchRange + 
				"&resType=xml&language=&a_k=" + AppConfig.apiKey;
		
		return url;
	}
	
	final void saveSelectedStation()
	{
		// This only acts when the station spinner has been built and holds at least one station.
		// Otherwise the current origin is left as it is.
		if (stationSpinner != null && stationNames != null && stationNames.size() > 0) {
			// An ArrayAdapter's item id equals the item's position, so the selected id serves as
			// the index into the three parallel vectors.
			int nIndex = Integer.parseInt("" + stationSpinner.getSelectedItemId());
		
			lat = (String)stationLats.elementAt(nIndex);
			lng = (String)stationLngs.elementAt(nIndex);
			addressName = (String)stationNames.elementAt(nIndex);
		}
	}
}
