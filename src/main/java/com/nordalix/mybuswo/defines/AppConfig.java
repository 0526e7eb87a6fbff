/*
 * Keeps app-wide state in static fields, along with static helpers that use them. The state
 * includes server addresses built from serverBase, the current city, broadcast names, switches,
 * and cached station and route lists. The real-time helpers rank a line's buses by station index
 * and status and turn that into a station board's text. The map helpers convert between metres and
 * pixels and sort places by distance. Station and route data sit in single-row tables opened and
 * closed in each call, and the name caches filled from them are cleared together by
 * recreateTables. Per-city preferences carry cityCode in their keys.
 */
package com.nordalix.mybuswo.defines;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.nordalix.mybuswo.R;
import com.nordalix.mybuswo.data.DatabaseHelper;
import com.nordalix.mybuswo.data.FilterableArrayAdapter;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

/**
 * 程序的全局设置：服务器地址、当前城市、广播名、开关和常用的工具方法。
 */
public final class AppConfig {

	/** 服务器根地址；运行时由系统属性 mybuswo.server 指向本机的服务。 */
	public static String serverBase = System.getProperty("mybuswo.server", "http://127.0.0.1:8089");

	// 服务器地址，由 CityDialogHelper.applyCity 按城市设置
	/** 主服务器地址（几乎所有请求都发到这里） */
	public static String busServerUrl = serverBase + "/bus";
	/**
	 * Built once when the class loads, so later changes to serverBase do not reach these
	 * addresses.
	 */
	public static String adviceServer = serverBase + "/advice";
	/** 出租车服务地址 */
	public static String taxiServerUrl = serverBase + "/taxi";
	public static String serverEndpoint = serverBase + "/phone";
	public static String downloadBaseUrl = serverBase + "/download/";
	public static String apkFileName = "mybuswo.apk";
	public static String stationImageUrl = serverBase + "/stationimg";
	public static String weiboBlogUrl = serverBase + "/weibo/blog";
	public static String weiboCnUrl = serverBase + "/weibo/cn";
	public static String weiboHomeUrl = serverBase + "/weibo/home";
	/** 个人中心页面（网页类型兼地址） */
	public static String userInfoUrl = serverBase + "/user/info";
	public static String userPassUrl = serverBase + "/user/pass";
	public static String userHomeUrl = serverBase + "/user/home";
	public static String apiKey = "";
	public static String weatherCity = "";

	// 城市与用户
	/** 当前城市名 */
	public static String chosenCity = "";
	/** 当前城市区号 */
	public static String cityCode = null;
	public static String cityName = "";
	public static String currentCity = "";
	public static String ringtone = "";
	public static String collectLoginTip = "收藏功能需要登录后才能使用，是否现在登录？";
	/** SD 卡目录名、数据库名 */
	public static String dataDirName = "mybuswo";

	// 广播
	/** The ad service's broadcast once the ads are read; the screens take it as adReadAction. */
	public static String adBroadcastAction = "com.nordalix.mybuswo.adRead";
	/**
	 * Holds the same string as adBroadcastAction, so a filter on either matches the other's
	 * broadcasts.
	 */
	public static String adReadAction = "com.nordalix.mybuswo.adRead";
	public static String appCloseAction = "com.nordalix.mybuswo.appClose";
	public static String beginSyncRoutesAction = "com.nordalix.mybuswo.beginSyncRoutes";
	public static String dataCommErrorAction = "com.nordalix.mybuswo.dataCommError";
	public static String fanXiangMapAction = "com.nordalix.mybuswo.fanXiangMap";
	public static String getAllRoutesOkAction = "com.nordalix.mybuswo.getAllRoutesOk";
	public static String gpsUpdateAction = "com.nordalix.mybuswo.gpsUpdate";
	public static String lockBusNumberAction = "com.nordalix.mybuswo.lockBusNumber";
	public static String lockChangeGuiAction = "com.nordalix.mybuswo.lockChangeGui";
	public static String newTipCheckedAction = "com.nordalix.mybuswo.newTipChecked";
	public static String newsTitleAction = "com.nordalix.mybuswo.newsTitle";
	public static String realTimeCloseAction = "com.nordalix.mybuswo.realTimeClose";
	public static String refreshRealTimeAction = "com.nordalix.mybuswo.refreshRealTime";
	public static String resetCollectionAction = "com.nordalix.mybuswo.resetCollection";
	public static String stationAdapterOkAction = "com.nordalix.mybuswo.stationAdapterOk";
	public static String taxiSearchedAction = "com.nordalix.mybuswo.taxiSearched";
	public static String userIdObtainedAction = "com.nordalix.mybuswo.userIdObtained";

	// 开关
	public static boolean enableHistory = true;
	public static boolean enableNews = true;
	public static boolean enableNotify = true;
	public static boolean enableSearch = true;
	public static boolean enableShare = true;
	public static boolean isDebugMode = false;
	public static boolean isFirstRun = true;
	/** 已同意法律声明 */
	public static boolean isOfflineMode = false;
	public static boolean isSyncing = false;
	public static boolean remoteFavoritesEnabled = true;
	public static boolean showAccuracyCircle = true;
	public static boolean showHeartbeatLines = true;
	public static boolean showRoutes = true;
	public static boolean showTips = true;

	// 数值
	public static int selectedTab = 0;
	public static int viewState = 0;
	public static int retryLimit = 3;
	public static int routeSortMode = 0;
	public static int tabCount = 3;
	public static int sortMode = 1;
	public static int pageState = 0;
	public static int historyLimit = 0;
	public static int rangeLevel = 1;
	public static int transferLimit = 10;
	public static int minStationCount = 10;
	public static int maxStations = 10;
	public static int pageLimit = 10;
	public static int modeOne = 1;
	public static int modeTwo = 2;
	/** 地图缩放级别 */
	public static int gridCellSize = 15;
	/** 刷新间隔（毫秒） */
	public static int requestTimeout = 15000;
	/** 到站提醒距离（公里） */
	public static double defaultScale = 0.5;
	public static float accuracyScale = 1.0f;
	public static float scaleStep = 1.0f;
	/** 地图中心（微度） */
	public static Double currentLatitude = Double.valueOf(31772000);
	/**
	 * Microdegrees, as with the latitude: 119946000 is 119.946 degrees.
	 */
	public static Double currentLongitude = Double.valueOf(119946000);

	// 缓存
	public static FilterableArrayAdapter stationCache;
	public static String[] cachedStations;
	public static String[] cachedRouteNames;
	public static Vector cachedRoutes;
	public static FilterableArrayAdapter routeCache;

	// ---- realtime ----

	/**
	 * Sorts the buses by how far along the line they are, the farthest first; at one station a bus
	 * that has arrived comes before one still heading to it. The first bus at or before a station
	 * is then the nearest to it.
	 */
	public static void sortBusList(Vector buses) {
		java.util.Collections.sort(buses, new java.util.Comparator() {
			public int compare(Object a, Object b) {
				// Subtracting a's rank from b's puts the higher rank first.
				return busRank((BusRTime) b) - busRank((BusRTime) a);
			}
		});
	}

	public static void sortCoordinatesByDistance(Vector buses) {
		sortBusList(buses);
	}

	private static int busRank(BusRTime bus) {
		// Rank is twice the station index, plus 1 unless the status is "2". At station 3 a
		// status-"2" bus ranks 6 and any other status ranks 7, so the latter sorts first. A bus at
		// station 4 (rank 8 or 9) sorts before both.
		return bus.getStationIndex() * 2 + (bus.getStatus().equals("2") ? 0 : 1);
	}

	/** The buses at or before station w (0-based), the nearest first. */
	private static Vector busesBefore(RouteRTimeInfo info, int w) {
		Vector buses = new Vector();
		for (int i = 0; i < info.getBusRTimeList().getBuses().size(); i++) {
			BusRTime bus = (BusRTime) info.getBusRTimeList().getBuses().elementAt(i);
			if (bus.getStationIndex() <= w) {
				buses.addElement(bus);
			}
		}
		// After sorting, element 0 has the highest rank among the kept buses, which makes it the
		// one closest to w.
		sortBusList(buses);
		return buses;
	}

	/** Stations from the bus to station w; a bus still heading to a station counts it too. */
	private static int stopsAway(BusRTime bus, int w) {
		int stops = w - bus.getStationIndex();
		// Example with w 5: a status-"2" bus at 3 gives 2 + 1 = 3. At 5 it gives 0, since the
		// extra station applies only above zero. At 6 it gives -1.
		return stops > 0 && bus.getStatus().equals("2") ? stops + 1 : stops;
	}

	/** Where the bus stands as seen from station w: "还有N站", "即将到站", "已到站" or "已过站". */
	private static String busTip(BusRTime bus, int w) {
		int stops = stopsAway(bus, w);
		if (stops < 0) {
			return "已过站";
		} else if (stops == 0) {
			// At zero stops, status "2" reads as about to arrive and any other status as arrived.
			return bus.getStatus().equals("2") ? "即将到站" : "已到站";
		}
		return "还有" + stops + "站";
	}

	/**
	 * The board's reading of the real-time info at its waiting station (info.getStationOrder(),
	 * 0-based): [0] the nearest bus (or the locked one), [1] the next bus, [2] the stops the
	 * nearest is away, [3] the stops the next is away, [4] the nearest bus's number, which keys
	 * its alert. Empty strings where there is no such bus.
	 */
	public static String[] parseRTimeInfo(RouteRTimeInfo info, String lockedBus) {
		// The station order must be a decimal integer; otherwise parseInt throws out of this
		// method.
		int w = Integer.parseInt(info.getStationOrder());
		String[] result = new String[]{"", "", "", "", ""};
		Vector buses = busesBefore(info, w);
		if (lockedBus != null && !lockedBus.equals("")) {
			// With a locked bus the usual list is discarded, so only that bus can fill the result;
			// if it is not found, every entry stays empty.
			buses.removeAllElements();
			BusRTime locked = findBusByNumber(info, lockedBus);
			if (locked != null) {
				result[0] = busTip(locked, w);
				// A locked bus past the station still gets its tip in [0], but it is not added, so
				// the other entries stay empty.
				if (locked.getStationIndex() <= w) {
					buses.addElement(locked);
				}
			}
		}
		if (buses.size() > 0) {
			BusRTime nearest = (BusRTime) buses.elementAt(0);
			result[0] = busTip(nearest, w);
			result[2] = String.valueOf(stopsAway(nearest, w));
			// [4] comes only from the list's first bus, so it stays empty when the locked bus has
			// passed.
			result[4] = nearest.getBusNumber();
		}
		if (buses.size() > 1) {
			BusRTime next = (BusRTime) buses.elementAt(1);
			result[1] = busTip(next, w);
			result[3] = String.valueOf(stopsAway(next, w));
		}
		return result;
	}

	/** The bus with that number, or null. */
	public static BusRTime findBusByNumber(RouteRTimeInfo info, String busNumber) {
		if (info == null || busNumber == null) {
			return null;
		}
		for (int i = 0; i < info.getBusRTimeList().getBuses().size(); i++) {
			BusRTime bus = (BusRTime) info.getBusRTimeList().getBuses().elementAt(i);
			if (bus.getBusNumber().equalsIgnoreCase(busNumber)) {
				return bus;
			}
		}
		return null;
	}

	/** The nearest bus at or before station w (0-based), or null. */
	public static BusRTime findNearestBus(RouteRTimeInfo info, int w) {
		Vector buses = busesBefore(info, w);
		// null when no bus is at or before w, including when the list is empty.
		return buses.size() > 0 ? (BusRTime) buses.elementAt(0) : null;
	}

	/** {where the bus stands, as seen from the info's station; 开往 or 到达; the stops it is away}. */
	public static String[] getBusPosition(RouteRTimeInfo info, String busNumber) {
		BusRTime bus = findBusByNumber(info, busNumber);
		// Precondition: a bus with that number must be in info, since the found bus's status is
		// read without a null check.
		int w = Integer.parseInt(info.getStationOrder());
		return new String[]{busTip(bus, w), bus.getStatus().equals("2") ? "开往" : "到达",
				String.valueOf(stopsAway(bus, w))};
	}

	/** {where the bus stands, as seen from the info's station; the stops it is away}. */
	public static String[] buildStationTips(RouteRTimeInfo info, BusRTime bus) {
		int w = Integer.parseInt(info.getStationOrder());
		// Same reading as getBusPosition without the heading text; the bus is passed in rather
		// than looked up by number.
		return new String[]{busTip(bus, w), String.valueOf(stopsAway(bus, w))};
	}

	/** Metres on the ground at that latitude as pixels on the map at its zoom. */
	public static int metersToPixels(float meters, com.amap.mapapi.map.MapView mapView, double latitude) {
		android.graphics.Point p1 = new android.graphics.Point();
		android.graphics.Point p2 = new android.graphics.Point();
		// Latitude in microdegrees. One microdegree of latitude is about 0.11132 m, so 100 m adds
		// 898 microdegrees to the second point.
		int lat = (int) (latitude * 1E6);
		mapView.o().a(new com.amap.mapapi.core.GeoPoint(lat, mapView.g().a()), p1);
		mapView.o().a(new com.amap.mapapi.core.GeoPoint(lat + (int) (meters / 0.11132), mapView.g().a()), p2);
		// The absolute difference of the two points' y values is the vertical pixel span,
		// whichever way the y axis runs.
		return Math.abs(p1.y - p2.y);
	}

	// ---- search ----
	/** Opens the lines through a station (command 30). */
	public static void openRouteResult(Context context, String station, boolean oneKeySearch) {
		com.nordalix.mybuswo.defines.BusLineQuery query = new com.nordalix.mybuswo.defines.BusLineQuery();
		query.setStationName(station);
		Intent intent = new Intent();
		// The query travels in its byte form as the extra BusLineQueryParam.
		intent.putExtra("BusLineQueryParam", query.toBytes());
		intent.putExtra("title", "经过" + station + "的线路");
		intent.putExtra("bOneKeySearch", oneKeySearch);
		intent.setClassName(context, "com.nordalix.mybuswo.RouteResultActivity");
		// With CLEAR_TOP, a result screen already in the task has the screens above it closed,
		// instead of a new one stacking on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/** Line-name suggestions that match pinyin initials too, built once from the stored names. */
	public static FilterableArrayAdapter createRouteSuggestionAdapter(Context context) {
		if (routeCache == null) {
			if (cachedRouteNames == null) {
				// loadRouteNames also builds an adapter, but the next line replaces it with one
				// for this context.
				loadRouteNames(context);
			}
			// The first caller's context stays with the cached adapter; later calls return it
			// unchanged until recreateTables clears it.
			routeCache = new FilterableArrayAdapter(context, cachedRouteNames);
		}
		return routeCache;
	}

	/** The station whose arrivals the last real-time list request is for (toBusLineParam). */
	public static String realtimeStation = "";

	/** The real-time request (145) for these line directions, with their station names, at station. */
	public static LineInfoList toBusLineParam(Vector routes, String station) {
		// Stored as a side effect so that findRouteByNames, run on the answer, can locate this
		// station; this must be called first.
		realtimeStation = station;
		LineInfoList list = new LineInfoList();
		for (int i = 0; i < routes.size(); i++) {
			com.nordalix.mybuswo.defines.BusRoute r = (com.nordalix.mybuswo.defines.BusRoute) routes.elementAt(i);
			LineQueryParam p = new LineQueryParam();
			p.setLineName(r.getName());
			p.setDirection(r.getDirection());
			// Every line direction is marked as a first request.
			p.setFirstRequest(true);
			list.getItems().addElement(p);
		}
		return list;
	}

	/** The answer's line direction, with realtimeStation marked as its waiting station; or null. */
	public static RouteRTimeInfo findRouteByNames(StationListParser2 source, String name, String direction) {
		if (source == null) {
			return null;
		}
		for (int i = 0; i < source.getItems().size(); i++) {
			RouteRTimeInfo info = (RouteRTimeInfo) source.getItems().elementAt(i);
			if (info.getLineName().equals(name) && info.getDirection().equals(direction)) {
				// The waiting station's position in the split name list, or -1 when
				// realtimeStation is absent. For example, with names A, B, C and station B this
				// gives 1.
				info.setStationIndex(String.valueOf(findStationsByCode(info.getStationNames(), RequestCodes.stationCode).indexOf(realtimeStation)));
				return info;
			}
		}
		return null;
	}

	/** [0] the nearest bus to the waiting station, [1] the next one, as the station board reads them. */
	public static String[] findNearestStations(RouteRTimeInfo info, String lockedBus) {
		return parseRTimeInfo(info, lockedBus);
	}

	/** {buses heading to station i, buses arrived at it}. */
	public static int[] countBusesAtStation(RouteStationList list, int i) {
		int[] counts = { 0, 0 };
		for (int j = 0; j < list.getBuses().size(); j++) {
			BusRTime bus = (BusRTime) list.getBuses().elementAt(j);
			if (bus.getStationIndex() == i) {
				// Slot 0 counts the buses with status "2" at that station, and slot 1 every other
				// status.
				counts[bus.getStatus().equals("2") ? 0 : 1]++;
			}
		}
		return counts;
	}

	/** Position of the line direction in routes, or -1. */
	public static int indexOfRoute(com.nordalix.mybuswo.defines.BusRoute route, Vector routes) {
		for (int i = 0; i < routes.size(); i++) {
			com.nordalix.mybuswo.defines.BusRoute r = (com.nordalix.mybuswo.defines.BusRoute) routes.elementAt(i);
			// Matching needs both name and direction, so the two directions of one line are
			// separate entries.
			if (r.getName().equals(route.getName()) && r.getDirection().equals(route.getDirection())) {
				return i;
			}
		}
		return -1;
	}


	// ---- map ----

	/** 米数在地图当前级别下、该纬度处的像素数（定位精度圈的半径）。 */
	public static int pixelsToMeters(float meters, com.amap.mapapi.map.MapView mapView, double latitude) {
		// Web Mercator ground resolution: the earth's circumference times cos(latitude), over 256
		// × 2^mapView.l() pixels. At latitude 60 with 2^10, this is about 76.4 m per pixel, so 500
		// m gives 6 after truncation.
		double metresPerPixel = 40075016.686 * Math.cos(Math.toRadians(latitude)) / (256.0 * (1 << mapView.l()));
		return (int) (meters / metresPerPixel);
	}

	/** 按离中心点的距离由近到远排列地图 SDK 搜到的兴趣点（com.amap.mapapi.core.PoiItem）。 */
	public static void sortPoisByDistance(java.util.List pois, final Double lat, final Double lng) {
		java.util.Collections.sort(pois, new java.util.Comparator() {
			public int compare(Object a, Object b) {
				// Double.compare puts the nearest first and treats equal distances as 0.
				return Double.compare(distanceTo((com.amap.mapapi.core.PoiItem) a, lat, lng),
						distanceTo((com.amap.mapapi.core.PoiItem) b, lat, lng));
			}
		});
	}

	private static double distanceTo(com.amap.mapapi.core.PoiItem poi, double lat, double lng) {
		// Both coordinates are divided by 1E6 into degrees; the first is passed as latitude and
		// the second as longitude.
		return distanceKm(lat, lng, poi.d().b() / 1E6, poi.d().a() / 1E6);
	}

	/** 按离中心点的距离由近到远排列周边地点（NearbyPoi，x 为经度、y 为纬度）。 */
	public static void sortStationsByDistance(java.util.List pois, final Double lat, final Double lng) {
		java.util.Collections.sort(pois, new java.util.Comparator() {
			public int compare(Object a, Object b) {
				return Double.compare(distanceTo((com.nordalix.mybuswo.mapsearch.NearbyPoi) a, lat, lng),
						distanceTo((com.nordalix.mybuswo.mapsearch.NearbyPoi) b, lat, lng));
			}
		});
	}

	private static double distanceTo(com.nordalix.mybuswo.mapsearch.NearbyPoi poi, double lat, double lng) {
		// x and y are parsed as decimal strings on every comparison; a non-numeric one throws
		// NumberFormatException out of the sort.
		return distanceKm(lat, lng, Double.parseDouble(poi.getY()), Double.parseDouble(poi.getX()));
	}

	// ---- history ----

	// ---- account ----

	// ---- more ----

	private static final String PREFS = "mybuswo_config";

	/**
	 * No instances; every member is static.
	 */
	private AppConfig() {
	}

	private static SharedPreferences prefs(Context context) {
		// Mode 0 is MODE_PRIVATE; all the preference helpers below share this one file.
		return context.getSharedPreferences(PREFS, 0);
	}

	// ---------- 页面检查 ----------

	/** 程序未经启动页初始化（例如进程被回收后恢复）时回到启动页。 */
	/** Registers a receiver of the app's own broadcasts; from API 33 as not exported, so other apps cannot reach it. */
	public static void registerPrivateReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	public static boolean checkLoggedIn(Activity activity) {
		// A chosen city counts as set up. Without one, the login screen opens, this activity
		// finishes and false is returned.
		if (chosenCity != null && !chosenCity.equals("")) {
			return true;
		}
		Intent intent = new Intent().setClassName(activity, "com.nordalix.mybuswo.LoginActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
		return false;
	}

	public static boolean checkSetup(Activity activity) {
		return checkLoggedIn(activity);
	}

	public static boolean isInitialized(Activity activity) {
		return checkLoggedIn(activity);
	}

	public static boolean isAppInForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		java.util.List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
		// getRunningAppProcesses may return null, which counts as not in the foreground.
		if (list == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : list) {
			if (info.processName.equals(context.getPackageName())) {
				// The first process named after the package decides; a match with any other
				// importance gives false.
				return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	public static boolean isGpsEnabled(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// A missing location service counts as disabled.
		return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public static boolean isNetworkEnabled(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm != null && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/** 没有可用的定位方式时提示一次。 */
	private static boolean locationWarned = false;

	public static void warnIfNoLocation(Activity activity) {
		// locationWarned is static and never reset here, so the toast shows at most once per
		// process.
		if (activity == null || locationWarned) {
			return;
		}
		if (!isGpsEnabled(activity) && !isNetworkEnabled(activity)) {
			locationWarned = true;
			showLongToast(activity, "未开启定位服务，无法获取您的位置");
		}
	}

	public static void onActivityResume(Activity activity) {
		warnIfNoLocation(activity);
	}

	/** 打开注册/登录页。 */
	public static void openRegister(Activity activity) {
		activity.startActivity(new Intent().setClassName(activity, "com.nordalix.mybuswo.RegisterActivity"));
	}

	/** 从选择页带回站名后收起输入法。 */
	public static void handleStationInput(Activity activity, String station) {
		android.view.View v = activity.getCurrentFocus();
		// Without a focused view there is no window token to hide the keyboard from, so nothing is
		// done.
		if (v != null) {
			((android.view.inputmethod.InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	public static void showNetworkDialog(Context context, String message) {
		new AlertDialog.Builder(context).setTitle("提示")
				.setMessage(message + "请检查网络设置")
				.setPositiveButton(R.string.ok, null).show();
	}

	// ---------- 提示与分享 ----------

	public static void showLongToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void showShortToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text) {
		showShortToast(context, text);
	}

	public static void showTip(Context context, String text) {
		showShortToast(context, text);
	}

	public static void showMessage(Context context, String text) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(text)
				.setPositiveButton(R.string.ok, null).show();
	}

	public static void share(Context context, String title, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// The chooser asks which app to share with each time, with title as its heading.
		context.startActivity(Intent.createChooser(intent, title));
	}

	public static void showShareDialog(Context context, String title, String text) {
		share(context, title, text);
	}

	public static void shareText(String title, String text, Context context) {
		share(context, title, text);
	}

	public static void shareFile(String title, Uri uri, Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		context.startActivity(Intent.createChooser(intent, title));
	}

	public static String buildShareText(Context context, String code) {
		return "我正在用" + context.getString(R.string.app_name) + "查" + chosenCity
				+ "的公交，实时公交、站点、换乘都能查，推荐你也试试。";
	}

	public static Uri buildShareUri(String url) {
		return Uri.parse(url);
	}

	public static Uri toUri(String url) {
		return Uri.parse(url);
	}

	/** 读取 assets 里的文本文件，如 lawservice.txt。 */
	public static String buildAppTitle(Context context, String assetName) {
		try {
			InputStream in = context.getAssets().open(assetName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			// Decoded as UTF-8; any failure, including a missing asset, returns "".
			return new String(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	// ---------- 站点与线路数据 ----------

	private static String readVersion(Context context, String table) {
		SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
		try {
			Cursor c = db.query(table, new String[] { "version" }, null, null, null, null, null);
			// Only the first row's version is read; an empty table reads as "0.0".
			String v = c.moveToFirst() ? c.getString(0) : "0.0";
			c.close();
			return v;
		} finally {
			db.close();
		}
	}

	private static byte[] readBytes(Context context, String table) {
		SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
		try {
			Cursor c = db.query(table, new String[] { "bytearray" }, null, null, null, null, null);
			// null when the table has no row; the loaders below then use an empty list.
			byte[] b = c.moveToFirst() ? c.getBlob(0) : null;
			c.close();
			return b;
		} finally {
			db.close();
		}
	}

	private static void writeColumn(Context context, String table, String column, String value, byte[] bytes) {
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			// bytes takes precedence; value is used only when bytes is null.
			if (bytes != null) {
				values.put(column, bytes);
			} else {
				values.put(column, value);
			}
			// A null where clause updates every row; with no row nothing is written, since no
			// insert is made.
			db.update(table, values, null, null);
		} finally {
			db.close();
		}
	}

	public static String getStationVersion(Context context) {
		return readVersion(context, "stations");
	}

	public static void updateStationVersion(Context context, String version) {
		writeColumn(context, "stations", "version", version, null);
	}

	public static void updateStationBytes(Context context, byte[] bytes) {
		writeColumn(context, "stations", "bytearray", null, bytes);
	}

	public static void saveStationData(Context context, byte[] bytes) {
		updateStationBytes(context, bytes);
	}

	public static String getRouteVersion(Context context) {
		return readVersion(context, "allroutes");
	}

	public static void updateRouteVersion(Context context, String version) {
		writeColumn(context, "allroutes", "version", version, null);
	}

	public static void updateRouteBytes(Context context, byte[] bytes) {
		writeColumn(context, "allroutes", "bytearray", null, bytes);
	}

	/** 从数据库读出全部线路名，并建立线路联想（含拼音）的适配器。 */
	public static void loadRouteNames(Context context) {
		byte[] bytes = readBytes(context, "allroutes");
		// A missing blob gives an empty list, so the suggestions start empty rather than failing.
		Vector routes = bytes == null ? new Vector() : ByteBuffer.fromBytes(bytes).getRoutes();
		String[] names = new String[routes.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((RouteInfo) routes.elementAt(i)).getName();
		}
		// Names and routes are cached together index for index, so a name's position finds its
		// route.
		cachedRoutes = routes;
		cachedRouteNames = names;
		routeCache = new FilterableArrayAdapter(context, names);
	}

	public static String[] loadStationNames(Context context) {
		if (cachedStations == null) {
			byte[] bytes = readBytes(context, "stations");
			// copyInto needs every element to be a String; otherwise it throws
			// ArrayStoreException.
			Vector list = bytes == null ? new Vector() : StationListEncoder.fromBytes(bytes).getStations();
			String[] names = new String[list.size()];
			list.copyInto(names);
			cachedStations = names;
		}
		// Filled once; only recreateTables sets it back to null.
		return cachedStations;
	}

	/** 建立站点联想（含拼音）的适配器。 */
	public static void initStationCache(Context context) {
		stationCache = new FilterableArrayAdapter(context, loadStationNames(context));
	}

	public static FilterableArrayAdapter getStationDb(Context context) {
		if (stationCache == null) {
			initStationCache(context);
		}
		return stationCache;
	}

	public static void recreateTables(Context context) {
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		try {
			DatabaseHelper.recreateStations(db);
			DatabaseHelper.recreateAllRoutes(db);
		} finally {
			db.close();
		}
		// The caches are cleared after the tables are rebuilt, so the next access reloads from the
		// recreated tables.
		cachedStations = null;
		stationCache = null;
		cachedRouteNames = null;
		cachedRoutes = null;
		routeCache = null;
	}

	public static byte[] loadBlobTable(Context context, String table, String key) {
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		try {
			// Creates the table on first use, so reading a key before any save returns null rather
			// than failing.
			db.execSQL("create table if not exists " + table + "(keyname varchar(40), bytearray BLOB)");
			Cursor c = db.query(table, new String[] { "bytearray" }, "keyname=?", new String[] { key }, null, null, null);
			byte[] b = c.moveToFirst() ? c.getBlob(0) : null;
			c.close();
			return b;
		} finally {
			db.close();
		}
	}

	public static void saveBlobTable(Context context, String table, String key, byte[] bytes) {
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		try {
			db.execSQL("create table if not exists " + table + "(keyname varchar(40), bytearray BLOB)");
			// Delete then insert keeps one row per key; saving the same key twice leaves only the
			// latest bytes.
			db.delete(table, "keyname=?", new String[] { key });
			ContentValues values = new ContentValues();
			values.put("keyname", key);
			values.put("bytearray", bytes);
			db.insert(table, null, values);
		} finally {
			db.close();
		}
	}

	public static void ensureSdDirectory() {
		// mkdirs creates the directory and any missing parents; its result is not checked.
		new File(Environment.getExternalStorageDirectory(), dataDirName).mkdirs();
	}

	public static String[] getHotStations(Context context) {
		// Keys carry the city code, so each city keeps its own value; a null cityCode gives the
		// key suffix "null".
		String s = prefs(context).getString("HotStations_" + cityCode, "");
		// Always the pair {start, end}, as HcParamActivity reads it.
		return s.equals("") ? new String[] { "", "" } : s.split(",", -1);
	}

	public static void saveHotStations(Context context, String[] stations) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < stations.length; i++) {
			// Joined with commas. On reading, split with limit -1 keeps empty entries, so {"A",
			// ""} is stored as "A," and read back as the same pair.
			sb.append(i == 0 ? "" : ",").append(stations[i]);
		}
		// commit writes before returning; its result is not checked.
		prefs(context).edit().putString("HotStations_" + cityCode, sb.toString()).commit();
	}

	public static String getSearchedStation(Context context) {
		return prefs(context).getString("SearchedStation_" + cityCode, "");
	}

	public static void saveSearchedStation(Context context, String station) {
		prefs(context).edit().putString("SearchedStation_" + cityCode, station).commit();
	}

	public static String getLastRouteQuery(Context context) {
		return prefs(context).getString("LastRouteQuery_" + cityCode, "");
	}

	public static void saveLastRouteQuery(Context context, String text) {
		prefs(context).edit().putString("LastRouteQuery_" + cityCode, text).commit();
	}

	public static void saveBusNumber(Context context, String busNumber) {
		prefs(context).edit().putString("BusNumber", busNumber).commit();
	}

	public static void saveWaitingStationTip(Context context, String tip) {
		prefs(context).edit().putString("WaitingStationTip", tip).commit();
	}

	// ---------- 资讯 ----------

	public static Vector<NewsItem> getNewsHistory(Context context) {
		Vector<NewsItem> v = new Vector<NewsItem>();
		String s = prefs(context).getString("NewsRead_" + cityCode, "");
		if (!s.equals("")) {
			// Only ids are restored; the other fields of each item stay at their defaults.
			for (String id : s.split(",")) {
				NewsItem item = new NewsItem();
				item.setId(id);
				v.addElement(item);
			}
		}
		return v;
	}

	public static void saveNewsHistory(Context context, NewsItem item) {
		Vector<NewsItem> v = getNewsHistory(context);
		// An id already recorded is not appended again.
		if (!isNewNews(v, item)) {
			return;
		}
		String s = prefs(context).getString("NewsRead_" + cityCode, "");
		// Ids are joined with commas in the order read, so "7" then "9" gives "7,9".
		prefs(context).edit().putString("NewsRead_" + cityCode, s.equals("") ? item.getId() : s + "," + item.getId()).commit();
	}

	public static void markNewsRead(Context context, NewsItem item) {
		saveNewsHistory(context, item);
	}

	public static boolean isNewNews(Vector history, NewsItem item) {
		for (int i = 0; i < history.size(); i++) {
			// Compared by id only.
			if (((NewsItem) history.elementAt(i)).getId().equals(item.getId())) {
				return false;
			}
		}
		return true;
	}

	public static boolean hasNewNews(Context context, Vector items) {
		// A null list counts as holding no new items, and an empty one also returns false.
		if (items == null) {
			return false;
		}
		Vector<NewsItem> history = getNewsHistory(context);
		for (int i = 0; i < items.size(); i++) {
			if (isNewNews(history, (NewsItem) items.elementAt(i))) {
				return true;
			}
		}
		return false;
	}

	// ---------- 文字与距离 ----------

	public static Vector split(String text, String separator) {
		Vector v = new Vector();
		if (text == null) {
			return v;
		}
		int start = 0;
		int idx;
		// Example: "a,,b" split on "," gives "a", "" and "b". A trailing separator adds a final
		// empty item, and text without the separator gives one item.
		while ((idx = text.indexOf(separator, start)) != -1) {
			v.addElement(text.substring(start, idx));
			// Stepping past the whole separator lets multi-character separators work.
			start = idx + separator.length();
		}
		v.addElement(text.substring(start));
		return v;
	}

	public static Vector splitText(String text, String separator) {
		return split(text, separator);
	}

	/** 站点串按分隔符拆成站名表，去掉空项。 */
	public static Vector matchStationName(String stations, String separator) {
		Vector v = split(stations, separator);
		// Walking backwards keeps removals from shifting entries not yet checked.
		for (int i = v.size() - 1; i >= 0; i--) {
			if (((String) v.elementAt(i)).trim().equals("")) {
				v.removeElementAt(i);
			}
		}
		return v;
	}

	public static Vector findStationsByCode(String stations, String separator) {
		return matchStationName(stations, separator);
	}

	public static Vector toBusLineParam(String stations, String separator) {
		return matchStationName(stations, separator);
	}

	/** 0：没有相符的站点；1：有多个包含该名字的站点；2：正好是一个站名。 */
	public static int matchStationName(String name, String[] stations) {
		int count = 0;
		for (int i = 0; i < stations.length; i++) {
			// An exact match returns 2 at once, even after earlier partial matches; partial
			// matches only decide between 0 and 1.
			if (stations[i].equals(name)) {
				return 2;
			}
			if (stations[i].indexOf(name) != -1) {
				count++;
			}
		}
		return count == 0 ? 0 : 1;
	}

	/** 站点表足够长（已同步）时才核对站名，否则返回 -1。 */
	public static int matchStationNameIfLong(String name, String[] stations) {
		// A null list, or one of ten names or fewer, gives -1 without any comparison.
		if (stations == null || stations.length <= 10) {
			return -1;
		}
		return matchStationName(name, stations);
	}

	/** 用星号遮住末四位。 */
	public static String padSuffix(String text, String mask) {
		// Texts of four characters or fewer come back unchanged; "13812345678" with "*" becomes
		// "1381234****".
		if (text == null || text.length() <= 4) {
			return text;
		}
		// mask is appended four times whatever its length, so "##" adds eight characters.
		StringBuilder sb = new StringBuilder(text.substring(0, text.length() - 4));
		for (int i = 0; i < 4; i++) {
			sb.append(mask);
		}
		return sb.toString();
	}

	/** 保留两位小数。 */
	public static String formatCoordinate(double value) {
		// 3.14159 × 100 rounds to 314 and gives "3.14"; trailing zeros drop, so 2.5 gives "2.5".
		return String.valueOf(Math.round(value * 100) / 100.0);
	}

	/** 两点间的球面距离（公里）。 */
	public static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double r1 = Math.toRadians(lat1);
		double r2 = Math.toRadians(lat2);
		double a = r1 - r2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		// Haversine formula: s is the central angle in radians, multiplied below by 6378.137 km,
		// the equatorial radius.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(r1) * Math.cos(r2) * Math.pow(Math.sin(b / 2), 2)));
		return s * 6378.137;
	}

	public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
		return distanceKm(lat1, lng1, lat2, lng2);
	}

	private static final int[] RADIUS = { 500, 1000, 2000, 3000, 5000 };

	/** 周边搜索范围（米）。 */
	public static int radiusForLevel(int level) {
		// Out-of-range levels clamp to the ends: -1 gives 500, 2 gives 2000 and 9 gives 5000.
		return RADIUS[Math.max(0, Math.min(level, RADIUS.length - 1))];
	}

	public static int dpToPx(Context context, int dp) {
		// Adding 0.5 before truncation rounds to the nearest pixel: 15 dp at density 1.5 is 22.5,
		// giving 23 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static String readGzipText(InputStream in, String charset) throws java.io.IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(in), charset));
		StringBuilder sb = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null) {
			// Every line, the last included, ends with "\n", and "\r\n" endings become "\n".
			sb.append(line).append("\n");
		}
		reader.close();
		return sb.toString();
	}

	// ---------- 图片 ----------

	public static Bitmap loadBitmap(String path, boolean remote) {
		try {
			return loadBitmapQuietly(path, remote);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Bitmap loadBitmapQuietly(String path, boolean remote) {
		try {
			if (!remote) {
				// A missing local file gives null without decoding; a file that is not an image
				// also gives null from decodeFile.
				return new File(path).exists() ? BitmapFactory.decodeFile(path) : null;
			}
			// A remote path is fetched as a URL on the calling thread; any failure returns null.
			InputStream in = new URL(path).openStream();
			Bitmap b = BitmapFactory.decodeStream(in);
			in.close();
			return b;
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean saveBitmap(Bitmap bitmap, String path) throws java.io.IOException {
		if (bitmap == null) {
			return false;
		}
		File f = new File(path);
		// Parent directories are created first so the file stream can open.
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		try {
			// PNG is lossless, so the quality of 100 is ignored; the stream is closed even if
			// compress fails.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	public static Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size report -1, so both sides are raised to at least 1
		// pixel.
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		// Bounds must be set before draw; otherwise the drawable paints into whatever bounds it
		// had before.
		drawable.setBounds(0, 0, w, h);
		drawable.draw(c);
		return b;
	}
}
