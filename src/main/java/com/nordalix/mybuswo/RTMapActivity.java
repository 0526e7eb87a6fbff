/*
 * Map screen that draws the real-time buses of one line, the line's stations, a search marker and
 * the user's position, and fetches station data over HTTP. Much of its state is static and shared
 * beyond one instance: the route query, the station list, the stop markers, the last location and
 * its manager. Data arrives through intent extras at creation, through two private broadcasts
 * handled by the receiver helper, and through HttpRequest callbacks. Those callbacks store the
 * result in loadStatus and loadData and post a runnable to the UI handler. refreshOverlays clears
 * and refills the overlay list on each call. onCreate must finish its setup before refreshOverlays
 * or the static drawing helpers run.
 */
package com.nordalix.mybuswo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;
import com.amap.mapapi.map.MapActivity;
import com.amap.mapapi.map.MapView;
import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.data.GeoPoint2;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.AppState;
import com.nordalix.mybuswo.defines.BusLineQuery;
import com.nordalix.mybuswo.defines.BusRTime;
import com.nordalix.mybuswo.defines.BusStation;
import com.nordalix.mybuswo.defines.BusStopOverlay;
import com.nordalix.mybuswo.defines.DataCallback;
import com.nordalix.mybuswo.defines.ReadStationTask;
import com.nordalix.mybuswo.defines.RouteCache;
import com.nordalix.mybuswo.defines.RouteLine;
import com.nordalix.mybuswo.defines.RouteRTimeInfo;
import com.nordalix.mybuswo.defines.StationInfo;
import com.nordalix.mybuswo.defines.StationListParser;
import com.nordalix.mybuswo.defines.StationSearchRequest;
import com.nordalix.mybuswo.history.MapCollectionItem;
import com.nordalix.mybuswo.history.MapCollectionSelectorActivity;
import com.nordalix.mybuswo.mapsearch.MapSearchActivity;
import com.nordalix.mybuswo.mapsearch.NearByActivity;
import com.nordalix.mybuswo.mapsearch.SearchState;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class RTMapActivity extends MapActivity implements GestureDetector.OnGestureListener,View.OnClickListener,DataCallback,AppState{
	/**
	 * Bus title that last raised a proximity alert. onCreate resets it to "-1", and a
	 * case-insensitive match stops the same bus from alerting twice in a row.
	 */
	public static String lastStationName;
	public static RouteCache currentBusLine = null; 
	/**
	 * Line whose stations stationList holds; refreshRouteIfChanged compares it with
	 * RTimeActivity.busLine to decide whether stationList is stale.
	 */
	public static BusLineQuery routeQuery= new BusLineQuery();
	public static Vector stationList = null; 
	public static int zoomOutLevel = 8;
	/**
	 * Compared with mapView.l(): above it, station pins and full labels are drawn. With 13, values
	 * 12 and 13 give number-only labels and 14 and up give "n.name".
	 */
	public static int zoomThreshold = 13;
	/**
	 * Values are BusStation objects, read by getStationsInView and by refreshOverlays when
	 * searchStations is set.
	 */
	public static HashMap stationMarkers = new HashMap();
	/**
	 * Null until a location is stored; getDistanceFromMe returns -1 then, and trackMyLocation
	 * shows a toast instead of moving.
	 */
	public static Location myLocation = null;
	/**
	 * Null means listeners were never started; trackMyLocation and getLastLocation start them on
	 * that condition.
	 */
	public static LocationManager locationManager = null;
	/**
	 * One-shot flag, cleared the first time the user's position is handed to the map, in onCreate
	 * or on a GPS broadcast.
	 */
	public static boolean autoTrackPending = true;
	/**
	 * Label text size, set from the screen width in onCreate.
	 */
	public static float textSize = 15;
	public static boolean locating = false;
	MapView mapView = null;
	com.amap.mapapi.map.e mapController = null;
	HttpRequest lineQueryTask = null;
	/**
	 * Set by requestLineInfo or setupRouteEndpoints just before showQueryResultRunnable is posted.
	 */
	HttpRequest stationQueryTask = null;
	
	/**
	 * List taken from mapView.i() in onCreate; refreshOverlays clears and refills it.
	 */
	private List overlays;
	 private Drawable pinDrawable;
	 private BusStopOverlay stationOverlay;
	 ImageButton zoomOutButton;
	 ImageButton zoomInButton;
	    private View stationSelectorView;
	    private Drawable searchDrawable;
	    private View stationSelectorLayout;
	    private BusStopOverlay searchOverlay;
	
	private boolean firstLaunch = true;
	public String lastSearchText = "";
	public String lastSearchKey = "";
	private Handler handler = new Handler();
	/**
	 * Starts true; onCreate sets it false after setup. While true, HTTP callbacks post nothing and
	 * checkNearestStation raises no alert.
	 */
	public boolean destroyed = true;
	/**
	 * True between onStop and onResume; updateStationsInView posts no station query while it is
	 * set.
	 */
	private boolean stopped = true;
	int loadStatus;
	/**
	 * Body of the last HTTP response for updateStatusRunnable; null after onResponse, which
	 * carries no body.
	 */
	byte[] loadData;
    private View popMenuView = null;
	
	private RTMapActivity$BroadcastReceiverHelper routeReceiver = null;
	private View bottomMenuBar = null;
    private View homeButton = null;
    private View backButton = null;
    private View menuButton = null;
    GestureDetector gestureDetector = new GestureDetector(this);
    /**
     * Screen point of the waiting station from the last drawBuses pass with a target bus.
     */
    Point lastBusPoint = null;
    private LinearLayout topInputBar = null;
    /**
     * Whether the traffic layer is on; toggleTraffic flips it together with the map and the button
     * image.
     */
    public boolean lukuangMode = false;
    ImageButton lukuangButton;
    private Button searchButton;
    /**
     * Stop name picked in the station list. refreshOverlays opens the matching marker and then
     * empties it, so the pick is applied once.
     */
    private String pendingSearchText = "";
    private RTMapActivity$BroadcastReceiverHelper busRouteReceiver = null;
    
    /**
     * Latest real-time data for the line (buses and station order), from the intent or the refresh
     * broadcast; null until one arrives.
     */
    RouteRTimeInfo routeInfo = null;
	Bitmap busIcon;
	Bitmap pinIcon;
	Bitmap gpsIcon;
	
	RouteLine routeSearchResult = null;
	private ImageButton locationButton;
	public GeoPoint startPoint = null;
	public GeoPoint endPoint = null;
	View.OnTouchListener touchListener = new RTMapTouchListener(this);

	
	ImageButton trackBusButton;
	/**
	 * From the OpenFromZP extra. True selects the line view (bus following, station pins, route
	 * endpoints, extra menu items), false the plain map and search view.
	 */
	boolean fromZhanpai;
    private ImageButton listButton;
    /**
     * While true, each drawBuses pass calls centerOnFollowedBus; flings, jumping to my location,
     * jumping to the station or picking a saved map turn it off.
     */
    boolean followBus = true;
    public boolean fromMapCollection = false;
    public boolean autoTrack = false;
    /**
     * When true, stops from stationMarkers are drawn and the list button and menu item 6 are
     * shown.
     */
    public boolean searchStations = false;
    private ImageButton lineInfoButton;
	/**
	 * Values from the previous updateStationsInView call. A new query needs a larger zoom or a
	 * center move of more than minQueryMoveDistance, zoom above minQueryZoom, and fewer than
	 * maxQueryStations stops on screen.
	 */
	public int lastZoom = 0;
	public GeoPoint lastCenter = new GeoPoint(0, 0);
	public int minQueryZoom = 13;
	public int maxQueryStations = 10;
	public int minQueryMoveDistance = 100;
	/**
	 * Built once and then reused; later queries only change the fields of stationQueryParams, the
	 * object passed to it.
	 */
	HttpRequest stationQuery = null;
	private StationSearchRequest stationQueryParams = new StationSearchRequest();
	long lastSaveTime;
	long lastMoveTime;
	/**
	 * Cleared when a station query is posted and set again by either response callback, so
	 * updateStationsInView posts no new query until an answer arrives.
	 */
	private boolean queryReady = true;
	
	Runnable refreshRunnable = new RTMapRefreshRunnable(this);
	/**
	 * Finds the bus picked by findNearestStation and its distance to the waiting station. If that
	 * distance is known and under AppConfig.defaultScale, a ReadStationTask raises the alert. The
	 * alert is skipped while another alert runs, after destroy, or when the bus matches
	 * lastStationName, so each bus alerts once until a different one does.
	 */
	final void checkNearestStation() {
		BusRTime station = findNearestStation();
		if (station!=null) {
			double distance = getDistanceToBusStation(station);
			// getDistanceToBusStation gives -1 when the station order or station data is missing,
			// so no alert is raised then.
			if (distance!=-1 && distance < AppConfig.defaultScale) {
				String title = findNearestStation().getBusNumber();
				if (!RTimeActivity.alerting
					&& !destroyed
					&& !title.equalsIgnoreCase(lastStationName)
				) {
					lastStationName = title;
					ReadStationTask alertTask = new ReadStationTask(this, AppConfig.historyLimit);
					alertTask.execute();
				}
			}
		}
	}
	Runnable showQueryResultRunnable = new RTMapSecondaryRunnable(this);
    /**
     * Drops the cached line, the route query and the station list shared by all instances, so the
     * next refreshRouteIfChanged starts from a fresh query object.
     */
    public static void resetStaticState() {
    	currentBusLine = null; 
    	routeQuery= new BusLineQuery();
    	stationList = null; 
    }
	/**
	 * Called from each refreshOverlays, so it first detaches the previous popup from the map to
	 * keep them from stacking; the new popup starts hidden.
	 */
	private void initStationSelector() {
		if (stationSelectorLayout != null) {
			mapView.removeView(stationSelectorLayout);
			mapView.invalidate();
			stationSelectorLayout.setVisibility(View.GONE);
		}
		stationSelectorLayout = getLayoutInflater().inflate(
				R.layout.station_selector, null);
		mapView.addView(stationSelectorLayout, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null));
		stationSelectorLayout.setVisibility(View.GONE);
		searchDrawable = getResources().getDrawable(
				R.drawable.icon_mark_single);
	}
	/**
	 * Uses the bus whose number the user locked, or else the one AppConfig.findNearestBus picks
	 * for the route's station order. Its position, scaled to microdegrees, goes to
	 * mapController.a.
	 */
	final void centerOnFollowedBus() {
		BusRTime followedBus = null;
		if (RTimeActivity.lockedBusNumber!=null
			&& !RTimeActivity.lockedBusNumber.equals("")) {
			followedBus = AppConfig.findBusByNumber(routeInfo, RTimeActivity.lockedBusNumber);			
		} else {
			followedBus = AppConfig.findNearestBus(routeInfo, Integer.parseInt(routeInfo.getStationOrder())); 
		}
		if (followedBus!=null) try {
			// Latitude goes first into GeoPoint, scaled by 1E6 and truncated; for example 31.2304
			// becomes 31230400.
			int x = (int) (followedBus.getLatitude()*1E6);
			int y = (int) (followedBus.getLongitude()*1E6);
			GeoPoint busPoint = new GeoPoint(x, y);
			mapController.a(busPoint);			
		} catch (Exception ex) {
		}
	}
	/**
	 * Takes the first and last entries of stationList as start and end; with fewer than two
	 * stations the previous endpoints are kept. When MapSearchActivity.buildRoute returns null, an
	 * operation 157 request for the line's region and name is prepared and posted. Overlays are
	 * redrawn whenever both endpoints exist.
	 */
	final void setupRouteEndpoints() {
		if (stationList!=null && stationList.size()>1) {
			StationInfo station = (StationInfo) stationList.elementAt(0);
			// GeoPoint2 is built longitude first, the order used for every GeoPoint2 in this
			// class; its lat and lng fields are read back for GeoPoint.
			GeoPoint2 startPoint2 = new GeoPoint2(station.getLongitude(), station.getLatitude());
			Point p0 = new Point();			
			startPoint = new GeoPoint((int) (startPoint2.lat * 1E6),
					(int) (startPoint2.lng * 1E6));

			StationInfo station2 = (StationInfo) stationList.elementAt(stationList.size()-1);
			GeoPoint2 endPoint2 = new GeoPoint2(station2.getLongitude(), station2.getLatitude());
			endPoint = new GeoPoint((int) (endPoint2.lat * 1E6),
					(int) (endPoint2.lng * 1E6));
		}
		if (startPoint!=null && endPoint!=null) {
			routeSearchResult = MapSearchActivity.buildRoute(
					RTimeActivity.busLine.getLineName(), RTimeActivity.busLine.getRegion(),
					startPoint, endPoint, true, true, MapSearchActivity.routeAdvertContent);
			if (routeSearchResult==null) {
				String city = RTimeActivity.busLine.getRegion();
				String lineName = RTimeActivity.busLine.getLineName();  
				BusLineQuery query = new BusLineQuery();
				query.setRegion(city);
				query.setLineName(lineName);				
				stationQueryTask = new HttpRequest(AppConfig.busServerUrl,
						157, query, this);
				handler.post(showQueryResultRunnable);  //取线路的站点
			}
			refreshOverlays();
		}
	}
	Runnable loadStationsRunnable = new RTMapTertiaryRunnable(this);
	/**
	 * Gathers the stops whose point, written into p1 by mapView.o().a, lies strictly inside the
	 * display size (0 < x < width, 0 < y < height). Edge points are left out, and an empty
	 * stationMarkers gives an empty list.
	 */
	private StationListParser getStationsInView() {
		StationListParser p = new StationListParser();
    	DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	int maxx = dm.widthPixels;
    	int maxy = dm.heightPixels;
    	
		Set es = stationMarkers.entrySet();
		Iterator iterator =  es.iterator();
		while (iterator.hasNext()) {
			Map.Entry me = (Map.Entry)iterator.next();
			BusStation station = (BusStation)me.getValue();
			Point p1 = new Point();
			GeoPoint geoPoint = new GeoPoint((int) (station.getLatitude() * 1E6), (int) (station
					.getLongitude() * 1E6));
			mapView.o().a(geoPoint, p1);
			if (p1.x > 0 && p1.x < maxx && p1.y > 0 && p1.y < maxy) {
				p.getStations().add(station);				
			}

		}
		return p;
	}

	Runnable updateStatusRunnable = new RTMapDataLoader(this);
	@Override
	public final void onResponse(int operation) {
		loadStatus = operation;
		loadData = null;
		queryReady = true;
		if (!destroyed) {
			handler.post(updateStatusRunnable);
		}
	}
	@Override
	public final void onResponseData(int operation, byte[] data) {
		loadStatus = operation;
		loadData = data;
		queryReady = true;
    	if (!destroyed) {
    		handler.post(updateStatusRunnable);
    	}
		
	}
	///////////////////////////////////////////////////////////////////////////////////////////
	private BusRTime findNearestStation() {		
		BusRTime result = null;
		try {
			double minDis = 0;
			int k = -1;
			if (RTimeActivity.busLine.getStationOrder().equals("")) {
				result = null;
			} else {
				int stationIndex = Integer.parseInt(RTimeActivity.busLine.getStationOrder()) - 1;
				if (routeInfo !=null && !routeInfo.getBusData().getBuses().isEmpty() 
						&& stationList!=null && stationList.size()>stationIndex) {
					StationInfo stationInfo = (StationInfo) stationList.elementAt(stationIndex);
					GeoPoint2 geo2 = new GeoPoint2(
							stationInfo.getLongitude(),
							stationInfo.getLatitude());
					Vector stationTimes = routeInfo.getBusData().getBuses();
					for (int i=0; i<stationTimes.size(); i++) {
						BusRTime t = (BusRTime) stationTimes.elementAt(i);
						if (t.getStationIndex() <= stationIndex) {
							k++;
							double dis = AppConfig.distanceKm(t.getLatitude(),
									t.getLongitude(), geo2.lat,
									geo2.lng);
							if (k==0 || dis<minDis) {
								minDis = dis;
								result = t;
							}
						}
					}
				}
			}		
		} catch (Exception ex) {							
		}		
		return result;
	}
	@SuppressWarnings("rawtypes")
	public final void trackMyLocation(Context ctx) {
		if (RTMapActivity.locationManager == null) {
			String msg = AppConfig.busServerUrl;
			startLocationListeners(ctx);
		} else if (myLocation!=null) {
				Double latitude = myLocation.getLatitude() * 1E6;
				Double longitude = myLocation.getLongitude() * 1E6;

				GeoPoint busPoint = new GeoPoint(latitude.intValue(),
							longitude.intValue());
				try {
					mapController.a(busPoint);
					refreshOverlays();
					
					followBus = false;
					trackBusButton
							.setImageResource(R.drawable.direct_not_track_bus);
				} catch (Exception ex) {
				}
		} else {
				Toast.makeText(this, R.string.locating, Toast.LENGTH_SHORT)
						.show();			
		}
	}
	
	@SuppressWarnings("rawtypes")
	public final void refreshOverlays() {
		mapView.invalidate();
		overlays.clear();  //覆盖物
		initStationSelector();
		try { //添加搜索结果物件
			if (SearchState.markLat!=null && !SearchState.markLat.equals("")
					&& SearchState.markLng!=null && !SearchState.markLng.equals("")
					&& SearchState.markTitle!=null && SearchState.markSnippet!=null) {
				// The old marker is removed from the previous overlay before a new overlay
				// replaces it.
				if (searchOverlay!=null ) {
					if ( searchOverlay.a()>0 )
						searchOverlay.removeFirstItem();
				}
				// Marker coordinates are decimal strings; Double.valueOf throws on malformed text,
				// which skips the whole marker layer.
				Double geoLatitude = Double.valueOf(SearchState.markLat)*1E6;
				Double geoLongitude = Double.valueOf(SearchState.markLng)*1E6;
				GeoPoint point = new GeoPoint(geoLatitude.intValue(),geoLongitude.intValue());
				OverlayItem overlayItem = new OverlayItem(point, SearchState.markTitle,
						SearchState.markSnippet);				
				// The marker counts as a bus stop only outside the line view and when its style
				// type equals the literal bus-stop string.
				boolean isBusTerminal = !fromZhanpai && SearchState.markStyle!=null
						&& SearchState.markStyle.getType().equals("公交站");				
				searchOverlay = new BusStopOverlay(searchDrawable,
						this, mapView, stationSelectorLayout,
						mapController, isBusTerminal, true);
				stationSelectorLayout.setVisibility(View.GONE);						
				searchOverlay.addItem(overlayItem);
				overlays.add(searchOverlay); //搜索物件
				// One-shot: searchOverlay.b(0) runs once per set flag, and the flag is then
				// cleared.
				if (MapSearchActivity.needRefocus) {
					searchOverlay.b(0);
					MapSearchActivity.needRefocus = false;
				}
				
			}
		} catch (Exception ex) {
		}
			
		try {	
			RTMapOverlay busOverlay = new RTMapOverlay(this); 
			overlays.add(busOverlay); //车足迹
		} catch (Exception ex) {	
		}
		
		if (fromZhanpai && mapView.l()>zoomThreshold) {
			// The index only checks that the list reaches the waiting station; every station on
			// the line gets a pin named after it.
			int stationIndex = Integer.parseInt(RTimeActivity.busLine.getStationOrder()) - 1;
			if (stationList!=null && stationList.size()>stationIndex) {        			
					stationOverlay = new BusStopOverlay(pinDrawable,
						this, mapView, stationSelectorView,
						mapController, true, false);
					int i;
					for (i=0;i<stationList.size();i++) {
		    			StationInfo sl = (StationInfo) stationList.elementAt(i);
		    			GeoPoint2 geoPoint2 = new GeoPoint2(sl.getLongitude(),sl.getLatitude());
		    			
		    			Double geoLatitude = geoPoint2.lat*1E6;
		    			Double geoLongitude = geoPoint2.lng*1E6;
		    			GeoPoint point = new GeoPoint(geoLatitude.intValue(),geoLongitude.intValue());
		    			
		    			OverlayItem overlayItem = new OverlayItem(point, sl.getName(),"");
		    			stationOverlay.addItem(overlayItem);
		    		}
					overlays.add(stationOverlay);//站牌物件
				}
			}

		
		if (searchStations) {
		try {  
			Set es = stationMarkers.entrySet();//找站的迭代
			Iterator iterator =  es.iterator();
			stationOverlay = new BusStopOverlay(pinDrawable,this, mapView, stationSelectorView,mapController, true, true);
			while(iterator.hasNext()){
				Map.Entry me = (Map.Entry)iterator.next();
				BusStation station = (BusStation)me.getValue();
				Double geoLatitude = station.getLatitude()*1E6;
				Double geoLongitude = station.getLongitude()*1E6;
				GeoPoint point = new GeoPoint(geoLatitude.intValue(),geoLongitude.intValue());
				
				OverlayItem overlayItem = new OverlayItem(point, station.getName(), "");
				stationOverlay.addItem(overlayItem);
			}
			// The overlay is added only when stops exist; pendingSearchText is emptied in both
			// cases.
			if (stationMarkers.size()>0) {
				overlays.add(stationOverlay);
				if (!pendingSearchText.equals("")) {
					stationOverlay.showItemByTitle(pendingSearchText);
				}
			}
			pendingSearchText = "";						
		} catch (Exception ex) {
		}
		}
	}

	// Requests the bus stations of the visible map area once the view has been zoomed in or moved far enough
	public final void updateStationsInView() {
		int zoom = mapView.l();
		GeoPoint center = mapView.g();
		// Example with defaults: lastZoom 13 and zoom 14 passes the first test, as does a change
		// of more than 100 in center.b() or center.a(). The query also needs zoom above 13 and
		// fewer than 10 stops on screen.
		if ((zoom > lastZoom || Math.abs(center.b() - lastCenter.b()) > minQueryMoveDistance
				|| Math.abs(center.a() - lastCenter.a()) > minQueryMoveDistance)
				&& zoom > minQueryZoom
				&& getStationsInView().getStations().size() < maxQueryStations) {
			stationQueryParams.city = AppConfig.chosenCity;
			GeoPoint mapCenter = mapView.g();
			// The box is the center plus or minus half of mapView.j() and mapView.k(), scaled by
			// 1e-6. A center value of 31230400 with j() = 20000 gives 31220400 to 31240400, sent
			// as 31.2204 to 31.2404.
			int maxLat = mapCenter.b() + mapView.j() / 2;
			int minLng = mapCenter.a() - mapView.k() / 2;
			int minLat = mapCenter.b() - mapView.j() / 2;
			int maxLng = mapCenter.a() + mapView.k() / 2;
			stationQueryParams.minLongitude = minLng * 1e-06;
			stationQueryParams.maxLatitude = maxLat * 1e-06;
			stationQueryParams.maxLongitude = maxLng * 1e-06;
			stationQueryParams.minLatitude = minLat * 1e-06;
			if (stationQuery == null) {
				stationQuery = new HttpRequest(AppConfig.busServerUrl, 13, stationQueryParams, this);
			}
			// The posting is skipped while a query is pending or the screen is stopped. lastZoom
			// and lastCenter still update below, so a skipped query waits for the next qualifying
			// change.
			if (queryReady && !stopped) {
				queryReady = false;
				handler.post(loadStationsRunnable);
			}
			System.out.println("trigReadBusStationsHttp");
		}
		lastZoom = zoom;
		lastCenter = center;
	}

	/**
	 * Distance by AppConfig.distanceKm from the bus to the waiting station (stationList entry at
	 * order - 1). Returns -1 for a null bus, an empty order, a list that is too short, or any
	 * exception.
	 */
	public static double getDistanceToBusStation(BusRTime busStation) {
		double dis = -1;
		try {			
			if (busStation!=null) {
				if (!RTimeActivity.busLine.getStationOrder().equals("")) {
					int stationIndex = Integer.parseInt(RTimeActivity.busLine.getStationOrder()) - 1;
					if (stationList != null && stationList.size()>stationIndex) {
						StationInfo stationInfo = (StationInfo) stationList.elementAt(stationIndex);
						GeoPoint2 geo2 = new GeoPoint2(
								stationInfo.getLongitude(),
								stationInfo.getLatitude());
						dis = AppConfig.distanceKm(busStation.getLatitude(),
								busStation.getLongitude(), geo2.lat,
								geo2.lng);
					}
				}				
			}
		} catch (Exception ex) {
		}
		return dis;
	}	
	/**
	 * Returns -1 when the bus or myLocation is null, otherwise the distanceKm result from the user
	 * to the bus.
	 */
	public static double getDistanceFromMe(BusRTime busStation) {
		double dis = -1;
			if (busStation!=null && myLocation!=null) {
				double lat = busStation.getLatitude();
				double lon = busStation.getLongitude();
					dis = AppConfig.distanceKm(myLocation.getLatitude(),
							myLocation.getLongitude(), lat, lon);

			}

		return dis;
	}	

	// Draws the numbered station names of the line
	static void drawStationLabels(RTMapActivity activity, Canvas canvas) {
		// The waiting station (order - 1) is drawn in red and others in blue; its full label
		// appears at any mapView.l() value.
		int stationIndex = Integer.parseInt(RTimeActivity.busLine.getStationOrder()) - 1;
		if (stationList != null && stationList.size() > stationIndex) {
			for (int i = 0; i < stationList.size(); i++) {
				StationInfo station = (StationInfo) stationList.elementAt(i);
				GeoPoint2 geo2 = new GeoPoint2(station.getLongitude(), station.getLatitude());
				Point point = new Point();
				GeoPoint geoPoint = new GeoPoint((int) (geo2.lat * 1E6), (int) (geo2.lng * 1E6));
				activity.mapView.o().a(geoPoint, point);
				Paint paint = new Paint();
				if (stationIndex == i) {
					paint.setARGB(200, 200, 0, 0);
				} else {
					paint.setARGB(200, 0, 0, 200);
				}
				paint.setTextSize(textSize);
				if (activity.mapView.l() > zoomThreshold || stationIndex == i) {
					// Text starts half a pin width minus 6 px right of the point and 8 px above
					// it.
					canvas.drawText((i + 1) + "." + station.getName(),
							point.x + activity.pinIcon.getWidth() / 2 - 6, point.y - 8, paint);
				}
				// For non-waiting stations with threshold 13, values 12 and 13 draw the number
				// alone; at 11 and below nothing is drawn.
				if (activity.mapView.l() > zoomThreshold - 2 && activity.mapView.l() <= zoomThreshold) {
					canvas.drawText(String.valueOf(i + 1),
							point.x + activity.pinIcon.getWidth() / 2 - 6, point.y - 8, paint);
				}
			}
		}
	}

	// Opens the detail page of the bus under the tapped point
	static boolean handleBusTap(RTMapActivity activity, GeoPoint tapPoint, MapView view) {
		boolean handled = false;
		if (activity.routeInfo != null && !activity.routeInfo.getBusData().getBuses().isEmpty()) {
			Vector buses = activity.routeInfo.getBusData().getBuses();
			for (int i = 0; i < buses.size(); i++) {
				BusRTime bus = (BusRTime) buses.elementAt(i);
				int x = (int) (bus.getLatitude() * 1E6);
				int y = (int) (bus.getLongitude() * 1E6);
				GeoPoint busPoint = new GeoPoint(x, y);
				Point busScreen = new Point();
				view.o().a(busPoint, busScreen);
				Point tapScreen = new Point();
				view.o().a(tapPoint, tapScreen);
				if (tapScreen.x > busScreen.x - activity.busIcon.getWidth() / 2
						&& tapScreen.x < busScreen.x + activity.busIcon.getWidth() / 2
						&& tapScreen.y > busScreen.y - activity.busIcon.getHeight() / 2
						&& tapScreen.y < busScreen.y + activity.busIcon.getHeight() / 2) {
					Intent intent = new Intent(activity, RTDetailActivity.class);
					Bundle bundle = new Bundle();
					if (activity.routeInfo != null) {
						bundle.putByteArray("RouteRTimeInfo", activity.routeInfo.toBytes());
					}
					bundle.putString("BusNumber", bus.getBusNumber());
					intent.putExtras(bundle);
					activity.startActivity(intent);
					return true;
				}
			}
		}
		return handled;
	}

	// Draws the buses and the lines from the tracked bus to the user and to the waiting station
	static void drawBuses(RTMapActivity activity, Canvas canvas) {
		if (activity.routeInfo != null && !activity.routeInfo.getBusData().getBuses().isEmpty()) {
			Vector buses = activity.routeInfo.getBusData().getBuses();
			int k = -1;
			BusRTime targetBus = null;
			for (int i = 0; i < buses.size(); i++) {
				BusRTime bus = (BusRTime) buses.elementAt(i);
				if (RTimeActivity.lockedBusNumber != null && !RTimeActivity.lockedBusNumber.equals("")) {
					if (bus.getBusNumber().equals(RTimeActivity.lockedBusNumber)) {
						Point busScreen = new Point();
						int x = (int) (bus.getLatitude() * 1E6);
						int y = (int) (bus.getLongitude() * 1E6);
						GeoPoint busPoint = new GeoPoint(x, y);
						activity.mapView.o().a(busPoint, busScreen);
						canvas.drawBitmap(activity.busIcon, busScreen.x - activity.busIcon.getWidth() / 2,
								busScreen.y - activity.busIcon.getHeight() / 2, null);
						targetBus = bus;
						break;
					}
				} else if (bus.getStationIndex() <= Integer.parseInt(activity.routeInfo.getStationOrder())) {
					k++;
					Point busScreen = new Point();
					int x = (int) (bus.getLatitude() * 1E6);
					int y = (int) (bus.getLongitude() * 1E6);
					GeoPoint busPoint = new GeoPoint(x, y);
					activity.mapView.o().a(busPoint, busScreen);
					canvas.drawBitmap(activity.busIcon, busScreen.x - activity.busIcon.getWidth() / 2,
							busScreen.y - activity.busIcon.getHeight() / 2, null);
					if (k == 0) {
						targetBus = bus;
					}
				}
			}
			// The blue line runs from the target to just above the user's position, the red one
			// from the target to the waiting station.
			if (AppConfig.showHeartbeatLines && targetBus != null) {
				Point busScreen = new Point();
				int x = (int) (targetBus.getLatitude() * 1E6);
				int y = (int) (targetBus.getLongitude() * 1E6);
				GeoPoint busPoint = new GeoPoint(x, y);
				activity.mapView.o().a(busPoint, busScreen);
				if (myLocation != null) {
					GeoPoint myPoint = new GeoPoint((int) (myLocation.getLatitude() * 1E6),
							(int) (myLocation.getLongitude() * 1E6));
					Point myScreen = new Point();
					activity.mapView.o().a(myPoint, myScreen);
					Paint paint = new Paint();
					paint.setStrokeWidth(0.0F);
					paint.setARGB(255, 0, 0, 255);
					paint.setStyle(Paint.Style.STROKE);
					paint.setAntiAlias(true);
					canvas.drawLine(busScreen.x, busScreen.y, myScreen.x,
							myScreen.y - activity.gpsIcon.getHeight() / 2, paint);
				}
				int stationIndex = Integer.parseInt(RTimeActivity.busLine.getStationOrder()) - 1;
				if (stationList != null && stationIndex >= 0 && stationList.size() > stationIndex) {
				StationInfo station = (StationInfo) stationList.elementAt(stationIndex);
				GeoPoint2 geo2 = new GeoPoint2(station.getLongitude(), station.getLatitude());
				Point stationScreen = new Point();
				GeoPoint stationPoint = new GeoPoint((int) (geo2.lat * 1E6), (int) (geo2.lng * 1E6));
				activity.mapView.o().a(stationPoint, stationScreen);
				activity.lastBusPoint = stationScreen;
				if (activity.lastBusPoint != null) {
					Paint paint = new Paint();
					paint.setStrokeWidth(0.0F);
					paint.setARGB(255, 255, 0, 0);
					paint.setStyle(Paint.Style.STROKE);
					paint.setAntiAlias(true);
					canvas.drawLine(busScreen.x, busScreen.y, activity.lastBusPoint.x, activity.lastBusPoint.y, paint);
				}
				}
			}
			// While following is on, centerOnFollowedBus runs on every draw pass that has bus
			// data.
			if (activity.followBus) {
				activity.centerOnFollowedBus();
			}
		}
	}

	// Draws the user's position with its accuracy circle
	static void drawMyLocation(RTMapActivity activity, Canvas canvas) {
		Point point = new Point();
		GeoPoint geoPoint = new GeoPoint((int) (myLocation.getLatitude() * 1E6),
				(int) (myLocation.getLongitude() * 1E6));
		activity.mapView.o().a(geoPoint, point);
		if (myLocation.hasAccuracy() && AppConfig.showAccuracyCircle) {
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setARGB(36, 43, 200, 255);
			paint.setAntiAlias(true);
			int radius = AppConfig.metersToPixels(myLocation.getAccuracy() * AppConfig.accuracyScale,
					activity.mapView, myLocation.getLatitude());
			canvas.drawCircle(point.x, point.y - activity.gpsIcon.getHeight() / 2, radius, paint);
		}
		Paint paint = new Paint();
		paint.setStrokeWidth(0.0F);
		paint.setARGB(255, 255, 0, 0);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawBitmap(activity.gpsIcon, point.x - activity.gpsIcon.getWidth() / 2,
				point.y - activity.gpsIcon.getHeight(), paint);
	}

	// Switches the real-time traffic layer on or off
	static void toggleTraffic(RTMapActivity activity) {
		// The flag, the value passed to mapView.b, the legend visibility and the button image
		// change together, so they stay in step.
		if (activity.lukuangMode) {
			activity.lukuangMode = false;
			activity.mapView.b(false);
			activity.findViewById(R.id.layout_lukuangcolor_tip).setVisibility(View.GONE);
			activity.lukuangButton.setImageResource(R.drawable.btn_its_close);
		} else {
			activity.lukuangMode = true;
			activity.mapView.b(true);
			activity.findViewById(R.id.layout_lukuangcolor_tip).setVisibility(View.VISIBLE);
			activity.lukuangButton.setImageResource(R.drawable.btn_its_open);
		}
	}
	///////////////////////////////////////////////////////////////////////////////////////////
	final void showStationsInMap() {
			StationListParser p = getStationsInView();
			if (p.getStations().size() == 0) {
				Toast.makeText(this, "地图视野范围内没有站点", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.setClass(RTMapActivity.this, StationsInMapActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("BusStationsInMap",p.toSerializable());
				if (getLastLocation(this)!=null) {
					b.putDouble("myLat", myLocation.getLatitude());
					b.putDouble("myLon", myLocation.getLongitude());					
				}
				intent.putExtras(b);
				startActivityForResult(intent, 1);
			}
	}
	private void bindMenuButtons() {
		homeButton = findViewById(R.id.home);
		backButton = findViewById(R.id.back);
		menuButton  = findViewById(R.id.menu);
		bottomMenuBar = findViewById(R.id.layout_bottom_menu_bar);
		// The click listeners get this activity and a byte argument of 0.
		homeButton.setOnClickListener(new RTMapHomeClickListener(this,  (byte) 0));
		backButton.setOnClickListener(new RTMapBackClickListener(this,  (byte) 0));
		menuButton.setOnClickListener(new RTMapMenuClickListener(this,  (byte) 0));
	}
	private void showMenuBar() {
		menuButton.setVisibility(View.VISIBLE);
	}	
	@Override
	public void onClick(View v) {
	}

	/**
	 * Returns false when region, line name or direction differ from RTimeActivity.busLine, and
	 * true when all match. On a difference it clears stationList and copies the line into
	 * routeQuery, with a city built from AppConfig.chosenCity. The city-suffix character is
	 * appended unless the city is empty or already ends with it, so "X" becomes "X市".
	 */
	public static boolean refreshRouteIfChanged() {
		boolean changed1 = true;
		if (!routeQuery.getRegion().equals(RTimeActivity.busLine.getRegion())
				|| !routeQuery.getLineName().equals(RTimeActivity.busLine.getLineName())
				|| !routeQuery.getDirection().equals(RTimeActivity.busLine.getDirection())) {
			changed1 = false;
			stationList = null;
			String city = AppConfig.chosenCity; 
			if (!city.equals("") && !city.endsWith("市")) {
				city = city +"市";
			}

			routeQuery.setCity(city);
			routeQuery.setRegion(RTimeActivity.busLine.getRegion());
			routeQuery.setLineName(RTimeActivity.busLine.getLineName());
			routeQuery.setDirection(RTimeActivity.busLine.getDirection());
		}	
		return changed1;
	}
	/**
	 * Uses operation 26 for the current routeQuery with this activity as callback, then posts
	 * showQueryResultRunnable.
	 */
	final void requestLineInfo() {
			stationQueryTask = new HttpRequest(AppConfig.busServerUrl,  
					26, routeQuery, this);
			handler.post(showQueryResultRunnable);
	}
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	public static Location getLastLocation(Context ctx) {
		if (locationManager == null) {
			String msg = AppConfig.busServerUrl;
			startLocationListeners(ctx);
		} else if (myLocation==null) {
				Toast.makeText(ctx, R.string.locating, Toast.LENGTH_SHORT)
						.show();			
		}
		return myLocation;
	}
	
	/**
	 * Sets locating, stores the system LocationManager, then starts a GPS thread and a network
	 * thread that share one listener.
	 */
	public static void startLocationListeners(Context ctx) {
		locating = true;
		LocationUpdateListener locationListener = new LocationUpdateListener(ctx);
		locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		
		Thread gpsInitThread = new GpsLocationThread(ctx,locationListener, RTMapActivity.locationManager);
		gpsInitThread.start(); 

		Thread networkInitThread = new NetworkLocationThread (ctx, locationListener, RTMapActivity.locationManager);
		networkInitThread.start();
	}
	/**
	 * The texts pair by position with the icon arrays in onOptionsItemSelected case 10, so both
	 * keep the same order and length: 10 in the line view, 5 otherwise.
	 */
	private String[] buildHelpStrings() {
		String[] result = null;
		if (fromZhanpai) {
			String backStationPrefix = "等车站";
			try {
				// Takes the first three characters of the waiting-station label; if it is null or
				// shorter, the default prefix stays.
				backStationPrefix = RTimeActivity.waitingStationLabel.substring(0, 3);
			} catch (Exception ex) {
			}
			String trackedBus = "表示正在追踪的车辆，点击它可查看其实时属性信息";
			String backLine = "红色线是连接车辆与"+ backStationPrefix +"的心跳线，以便您实时掌握车辆与" + backStationPrefix + "之间的方位";
			String hisLine = "蓝色线是连接车辆与您GPS位置的心跳线，以便您实时掌握车辆与您之间的方位";
			String manual = "自动追踪车辆：系统自动追踪最近车辆，并一直将其显示在地图中心";
			String manual2 = "去除自动追踪车辆：系统不再将车辆一直显示在地图中心";
			String help2 = "定位您的位置";
			String help3 = "显示实时路况";
			String help4 = "反向查询：您可以直接在实时界面下查询该线路相反方向在相同站名" + backStationPrefix + "的实时信息，但由于相反方向线路不一定经过相同站名的车站，因此不一定能获得相应数据结果";
			String help5	= getResources().getString(R.string.lockbus);
			String help6	= getResources().getString(R.string.changgui);
			result = new String[] { trackedBus, backLine, hisLine, manual,manual2,help2,help3,help4,help5,help6 };
		} else {
			String selectStation = "点击该图标将相应站点名放置到编辑框中";
			String seeAllLines = "点击该图标将查询经过相应站点的所有线路的实时信息";
			String help1 = "定位您的位置";
			String help2 = "显示实时路况";
			String help6 = "以列表方式显示地图中的站点";
			result = new String[] { selectStation, seeAllLines, help1, help2, help6 };
		}
		return result;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// a_ is called before super.onCreate, with b or c depending on AppConfig.enableShare.
		if (AppConfig.enableShare) {
		a_(b);
		} else {
			a_(c);
		}
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题栏

		// The rest of setup runs only for a logged-in user. Otherwise the views stay null and
		// destroyed stays true, so callbacks post nothing.
		if (AppConfig.checkLoggedIn(this)) {
			    	DisplayMetrics dm = new DisplayMetrics();
			    	getWindowManager().getDefaultDisplay().getMetrics(dm);
			    	// Label size by screen width: up to 300 px gives 12, up to 450 gives 15, up to
			    	// 700 gives 18, and wider gives 22; for example 480 gives 18.
			    	if (dm.widthPixels<=300)
			    	{
			    		textSize = 12;
			    	}
			    	else if (dm.widthPixels>300 && dm.widthPixels<=450)
			    	{
			    		textSize = 15;
			    	}			    	
			    	else if (dm.widthPixels>450 && dm.widthPixels<=700)
			    	{
			    		textSize = 18;
			    	}  	
			    	else if (dm.widthPixels>700) 
			    	{
			    		textSize = 22;
			    	}   				

					// Layout and icon decoding are retried once after System.gc(); a second
					// failure closes the screen before any map setup.
					try {
						setContentView(R.layout.rtime_map);
						bindMenuButtons();
						showMenuBar();
						busIcon = BitmapFactory.decodeResource(
								this.getResources(), R.drawable.bus);
						pinIcon = BitmapFactory.decodeResource(
								this.getResources(), R.drawable.pin_red);
						gpsIcon = BitmapFactory.decodeResource(
								this.getResources(), R.drawable.gps);
					} catch (Throwable ex) {
						try {
							System.gc();
							setContentView(R.layout.rtime_map);
							bindMenuButtons();
							showMenuBar();
							busIcon = BitmapFactory.decodeResource(
									this.getResources(), R.drawable.bus);
							pinIcon = BitmapFactory.decodeResource(
									this.getResources(), R.drawable.pin_red);
							gpsIcon = BitmapFactory.decodeResource(
									this.getResources(), R.drawable.gps);
						} catch (Throwable ex2) {
							finish();
							return;
						}
					}
					
					mapView = (MapView) findViewById(R.id.mapview);
					mapView.setEnabled(true);
					mapView.setClickable(true);
					mapController = mapView.h();
					overlays = mapView.i();
					zoomOutButton = (ImageButton) findViewById(R.id.btn_zoom_out);
					zoomInButton = (ImageButton) findViewById(R.id.btn_zoom_in);
					zoomOutButton.setOnClickListener(new RTMapZoomOutClickListener(this, (byte) 0));
					zoomInButton.setOnClickListener(new RTMapZoomInClickListener(this, (byte) 0));
			        
			        topInputBar = (LinearLayout) findViewById(R.id.top_input_bar);
			        searchButton = (Button) findViewById(R.id.search);
			        searchButton.setOnClickListener(new RTMapSearchClickListener(this, (byte) 0));
			        lukuangButton = (ImageButton) findViewById(R.id.lukuang_Button);
		    	    lukuangButton.setOnClickListener(new RTMapTrafficClickListener(this, (byte) 0));

			        
			        /////
					if (stationSelectorView != null) {
						mapView.removeView(stationSelectorView);
						mapView.invalidate();
						stationSelectorView.setVisibility(View.GONE);
					}
					/**
					 * overlaycntainer，初始化overlay
					 */
			        stationSelectorView = getLayoutInflater().inflate(
							R.layout.station_selector, null);
			        mapView.addView(stationSelectorView, new MapView.LayoutParams(
									MapView.LayoutParams.WRAP_CONTENT,
									MapView.LayoutParams.WRAP_CONTENT, null));
			        stationSelectorView.setVisibility(View.GONE);
			        pinDrawable = getResources().getDrawable(R.drawable.btn_pin_red);
			        
			        initStationSelector();
			        
					// The starting point and zoomLevel come from the values saveMapState stored in
					// AppConfig.
					GeoPoint busPoint = new GeoPoint(AppConfig.currentLatitude.intValue(),
							AppConfig.currentLongitude.intValue());

					int zoomLevel = AppConfig.gridCellSize;
					if (RTimeActivity.busLine != null) {
						RTimeActivity.busLine.setFirstLaunch(firstLaunch);
					} 					
					// Resets the last alerted title, so the first nearby bus in this instance can
					// alert.
					lastStationName = "-1";
					destroyed = false;
					
					popMenuView = findViewById(R.id.pop_menu);
					popMenuView.setVisibility(View.VISIBLE);
					
					popMenuView.setOnTouchListener(new RTMapOptionsTouchListener(this));
							
					Intent intent = getIntent();
					fromZhanpai = intent.getBooleanExtra("OpenFromZP", false);
					searchStations = intent.getBooleanExtra("SearchStation", false);
					fromMapCollection = intent.getBooleanExtra("MapCollection", false);
					autoTrack = intent.getBooleanExtra("AutoTrackMe", false);
					try {
						byte[] packageData = intent
								.getByteArrayExtra("RouteRTimeInfo");
						if (packageData!=null) {
							// Parsing happens before the receivers are registered, so the
							// proximity check here uses only the intent's data.
							routeInfo = RouteRTimeInfo.parse(packageData);
							checkNearestStation();
						}
					} catch (Exception ex) {
					}
					/************************************************按钮设置监听器**********************************************************************************/
			        locationButton = (ImageButton) findViewById(R.id.ImageButtonLocation);
			        locationButton.setOnClickListener(new RTMapLocationClickListener(this, (byte) 0));
			        trackBusButton = (ImageButton) findViewById(R.id.ImageButtonTrackBus);
			        trackBusButton.setOnClickListener(new RTMapTrackBusClickListener(this, (byte) 0));
		    		
					 // Line view: fetch the stations if the line changed, otherwise rebuild the
					 // endpoints from the cached list.
					 if (fromZhanpai) {
						if (!RTMapActivity.refreshRouteIfChanged()) {
							requestLineInfo();
						} else {
							setupRouteEndpoints();
						} 			        
			        	trackBusButton.setVisibility(View.VISIBLE);
			        	topInputBar.setVisibility(View.GONE);
					} else {
						followBus = false;
						if (fromMapCollection) {
							MapCollectionItem item = MapCollectionItem
							.fromBytes(intent
							.getByteArrayExtra("MapCollectionItem"));
							// The saved item keeps the point's coordinates in its station-id and
							// direction fields and zoomLevel in its type field; -1 keeps the saved
							// zoomLevel.
							busPoint = new GeoPoint(item.getStationId(),
							item.getDirection());
							int i = item.getType();
							zoomLevel = i==-1 ?  zoomLevel:  i;
						}
					}
					
					listButton = (ImageButton) findViewById(R.id.ImageButtonList);
					listButton.setOnClickListener(new RTMapStationListClickListener(this, (byte) 0));
					if (searchStations) {
						listButton.setVisibility(View.VISIBLE);
					} else {
						listButton.setVisibility(View.INVISIBLE);
					}
					lineInfoButton = (ImageButton) findViewById(R.id.IB_LineInfoList);					
					lineInfoButton.setOnClickListener(new RTMapLineInfoClickListener(this, (byte) 0));
					if (AppConfig.isDebugMode) {
						lineInfoButton.setVisibility(View.VISIBLE);
					} else {
						lineInfoButton.setVisibility(View.INVISIBLE);
					}
					
					
					mapController.a(busPoint);
					mapController.a(zoomLevel);
					
					// Auto-track moves to the user here only if a location is already stored;
					// otherwise the first GPS broadcast does it.
					if (autoTrack && autoTrackPending) {
						if (myLocation!=null) {
							autoTrackPending = false;
							trackMyLocation(this);
						}
					}					
					if (searchStations || fromZhanpai) { 
					refreshOverlays();
					}
					try {
    					// One helper per action: the first handles GPS updates, the second
    					// real-time route refreshes.
    					routeReceiver = new RTMapActivity$BroadcastReceiverHelper(this, this);
    					routeReceiver.registerAction(AppConfig.gpsUpdateAction);
    					busRouteReceiver = new RTMapActivity$BroadcastReceiverHelper(this, this);
    					busRouteReceiver.registerAction(AppConfig.refreshRealTimeAction);
    				} catch (Exception ex) {
    				}					
					
		}		
	}	

	@Override
	@SuppressWarnings("rawtypes")
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Item ids are shared with onOptionsItemSelected and onPrepareOptionsMenu; id 11 exists
		// only in the line view.
		if (fromZhanpai) {
			menu.add(0, 11, 0, "吃喝玩乐");
		}
		menu.add(1, 0, 0, "车在哪儿");
		menu.add(1, 1, 0, "站在哪儿");
		menu.add(1, 14, 0, "锁定车辆");
		menu.add(1, 15, 0, "常规查询");
		menu.add(1, 3, 0, "距离提醒");
		menu.add(1, 12, 0, "反向查询");
		menu.add(1, 4, 0, "我在哪儿");
		menu.add(1, 5, 0, "设置GPS");
		menu.add(1, 6, 0, "站点列表");
		menu.add(1, 7, 0, "收藏地图");
		menu.add(1, 16, 0, "使用收藏");
		menu.add(1, 8, 0, "分享地图");
		menu.add(1, 9, 0, "保存地图");
		menu.add(1, 10, 0, "小贴士");
		menu.add(1, 13, 0, "退出");
		
		
		return true;
	}
	@Override
	@SuppressWarnings("unchecked")
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 3:
			Intent intent0 = new Intent();
			intent0.setClass(this, DistantAlertSettingActivity.class);
			startActivity(intent0);
			break;
		case 0:
            // Turns following back on and recenters at once rather than waiting for the next draw
            // pass.
            followBus = true;
			trackBusButton
			.setImageResource(R.drawable.direct_track_bus);
			centerOnFollowedBus();
			break;
		case 1:
			try {
				// Moves to the waiting station and stops following; a missing order or too short a
				// list leaves the view unchanged.
				int stationIndex = Integer.parseInt(RTimeActivity.busLine.getStationOrder()) - 1;  //定位站
				if (stationList != null && stationList.size()>stationIndex) { 
					StationInfo stationInfo = (StationInfo) stationList.elementAt(stationIndex);
					GeoPoint2 geo2 = new GeoPoint2(
							stationInfo.getLongitude(),
							stationInfo.getLatitude()); 
					followBus = false;
					trackBusButton.setImageResource(R.drawable.direct_not_track_bus);
					
					GeoPoint busPoint = new GeoPoint(
							(int) (geo2.lat * 1E6),
							(int) (geo2.lng * 1E6)); //转换成int型
					mapController.a(busPoint);
				}
			} catch (Exception ex) {

			}
			break;
		case 12:
			// Saves the view first, switches the host to tab 0, then asks for the
			// reverse-direction query by broadcast.
			saveMapState();
			RTimeActivity.stationTabHost.setCurrentTab(0);
			LocationBroadcaster b1 = new LocationBroadcaster(this);
			b1.broadcast(AppConfig.fanXiangMapAction);
			break;
		case 4:
				trackMyLocation(this);
			break;
		case 14:
			// Ids 14 and 15 send the same broadcast; onPrepareOptionsMenu shows only one of them,
			// depending on whether a bus is locked.
			LocationBroadcaster b2 = new LocationBroadcaster(this);
			b2.broadcast(AppConfig.lockChangeGuiAction);
			break;
		case 15:
			LocationBroadcaster b3 = new LocationBroadcaster(this);
			b3.broadcast(AppConfig.lockChangeGuiAction);
			break;			
		case 16:
			Intent intent = new Intent();
			intent.setClass(RTMapActivity.this,
						MapCollectionSelectorActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("Flag", 1);		
				intent.putExtras(bundle);
				// Request code 2; the chosen saved map is applied in onActivityResult.
				startActivityForResult(intent, 2);
			break;
		case 6:
			showStationsInMap();
			break;
		case 7:
			MapSearchActivity.saveHistory( this, mapView);
			break;
		case 8:
			MapSearchActivity.shareMap(this, mapView);
			break;
		case 9:
			String[] fn = MapSearchActivity.saveMapScreenshot(mapView);
			if (fn!=null) {
				MapSearchActivity.showSaveResult(this, fn[0], fn[1]);
			} else {
				Toast.makeText(this,
						"地图保存失败，请检查SD卡", Toast.LENGTH_SHORT).show();				
			}
			break;
		case 13:
			new AlertDialog.Builder(
					RTMapActivity.this)
					.setTitle(
							"是否退出"
									+ getResources()
											.getString(
													R.string.app_name)
									+ "？")
					.setPositiveButton("是",
							new RTMapExitDialogListener(this))
					.setNegativeButton("否",
							new RTMapDialogCancelListener(this))
					.create().show();
			
			break;
		case 5:
						startActivityForResult(new Intent(
									Settings.ACTION_LOCATION_SOURCE_SETTINGS),
									0);

			break;
		case 11:
			// In the line view, opens the nearby screen around the waiting station, passing its
			// coordinates as strings. Outside it, the screen opens only once a location exists.
			if (fromZhanpai) {
				int stationIndex = Integer.parseInt(RTimeActivity.busLine.getStationOrder()) - 1;
				if (stationList != null && stationList.size()>stationIndex) {
					String latitude = String.valueOf(((StationInfo) stationList.elementAt(stationIndex)).getLatitude());
					String longitude = String.valueOf(((StationInfo) stationList.elementAt(stationIndex)).getLongitude());
					String city = ((StationInfo) stationList.elementAt(stationIndex)).getName();
			
					Intent intent_nearby_activity = new Intent(this, NearByActivity.class);
					
					Bundle nearbyBundle = new Bundle(); 
					nearbyBundle.putString("lat", latitude);
					nearbyBundle.putString("lng", longitude);
					nearbyBundle.putString("address_name", city);
					nearbyBundle.putString("StationIndex", stationIndex + "");
					intent_nearby_activity.putExtras(nearbyBundle);
					
					startActivity(intent_nearby_activity);
				} else {
					Toast.makeText(this, "没有站点数据", Toast.LENGTH_SHORT).show();
				}
			} else {
				if(getLastLocation(this)!=null){
					startActivity(new Intent(this, NearByActivity.class));
				}
			}
			
			break;
		case 10:		
			intent = new Intent();
			String [] support1 = buildHelpStrings();
			intent.putExtra("HelpInfo", support1) ;
			int[] support2;
			if (fromZhanpai) {
				support2 = new int[] { R.drawable.bus,
						R.drawable.redline, R.drawable.blueline,
						R.drawable.direct_track_bus,
						R.drawable.direct_not_track_bus,
						R.drawable.direct_mapsearch_hotkey,
						R.drawable.btn_its_close,
						R.drawable.icon_class_hospital,
						R.drawable.lock,
						R.drawable.icon_class_hospital};
			} else {
				support2 = new int[] {
						R.drawable.btn_icon_route_normal,
						R.drawable.btn_icon_bus_route_normal,
						R.drawable.direct_mapsearch_hotkey,
						R.drawable.btn_its_close,
						R.drawable.btn_list_up_normal };
			}
			intent.putExtra("HelpIcon",
					support2);
			intent.setClass(RTMapActivity.this,
					GeneralHelpActivity.class);
			RTMapActivity.this
					.startActivity(intent);
			break;
		default:
			break;
		}
		return true;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 comes from the station list: a route search opens RouteResultActivity and closes
		// this screen. A tapped stop is opened on the next refresh, and any other pick is returned
		// to the caller. A cancel only redraws.
		if (requestCode==1) {
			switch (resultCode) {
			case Activity.RESULT_OK: {
				saveMapState();
				Bundle b2 = data.getExtras();
				String busStationText = b2.getString("TextSelected");
				boolean searchRoute = b2.getBoolean("SearchRoute", false);
				boolean tapBusStation = b2.getBoolean("TapBusStation", false);
				if (searchRoute) {
					BusLineQuery q = new BusLineQuery();
					q.setStationName(busStationText);
					q.setRegion("");
					
					Intent routeIntent = new Intent();
					routeIntent.putExtra("BusLineQueryParam", q.toBytes());
					routeIntent.putExtra("title", "经过"+busStationText+"的线路");
					routeIntent.setClass(this, RouteResultActivity.class);
					routeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(routeIntent);
					finish();
				} else if (tapBusStation) {					
					pendingSearchText = busStationText;					 
				} else { //返回
					Intent intent = new Intent();
					intent.putExtra("TextSelected", busStationText);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
				break;
			}
			default:
				refreshOverlays();
				break;
			}
			
		} else if (requestCode==2)  {
			switch (resultCode) {
			case Activity.RESULT_OK: {
				MapCollectionItem item = MapCollectionItem.fromBytes(data
						.getByteArrayExtra("MapCollectionItem"));
				
				try {
					// The same field mapping as a saved item in onCreate: coordinates from station
					// id and direction, zoomLevel from type.
					GeoPoint point2 = new GeoPoint(item.getStationId(), item.getDirection());
					int i = item.getType();
					
					mapController.a(point2);
					mapController.a(i);
				} catch (Exception ex) {

				}
				if (fromZhanpai) {
					followBus = false;
					trackBusButton
							.setImageResource(R.drawable.direct_not_track_bus);					
				}
				break;
			}
			default:
				break;
			}						
		}		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Icons are recycled before destroyed is set and the receivers unregistered; all of it
		// shares one try, so a throw skips the remaining steps.
		try {
			busIcon.recycle();
			busIcon = null;
			gpsIcon.recycle();
			gpsIcon = null;
			pinIcon.recycle();
			pinIcon = null;
			destroyed = true; 
			unregisterReceiver(routeReceiver);
			unregisterReceiver(busRouteReceiver);
			System.gc();
		} catch (Exception ex) {

		}
		super.onDestroy();
	}

	@Override
	public boolean onDown(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		// Dragging the map by a fling stops following, so the next draw does not pull the view
		// back to the bus.
		followBus = false;
		trackBusButton
				.setImageResource(R.drawable.direct_not_track_bus);
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { //监听返回事件
		// Back saves the view; in the line view it switches to the "zhanpai" tab and consumes the
		// key instead of closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveMapState();
		
			if (fromZhanpai) {
				RTimeActivity.stationTabHost.setCurrentTabByTag("zhanpai");  //跳转到站牌标签
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (fromZhanpai) {
			menu.findItem(0).setVisible(true);
			menu.findItem(1).setVisible(true);
			menu.findItem(3).setVisible(true);
			menu.findItem(12).setVisible(true);
			// Shows "lock" when no bus is locked and its counterpart otherwise; lockedBusNumber
			// must be non-null here.
			if (RTimeActivity.lockedBusNumber.equals("")) {
				menu.findItem(14).setVisible(true);
				menu.findItem(15).setVisible(false);
			} else {
				menu.findItem(14).setVisible(false);
				menu.findItem(15).setVisible(true);
			}
		} else {
			menu.findItem(0).setVisible(false);
			menu.findItem(1).setVisible(false);
			menu.findItem(3).setVisible(false);
			menu.findItem(12).setVisible(false);
			menu.findItem(14).setVisible(false);
			menu.findItem(15).setVisible(false);
		}
		if (searchStations) {
		menu.findItem(6).setVisible(true);

		} else {
			menu.findItem(6).setVisible(false);
		}
		return true;
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
		stopped = false;		
		if (RTimeActivity.notificationManager!=null) {
			// Cancels notification id 0 when the screen returns.
			RTimeActivity.notificationManager.cancel(0);
		}
		
		// The line view redraws through broadcasts and onCreate; other modes redraw here so search
		// results made elsewhere appear.
		if (!fromZhanpai) {
			refreshOverlays();
		}
		mapView.setOnTouchListener(touchListener);
			AppConfig.warnIfNoLocation(getParent());
	}


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {    
    	// Hides both station popups on any single tap.
    	if(stationSelectorView!=null){ 		
    		stationSelectorView.setVisibility(View.GONE);
    	}
		if (stationSelectorLayout!=null) {
			stationSelectorLayout.setVisibility(View.GONE);
		}

		return false;
	}

	@Override
	protected void onStop() {
		stopped = true;
		super.onStop();
	}

	@Override
	public final void saveMapState() {
		// Stores mapView.l() and the two values of mapView.g() in AppConfig; onCreate reads them
		// back as the starting point and zoomLevel, so a later instance opens where this one left
		// off.
		AppConfig.gridCellSize = mapView.l();
		AppConfig.currentLatitude = (double) mapView.g().b();
		AppConfig.currentLongitude = (double) mapView.g().a();		
	}

}
