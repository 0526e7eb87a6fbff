/*
 * Shows a map for finding empty taxis around a target and dialing one. The target is the last GPS
 * fix in modeOne or a long-pressed point in modeTwo. startRequest turns the current mode into
 * target and an HttpRequest that calls back into this activity, and startSearch posts a
 * SearchTask. onResponse and onResponseData store state and data, then post refreshTask to the
 * handler unless destroyed is set. refreshMarkers rebuilds the map's overlay list from a
 * TaxiMarkerItem plus an optional search marker. A taxi returned by the list screen is written to
 * call history and dialed in callTaxi.
 */
package com.nordalix.mybuswo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;
import com.amap.mapapi.map.MapActivity;
import com.amap.mapapi.map.MapView;
import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.data.GeoPoint2;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.AppState;
import com.nordalix.mybuswo.defines.BusStopOverlay;
import com.nordalix.mybuswo.defines.DataCallback;
import com.nordalix.mybuswo.defines.LatLng;
import com.nordalix.mybuswo.defines.LocationList;
import com.nordalix.mybuswo.defines.StationLocation;
import com.nordalix.mybuswo.history.HistoryItem;
import com.nordalix.mybuswo.history.HistorySelectorActivity;
import com.nordalix.mybuswo.history.HistoryStore;
import com.nordalix.mybuswo.history.MapCollectionItem;
import com.nordalix.mybuswo.history.MapCollectionSelectorActivity;
import com.nordalix.mybuswo.mapsearch.MapSearchActivity;
import com.nordalix.mybuswo.mapsearch.SearchState;

import java.util.List;

public class RTaxiMapActivity extends MapActivity implements
		GestureDetector.OnGestureListener, AppState, DataCallback {
	public MapView mapView = null;
	com.amap.mapapi.map.e mapController = null;
	private ImageButton listButton;
	private ImageButton tapButton;
	HttpRequest taxiRequest = null;
	SearchTask searchTask = null;

	/**
	 * Starts true, so responses are dropped until onCreate passes the login check or onStart runs;
	 * onDestroy sets it back.
	 */
	public boolean destroyed = true;
	boolean stopped = true;
	
	Handler handler = new Handler();
	LocationList taxiList = new LocationList();
	StationLocation selectedTaxi = null;
	private View bottomMenuBar = null;
	private View homeButton = null;
	private View backButton = null;
	private View menuButton = null;
	private RTaxiMapActivity$BroadcastReceiverHelper receiver = null;

	/**
	 * Picks the target source in startRequest: modeOne uses the last GPS fix, modeTwo uses
	 * pickedPoint; showMyLocation and showPickedPoint switch it.
	 */
	public int mode = AppConfig.modeOne;
	/**
	 * Set only by onLongPress, in degrees; null until the first long press.
	 */
	GeoPoint2 pickedPoint = null;
	/**
	 * Coordinates of the last request built by startRequest; null until one is built, and
	 * startSearch does nothing while it is null.
	 */
	LatLng target = null;
	boolean recentered = true;
	/**
	 * Set true by startSearch; onStart and the broadcast helper read it to choose between starting
	 * a search and rescheduling one.
	 */
	boolean searching = false;
	String lastCallName = "";
	/**
	 * Set true by every response and cleared by clearRetryNeeded; onStart reposts a delayed search
	 * only while it is true.
	 */
	boolean retryNeeded = true;
	public boolean trafficShown = false;
	long touchStartTime;
	long touchEndTime;
	int touchCount = 0;

	private void centerOn(GeoPoint p) {
			mapController.a(p);
	}

	/**
	 * Leaves target and taxiRequest unchanged when the current mode's source is missing: no last
	 * fix in modeOne, or no picked point in modeTwo.
	 */
	final void startRequest() {
		// 我在哪儿
		if (mode == AppConfig.modeOne && RTMapActivity.getLastLocation(this) != null) {
			

			// The fix's longitude is passed first, then latitude; the resulting lat and lng fields
			// are copied into a fresh target.
			GeoPoint2 p = new GeoPoint2(RTMapActivity.myLocation.getLongitude(), RTMapActivity.myLocation.getLatitude());
			target = new LatLng();
			target.latitude = p.lat;
			target.longitude = p.lng;
			// This activity is passed as the DataCallback, so results come back through onResponse
			// or onResponseData.
			taxiRequest = new HttpRequest(AppConfig.taxiServerUrl, 100, target, this);
			
		}
		// 点哪儿
		else if (mode == AppConfig.modeTwo && pickedPoint != null) {
			target = new LatLng();
			target.latitude = pickedPoint.lat;
			target.longitude = pickedPoint.lng;
			taxiRequest = new HttpRequest(AppConfig.taxiServerUrl, 100, target, this);
		}
	}

	/**
	 * Centers on target, then takes the largest latitude offset and the largest longitude offset
	 * of any taxi from it, in microdegrees. Example: target latitude 30.0, taxis at 30.001 and
	 * 29.9975 give offsets 1000 and 2500, so latSpan ends at 2500.
	 */
	final void showNearestTaxi() {
		if (RTMapActivity.getLastLocation(this) == null)
			return;
		// Degrees times one million, truncated toward zero by the int cast, for example 30.1234567
		// becomes 30123456.
		GeoPoint point = new GeoPoint((int) (target.latitude * 1000000),
				(int) (target.longitude * 1000000));
		centerOn(point);
		int cnt = taxiList.getItems().size();
		int latSpan = 0, longSpan = 0;
		for (int i = 0; i < cnt; i ++) {
			StationLocation taxi = (StationLocation)taxiList.getItems().elementAt(i);
			int taxiLatitude = (int)(taxi.getLatitude() * 1000000);
			int taxiLongitude = (int)(taxi.getLongitude() * 1000000);
			// The first taxi seeds both spans; every later taxi can only widen them.
			if (i == 0) {
				latSpan = Math.abs(taxiLatitude - point.b());
				longSpan = Math.abs(taxiLongitude - point.a());
			} else {
				int latDelta = Math.abs(taxiLatitude - point.b());
				int longDelta = Math.abs(taxiLongitude - point.a());
				// widen each span to cover this taxi's offset on that axis
				if (latDelta > latSpan || longDelta > longSpan) {
					latSpan = Math.max(latSpan, latDelta);
					longSpan = Math.max(longSpan, longDelta);
				}
			}
		}
		// With no taxis only the centering happens. Otherwise both spans go to mapController.a,
		// then a value two below what mapView.l() returns afterwards, for example 13 if it returns
		// 15.
		if (cnt > 0) {
			mapController.a(latSpan, longSpan);
			int zoomLevel = mapView.l();
			mapController.a(zoomLevel - 2);
		}
	}

	final void showMyLocation() {
		if (RTMapActivity.getLastLocation(this) == null) {
			return;
		}

		// The mode is set before startRequest so the rebuilt request uses the GPS fix rather than
		// an older picked point.
		recentered = true;
		mode = AppConfig.modeOne;
		startRequest();
		centerOn(new GeoPoint((int) (RTMapActivity.myLocation.getLatitude() * 1000000),
				(int) (RTMapActivity.myLocation.getLongitude() * 1000000)));
	
	}

	final void showPickedPoint() {
		if (pickedPoint == null) {			
			Toast.makeText(this, "还未在地图上长按取点", Toast.LENGTH_SHORT).show();
			return;
		}

		// Same order as showMyLocation: switching to modeTwo first makes startRequest target the
		// picked point.
		recentered = true;
		mode = AppConfig.modeTwo;
		startRequest();
		centerOn(new GeoPoint((int) (pickedPoint.lat * 1000000), (int) (pickedPoint.lng * 1000000)));
		
	}

	/**
	 * Requires selectedTaxi to be set. Its district serves as the plate name and its address as
	 * the phone number. History is written before dialing, so the entry is kept even if starting
	 * the call fails.
	 */
	final void callTaxi() {
		// 添加历史
		HistoryItem item = new HistoryItem();
		item.setLine(selectedTaxi.getDistrict());
		item.setDetail(selectedTaxi.getAddress());
		HistoryStore.addHistory(this, item, HistoryStore.taxiCallHistoryType);
		lastCallName = selectedTaxi.getDistrict();
		refreshMarkers();
		// 叫出租车
		try {
			// Any exception from starting the call is caught and ignored, so a failed dial shows
			// nothing to the user.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ selectedTaxi.getAddress()));
			startActivity(intent);
		} catch (Exception ex) {
		}
	}

	void showCallDialog() {
		// Not cancelable, so the user must answer; each listener receives this activity.
		new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("确定拨打该车电话吗？\n车牌号：" + selectedTaxi.getDistrict())
				.setPositiveButton("是", new CallConfirmListener(this))
				.setNegativeButton("否", new CallCancelListener(this)).setCancelable(
				false).create().show();
	}

	/**
	 * Stops onStart from rescheduling a search until the next response sets retryNeeded again.
	 */
	void clearRetryNeeded() {
		retryNeeded = false;
	}

	// 路况
	private void toggleTraffic() {
		// Keeps trafficShown, the traffic legend's visibility and the button image in step on
		// every toggle.
		if (trafficShown) {
			trafficShown = false;
			mapView.b(false);
			findViewById(R.id.layout_lukuangcolor_tip).setVisibility(View.GONE);
			lukuangButton.setImageResource(R.drawable.btn_its_close);
		} else {
			trafficShown = true;
			mapView.b(true);
			findViewById(R.id.layout_lukuangcolor_tip).setVisibility(View.VISIBLE);
			lukuangButton.setImageResource(R.drawable.btn_its_open);
		}
	}

	@Override
	public final void onResponse(int status) {
		// Clearing data keeps refreshTask from reading a payload left over from an earlier
		// response.
		state = status;
		data = null;
		retryNeeded = true;
		// The handler was created with the activity on the main thread, so the post moves refresh
		// work onto that thread.
		if (!destroyed) {
			handler.post(refreshTask);
		}
	}

	byte[] data;

	@Override
	public final void onResponseData(int status, final byte[] data) {
		state = status;
		this.data = data;
		retryNeeded = true;
		if (!destroyed) {
			handler.post(refreshTask);
		}
	}

	/**
	 * True only when the city has a non-empty taxi server URL; it gates startSearch and the
	 * location button.
	 */
	private boolean hasTaxiData = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 comes from the taxi list and dials at once without the confirm dialog. Request
		// 2 comes from the map collection screen. Request 0, from GPS settings, falls to default.
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case Activity.RESULT_OK:
				Bundle bundle = data.getExtras();
				byte[] bts = bundle.getByteArray("TaxiSelected");
				selectedTaxi = StationLocation.fromBytes(bts);
				callTaxi();
				break;
			default:
				break;
			}
			break;
		case 2:
			// 收藏列表
			switch (resultCode) {
			case Activity.RESULT_OK:
				byte[] bts = data.getByteArrayExtra("MapCollectionItem");
				MapCollectionItem mapCollectionItem = MapCollectionItem
						.fromBytes(bts);
				try {
					// The item's stationId and direction are passed as the GeoPoint's two integers
					// and its type as the zoom value; any failure is ignored and the map stays
					// where it was.
					GeoPoint centerPoint = new GeoPoint(mapCollectionItem
							.getStationId(), mapCollectionItem.getDirection());
					int zoomLevel = mapCollectionItem.getType();
					mapController.a(centerPoint);
					mapController.a(zoomLevel);
				} catch (Exception ex) {

				}

				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Does nothing until target is built and taxi data exists. Each call posts a new SearchTask at
	 * once and shows a toast and the progress bar.
	 */
	public final void startSearch() {
		if (target != null && hasTaxiData)  {
			searching = true;
			// 搜索状态更新
			searchTask = new SearchTask(this);
			handler.post(searchTask);
			
			Toast.makeText(this, "正在搜索附近的出租车...", Toast.LENGTH_SHORT).show();
			((ProgressBar)findViewById(R.id.map_progress_bar1)).setVisibility(View.VISIBLE);
		}
	}

	ImageButton zoomOutButton;
	ImageButton zoomInButton;
	ImageButton lukuangButton;

	private Drawable markerDrawable;
	private View stationSelector;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (AppConfig.enableShare) {
			a_(b);
		}
		else {
			a_(c);
		}
		super.onCreate(savedInstanceState);
		
		// 加载相应布局文件
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rtime_map);

		// When the login check fails, no views, listeners or receiver are set up. mapView stays
		// null so refreshMarkers returns early, and receiver stays null so onDestroy skips
		// unregistering.
		if (AppConfig.checkLoggedIn(this)) {
			destroyed = false;

		homeButton = findViewById(R.id.home);
		backButton = findViewById(R.id.back);
		menuButton = findViewById(R.id.menu);
		bottomMenuBar = findViewById(R.id.layout_bottom_menu_bar);

		homeButton.setOnClickListener(new HomeClickListener());
		backButton.setOnClickListener(new BackClickListener());
		menuButton.setOnClickListener(new MenuClickListener());
		menuButton.setVisibility(View.VISIBLE);
		// 加载控件
		mapView = (MapView) findViewById(R.id.mapview);
		mapView.setEnabled(true);
		mapView.setClickable(true);
		mapView.q();
		mapView.a(true);
		mapController = mapView.h();

		listButton = (ImageButton) findViewById(R.id.ImageButtonList);
		listButton.setOnClickListener(new ListClickListener());

		zoomOutButton = (ImageButton) findViewById(R.id.btn_zoom_out);
		zoomInButton = (ImageButton) findViewById(R.id.btn_zoom_in);
		zoomOutButton.setOnClickListener(new ZoomOutClickListener());
		zoomInButton.setOnClickListener(new ZoomInClickListener());
		// The values are the microdegrees saveMapState copied from mapView.g(), so dividing and
		// multiplying by a million leaves them about the same before the int cast.
		int latitudeE6 = (int) (AppConfig.currentLatitude / 1000000 * 1000000);
		int longitudeE6 = (int) (AppConfig.currentLongitude / 1000000 * 1000000);
		centerOn(new GeoPoint(latitudeE6, longitudeE6));
		mapController.a(AppConfig.gridCellSize);
		searchButton = (Button) findViewById(R.id.search);
		searchButton.setOnClickListener(new SearchClickListener());
		lukuangButton = (ImageButton) this.findViewById(R.id.lukuang_Button);
		lukuangButton.setOnClickListener(new LukuangClickListener());

		// Removes any earlier selector view first so at most one is attached to mapView.
		if (stationSelector != null) {
			mapView.removeView(stationSelector);
			mapView.invalidate();
			stationSelector.setVisibility(View.GONE);
		}
		// Added hidden. The search overlay receives it, and a single tap or the menu button hides
		// it again.
		stationSelector = getLayoutInflater().inflate(
				R.layout.station_selector, null);
		mapView.addView(stationSelector, new MapView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null));
		stationSelector.setVisibility(View.GONE);
		markerDrawable = getResources()
				.getDrawable(R.drawable.icon_mark_single);
		taxiBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.taxi);

		stopped = false;
		locationButton = (ImageButton) this
				.findViewById(R.id.ImageButtonLocation);
		// 当前位置
		locationButton.setOnClickListener(new LocationClickListener());
		tapButton = (ImageButton) findViewById(R.id.ImageButtonTap);
		tapButton.setVisibility(View.VISIBLE);
		tapButton.setOnClickListener(new TapClickListener());
		// Touches reach this activity's gesture methods through the listener, which is how a long
		// press picks a point.
		mapView.setOnTouchListener(new MapTouchListener());

		// "继续" hides the bottom bar and "退出" goes back through the parent group. Taxi data
		// exists where the city has a taxi server.
		hasTaxiData = AppConfig.taxiServerUrl != null && !AppConfig.taxiServerUrl.equals("");
		if (hasTaxiData == false)
			new AlertDialog.Builder(this).setTitle("友情提示").setMessage("检测不到" + AppConfig.cityName + "出租车数据")
				.setPositiveButton("继续", new AlertContinueListener())
				.setNegativeButton("退出", new AlertExitListener()).setCancelable(
				false).create().show();

			// Registered only after the login check, with this activity as context; onDestroy
			// unregisters it.
			receiver = new RTaxiMapActivity$BroadcastReceiverHelper(this, this);
			receiver.registerAction(AppConfig.gpsUpdateAction);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Dispatch goes by the item id, not by the order added; 7, 16, 8 and 9 sit in group 1.
		menu.add(0, 0, 0, "我在哪儿");
		menu.add(0, 1, 0, "点在哪儿");
		menu.add(0, 5, 0, "召车历史");
		menu.add(0, 2, 0, "聚焦的士");
		menu.add(1, 7, 0, "收藏地图");
		menu.add(1, 16, 0, "使用收藏");
		menu.add(1, 8, 0, "分享地图");
		menu.add(1, 9, 0, "保存地图");
		menu.add(0, 3, 0, "设置GPS");
		menu.add(0, 4, 0, "小贴士");
		menu.add(0, 6, 0, "退出");

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case 0:
			showMyLocation();
			break;
		case 1:
			showPickedPoint();
			break;
		case 2:
			showNearestTaxi();
			break;
		case 3:
			// Request code 0 has no case in onActivityResult, so returning from the settings
			// screen changes nothing here.
			startActivityForResult(new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
			break;
		case 4:
			// 小贴士
			Intent i = new Intent();
			String[] list = { "表示您当前的GPS位置，系统首先自动搜索该位置附近的空驶出租车",
					"表示您手动设置的位置，可在地图上任意一点长按2秒以确定该位置，确定位置后，系统将自动搜索该位置附近的空驶出租车",
					"表示搜索到的空驶出租车，点击某一辆出租车即可拨打该车电话" };
			int[] listIcon = { R.drawable.gps,
					R.drawable.flag, R.drawable.taxi };
			i.putExtra("HelpInfo", list);
			i.putExtra("HelpIcon", listIcon);
			i.setClass(this, GeneralHelpActivity.class);
			startActivity(i);
			break;
		case 5:
			// 召车历史
			if (HistoryStore.loadHistory(this,
					HistoryStore.taxiCallHistoryType).getRecords().size() > 0) {
				Intent n = new Intent();

				n.putExtra("Title", "召车历史记录");
				n.putExtra("HistoryType", HistoryStore.taxiCallHistoryType);

				n.setClass(this, HistorySelectorActivity.class);
				startActivity(n);
			} else {
				Toast.makeText(this, "没有召车历史记录", Toast.LENGTH_SHORT).show();
			}
			break;
		case 6:
			// 退出
			AlertDialog alert = new AlertDialog.Builder(this).setTitle(
					"是否退出" + getResources().getString(R.string.app_name) + "？")
					.setPositiveButton("是", new ExitConfirmYesListener())
					.setNegativeButton("否", new ExitConfirmNoListener())
					.create();
			alert.show();
			break;
		case 7:
			// 收藏地图
			MapSearchActivity.saveHistory(this, mapView);
			break;
		case 8:
			// 分享地图
			MapSearchActivity.shareMap(this, mapView);
			break;
		case 9:
			// 保存地图
			String[] ret = MapSearchActivity.saveMapScreenshot(mapView);
			if (ret != null) {
				MapSearchActivity.showSaveResult(this, ret[0], ret[1]);
			} else {
				Toast.makeText(this, "地图保存失败，请检查SD卡", Toast.LENGTH_SHORT).show();
			}
			break;
		case 16:
			Intent k = new Intent();
			k.setClass(this, MapCollectionSelectorActivity.class);
			Bundle bundle = new Bundle();
			// Flag 1 and request code 2 send the chosen collection back to case 2 of
			// onActivityResult.
			bundle.putInt("Flag", 1);
			k.putExtras(bundle);
			this.startActivityForResult(k, 2);
			break;

		}

		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		stopped = false;
		// Redraws the overlays every time the activity returns to the foreground.
		refreshMarkers();
		AppConfig.warnIfNoLocation(getParent());
	}

	/**
	 * Returns early before onCreate has set up the map.
	 */
	public final void refreshMarkers() {
		if (mapView == null)
			return;
		mapView.invalidate();
		// 更新出租车位置
			try {
				TaxiMarkerItem taxiMarkerItem = new TaxiMarkerItem(this);
				// Clearing the whole list drops every other overlay on the map, leaving only the
				// taxi item and the optional search marker.
				overlayList = mapView.i();
				overlayList.clear();
				overlayList.add(taxiMarkerItem);
			} catch (Exception e) {

			}
		// 更新搜索结果
		try {
			// Both coordinate strings must be non-empty and title and snippet non-null. A
			// coordinate that does not parse throws into the catch, leaving only the taxi overlay;
			// for example, markLat "30.5" becomes 30500000.
			if (SearchState.markLat != null
					&& !SearchState.markLat.equals("")
					&& SearchState.markLng != null
					&& !SearchState.markLng.equals("")
					&& SearchState.markTitle != null
					&& SearchState.markSnippet != null) {
				Double searchLatitude = Double
						.valueOf(SearchState.markLat);
				Double searchLongitude = Double
						.valueOf(SearchState.markLng);
				GeoPoint searchPoint = new GeoPoint(
						(int) (searchLatitude * 1000000), (int) (searchLongitude * 1000000));
				searchOverlay = new BusStopOverlay(markerDrawable, this,
						mapView, stationSelector, mapController, false, true);
				OverlayItem oi = new OverlayItem(searchPoint,
						SearchState.markTitle, SearchState.markSnippet);
				searchOverlay.addItem(oi);
				overlayList.add(searchOverlay);
				// needRefocus is reset right after use, so searchOverlay.b(0) runs once per
				// request rather than on every refresh.
				if (MapSearchActivity.needRefocus) {
					searchOverlay.b(0);
					MapSearchActivity.needRefocus = false;
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onNewIntent(Intent arg0) {
		super.onNewIntent(arg0);
	}

	/**
	 * Stores mapView.l() and both mapView.g() coordinates in AppConfig, where onCreate reads them
	 * back for the next map screen.
	 */
	@Override
	public final void saveMapState() {
		AppConfig.gridCellSize = mapView.l();
		AppConfig.currentLatitude = (double) mapView.g()
				.b();
		AppConfig.currentLongitude = (double) mapView.g()
				.a();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key saves state here; the home and back buttons finish or leave without
		// calling saveMapState.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveMapState();
		}
		return super.onKeyDown(keyCode, event);
	}

	private ImageButton locationButton;

	private Button searchButton;

	Bitmap taxiBitmap;
	int state;

	private BusStopOverlay searchOverlay;
	private List overlayList;

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	/**
	 * A long press on the map picks the point taxis are then searched around (点在哪儿).
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		// The pixel position goes through mapView.o().a, and the resulting integers are divided by
		// 1E6 back into degrees, for example 30123456 becomes 30.123456.
		GeoPoint p = mapView.o().a((int) e.getX(), (int) e.getY());
		pickedPoint = new GeoPoint2(p.a() / 1E6, p.b() / 1E6);
		showPickedPoint();
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Returns false so the tap is not consumed and the map still sees it.
		if (stationSelector != null)
			stationSelector.setVisibility(View.GONE);
		return false;
	}

	private class MapTouchListener implements View.OnTouchListener {

		/**
		 * Builds the detector if the field is null, feeds it every event, and returns false so
		 * MapView keeps its own touch handling.
		 */
		public boolean onTouch(View v, MotionEvent event) {
			if (gestureDetector == null) {
				gestureDetector = new GestureDetector(RTaxiMapActivity.this);
			}
			if (gestureDetector != null) {
				gestureDetector.onTouchEvent(event);
			}
			return false;
		}

	}

	GestureDetector gestureDetector = new GestureDetector(this);

	private class ZoomInClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// Passes one more than the current mapView.l() value; ZoomOut below passes one less.
			int zoomLevel = mapView.l();
			mapController.a(zoomLevel + 1);
		}
	}

	private class ZoomOutClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			int zoomLevel = mapView.l();
			mapController.a(zoomLevel - 1);
		}

	}

	private class SearchClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			startSearch();
		}
	}

	private class TapClickListener implements View.OnClickListener {

		public void onClick(View v) {
			showPickedPoint();
		}

		
	}

	private class ListClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// Sends the serialized taxi list plus the target coordinates when known; the pick
			// returns under request code 1.
			Intent tapIntent = new Intent();
			tapIntent.setClass(RTaxiMapActivity.this, TaxiListActivity.class);
			tapIntent.putExtra("TaxisInMap", taxiList.toBytes());
			if (target != null) {
				tapIntent.putExtra("myLat", target.latitude);
				tapIntent.putExtra("myLon", target.longitude);
			}
			startActivityForResult(tapIntent, 1);
		}
	}

	private class LocationClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Without taxi data it repeats onCreate's warning dialog; otherwise it recenters only
			// when a fix exists.
			if (!hasTaxiData) {
				new AlertDialog.Builder(RTaxiMapActivity.this).setTitle("友情提示").setMessage("检测不到" + AppConfig.cityName + "出租车数据")
					.setPositiveButton("继续", new AlertContinueListener())
					.setNegativeButton("退出", new AlertExitListener()).setCancelable(
					false).create().show();
			} else if (RTMapActivity.getLastLocation(RTaxiMapActivity.this) != null) {
				showMyLocation();
			}
		}
	}

	private class LukuangClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			toggleTraffic();
		}
	}

	@Override
	protected void onStop() {
		stopped = true;
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Clears destroyed even when onCreate skipped setup, so responses get posted again.
		stopped = false;
		destroyed = false;

		// 更新数据
			startRequest();
			// Before any search, startSearch runs (a no-op until target and taxi data exist).
			// Otherwise the pending task is removed and, only while retryNeeded is true, a new one
			// runs after requestTimeout.
			if (!searching) {
				startSearch();
			} else {
				handler.removeCallbacks(searchTask);
				if (retryNeeded) {
					searchTask = new SearchTask(RTaxiMapActivity.this);
					handler.postDelayed(searchTask, AppConfig.requestTimeout);
				}
			}
	}

	

	@Override
	protected void onDestroy() {
		// Set before teardown so responses arriving meanwhile are not posted.
		destroyed = true;
		if (receiver != null)
			unregisterReceiver(receiver);
		super.onDestroy();
	}

	private class HomeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// This activity is finished before MainTabHostActivity starts.
			Intent home = new Intent(RTaxiMapActivity.this, MainTabHostActivity.class);
			RTaxiMapActivity.this.finish();
			startActivity(home);
		}

	}

	private class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			((ActivityGroupReal) RTaxiMapActivity.this.getParent()).goBack();
		}

	}

	private class MenuClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// Hides the bar, the selector and the menu button itself when either panel shows;
			// otherwise shows the bar. After hiding, the menu button stays gone until
			// AlertContinueListener shows it again.
			if (bottomMenuBar.getVisibility() == View.VISIBLE || stationSelector.getVisibility() == View.VISIBLE) {
				bottomMenuBar.setVisibility(View.GONE);
				menuButton.setVisibility(View.GONE);
				stationSelector.setVisibility(View.GONE);
			} else if (bottomMenuBar.getVisibility() == View.GONE) {
				bottomMenuBar.setVisibility(View.VISIBLE);
			}
		}
	}

	private class ExitConfirmYesListener implements
			DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			((ActivityGroupReal) RTaxiMapActivity.this.getParent())
					.clearStack();
			finish();
		}
	}

	private class ExitConfirmNoListener implements
			DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
		}
	}

	private class AlertContinueListener implements DialogInterface.OnClickListener {

		public void onClick(DialogInterface dialog, int which) {
			try {
				// Shows the menu button again and hides the bar behind a one-pixel slide; any
				// exception is ignored.
				TranslateAnimation mHiddenAction = new TranslateAnimation(0, -1,
						0, -1);
				menuButton.setVisibility(View.VISIBLE);
				bottomMenuBar.startAnimation(mHiddenAction);
				bottomMenuBar.setVisibility(View.GONE);
			} catch (Exception ex) {
			}
		}
	}

	private class AlertExitListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			((ActivityGroupReal) RTaxiMapActivity.this.getParent()).goBack();
			
		}
	}

	/**
	 * One shared Runnable is reused for every response post.
	 */
	Runnable refreshTask = new RefreshTask(this);

}
