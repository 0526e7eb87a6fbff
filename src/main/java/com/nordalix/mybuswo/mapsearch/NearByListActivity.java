/*
 * Shows a paged list of places near a centre point. initFromIntent copies intent extras into the
 * shared static SearchState, shows a progress dialog, binds resultHandler to the current looper
 * and starts a LoadPoisThread. The static search methods fill one of two static result lists and
 * reset currentPage to 0; useBusResults picks which list is shown. sendPageResult builds row maps
 * for the current page and posts them to resultHandler. initPageButtons enables the previous and
 * next buttons from currentPage and the chosen list's size.
 */
package com.nordalix.mybuswo.mapsearch;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.PoiItem;
import com.nordalix.mybuswo.R;
import com.nordalix.mybuswo.RTMapActivity;
import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.defines.Merchant;
import com.nordalix.mybuswo.defines.PoiList;
import com.nordalix.mybuswo.defines.QueryRequest;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class NearByListActivity extends BaseActivity {
	/**
	 * 附近POI点搜索列表
	 */
	ListView listView;
	Handler handler = new DismissDialogHandler(this);

	/**
	 * Static, so the page and result lists are shared by every instance and survive a new intent.
	 */
	static int currentPage = 0;
	static List poiResults = null;
	static List busPoiResults = null;
	// true 时显示 busPoiResults，否则显示 poiResults
	static boolean useBusResults = false;
	ImageButton prevButton = null;
	ImageButton nextButton = null;
	private TextView searchHintView;
	/**
	 * Set to the latest instance each time initFromIntent runs.
	 */
	public static NearByListActivity instance = null;
	boolean usePreSearchResult = true;
	int searchFlag = 0;

	/**
	 * Maps items of page pageIndex, AppConfig.minStationCount per page. With a page size of 10 and
	 * pageIndex 2, items 20 to 29 are mapped; a list of 20 or fewer yields an empty list.
	 */
	private static List buildPoiPage(List poiResults, int pageIndex) {
		List listData = new ArrayList();
		if (poiResults == null)
			return listData;
		if (poiResults.size() <= AppConfig.minStationCount * pageIndex)
			return listData;
		int i = 0;
		int count = 0;
		for (Object poi : poiResults) {
			if (AppConfig.minStationCount * pageIndex <= i
					&& i < (pageIndex + 1) * AppConfig.minStationCount) {

				HashMap map = new HashMap();
				PoiItem poiObject = (PoiItem) poi;
				map.put("address", poiObject.c());
				map.put("name", poiObject.b());
				map.put("x", String.valueOf(poiObject.d().a() / 1E6));
				map.put("y", String.valueOf(poiObject.d().b() / 1E6));
				map.put("tel", poiObject.e());
				// image is a base value plus the row's index within the page, 0 for the first row.
				map.put("image", 2130837706 + count++);
				// If reading the type name throws, the row gets an empty type name.
				try
				{
					map.put("poi_typename", poiObject.f());
				}
				catch(Exception e)
				{
					map.put("poi_typename", "");
				}
				// y goes first because distanceBetween takes latitude before longitude.
				addDistanceText(poiObject.d().b() / 1E6, poiObject.d().a()
						/ 1E6, map);
				listData.add(map);
				// Returns as soon as a full page is built instead of scanning the rest of the
				// list.
				if (count == AppConfig.minStationCount)
					return listData;
			}
			i++;
		}

		return listData;
	}

	/**
	 * Stores a "distance" label built from up to two kilometre distances: from the user's location
	 * and from the search centre. With both, e.g. centre 1.25 and user 0.80, it gives
	 * 距离1.25(距我0.80)公里. With one, that value plus 公里. With neither, 距离:未知.
	 */
	private static void addDistanceText(double y, double x,
			HashMap map) {
		String distanceText = "";
		String distanceText1 = "";
		String distanceText2 = "";
		if (com.nordalix.mybuswo.RTMapActivity.myLocation == null) {
		} else {
			try {
				float[] results = new float[1];
				android.location.Location.distanceBetween(y, x,
						com.nordalix.mybuswo.RTMapActivity.myLocation
								.getLatitude(),
						com.nordalix.mybuswo.RTMapActivity.myLocation
								.getLongitude(), results);

				// Metres to kilometres; e.g. 1234 m gives 1.234, formatted as 1.23.
				double dbr = results[0] / 1000.0f;
				NumberFormat nf = new DecimalFormat("##0.00");
				distanceText2 = nf.format(dbr);
				distanceText2 = "距我" + distanceText2;
			} catch (Exception ex) {

			}
		}
		// The centre distance is skipped when the centre address is empty or 我的位置, or when either
		// centre coordinate is empty.
		if (SearchState.centerAddress == null || SearchState.centerAddress.equals("")
				|| SearchState.centerAddress.equals("我的位置")) {
		} else if (SearchState.centerLat == null || SearchState.centerLat.equals("")
				|| SearchState.centerLng == null || SearchState.centerLng.equals("")) {
		}

		else {
			try {
				float[] results = new float[1];
				// A non-numeric centre coordinate throws into the catch and leaves distanceText1
				// empty.
				android.location.Location.distanceBetween(y, x, Double
						.parseDouble(SearchState.centerLat), Double
						.parseDouble(SearchState.centerLng), results);
				distanceText1 = new DecimalFormat("##0.00").format(results[0]/1000);
				distanceText1 = "距离" + distanceText1;

			} catch (Exception ex) {
			}
		}
		if (!distanceText2.equals("") && !distanceText1.equals("")) {
			distanceText = distanceText1 + "(" + distanceText2 + ")公里";
		} else if (!distanceText2.equals("") && distanceText1.equals("")) {
			distanceText = distanceText2 + "公里";
		} else if (distanceText2.equals("") && !distanceText1.equals("")) {
			distanceText = distanceText1 + "公里";
		} else {
			distanceText = "距离:未知";
		}

		map.put("distance", distanceText);
	}

	/**
	 * 把当前页的数据交给 resultHandler 显示
	 */
	static void sendPageResult(NearByListActivity activity, boolean found) {
		// When found is false, obj is null. Otherwise obj is the current page from the list
		// useBusResults selects, which may be empty.
		List listData = null;
		if (found) {
			listData = new ArrayList();
			if (!useBusResults)
				listData = buildPoiPage(poiResults, currentPage);
			else
				listData = buildBusPage(busPoiResults, currentPage);
		}
		// sendMessage queues to the looper resultHandler was built on, so this can be called from
		// another thread.
		Message msg = Message.obtain();
		msg.obj = listData;
		activity.resultHandler.sendMessage(msg);
	}

	/**
	 * Same paging as buildPoiPage, but over NearbyPoi items whose coordinates are strings, parsed
	 * with Double.valueOf for the distance.
	 */
	static List buildBusPage(List busPoiResults, int pageIndex) {
		List listData = new ArrayList();
		if (busPoiResults == null)
			return listData;
		if (busPoiResults.size() <= AppConfig.minStationCount * pageIndex)
			return listData;
		int i = 0;
		int count = 0;
		for (Object busPoi : busPoiResults) {
			if (AppConfig.minStationCount * pageIndex <= i
					&& i < (pageIndex + 1) * AppConfig.minStationCount) {

				HashMap map = new HashMap();
				NearbyPoi poiObject = (NearbyPoi) busPoi;
				map.put("address", poiObject.getAddress());
				map.put("name", poiObject.getName());
				map.put("x", poiObject.getX());
				map.put("y", poiObject.getY());
				map.put("tel", poiObject.getTel());
				map.put("image", 2130837706 + count++);
				// A null type name becomes an empty string.
				if (poiObject.getTypeName() != null) {
					map.put("poi_typename", poiObject.getTypeName());
				} else {
					map.put("poi_typename", "");
				}
				addDistanceText(Double.valueOf(poiObject.getY()).doubleValue(),
						Double.valueOf(poiObject.getX()).doubleValue(), map);
				listData.add(map);
				if (count == AppConfig.minStationCount)
					return listData;
			}
			i++;
		}

		return listData;
	}

	/**
	 * 设置上一页、下一页按钮的状态
	 */
	static void initPageButtons(NearByListActivity activity) {
		// Listeners are attached anew on every call.
		activity.prevButton = (ImageButton) activity.findViewById(R.id.preservedView1);
		activity.nextButton = (ImageButton) activity.findViewById(R.id.preservedView2);
		activity.prevButton.setOnClickListener(new PrevPageClickListener(activity, (byte) 0));
		activity.nextButton.setOnClickListener(new NextPageClickListener(activity, (byte) 0));
		activity.prevButton.setVisibility(View.VISIBLE);
		// Previous is enabled on any page after the first.
		if (currentPage > 0) {
			activity.prevButton.setImageResource(R.drawable.prepage);
			activity.prevButton.setClickable(true);
		} else {
			activity.prevButton.setImageResource(R.drawable.prepage_gray);
			activity.prevButton.setClickable(false);
		}
		activity.nextButton.setVisibility(View.VISIBLE);
		if (!useBusResults) {
			// Next is enabled only when items exist past the current page. With a page size of 10
			// on page 0, 11 results enable it and exactly 10 do not.
			if (poiResults != null
					&& poiResults.size() > (currentPage + 1) * AppConfig.minStationCount) {
				activity.nextButton.setImageResource(R.drawable.nextpage);
				activity.nextButton.setClickable(true);
			} else {
				activity.nextButton.setImageResource(R.drawable.nextpage_gray);
				activity.nextButton.setClickable(false);
			}
		} else if (busPoiResults != null
				&& busPoiResults.size() > (currentPage + 1) * AppConfig.minStationCount) {
			activity.nextButton.setImageResource(R.drawable.nextpage);
			activity.nextButton.setClickable(true);
		} else {
			activity.nextButton.setImageResource(R.drawable.nextpage_gray);
			activity.nextButton.setClickable(false);
		}
	}

	/**
	 * 搜索公交站点
	 */
	public static boolean loadBusResults() {
		List pois;
		try {
			// Parses places from SearchState.nearbyPath, sorts them by distance from the centre
			// and keeps them. A null or empty list, or any thrown error, returns false and leaves
			// the previous results in place.
			pois = PoiXmlParser.fetchPois(SearchState.nearbyPath);
			if (pois != null && pois.size() > 0) {
				// A null or non-numeric centre coordinate throws here and is caught below as a
				// Throwable.
				AppConfig.sortStationsByDistance(pois, Double
						.valueOf(SearchState.centerLat), Double
						.valueOf(SearchState.centerLng));
				busPoiResults = pois;
				currentPage = 0;
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 通过服务器搜索附近的地点
	 */
	public static boolean searchNearbyBuses() {
		try {
			// The request's generic fields carry other values: keyword is the city code,
			// endStation and startTime are the centre latitude and longitude, endTime is the
			// radius for the current range level, company is the keyword and price is the search
			// type.
			QueryRequest searchRequest = new QueryRequest();
			searchRequest.setKeyword(AppConfig.cityCode);
			searchRequest.setEndStation(SearchState.centerLat);
			searchRequest.setStartTime(SearchState.centerLng);
			searchRequest.setEndTime(String.valueOf(AppConfig.radiusForLevel(AppConfig.rangeLevel)));
			searchRequest.setCompany(SearchState.keyword);
			searchRequest.setPrice(SearchState.searchType);
			// Asks for at most 30 items.
			searchRequest.setPageSize(30);
			searchRequest.resetOffset();
			HttpRequest request = new HttpRequest(AppConfig.busServerUrl, 201,
					searchRequest, null);
			byte[] responseBytes = request.sendRequest();
			if (responseBytes != null) {
				PoiList list = PoiList.parse(responseBytes);
				// A null reply or an empty item list returns false without replacing
				// busPoiResults.
				if (list.getItems().size() > 0) {
					busPoiResults = new ArrayList();
					for (int i = 0; i < list.getItems().size(); i++) {
						Merchant mc = (Merchant) list.getItems().elementAt(i);
						NearbyPoi poi = new NearbyPoi();
						poi.setName(mc.getName());
						poi.setAddress(mc.getAddress());
						// x holds longitude and y latitude, matching the order buildBusPage passes
						// to addDistanceText.
						poi.setX(mc.getLng());//经度
						poi.setY(mc.getLat());//纬度
						poi.setTel(mc.getTel());
						poi.setTypeName(mc.getType());
						busPoiResults.add(poi);
					}
					currentPage = 0;
					return true;
				}
			}
		} catch (Exception e) {
			// Any exception ends the search with false.
			e.printStackTrace();
			

		}
		return false;

	}

	ProgressDialog progressDialog;

	/**
	 * Must run after setContentView because it looks up views. Only non-empty extras overwrite the
	 * centre address, path and coordinates, so earlier values carry over; keyword and search type
	 * are replaced every time, even with null.
	 */
	private void initFromIntent() {
		instance = this;
		progressDialog = new ProgressDialog(this);
		// The dialog is indeterminate and can be cancelled by the user.
		progressDialog = ProgressDialog.show(this, "", "请稍等...", true, true);

		listView = (ListView) findViewById(R.id.ListView01);
		searchHintView = (TextView)findViewById(R.id.ItemPOIRst);
		Intent i = getIntent();
		usePreSearchResult = i.getBooleanExtra("UsePreSearchResult", false);
		String nearbyPath = i.getStringExtra("nearby_path");
		String myLocation   = i.getStringExtra("address"); //中心位置
		
		if(myLocation!=null && !myLocation.equals(""))
			SearchState.centerAddress = myLocation;
		if (nearbyPath != null && !nearbyPath.equals(""))
			SearchState.nearbyPath = nearbyPath;
		// The hint names the centre address, or 我的位置 when none is set.
		if(SearchState.centerAddress !=null && !SearchState.centerAddress.equals(""))
			searchHintView.setText("在"+"\""+SearchState.centerAddress+"\""+"附近找");
		else
			searchHintView.setText("在"+"\"我的位置\""+"附近找");
		String latitude = i.getStringExtra("lat");
		String longitude = i.getStringExtra("lng");
		String keyword = i.getStringExtra("keyword");
		String searchtype = i.getStringExtra("searchtype");
		searchFlag = i.getIntExtra("SearchFlag", 0);

		if (latitude != null && !latitude.equals(""))
			SearchState.centerLat = latitude;
		if (longitude != null && !longitude.equals(""))
			SearchState.centerLng = longitude;
		SearchState.keyword = keyword;
		SearchState.searchType = searchtype;
		final Looper l = Looper.myLooper();
		// The handler is tied to the calling thread's looper, so results posted from the loader
		// thread are handled on this thread.
		resultHandler = new PoiResultHandler(this, l);

		Thread routeThread = new LoadPoisThread(this);

		routeThread.start();
	}

	PoiResultHandler resultHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearbylist);

		if (!AppConfig.checkLoggedIn(this))
			return;

		hideTopNotify();
		hideMenuButton();

		initFromIntent();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Each new intent reruns the whole setup with its own extras, showing a new dialog and
		// starting a new loader thread.
		setIntent(intent);
		initFromIntent();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private com.amap.mapapi.c.a poiSearchResult;

	/**
	 * 通过GPS坐标查找POI点
	 */
	public final boolean searchPoiResults() {

		// SearchState.centerLat and centerLng must hold numeric strings; the catch below handles
		// only the AMap exception, not parse errors.
		try {
			Double latitude = Double.parseDouble(SearchState.centerLat);
			Double longitude = Double.parseDouble(SearchState.centerLng);
			GeoPoint pMapCenter = new GeoPoint((int) (latitude * 1E6),
					(int) (longitude * 1E6));
			String keyword = AppConfig.apiKey;
			String CityCode = AppConfig.cityCode;
			com.amap.mapapi.c.b poiSearch = new com.amap.mapapi.c.b(
					this,
					new com.amap.mapapi.c.c(
							SearchState.keyword, SearchState.searchType, CityCode));

			// The search radius comes from the current range level.
			int dindex = AppConfig.radiusForLevel(AppConfig.rangeLevel);
			poiSearch.a(new com.amap.mapapi.c.d(pMapCenter,dindex));
			poiSearchResult = poiSearch.a();
			if (poiSearchResult != null) {
				List pois = poiSearchResult.a(1);
				int pageCount = poiSearchResult.a();
				// When fewer than AppConfig.maxStations items came back and pageCount exceeds 1,
				// the list from a(2) is appended, so at most two lists are combined.
				if(pois.size()<AppConfig.maxStations && pageCount>1)
				{
					List pois2 = poiSearchResult.a(2);
					for(Object poi: pois2)
					{
						pois.add(poi);
					}
				}
				
				// A non-empty result is sorted by distance from the centre and replaces
				// poiResults, with the page reset to the first.
				if (pois.size() > 0) {
					AppConfig.sortPoisByDistance(pois, Double
							.valueOf(SearchState.centerLat), Double
							.valueOf(SearchState.centerLng));
					poiResults = pois;
					currentPage = 0;
					return true;
				}
			} else {

			}
		} catch (com.amap.mapapi.core.a e) {
			e.printStackTrace();

		}
		return false;
	}
}
