/*
 * Hosts the map screen. It restores the saved position, wires the toolbar, options menu and back
 * key, and rebuilds the overlay list in onResume from static SearchState data: POI results, marks,
 * start and end points, bus stations and route lines. Other code steers it through public static
 * fields such as pendingLat, selectedIndex or pendingBusSearch, which onResume consumes once, and
 * several methods call onResume directly as a full redraw. Bus-route drawing looks up cached line
 * data and, when it is missing, queues an HttpRequest whose replies come back through
 * onResponseData or onResponse as a posted refreshRunnable.
 */
package com.nordalix.mybuswo.mapsearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;
import com.amap.mapapi.map.MapActivity;
import com.amap.mapapi.map.MapView;
import com.nordalix.mybuswo.GeneralHelpActivity;
import com.nordalix.mybuswo.HcResultActivity;
import com.nordalix.mybuswo.LocationUpdateListener;
import com.nordalix.mybuswo.R;
import com.nordalix.mybuswo.RTMapActivity;
import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.data.GeoPoint2;
import com.nordalix.mybuswo.defines.AdvertItem;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.AppState;
import com.nordalix.mybuswo.defines.BusLineInfo;
import com.nordalix.mybuswo.defines.BusLineQuery;
import com.nordalix.mybuswo.defines.DataCallback;
import com.nordalix.mybuswo.defines.LineInfo;
import com.nordalix.mybuswo.defines.RequestCodes;
import com.nordalix.mybuswo.defines.RouteLine;
import com.nordalix.mybuswo.defines.StationInfo;
import com.nordalix.mybuswo.history.HistoryStore;
import com.nordalix.mybuswo.history.MapCollectionItem;
import com.nordalix.mybuswo.history.MapCollectionSelectorActivity;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Implements DataCallback so the HttpRequest objects created here report back to this instance;
 * the com.amap.mapapi.map.t callbacks further down do nothing.
 */
public class MapSearchActivity extends MapActivity implements
		GestureDetector.OnGestureListener, View.OnClickListener, com.amap.mapapi.map.t, DataCallback, AppState {
	/**
	 * Set by onResume to the PoiOverlay whose index matches selectedIndex; later in the same
	 * rebuild it receives b(0) and is reset to null.
	 */
	public static PoiOverlay selectedOverlay = null;
	/**
	 * Index into SearchState.results; -1 means no selection. onResume resets it to -1 once it
	 * matches, so a selection applies to one rebuild only.
	 */
	public static int selectedIndex = -1;
	/**
	 * When true, the next onResume calls markOverlay.b(0) once and clears the flag.
	 */
	public static boolean needRefocus = false;
	/**
	 * pendingLat and pendingLng hold decimal-degree strings. When both are non-empty, onResume
	 * parses them, scales them by 1E6, passes the point to mapController.a and resets both to ""
	 * so the move happens once. A non-numeric value throws inside onResume's try and skips the
	 * rest of that rebuild.
	 */
	public static String pendingLat = "";
	public static String pendingLng = "";
	/**
	 * A value of 1 makes the next onResume open BusSearchActivity for a result and reset this
	 * field to 0.
	 */
	public static int pendingBusSearch = 0;
	/**
	 * Static and read from the SelectPointOnMap extra, so it affects every instance. A non-zero
	 * value makes single taps drop a tappable marker and makes back leave the mode. The values
	 * 8001 and 8002 also hide the bottom bar and turn bubbles off in onResume.
	 */
	public static int selectPointMode = 0;
	/**
	 * BusLineInfo cache searched by findBusLine; loadBusRoutes requests line data only when this
	 * cache has no match with stations.
	 */
	static Vector routeCandidates = new Vector();
	/**
	 * Compared with AppConfig.getDistance(...) * 1000 in filterNearbyPoints: a raw distance of
	 * 0.02 becomes 20, which is below 30, so that point counts as near.
	 */
	public static double snapDistance = 30.0;
	/**
	 * AdvertItem list that buildRoute scans for route point strings.
	 */
	public static List routeAdvertContent = new ArrayList();
	/**
	 * lineWidth and lineColor set the stroke width and colour of every line drawRoute paints.
	 */
	public static int lineWidth = 4;
	private static int lineColor = -14492416;
	//临时变量
	OverlayItem tempOverlayItem = null;
	//手势识别
	GestureDetector gestureDetector = new GestureDetector(this);
	//弹出窗口
	View popupView;
	/**
	 * popupView serves the mark, POI, start, end and station overlays, while popupViewSecond
	 * serves only gpsOverlay; showMyLocation checks its visibility.
	 */
	View popupViewSecond;
	Drawable gpsIcon;
	private Drawable navStartIcon;
	private Drawable navEndIcon;
	private Drawable poiIcon;
	private Drawable upStationIcon;
	private Drawable downStationIcon;
	Drawable markIcon;
	private Drawable pinDrawable;
	private Drawable stationDrawable;
	/**
	 * Assigned in onCreate only after the AppConfig.isInitialized check passes; onPause and
	 * onResume swallow the resulting exceptions when it stays null.
	 */
	MapView mapView;
	private Button searchButton;
	com.amap.mapapi.map.e mapController;
	private ImageButton luKuangButton;
	private ImageButton zoomOutButton;
	private ImageButton zoomInButton;
	private ImageButton switchButton;
	private ImageButton carNaviButton;
	private ImageButton listButton;
	private ImageButton locateButton;
	private ImageButton layerButton;
	private ImageButton pointWhatButton;
	private ImageButton locationButton;

	private RelativeLayout bottomBar;
	private PoiOverlay gpsOverlay;
	PoiOverlay markOverlay;
	private PoiOverlay poiOverlay;
	private PoiOverlay startOverlay;
	private PoiOverlay endOverlay;
	private PoiOverlay upStationOverlay;
	private PoiOverlay downStationOverlay;
	private PoiOverlay stationOverlay;
	private PoiOverlay transferOverlay;
	/**
	 * Obtained from mapView.i() in onCreate. onResume clears it and re-adds overlays in a fixed
	 * order, and showMyLocation, addStationMarker and addStationOverlays append to it between
	 * rebuilds.
	 */
	List overlayList;

	public GeoPoint startPoint;
	public GeoPoint endPoint;

	public final int idPoiMenu = 10001;
	public final int idBusMenu = 10002;
	public final int idLocateMenu = 10004;
	public final int idMapMenu = 10003;
	public final int idShareMenu = 10005;
	public final int idSaveMenu = 10006;
	public final int idHelpMenu = 10007;
	public final int idExitMenu = 10008;
	/**
	 * Map point under the last single tap in point-select mode; the tap marker is anchored to it.
	 */
	GeoPoint touchGeoPoint;
	GeoPoint pendingPoint1, pendingPoint2;
	private View popMenuView = null;
	private View bottomMenuBar = null;
	private View homeView = null;
	private View backView = null;
	private View menuView = null;

	/**
	 * Read from the ZhanZhanSelPos extra. When set, back in point-select mode finishes with
	 * RESULT_CANCELED instead of only leaving the mode.
	 */
	public boolean selectStationMode = false;

	private MapSearchActivity$BroadcastReceiverHelper broadcastReceiver = null;
	ImageButton tapMarkerButton;
	public boolean fromCollection = false;
	public boolean enterRouterPlan = false;
	public boolean enterLuKuang = false;
	public boolean showMarkers = true;

	public List routeOverlays = null;
	/**
	 * Point that showDriveGuide passes to mapController.a; while it is null, a toast is shown
	 * instead.
	 */
	public GeoPoint driveTarget = null;
	boolean routeInvalidated = false;

	public boolean luKuangColorShown = false;
	private Bitmap pinBitmap;
	private Bitmap stationBitmap;

	private LocationUpdateListener dataHolder = null;

	/**
	 * Set to 1 from the IsInActivityGroup extra. The bottom menu bar is then hidden and back asks
	 * for confirmation before exit.
	 */
	private int inActivityGroup = 0;

	/**
	 * Set by onResponseData and onResponse just before refreshRunnable is posted; they hold only
	 * the latest reply.
	 */
	int pendingType;
	byte[] pendingData;

	/**
	 * Shared by every request: requestPoiData and requestBusLineData overwrite its line name and
	 * id before building a new HttpRequest.
	 */
	BusLineQuery requestParams = new BusLineQuery();
	HttpRequest requestTask = null;
	/**
	 * Starts at 1; loadBusRoutes sets it to 2 when the transfer line's data must be fetched.
	 */
	int searchPhase = 1;
	/**
	 * Read from the bDrawBusRoute extra in onCreate and onNewIntent; true triggers loadBusRoutes,
	 * and a car-route result clears it.
	 */
	boolean drawBusRoute = false;

	/**
	 * Route lines for the first and transfer legs, built by updateRouteStations through buildRoute
	 * or replaced by drawLineRoute and drawTransferRoute.
	 */
	RouteLine firstRoute = null;
	RouteLine secondRoute = null;

	/**
	 * First and last in-range stations of the first line, filled by updateRouteStations; onResume
	 * puts the up-station marker on startStationPoint.
	 */
	public GeoPoint startStationPoint = null;
	public GeoPoint endStationPoint = null;

	/**
	 * Set when a leg boards at position 1 or alights at the line's last station; passed to
	 * buildRoute, where two true flags keep every route point.
	 */
	public boolean firstFlag = false;
	public boolean lastFlag = false;
	public boolean firstTransferFlag = false;
	public boolean lastTransferFlag = false;

	/**
	 * The same points for the transfer line. For a single-line plan (id 0), endTransferPoint is
	 * copied from endStationPoint, so the down-station marker still appears.
	 */
	public GeoPoint startTransferPoint = null;
	public GeoPoint endTransferPoint = null;

	/**
	 * updateRouteStations sets this to 2 when the transfer line's route points are missing and
	 * must be requested.
	 */
	int searchStep = 1;
	/**
	 * Line data that loadBusRoutes finds in routeCandidates. updateRouteStations compares
	 * positions with their station counts, so they must be set before it runs.
	 */
	BusLineInfo firstLine = null;
	BusLineInfo secondLine = null;

	/**
	 * Posted on handler: refreshRunnable after each reply, requestRunnable after each new request,
	 * and updateRunnable near the end of onResume.
	 */
	Runnable refreshRunnable = new RouteResultLoader(this);
	Runnable requestRunnable = new SearchThreadStarter(this);
	View.OnTouchListener mapTouchListener = new MapTouchListener(this);
	Handler handler = new MapSearchHandler(this);
	Runnable updateRunnable = new PendingRouteRunnable(this);
	/**
	 * Attached to the marker that onSingleTapUp places in point-select mode.
	 */
	View.OnClickListener popupClickListener = new SearchButtonClickListener(this);

	/**
	 * Loaded on the first tap in point-select mode and reused by later tap markers.
	 */
	private Drawable popupBackground = null;
	/**
	 * Shown while a car-route search runs; dismissProgress closes it and clears the field.
	 */
	private Dialog progressDialog = null;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout setup is tried twice. If the first attempt throws, System.gc() runs and the same
		// steps repeat, and a second failure is ignored.
		try {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setContentView(R.layout.mainsearch);
			bindViews();
			showMenuBar();

		} catch (Exception ex) {
			try {
				System.gc();
				this.requestWindowFeature(Window.FEATURE_NO_TITLE);
				this.setContentView(R.layout.mainsearch);
				bindViews();
				showMenuBar();
			} catch (Exception oex) {
			}
		}
		// Returning here leaves the map, listeners, overlays and broadcast receiver unset.
		if (!AppConfig.isInitialized(this)) {
			return;
		}
		Intent intent = this.getIntent();
		this.inActivityGroup = intent.getIntExtra("IsInActivityGroup", 0);
		this.enterLuKuang = intent.getBooleanExtra("EnterLuKuang", false);
		if (AppConfig.enableShare) {
			a_(b);
		} else {
			a_(c);
		}
		mapView = (MapView) this.findViewById(R.id.map_view);
		this.selectStationMode = intent.getBooleanExtra("ZhanZhanSelPos", false);
		// selectPointMode is static, so this extra also changes it for other instances.
		selectPointMode = intent.getIntExtra("SelectPointOnMap", 0);

		bottomBar = (RelativeLayout) this.findViewById(R.id.linear1);
		locationButton = (ImageButton) findViewById(R.id.loction);
		layerButton = (ImageButton) findViewById(R.id.layer);
		pointWhatButton = (ImageButton) findViewById(R.id.pointwhat);
		locateButton = (ImageButton) findViewById(R.id.ImageButtonLocation);

		this.luKuangButton = (ImageButton) this
				.findViewById(R.id.lukuang_Button);

		popMenuView = this.findViewById(R.id.pop_menu);

		popMenuView.setVisibility(View.VISIBLE);
		popMenuView.setOnTouchListener(new OptionsMenuTouchListener(this));

		this.searchButton = (Button) this.findViewById(R.id.search);
		this.listButton = (ImageButton) this.findViewById(R.id.ImageButtonList);
		this.switchButton =(ImageButton) this.findViewById(R.id.switch_ImageButtonList);
       this.carNaviButton=(ImageButton)  this.findViewById(R.id.car_navi_ImageButtonList);
       
       this.zoomOutButton=(ImageButton)  this.findViewById(R.id.btn_zoom_out);
       this.zoomInButton=(ImageButton)  this.findViewById(R.id.btn_zoom_in);
		locationButton.setOnClickListener(this);
		layerButton.setOnClickListener(this);
		pointWhatButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		this.luKuangButton.setOnClickListener(this);
		locateButton.setOnClickListener(this);
		listButton.setOnClickListener(this);
		switchButton.setOnClickListener(this);
		carNaviButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
		zoomInButton.setOnClickListener(this);
		mapView.setClickable(true);
		// mapController is still null at this point. onResume calls initOverlays again, outside
		// modes 8001 and 8002, and recreates these overlays once it is set.
		this.initOverlays();
		mapController = mapView.h();
		overlayList = mapView.i();
		if(this.inActivityGroup == 1)
			this.setBottomBarVisible(View.GONE);
		else
			this.setBottomBarVisible(View.VISIBLE);
		this.fromCollection = intent.getBooleanExtra("MapCollection", false);

		// A launch from a collection restores the saved item's position. Otherwise the map goes to
		// the current fix when autoTrackPending is set, consuming the flag, or else to the
		// AppConfig position that saveMapState stored.
		if (fromCollection) {
			showHistoryItem(MapCollectionItem
					.fromBytes(intent.getByteArrayExtra("MapCollectionItem")));
		} else {
			if ((RTMapActivity.getLastLocation(this)!=null)
					&& RTMapActivity.autoTrackPending) {
				RTMapActivity.autoTrackPending = false;
				showMyLocation();
				GeoPoint mPoint = new GeoPoint(
						(int) (RTMapActivity.myLocation.getLatitude() * 1E6),
						(int) (RTMapActivity.myLocation.getLongitude() * 1E6));
				mapController.a(mPoint);
			} else {
			
				// After this branch or the one above, AppConfig.gridCellSize, the mapView.l()
				// value saved by saveMapState, is passed to mapController.a. The collection branch
				// passes its own value through showHistoryItem instead.
				GeoPoint point = new GeoPoint(
						AppConfig.currentLatitude.intValue(),
						AppConfig.currentLongitude.intValue());
				mapController.a(point);
			}	mapController.a(AppConfig.gridCellSize);
		}

		this.enterRouterPlan = intent.getBooleanExtra("EnterRouterPlan", false);
		// The launch goes through the parent when there is one, so the MAP_SEARCH result reaches
		// the parent's onActivityResult.
		if (this.enterRouterPlan) {
			Activity a = this.getParent() == null ? this : this.getParent();
			intent = new Intent(a, BusSearchActivity.class);
			a.startActivityForResult(intent, RequestCodes.MAP_SEARCH);
		}
		if(this.enterLuKuang)
			this.toggleLuKuang();
		// Registered only after the early return above; onDestroy unregisters it.
		this.broadcastReceiver = new MapSearchActivity$BroadcastReceiverHelper(this, this);
		this.broadcastReceiver.registerAction(AppConfig.gpsUpdateAction);
		this.drawBusRoute = intent.getBooleanExtra("bDrawBusRoute", false);
		pinBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.pin_red);
		stationBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.busstation_hc);
		// loadBusRoutes reads SearchState.lineInfo, so the launching code must have set it.
		if (this.drawBusRoute) {
			this.loadBusRoutes();
		}
	}

	@Override
	public void onClick(View v) {
		Activity p = this;
		switch (v.getId()) {
		case R.id.pointwhat:
			if (this.getParent() != null)
				p = this.getParent();
			p.startActivityForResult(new Intent(p, BusSearchActivity.class),
					RequestCodes.MAP_SEARCH);
			break;
		case R.id.layer:
			startActivity(new Intent(this, NearByActivity.class));
			break;
		case R.id.loction:
			this.locateMe();
			break;
		case R.id.search:
			startActivity(new Intent(this, PoiSearchActivity.class));
			break;
		case R.id.ImageButtonLocation:
			this.locateMe();
			break;
		case R.id.lukuang_Button:
			this.toggleLuKuang();
			break;
		case R.id.car_navi_ImageButtonList:
			this.showDriveGuide();
			break;
		case R.id.switch_ImageButtonList:
			openBusHistory(this);
			break;
		case R.id.ImageButtonList:
			this.openNearbyList();
			break;
		case R.id.btn_zoom_out:
			// Zooming out first restores the zoom-in image. If mapController.f() returns false,
			// the zoom-out image switches to disabled and nothing is rebuilt. Otherwise onResume
			// rebuilds, which matters because station markers depend on mapView.l() exceeding
			// RTMapActivity.zoomThreshold.
			zoomInButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_zoom_in));
			if (!mapController.f()) {
				zoomOutButton.setImageDrawable(getResources().getDrawable(
						R.drawable.btn_zoom_down_disabled));
				break;
			}
			onResume();
			break;
		case R.id.btn_zoom_in:
			// Mirror of the zoom-out case, using mapController.e().
			zoomOutButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_zoom_out));
			if (!mapController.e()) {
				zoomInButton.setImageDrawable(getResources().getDrawable(
						R.drawable.btn_zoom_up_disabled));
				break;
			}
			onResume();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// All items share group 1 and order 0, so they appear in insertion order; the second
		// argument is the id that onOptionsItemSelected switches on.
		menu.add(1, 3, 0, "Poi列表");
		menu.add(1, 11, 0, "公交指引");
		menu.add(1, 12, 0, "驾车指引");
		menu.add(1, 13, 0, "出行规划");
		menu.add(1, 14, 0, "周边搜索");
		menu.add(1, 4, 0, "我在哪儿");
		menu.add(1, 5, 0, "设置GPS");
		menu.add(1, 7, 0, "收藏地图");
		menu.add(1, 16, 0, "使用收藏");
		menu.add(1, 8, 0, "分享地图");
		menu.add(1, 9, 0, "保存地图");
		menu.add(1, 10, 0, "小贴士");
		menu.add(1, 15, 0, "退出");
		return true;
	}

	/**
	 * Depends on bindViews having set menuView first.
	 */
	private void showMenuBar() {
		menuView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws when the receiver was never registered, for example after
		// onCreate returned early. The exception is swallowed so super.onDestroy still runs.
		try {
			unregisterReceiver(this.broadcastReceiver);
		} catch (Exception ex) {
		}
		super.onDestroy();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back saves the view state first. In point-select mode it either cancels the activity,
		// for station-select launches, or leaves the mode, removes the tap marker and rebuilds.
		// Inside a parent it asks to confirm exit; otherwise default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveMapState();
			if (selectPointMode != 0) {
				if (this.selectStationMode) {
					this.setResult(RESULT_CANCELED, new Intent());
					this.finish();
				} else {
					selectPointMode = 0;
					removePopup(mapView);
					onResume();
				}
			} else
				if(this.inActivityGroup == 1) {
				confirmExit();
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The menu key opens the options menu and the event is consumed.
			super.openOptionsMenu();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A reused instance rereads the flag here, so a route request sent to an existing instance
		// is still drawn.
		this.drawBusRoute = intent.getBooleanExtra("bDrawBusRoute", false);
		if (this.drawBusRoute) {
			this.loadBusRoutes();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Activities launched through p deliver their results to p, which is the parent when this
		// runs inside one.
		Activity p = this.getParent() == null ? this : this.getParent();
		switch (item.getItemId()) {
		case 3:
			this.openNearbyList();
			break;
		case 10: {
			Intent intent = new Intent();
			// HelpInfo and HelpIcon both hold eleven entries and travel together to
			// GeneralHelpActivity.
			intent.putExtra("HelpInfo", new String[] {
					"\u53ef\u5728\u5730\u56fe\u4e0a\u957f\u6309\u4ee5\u4fbf\u786e\u5b9a\u4e00\u4e2a\u5730\u70b9\uff0c\u7136\u540e\u53ef\u67e5\u8be2\u8be5\u5730\u70b9\u5468\u8fb9\u7684\u5206\u7c7b\u4fe1\u606f\uff0c\u4e5f\u53ef\u5c06\u8be5\u5730\u70b9\u4f5c\u4e3a\u7ec8\u70b9\u6216\u8d77\u70b9\u67e5\u8be2\u516c\u4ea4\u6362\u4e58\u6216\u9a7e\u8f66\u5bfc\u822a\u8def\u5f84",
					"\u53ef\u5728\u7f16\u8f91\u6846\u4e2d\u8f93\u5165\u5730\u540d\u6216\u7ad9\u540d\u5173\u952e\u5b57\uff0c\u67e5\u8be2\u51fa\u76f8\u5173\u5730\u540d\u6216\u7ad9\u540d\u5217\u8868\uff0c\u9009\u62e9\u4e00\u4e2a\u5730\u70b9\u540e\uff0c\u53ef\u67e5\u8be2\u8be5\u5730\u70b9\u5468\u8fb9\u7684\u5206\u7c7b\u4fe1\u606f\uff0c\u4e5f\u53ef\u5c06\u8be5\u5730\u70b9\u4f5c\u4e3a\u7ec8\u70b9\u6216\u8d77\u70b9\u67e5\u8be2\u516c\u4ea4\u6362\u4e58\u6216\u9a7e\u8f66\u5bfc\u822a\u8def\u5f84",
					"\u70b9\u51fb\u5174\u8da3\u70b9\u53ef\u8fdb\u4e00\u6b65\u67e5\u770b\u5176\u8be6\u7ec6\u4fe1\u606f\uff0c\u4e5f\u53ef\u67e5\u8be2\u8be5\u5174\u8da3\u70b9\u5468\u8fb9\u7684\u5176\u5b83\u5206\u7c7b\u4fe1\u606f\uff0c\u4ee5\u53ca\u5c06\u8be5\u5174\u8da3\u70b9\u4f5c\u4e3a\u7ec8\u70b9\u6216\u8d77\u70b9\u67e5\u8be2\u516c\u4ea4\u6362\u4e58\u6216\u9a7e\u8f66\u5bfc\u822a\u8def\u5f84",
					"\u51fa\u884c\u89c4\u5212\u6307\u5f15\u641c\u7d22\uff0c\u53ef\u641c\u7d22\u516c\u4ea4\u6362\u4e58\u6216\u9a7e\u8f66\u5bfc\u822a\u8def\u5f84\uff1b\u53ef\u8f93\u5165\u5730\u540d\u6216\u7ad9\u540d\u4f5c\u4e3a\u67e5\u8be2\u6761\u4ef6",
					"\u5f53Poi\u5174\u8da3\u70b9\u7c7b\u578b\u4e3a\u516c\u4ea4\u7ad9\u65f6\uff0c\u70b9\u51fb\u8be5\u56fe\u6807\u53ef\u76f4\u63a5\u67e5\u770b\u7ecf\u8fc7\u8be5\u7ad9\u70b9\u7684\u6240\u6709\u516c\u4ea4\u7ebf\u8def\u7684\u5b9e\u65f6\u4fe1\u606f",
					"\u5468\u8fb9Poi\u5174\u8da3\u70b9\u5206\u7c7b\u641c\u7d22",
					"\u5b9a\u4f4d\u60a8\u7684\u4f4d\u7f6e",
					"Poi\u5174\u8da3\u70b9\u641c\u7d22\u5386\u53f2\u5217\u8868",
					"\u516c\u4ea4\u6307\u5f15\u641c\u7d22\u5386\u53f2\u5217\u8868",
					"\u9a7e\u8f66\u6307\u5f15\u641c\u7d22\u5386\u53f2\u5217\u8868",
					"\u663e\u793a\u5b9e\u65f6\u8def\u51b5" });
			int resourceIds[] = new int[] {
					R.drawable.icon_mark_single,
					R.drawable.icon_mark_single,
					R.drawable.icon_mark,
					R.drawable.pointwhat,
					R.drawable.btn_icon_bus_route_normal,
					R.drawable.layer,
					R.drawable.direct_mapsearch_hotkey,
					R.drawable.btn_list_up_normal,
					R.drawable.btn_switcher_normal,
					R.drawable.btn_carnavi_normal,
					R.drawable.btn_its_close };
			intent.putExtra("HelpIcon", resourceIds);
			intent.setClass(this, GeneralHelpActivity.class);
			this.startActivity(intent);
		}
			break;
		case 5: {
			Intent intent = new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			// Opens the system location-source settings screen.
			p.startActivityForResult(intent, RequestCodes.MAP_SEARCH + 3);
		}
			break;
		case 4:
			this.locateMe();
			break;
		case 9: {
			// saveMapScreenshot returns the folder and file name on success; null is reported as
			// an SD card problem.
			String[] a = MapSearchActivity.saveMapScreenshot(this.mapView);
			if (a != null) {
				showSaveResult(this.getParent() == null ? this : this
						.getParent(), a[0], a[1]);
			} else {
				Toast.makeText(this, "地图保存失败，请检查SD卡", Toast.LENGTH_SHORT)
						.show();
			}
		}
			break;
		case 7: {
			saveHistory(this, this.mapView);
		}
			break;
		case 11:
			openBusHistory(this);
			break;
		case 12:
			this.showDriveGuide();
			break;
		case 8:
			shareMap(this, mapView);
			break;
		case 13:
			p.startActivityForResult(new Intent(p, BusSearchActivity.class),
					RequestCodes.MAP_SEARCH);
			break;
		case 14:
			startActivity(new Intent(this, NearByActivity.class));
			break;
		case 15:
			confirmExit();
			break;
		case 16: {
			Intent intent = new Intent();
			intent.setClass(p, MapCollectionSelectorActivity.class);
			Bundle b = new Bundle();
			b.putInt("Flag", 1);
			intent.putExtras(b);
			// The selector gets Flag 1. Its RESULT_OK reply is handled under MAP_SEARCH + 1 in
			// onActivityResult when this activity is the launcher.
			p.startActivityForResult(intent, RequestCodes.MAP_SEARCH + 1);
		}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onPause() {
		try {
			// Saves the view state so a later onCreate can restore it; a failure is ignored so
			// super.onPause still runs.
			this.saveMapState();
		} catch (Exception ex) {
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		// The overlay list is rebuilt from scratch in this order: clear, mode-dependent popups and
		// gesture overlay, route overlay, single mark, POI results, circle and route lines,
		// station markers, location, up and down stations, pending moves, focus, then start and
		// end markers. An exception stops the rebuild at that step, but AppConfig.onActivityResume
		// below still runs.
		try {
			super.onResume();
			mapView.invalidate();
			overlayList.clear();
			// Modes 8001 and 8002 skip initOverlays and reuse the overlays created earlier, with
			// bubbles turned off.
			if (selectPointMode == 8001
					|| selectPointMode == 8002) {
				mapView.removeView(popupView);
				mapView.removeView(popupViewSecond);
				mapView.invalidate();
				mapView.setOnTouchListener(this.mapTouchListener);
				bottomBar.setVisibility(View.GONE);
				locateButton.setVisibility(View.VISIBLE);
				gpsOverlay.bubbleEnabled = false;
				listButton.setVisibility(View.INVISIBLE);

			} else {
				initOverlays();
				mapView.setOnTouchListener(this.mapTouchListener);
				gestureDetector.setIsLongpressEnabled(true);
				overlayList.add(new MapGestureListener(this, mapView,
						this.handler, mapController));
				bottomBar.setVisibility(View.VISIBLE);
				locateButton.setVisibility(View.GONE);
				gpsOverlay.bubbleEnabled = true;
				listButton.setVisibility(View.VISIBLE);

			}
			// Only the first entry of routeOverlays is used; it is cast to com.amap.mapapi.d.d and
			// wrapped with this activity and mapView.
			if (routeOverlays != null && routeOverlays.size() > 0) {
				com.amap.mapapi.map.u ro = new com.amap.mapapi.map.u(this,
						(com.amap.mapapi.d.d) routeOverlays.get(0));

				ro.a(this);
				ro.a(this.mapView);
			}
			HashMap tempMap = null;
			// The single mark needs non-empty markLat and markLng plus non-null title and snippet.
			// For example, markLat "31.5" becomes 31500000.
			if ((SearchState.markLat != null && !(SearchState.markLat)
					.equals(""))
					&& (SearchState.markLng != null && !(SearchState.markLng)
							.equals(""))
					&& (SearchState.markTitle != null)
					&& (SearchState.markSnippet != null)) {
				Double tempmLat = Double
						.valueOf((SearchState.markLat));
				Double tempmLng = Double
						.valueOf((SearchState.markLng));
				GeoPoint tempmPoint = new GeoPoint((int) (tempmLat * 1E6),
						(int) (tempmLng * 1E6));
				tempOverlayItem = new OverlayItem(tempmPoint,
						(SearchState.markTitle),
						(SearchState.markSnippet));
				// A new PoiOverlay replaces markOverlay, using markStyle when one is set.
				if (markOverlay.a() > 0)
					markOverlay.c();
				if ((SearchState.markStyle) != null)
					markOverlay = new PoiOverlay(markIcon, this, mapView,
							popupView, mapController, (SearchState.markStyle));
				else
					markOverlay = new PoiOverlay(markIcon, this, mapView,
							popupView, mapController);
				markOverlay.layoutClickable = false;
				if (selectPointMode == 8001
						|| selectPointMode == 8002)
					markOverlay.bubbleEnabled = false;
				else
					markOverlay.bubbleEnabled = true;
				popupView.setVisibility(View.GONE);
				popupViewSecond.setVisibility(View.GONE);
				markOverlay.addItem(tempOverlayItem);
				overlayList.add(markOverlay);

			}
			// Each result is a HashMap with the string keys y, x, name, address and poi_typename.
			// It gets its own PoiOverlay carrying the map as poiInfo, with y and x scaled by 1E6
			// into the GeoPoint.
			if (SearchState.results != null) {
				for (int i = 0; i < (SearchState.results)
						.size(); i++) {
					tempMap = (HashMap) (SearchState.results)
							.get(i);
					String tempLat = (String) tempMap.get("y");
					String tempLng = (String) tempMap.get("x");
					String tempCaption = (String) tempMap.get("name");
					String tempSnippet = (String) tempMap.get("address");
					String tempStyle = (String) tempMap.get("poi_typename");
					GeoPoint ptPoint = new GeoPoint(
							(int) (Double.valueOf(tempLat) * 1E6),
							(int) (Double.valueOf(tempLng) * 1E6));
					tempOverlayItem = new OverlayItem(ptPoint, tempCaption,
							tempSnippet);
					popupView.setVisibility(View.GONE);
					popupViewSecond.setVisibility(View.GONE);
					// Results 0 to 9 get icon_mark through icon_mark9. From index 10 on no branch
					// matches, so poiIcon keeps the icon_mark9 drawable from index 9.
					if (i == 0)
						poiIcon = this.getResources().getDrawable(
								R.drawable.icon_mark);
					else if (i == 1)
						poiIcon = this.getResources().getDrawable(
								R.drawable.icon_mark1);
					else if (i == 2)
						poiIcon = this.getResources().getDrawable(
								R.drawable.icon_mark2);
					else if (i == 3)
						poiIcon = this.getResources().getDrawable(
								R.drawable.icon_mark3);
					else if (i == 4)
						poiIcon = this.getResources().getDrawable(
								R.drawable.icon_mark4);
					else if (i == 5)
						poiIcon = this.getResources().getDrawable(
								R.drawable.icon_mark5);
					else if (i == 6)
						poiIcon = this.getResources().getDrawable(
								R.drawable.icon_mark6);
					else if (i == 7)
						poiIcon = this.getResources().getDrawable(
								R.drawable.icon_mark7);
					else if (i == 8)
						poiIcon = this.getResources().getDrawable(
								R.drawable.icon_mark8);
					else if (i == 9)
						poiIcon = this.getResources().getDrawable(
								R.drawable.icon_mark9);

					poiOverlay = new PoiOverlay(poiIcon, this, mapView,
							popupView, mapController, tempStyle);
					if (selectPointMode == 8001
							|| selectPointMode == 8002)
						poiOverlay.bubbleEnabled = false;
					else
						poiOverlay.bubbleEnabled = true;

					poiOverlay.poiInfo = (HashMap) (SearchState.results)
							.get(i);
					poiOverlay.addItem(tempOverlayItem);
					poiOverlay.a(tempOverlayItem);

					overlayList.add(poiOverlay);
					if (i == selectedIndex) {
						selectedIndex = -1;
						selectedOverlay = poiOverlay;
					}
					mapView.invalidate();
				}
			}
			mapView.invalidate();
			// Posting defers updateRunnable until after onResume returns.
			this.handler.post(updateRunnable);
			addStationMarker();
			try {
				RouteLineOverlay tempOverlay = new RouteLineOverlay(this);
				overlayList.add(tempOverlay);
			} catch (Exception e) {
			}

			// Station markers along both lines appear only when mapView.l() exceeds
			// RTMapActivity.zoomThreshold; a null line adds nothing.
			if (mapView.l() > RTMapActivity.zoomThreshold) {
				addStationOverlays(this.firstLine, (SearchState.lineInfo));
				addStationOverlays(this.secondLine, (SearchState.lineInfo));
			}

			showMyLocation();
			// The up-station marker uses startStationPoint with the line name as title. The
			// down-station marker uses endTransferPoint, which mirrors endStationPoint for
			// single-line plans.
			if (this.startStationPoint != null) {
				tempOverlayItem = new OverlayItem(this.startStationPoint,
						SearchState.lineInfo.getName(), "上车站");
				if (this.upStationOverlay.a() > 0)
					this.upStationOverlay.c();
				this.upStationOverlay.addItem(tempOverlayItem);
				overlayList.add(this.upStationOverlay);
			}
			if (this.endTransferPoint != null) {
				tempOverlayItem = new OverlayItem(this.endTransferPoint,
						SearchState.lineInfo.getStartStop(), "下车站");
				if (this.downStationOverlay.a() > 0)
					this.downStationOverlay.c();
				this.downStationOverlay.addItem(tempOverlayItem);
				overlayList.add(this.downStationOverlay);
			}
			if (!pendingLat.equals("") && !pendingLng.equals("")) {
				Double mLat = Double.parseDouble(pendingLat);
				Double mLng = Double.parseDouble(pendingLng);
				GeoPoint mPoint = new GeoPoint((int) (mLat * 1E6),
						(int) (mLng * 1E6));
				mapController.a(mPoint);
				pendingLat = "";
				pendingLng = "";
			}
			if (pendingBusSearch == 1) {
				pendingBusSearch = 0;
				Activity p = this.getParent() == null ? this : this
						.getParent();
				p.startActivityForResult(
						new Intent(p, BusSearchActivity.class), RequestCodes.MAP_SEARCH);
			}
			if (needRefocus) {
				markOverlay.b(0);
				MapSearchActivity.needRefocus = false;
			}
			if (selectedOverlay != null) {
				selectedOverlay.b(0);
				selectedOverlay = null;
			}

			// 绘制起点和终点标注
			if (!(SearchState.startLat).equals("")
					&& !(SearchState.startLng).equals("")) {
				// Start and end markers are drawn only when both coordinate strings are non-empty;
				// a null string throws and ends the rebuild.
				Double mLat = Double.parseDouble((SearchState.startLat));
				Double mLng = Double.parseDouble((SearchState.startLng));
				GeoPoint mPoint = new GeoPoint((int) (mLat * 1E6),
						(int) (mLng * 1E6));
				tempOverlayItem = new OverlayItem(mPoint,
						(SearchState.startName), "起点");
				if (startOverlay.a() > 0)
					startOverlay.c();
				startOverlay.addItem(tempOverlayItem);
				overlayList.add(startOverlay);
			}
			if (!(SearchState.endLat).equals("")
					&& !(SearchState.endLng).equals("")) {
				Double mLat = Double.parseDouble((SearchState.endLat));
				Double mLng = Double.parseDouble((SearchState.endLng));
				GeoPoint mPoint = new GeoPoint((int) (mLat * 1E6),
						(int) (mLng * 1E6));
				tempOverlayItem = new OverlayItem(mPoint,
						(SearchState.endName), "终点");
				if (endOverlay.a() > 0)
					endOverlay.c();
				endOverlay.addItem(tempOverlayItem);
				overlayList.add(endOverlay);
			}
		} catch (Exception ex) {
		}
		// Runs even when the rebuild above threw, and receives the parent when there is one.
		AppConfig.onActivityResume(this.getParent() == null ? this : this.getParent());
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	/**
	 * 调用系统搜索功能
	 * 
	 */
	@Override
	public boolean onSearchRequested() {
		this.startSearch(null, false, null, false);
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Every tap closes both popups and the previous tap marker. Outside point-select mode that
		// is all it does. Inside it, the tap's x and y go through mapView.o().a to give
		// touchGeoPoint, and a new ImageButton anchored there triggers popupClickListener.
		// Returning false leaves the event unconsumed.
		if (popupView != null) {
			popupView.setVisibility(View.GONE);
		}
		if (popupViewSecond != null) {
			popupViewSecond.setVisibility(View.GONE);
		}
		removePopup(mapView);
		if (selectPointMode == 0)
			mapView.invalidate();
		else {
			float selX = e.getX();
			float selY = e.getY();
			Resources r = this.getResources();
			if (popupBackground == null) {
				popupBackground = r.getDrawable(R.drawable.popup);
			}
			touchGeoPoint = mapView.o().a((int) selX,
					(int) selY);
			tapMarkerButton = new ImageButton(this);
			tapMarkerButton.setBackgroundDrawable(popupBackground);
			mapView.addView(tapMarkerButton, new MapView.LayoutParams(
					popupBackground.getIntrinsicWidth(), popupBackground
							.getIntrinsicHeight(), touchGeoPoint));
			tapMarkerButton.setOnClickListener(popupClickListener);
			mapView.invalidate();
		}

		return false;
	}

	/**
	 * These com.amap.mapapi.map.t callbacks do nothing; the boolean variant returns false.
	 */
	@Override
	public final void a(MapView mapView, com.amap.mapapi.map.u overlay,
			int index, GeoPoint touchPoint) {
	}

	@Override
	public final boolean a(MapView mapView, com.amap.mapapi.map.u overlay, int index, int operation) {
		return false;
	}

	@Override
	public final void b(MapView mapView, com.amap.mapapi.map.u overlay, int index, GeoPoint point) {

	}

	@Override
	public final void c(MapView mapView, com.amap.mapapi.map.u overlay, int index, GeoPoint point) {

	}

	/**
	 * Each call appends a new LocationCircleOverlay: once per onResume rebuild and once per GPS
	 * broadcast. Constructor failures are ignored.
	 */
	public final void addStationMarker() {
		try {
			
			LocationCircleOverlay gridoverlays = new LocationCircleOverlay(this);
			overlayList.add(gridoverlays);
			
		} catch (Exception ex) {
		}
	}

	/**
	 * Returns the first element AppConfig.split yields for "(", or "" when it yields none; the
	 * result is compared with BusLineInfo names.
	 */
	private static String cleanStationName(String lineRemark) {
		Vector v = AppConfig.split(lineRemark, "(");
		String s = "";
		if (!v.isEmpty()) {
			s = (String) v.elementAt(0);
		}
		return s;
	}

	/**
	 * 设置底栏可见性
	 * 
	 * @param visibility
	 */
	private void setBottomBarVisible(int visibility) {
		// bottomMenuBar is set by bindViews, which onCreate calls first.
		bottomMenuBar.setVisibility(visibility);
	}

	/**
	 * The shared file is the folder and name from saveMapScreenshot joined as a File; on failure
	 * only a toast is shown.
	 */
	public static void shareMap(Context context, MapView theMap) {
		String[] filePath = saveMapScreenshot(theMap);
		if (filePath != null) {
			AppConfig.shareFile("分享地图", Uri.fromFile(new File(
					filePath[0], filePath[1])), context);
		} else {
			Toast.makeText(context, "地图保存失败，不能进行好友分享，请检查SD卡", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * The name uses a yyyy-MM-dd-HH-mm-ss timestamp, and "HH" counts hours 0–23. Two saves within
	 * the same second use the same name.
	 */
	public static String[] saveMapScreenshot(MapView theMap) {
		String fileNameAppendix = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
				.format(new Date());
		try {
			// The drawing cache is copied with createBitmap before caching is switched off,
			// because switching it off discards the cached bitmap.
			theMap.setDrawingCacheEnabled(true);

			Bitmap tmpBitmap = Bitmap
					.createBitmap(theMap.getDrawingCache());
			theMap.setDrawingCacheEnabled(false);

			// The folder is the external storage root plus AppConfig.dataDirName. Null is returned
			// when AppConfig.saveBitmap reports failure or throws IOException; other exceptions
			// propagate.
			String dir = Environment.getExternalStorageDirectory() + "/"
					+ AppConfig.dataDirName + "/";
			String fileName = "map" + fileNameAppendix + ".png";
			String path = dir + fileName;

			if (AppConfig.saveBitmap(tmpBitmap, path)) {
				return new String[] { dir, fileName };
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;

	}

	String reverseGeocode(GeoPoint point) {
		String r = "";
		List ret = null;
		com.amap.mapapi.a.a mGeocoder = new com.amap.mapapi.a.a(this.getBaseContext());
		try {
			ret = mGeocoder.a(point.b()
					/ 1E6, point.a()
					/ 1E6);
			if (ret != null && ret.size() > 0) {
				Address addr = (Address) ret.get(0);
				if (addr.getMaxAddressLineIndex() >= 2) {
					r = addr.getAddressLine(1) + addr.getAddressLine(2);
				} else {
					r = addr.getAddressLine(1);
				}

			}
		} catch (com.amap.mapapi.core.a ex) {
			r = "";
			ex.printStackTrace();

		}
		return r;
	}

	/**
	 * 依次按各地名分类查询该点附近的地址
	 */
	static String searchNearbyAddress(GeoPoint point) {
		// Tries the seven categories in order, passing each one URL-encoded to
		// NearByActivity.buildSearchUrl with b()/1E6, a()/1E6 and the fixed 1 and 500 arguments.
		// The first non-empty address of a category's first POI is returned at once. If no
		// category yields one, or anything throws (a null address included), "" is returned.
		String address = "";
		String[] categories = { "地名地址信息", "行政地名", "自然地名",
				"交通地名", "门牌信息", "市中心", "路牌信息" };
		System.out.println("开始一次查询地址信息的线程");
		int i = 0;
		try {
			for (; i < categories.length; i++) {
				List list = PoiXmlParser.fetchPois(NearByActivity.buildSearchUrl("",
						URLEncoder.encode(categories[i]), String.valueOf(point.b() / 1E6),
						String.valueOf(point.a() / 1E6), 1, 500));
				if (list != null) {
					Iterator iterator = list.iterator();
					if (iterator.hasNext()) {
						address = ((NearbyPoi) iterator.next()).getAddress();
					}
				}
				if (!address.equals("")) {
					return address;
				}
			}
			return address;
		} catch (IOException ex) {
			address = "";
			ex.printStackTrace();
		} catch (Throwable ex) {
			address = "";
			ex.printStackTrace();
		}
		return address;
	}

	private void removePopup(MapView mapView) {
		if (tapMarkerButton != null)
			mapView.removeView(tapMarkerButton);
	}

	/**
	 * Fills the shared requestParams, replaces requestTask with a type-157 HttpRequest and posts
	 * requestRunnable; the reply returns through onResponseData or onResponse.
	 */
	private void requestPoiData(String lineName, String lineId) {
		requestParams.setLineName(lineName);
		requestParams.setLineId(lineId);

		this.requestTask = new HttpRequest(AppConfig.busServerUrl,
				157, requestParams, this);
		this.handler.post(requestRunnable);
	}

	private void showHistoryItem(MapCollectionItem item) {
		try {

			// Reverses saveHistory: stationId and direction hold the two mapView.g() values and
			// type holds mapView.l(), and all are passed back to mapController.a. Any exception,
			// such as a null item, is ignored.
			GeoPoint point = new GeoPoint(item.getStationId(),
					item.getDirection());
			int grid = item.getType();
			mapController.a(point);
			mapController.a(grid);
		} catch (Exception e) {
		}
	}

	@Override
	public final void onResponseData(int phase, byte[] data) {
		// A non-null data array carries a response; onResponse posts the same runnable with
		// null data.
		pendingType = phase;
		pendingData = data;
		this.handler.post(this.refreshRunnable);
	}

	@Override
	public final void onResponse(int phase) {
		pendingType = phase;
		pendingData = null;
		this.handler.post(this.refreshRunnable);
	}

	@Override
	public final void saveMapState() {
		// The two coordinates are ints widened to double. onCreate reads them back with
		// intValue(), so they return unchanged.
		AppConfig.gridCellSize = mapView.l();
		AppConfig.currentLatitude = (double) mapView.g()
				.b();
		AppConfig.currentLongitude = (double) mapView.g()
				.a();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		Bundle bun;
		// Only a RESULT_OK car-route reply starts work here. A non-cancelable progress dialog
		// opens, on the parent when there is one, with its button handled by
		// DialogConfirmListener; then the route flags are reset and a RouteSearchThread starts.
		if (requestCode == RequestCodes.MAP_SEARCH) {
			switch (resultCode) {
			case RESULT_OK:
				bun = data.getExtras();
				if (Boolean.valueOf(bun.getBoolean("CarRouteSearch"))) {

					this.progressDialog = new AlertDialog.Builder(
							this.getParent() == null ? this : this.getParent())
							.setMessage(
									getResources().getString(
											R.string.is_reading_data))
							.setPositiveButton(R.string.cancel,
									new DialogConfirmListener(this))
							.setCancelable(false).show();
					this.routeInvalidated = false;
					this.drawBusRoute = false;
					RouteSearchThread thread = new RouteSearchThread(this);
					thread.start();
				}
				break;
			default:
				break;
			}
		} else if (requestCode == RequestCodes.MAP_SEARCH + 1) {
			switch (resultCode) {
			case RESULT_OK:
				MapCollectionItem item = MapCollectionItem
						.fromBytes(data.getByteArrayExtra("MapCollectionItem"));
				showHistoryItem(item);
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public final void dismissProgress() {
		// Clearing the field makes a second call do nothing.
		if (this.progressDialog != null) {
			this.progressDialog.hide();
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
	}

	final void showDriveGuide() {
		if (this.driveTarget != null) {
			this.mapController.a(this.driveTarget);
		} else {
			Toast.makeText(this, "还没有驾车指引搜索历史", Toast.LENGTH_LONG).show();
		}
	}

	void locateMe() {
		// Does nothing without a last known location. Otherwise it shows the marker and passes
		// RTMapActivity.myLocation, scaled by 1E6, to mapController.a.
		if (RTMapActivity.getLastLocation(this) != null) {
			showMyLocation();
			GeoPoint mPoint = new GeoPoint((int) (RTMapActivity.myLocation
					.getLatitude() * 1E6), (int) (RTMapActivity.myLocation
					.getLongitude() * 1E6));
			mapController.a(mPoint);
		}
	}

	final void showMyLocation(){
		// Does nothing without RTMapActivity.myLocation. Otherwise it calls gpsOverlay.c() when
		// a() is above zero, adds a fresh item and appends gpsOverlay to overlayList again. While
		// popupViewSecond is showing, gpsOverlay.b(0) is called.
		if(RTMapActivity.myLocation != null)
		{
		GeoPoint mPoint = new GeoPoint((int) (RTMapActivity.myLocation
				.getLatitude() * 1E6), (int) (RTMapActivity.myLocation
				.getLongitude() * 1E6));
		tempOverlayItem = new OverlayItem(mPoint, "我的位置",
				"");
		if (gpsOverlay.a() > 0)
			gpsOverlay.c();
		gpsOverlay.addItem(tempOverlayItem);
		overlayList.add(gpsOverlay);
		if (popupViewSecond.getVisibility() == View.VISIBLE)
			gpsOverlay.b(0);
		else
			popupViewSecond.setVisibility(View.GONE);
		}
	}

	private void confirmExit() {
		// Uses the parent as the dialog context when there is one; yes goes to ExitConfirmListener
		// and no to DialogDismissListener.
		new AlertDialog.Builder(this.getParent() == null ? this : this
				.getParent())
				.setTitle(
						"是否退出"
								+ this.getResources().getString(
										R.string.app_name) + "？")
				.setPositiveButton("是", new ExitConfirmListener(this))
				.setNegativeButton("否", new DialogDismissListener(this))
				.create().show();
	}

	private static BusLineInfo findBusLine(String busNo, String busId, Vector routeCandidates2) {
		// Linear scan that returns the first entry whose name and id both match and whose station
		// list is non-null; null tells the caller to fetch the line.
		for (int i = 0; i < routeCandidates2.size(); ++i) {
			BusLineInfo noteBusLine = (BusLineInfo) routeCandidates2
					.elementAt(i);
			if (noteBusLine.getName().equals(busNo)
					&& noteBusLine.getId().equals(busId)
					&& noteBusLine.getStations() != null) {
				return noteBusLine;
			}
		}
		return null;
	}

	private void initOverlays() {
		// Old popups are removed before new ones are inflated, so repeated calls from onResume do
		// not stack popups in mapView. The overlays are recreated as new objects; gpsOverlay uses
		// popupViewSecond and the others share popupView.
		if (popupView != null) {
			mapView.removeView(popupView);
			mapView.invalidate();
			popupView.setVisibility(View.GONE);
		}

		if (popupViewSecond != null) {
			mapView.removeView(popupViewSecond);
			mapView.invalidate();
			popupViewSecond.setVisibility(View.GONE);
		}
		popupView = getLayoutInflater()
				.inflate(R.layout.popup, null);
		popupViewSecond = getLayoutInflater().inflate(
				R.layout.popup, null);
		mapView.addView(popupView, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null));
		mapView.addView(popupViewSecond, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null));
		popupView.setVisibility(View.GONE);
		popupViewSecond.setVisibility(View.GONE);

		gpsIcon = getResources().getDrawable(R.drawable.gps);
		gpsOverlay = new PoiOverlay(gpsIcon, this, mapView,
				popupViewSecond, mapController);
		gpsOverlay.layoutClickable = false;

		markIcon = getResources().getDrawable(R.drawable.icon_mark_single);
		markOverlay = new PoiOverlay(markIcon, this, mapView, popupView,
				mapController);
		markOverlay.layoutClickable = false;

		this.navStartIcon = getResources().getDrawable(
				R.drawable.icon_nav_start);
		this.startOverlay = new PoiOverlay(navStartIcon, this, mapView,
				popupView, mapController);
		this.startOverlay.layoutClickable = false;
		this.startOverlay.bubbleEnabled = true;

		this.navEndIcon = getResources().getDrawable(R.drawable.icon_nav_end);
		this.endOverlay = new PoiOverlay(navEndIcon, this, mapView, popupView,
				mapController);
		this.endOverlay.layoutClickable = false;
		this.endOverlay.bubbleEnabled = true;
		
		upStationIcon = getResources().getDrawable(
				R.drawable.upstation);
		this.upStationOverlay = new PoiOverlay(upStationIcon, this, mapView,
				popupView, mapController,"公交站");
		this.upStationOverlay.layoutClickable = false;
		this.upStationOverlay.bubbleEnabled = true;
		
		downStationIcon = getResources().getDrawable(R.drawable.downstation);
		this.downStationOverlay = new PoiOverlay(downStationIcon, this, mapView,
				popupView, mapController,"公交站");
		this.downStationOverlay.layoutClickable = false;
		this.downStationOverlay.bubbleEnabled = true;
		
		
		pinDrawable = getResources().getDrawable(R.drawable.btn_pin_red);
		stationDrawable = getResources().getDrawable(R.drawable.busstation_hc);
	}

	public static void openBusHistory(Context context){

		// Only payload types 1, 2 and 3 count as bus-search history. The payload and selectedItem
		// are serialised into the intent, and CLEAR_TOP closes activities above an existing
		// HcResultActivity in the task.
		if (SearchState.payload != null && ((SearchState.payload.getType() == 1
						|| SearchState.payload.getType() == 2 || SearchState.payload
						.getType() == 3))) {
			Intent intent = new Intent();
			intent.putExtra("ZhanZhanSearchResult", (SearchState.payload.toBytes()));
			intent.putExtra("ZhanZhanSearchParam", (SearchState.selectedItem.toBytes()));
			intent.putExtra("bSearchTwoStationHcFrmMap", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(context, HcResultActivity.class);
			context.startActivity(intent);
		} else {
			Toast.makeText(context, "还没有公交指引搜索历史", Toast.LENGTH_LONG).show();
		}
	}
	
	public static void saveHistory(Context context, MapView mapView){
		
		// type receives mapView.l(), and stationId and direction receive the b() and a() of
		// mapView.g(); showHistoryItem reads them back the same way.
		MapCollectionItem item = new MapCollectionItem();
		item.setType(mapView.l());
		item.setStationId(mapView.g().b());
		item.setDirection(mapView.g().a());
		HistoryStore.promptSaveMapCollection(context, item);
		
	}

	private void bindViews() {
		// Must run before showMenuBar and setBottomBarVisible, which use menuView and
		// bottomMenuBar.
		this.homeView = this.findViewById(R.id.home);
		this.backView = this.findViewById(R.id.back);
		this.menuView = this.findViewById(R.id.menu);
		this.bottomMenuBar = this.findViewById(R.id.layout_bottom_menu_bar);
		this.homeView.setOnClickListener(new HomeClickListener(this, (byte) 0));
		this.backView.setOnClickListener(new BackClickListener(this, (byte) 0));
		this.menuView.setOnClickListener(new OptionsMenuClickListener(this, (byte) 0));
	}

	public static void showSaveResult(Context context, String folder, String fileName) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(
				"地图文件已保存到" + folder + "目录,文件名为:\n" + fileName)
				.setPositiveButton("知道了", new EmptyDialogListener()).create()
				.show();
	}

	/**
	 * 计算线路在上下车站之间的首末站点，两段线路都就绪后生成拟合路线
	 */
	static void updateRouteStations(MapSearchActivity activity, BusLineInfo busLineInfo,
			LineInfo lineInfo, boolean isFirstLine) {
		boolean complete = false;
		// In-range stations are visited in order: the first sets the start point only while it is
		// still null, and each one overwrites the end point. For example, id 0 with getStartTime()
		// 3 and getEndTime() 7 visits indexes 2 to 6, so the start is station 2 and the end is
		// station 6.
		if (busLineInfo != null && lineInfo != null && busLineInfo.getStations() != null) {
			for (int i = 0; i < busLineInfo.getStations().size(); ++i) {
				if (isInRouteRange(i, lineInfo, isFirstLine)
						|| isTerminalStation(i, lineInfo, isFirstLine)) {
					StationInfo station = (StationInfo) busLineInfo
							.getStations().elementAt(i);
					GeoPoint2 coord = new GeoPoint2(
							station.getLongitude(), station.getLatitude());
					GeoPoint pt = new GeoPoint(
							(int) (coord.lat * 1E6),
							(int) (coord.lng * 1E6));
					if (isFirstLine) {
						if (activity.startStationPoint == null)
							activity.startStationPoint = pt;
						activity.endStationPoint = pt;
					} else {
						if (activity.startTransferPoint == null)
							activity.startTransferPoint = pt;
						activity.endTransferPoint = pt;
					}
				}
			}
			// A single-line plan (id 0) copies its alighting point into endTransferPoint for the
			// down-station marker.
			if (lineInfo.getId() == 0)
				activity.endTransferPoint = activity.endStationPoint;
		}
		// Id 0 is complete with both station points; id 1 needs all four, so a transfer plan takes
		// one call per line before routes are built.
		if (lineInfo.getId() == 0 && activity.startStationPoint != null
				&& activity.endStationPoint != null) {
			complete = true;
		} else if (lineInfo.getId() == 1 && activity.startStationPoint != null
				&& activity.endStationPoint != null
				&& activity.startTransferPoint != null
				&& activity.endTransferPoint != null) {
			complete = true;
		}
		// Compares positions with the station count of firstLine or secondLine, so the matching
		// line must be set. For example, getEndTime() 12 on a 12-station firstLine sets lastFlag.
		if (lineInfo.getId() == 0) {
			if (lineInfo.getStartTime() == 1)
				activity.firstFlag = true;
			if (lineInfo.getEndTime() == activity.firstLine.getStations().size())
				activity.lastFlag = true;
		} else if (isFirstLine) {
			if (lineInfo.getStartTime() == 1)
				activity.firstFlag = true;
			if (lineInfo.getStopCount() == activity.firstLine.getStations().size())
				activity.lastFlag = true;
		} else {
			if (lineInfo.getLength() == 1)
				activity.firstTransferFlag = true;
			if (lineInfo.getEndTime() == activity.secondLine.getStations().size())
				activity.lastTransferFlag = true;
		}
		// Routes come from routeAdvertContent through buildRoute. A missing first route is
		// requested with requestPoiData; for id 1, a missing second route sets searchStep to 2
		// first. onResume then redraws whatever was built.
		if (complete) {
			activity.firstRoute = buildRoute(cleanStationName(SearchState.lineInfo.getDirection()),
					SearchState.lineInfo.getPrice(), activity.startStationPoint,
					activity.endStationPoint, activity.firstFlag, activity.lastFlag,
					routeAdvertContent);
			if (SearchState.lineInfo != null && SearchState.lineInfo.getId() == 0) {
				if (activity.firstRoute == null) {
					activity.requestPoiData(cleanStationName(SearchState.lineInfo.getDirection()),
							SearchState.lineInfo.getPrice());
				}
			} else if (SearchState.lineInfo != null && SearchState.lineInfo.getId() == 1) {
				if (activity.firstRoute == null) {
					activity.requestPoiData(cleanStationName(SearchState.lineInfo.getDirection()),
							SearchState.lineInfo.getPrice());
				} else {
					activity.secondRoute = buildRoute(cleanStationName(SearchState.lineInfo.getRemark()),
							SearchState.lineInfo.getTicketType(), activity.startTransferPoint,
							activity.endTransferPoint, activity.firstTransferFlag,
							activity.lastTransferFlag, routeAdvertContent);
					if (activity.secondRoute == null) {
						activity.searchStep = 2;
						activity.requestPoiData(cleanStationName(SearchState.lineInfo.getRemark()),
								SearchState.lineInfo.getTicketType());
					}
				}
			}
			activity.onResume();
		}
	}

	/**
	 * 从上车站附近开始截取拟合点，到下车站附近为止
	 */
	private static List filterNearbyPoints(List points, GeoPoint startPoint,
			GeoPoint endPoint, boolean first, boolean both) {
		// Two true flags return the list unchanged. With first true, hit starts true and points
		// are kept up to and including the first one near the alighting point. With first false,
		// points are skipped until one is near the boarding point, then kept until one near the
		// alighting point. For example, P0 to P5 with P2 near boarding and P4 near alighting gives
		// P2, P3, P4; with no point near boarding the result is empty.
		if (!first || !both) {
			List l = new ArrayList();
			GeoPoint2 boarding = new GeoPoint2((double)startPoint.a()/1E6,
					(double)startPoint.b()/1E6);
			GeoPoint2 alighting = new GeoPoint2((double)endPoint.a()/1E6,
					(double)endPoint.b()/1E6);
			boolean hit = first;
			GeoPoint2 expected = first ? alighting : boarding;
			for (int i = 0; i < points.size(); ++i) {
				GeoPoint one =  (GeoPoint) points.get(i);
				GeoPoint2 current = new GeoPoint2(
						(double)one.a()/1E6, (double)one.b()/1E6);
				double d = AppConfig.getDistance(current.lat, current.lng,
						expected.lat,expected.lng);
				// The distance is scaled by 1000 before the comparison with snapDistance, so 0.02
				// becomes about 20 and counts as near.
				d *= 1000;
				if (!hit) {
					if (d < snapDistance) {
						l.add(one);
						hit = true;
						expected = alighting;
					}
				} else {
					l.add(one);
					if (d < snapDistance)
						break;
				}
			}
			return l;
		}
		return points;
	}

	/**
	 * SearchState.lineInfo must be non-null on entry, since the first lookup reads it before the
	 * null checks. A missing first line is requested as type 26. For id 1, the second line is
	 * looked up only once the first is cached, using the cleaned remark and getTicketType(); if it
	 * is missing, searchPhase becomes 2 and it is requested.
	 */
	private void loadBusRoutes() {
		// 第一公交路线
		this.firstLine = findBusLine(
				cleanStationName(SearchState.lineInfo.getDirection()),
				SearchState.lineInfo.getPrice(),
				routeCandidates);

		if (SearchState.lineInfo != null
				&& SearchState.lineInfo.getId() == 0) {
			if (this.firstLine == null) {
				requestBusLineData(cleanStationName(SearchState.lineInfo.getDirection()),
						SearchState.lineInfo.getPrice());
			}
		} else if (SearchState.lineInfo != null
				&& SearchState.lineInfo.getId() == 1) {

			if (this.firstLine == null) {
				requestBusLineData(cleanStationName(SearchState.lineInfo.getDirection()),
						SearchState.lineInfo.getPrice());
			} else {
				this.secondLine = findBusLine(
						cleanStationName(SearchState.lineInfo.getRemark()), SearchState.lineInfo.getTicketType(),
						routeCandidates);
				if (this.secondLine == null) {
					this.searchPhase = 2;
					requestBusLineData(cleanStationName(SearchState.lineInfo.getRemark()),
							SearchState.lineInfo.getTicketType());
				}
			}
		}
	}

	/**
	 * Same as requestPoiData except that it uses request type 26.
	 */
	private void requestBusLineData(String lineName, String lineId) {
		requestParams.setLineName(lineName);
		requestParams.setLineId(lineId);
		this.requestTask = new HttpRequest(AppConfig.busServerUrl, 26, requestParams, this);
		this.handler.post(this.requestRunnable);
	}

	private static boolean isInRouteRange(int i, LineInfo b,
			boolean directionForward) {
		// Treats LineInfo values as 1-based positions and tests the 0-based index i. Id 0 uses
		// getStartTime() to getEndTime(); id 1 uses getStartTime() to getStopCount() forward and
		// getLength() to getEndTime() backward. For example, forward with getStartTime() 2 and
		// getStopCount() 5 accepts i from 1 to 4; other ids match nothing.
		return (b.getId() == 0 && (i >= b.getStartTime() - 1 && i <= b
				.getEndTime() - 1))
				|| (directionForward && b.getId() == 1 && (i >= b.getStartTime() - 1 && i <= b
						.getStopCount() - 1))
				|| (!directionForward && b.getId() == 1 && (i >= b.getLength() - 1) && i <= b
						.getEndTime() - 1);
	}

	static boolean isTerminalStation(int i, LineInfo b,
			boolean directionForward) {
		// Id 0 matches both ends. Id 1 matches only getStartTime()-1 forward and getEndTime()-1
		// backward, so the stop at getStopCount()-1 or getLength()-1 is not terminal and can get
		// the transfer icon.
		return (b.getId() == 0 && (i == b.getStartTime() - 1 || i == b.getEndTime() - 1))
				|| (directionForward && b.getId() == 1 && (i == b
						.getStartTime() - 1))
				|| (!directionForward && b.getId() == 1 && (i == b
						.getEndTime() - 1));
	}

	/**
	 * Creates two new overlays on each call. Stations inside the range, terminals excluded, are
	 * added: the transfer position uses stationDrawable with the "换乘站" snippet and the rest use
	 * pinDrawable. An overlay is appended to overlayList once per item added.
	 */
	private void addStationOverlays(BusLineInfo busLineInfo, LineInfo lineInfo) {
		stationOverlay = new PoiOverlay(pinDrawable,
				this, mapView, popupView, mapController, "公交站");
		stationOverlay.bubbleEnabled = true;
		stationOverlay.layoutClickable = false;

		transferOverlay = new PoiOverlay(stationDrawable,
				this, mapView, popupView, mapController,
				"公交站");
		transferOverlay.bubbleEnabled = true;
		transferOverlay.layoutClickable = false;
		boolean isFirstLine;
		// busLineInfo counts as the transfer line when its name equals the cleaned remark;
		// otherwise, including when either argument is null, it counts as the first line.
		if (lineInfo != null && busLineInfo != null
				&& cleanStationName(lineInfo.getRemark()).equals(busLineInfo.getName()))
			isFirstLine = false;
		else
			isFirstLine = true;
		if (busLineInfo != null && lineInfo != null && busLineInfo.getStations() != null) {
			for (int i = 0; i < busLineInfo.getStations().size(); ++i) {
				if (!isInRouteRange(i, lineInfo, isFirstLine))
					continue;
				if (isTerminalStation(i, lineInfo, isFirstLine))
					continue;

				StationInfo station = (StationInfo) busLineInfo
						.getStations().elementAt(i);
				GeoPoint2 coord = new GeoPoint2(
						station.getLongitude(), station.getLatitude());
				GeoPoint pt = new GeoPoint(
						(int) (coord.lat * 1E6),
						(int) (coord.lng * 1E6));

				boolean transferPoint = (isFirstLine
						&& lineInfo.getId() == 1 && i == lineInfo
						.getStopCount() - 1)
						|| (!isFirstLine && lineInfo.getId() == 1 && i == lineInfo
								.getLength() - 1);
				if (transferPoint) {
					tempOverlayItem = new OverlayItem(pt, station
							.getName(), "换乘站");
					transferOverlay.addItem(tempOverlayItem);
					overlayList.add(transferOverlay);
				} else {
					tempOverlayItem = new OverlayItem(pt, station
							.getName(), "");
					stationOverlay.addItem(tempOverlayItem);
					overlayList.add(stationOverlay);
				}
			}
		}
	}
	
	public static RouteLine buildRoute(String busNo,
			String busId, GeoPoint startPoint,
			GeoPoint endPoint, boolean isFirstNeeded, boolean isLastNeeded, List contents) {

		// Takes the first AdvertItem whose line name, line id as a string and non-blank points all
		// match. The values must number at least four and be even, so six passes and five fails. A
		// matching item with bad data ends the search with null, as does no match.
		for (int i = 0; i < contents.size(); ++i) {
			AdvertItem item = (AdvertItem) contents.get(i);
			String sc = item.getPoints().trim();
			if (item.getLineName().equals(busNo) && !sc.equals("")
					&& String.valueOf(item.getLineId()).equals(busId)) {
				String[] lines = sc.split(",");
				if (lines.length >= 4 &&lines.length % 2 == 0){
					RouteLine rl = new RouteLine();
					rl.setLineName(busNo);
					rl.setLineId(busId);
					rl.setPoints(filterNearbyPoints(RouteLine.parsePoints(sc),
							startPoint,endPoint,isFirstNeeded, isLastNeeded));
					return rl;
				}
				else
				{
					System.out.println(busNo+"拟合点数据异常!");
					break;
				}
			}
		}
		return null;
	}

	public static void drawRoute(RouteLine route, GeoPoint start, GeoPoint end, Canvas canvas, MapView mapView){
		// Segments run from start to the first point, then point to point, and finally from end to
		// the last point, so P0 and P1 give start-P0, P0-P1 and end-P1. mapView.o().a fills
		// lastPoint and pPoint. A null or empty route draws nothing.
		if(route != null && route.getPoints().size()>0){
			
		Paint paintRoute = new Paint();
		paintRoute.setStrokeWidth(MapSearchActivity.lineWidth);
		paintRoute.setColor(MapSearchActivity.lineColor);
		paintRoute.setStyle(Paint.Style.STROKE);
		paintRoute.setAntiAlias(true);
		GeoPoint gLast = new GeoPoint();
		GeoPoint gPoint = new GeoPoint();
		Point lastPoint = new Point();
		Point pPoint = new Point();
		for (int i = 0; i < route.getPoints().size(); ++i) {
			gPoint = (GeoPoint) route.getPoints().get(i);
			if(i==0)
				gLast = start;
			mapView.o().a(gLast, lastPoint);
			mapView.o().a(gPoint, pPoint);
			canvas.drawLine(lastPoint.x, lastPoint.y, pPoint.x, pPoint.y,
					paintRoute);
			gLast = gPoint;
		}
		mapView.o().a(end, lastPoint);
		
		
		canvas.drawLine(lastPoint.x, lastPoint.y, pPoint.x, pPoint.y,
				paintRoute);
		}
	}

	/**
	 * A plan with its own route points (SearchState.searchQuery mode 1): the first line's points
	 * become firstRoute and the transfer line's secondRoute, and the map shows the boarding
	 * station.
	 */
	static List parsePoints(String pointString) {
		return RouteLine.parsePoints(pointString);
	}

	final void drawLineRoute(List points, String label) {
		// Replaces firstRoute with the given points and invalidates mapView; drawTransferRoute
		// does the same for secondRoute.
		firstRoute = new RouteLine();
		firstRoute.setLineName(label);
		firstRoute.setPoints(points);
		mapView.invalidate();
	}

	final void drawTransferRoute(List points, String label) {
		secondRoute = new RouteLine();
		secondRoute.setLineName(label);
		secondRoute.setPoints(points);
		mapView.invalidate();
	}

	final void showFirstLineToTransfer() {
		// Does nothing until updateRouteStations has set startStationPoint.
		if (startStationPoint != null)
			mapController.a(startStationPoint);
	}

	final void showFirstRoute() {
		showFirstLineToTransfer();
	}

	private void toggleLuKuang() {
		// Flips luKuangColorShown and passes the new value to mapView.b, showing the colour tip
		// and open icon when on and hiding them when off.
		if (luKuangColorShown) {
			luKuangColorShown = false;
			mapView.b(false);
			this.findViewById(R.id.layout_lukuangcolor_tip).setVisibility(
					View.GONE);
			luKuangButton
					.setImageResource(R.drawable.btn_its_close);
		} else {
			luKuangColorShown = true;
			mapView.b(true);
			this.findViewById(R.id.layout_lukuangcolor_tip).setVisibility(
					View.VISIBLE);
			luKuangButton.setImageResource(R.drawable.btn_its_open);
		}
	}
	
	/**
	 * 搜索历史list
	 */
	private void openNearbyList() {
		// An empty centerAddress means no POI search has been made yet.
		if (SearchState.centerAddress == null || SearchState.centerAddress.equals("")) {
			Toast.makeText(this, "还没有兴趣点搜索历史", Toast.LENGTH_LONG).show();
			return;
		}
			// Existing results are reused through UsePreSearchResult; otherwise the saved path,
			// address, centre, keyword and search type are sent instead, and REORDER_TO_FRONT
			// brings an existing list activity forward.
			if (SearchState.results != null) {
				Intent intent = new Intent();
				intent.setClass(this, NearByListActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("UsePreSearchResult", true);
				this.startActivity(intent);
			} else {
				Intent intent = new Intent(this, NearByListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("nearby_path",SearchState.nearbyPath);
				bundle.putString("address", SearchState.centerAddress);
				intent.putExtras(bundle);
				intent.putExtra("lat", SearchState.centerLat);
				intent.putExtra("lng", SearchState.centerLng);
				intent.putExtra("keyword", SearchState.keyword);
				intent.putExtra("searchtype", SearchState.searchType);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				this.startActivity(intent);
			}			
	}

}
