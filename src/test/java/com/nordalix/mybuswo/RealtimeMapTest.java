/*
 * Checks the map screens: the map tab inside the board, the bus detail it opens, the station
 * picker map, the alert distance settings and the GPS mode screen. The RealTabHost shadows let
 * RTimeActivity host RTMapActivity as a real child tab, and native graphics mode lets draw render
 * the map view into a bitmap so its overlays run. setUp fixes the server clock, starts the
 * location listeners, gives a fix and resets RTMapActivity's static state and the locked bus.
 * tearDown reuses RealtimeBoardTest's closeBoards to close every board or map added to OPEN.
 */
package com.nordalix.mybuswo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.r;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BusRTime;
import com.nordalix.mybuswo.defines.BusStopOverlay;
import com.nordalix.mybuswo.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The bus map, the map in general mode, the bus detail and the settings screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Children.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RealtimeMapTest {
	private Context context;

	@Before
	public void setUp() {
		context = MapTestSupport.start();
		StubServer.setClock("08:01"); // the buses between stations, away from the station pins
		// The listeners are started before the fix at 31.7725, 119.9350 is given, the position the
		// picker map test expects.
		RTMapActivity.startLocationListeners(context);
		MapTestSupport.giveFix(context, 31.7725, 119.9350);
		RTMapActivity.resetStaticState();
		RTimeActivity.lockedBusNumber = "";
		// historyLimit 0 is the starting value that the alert distance test changes to 3 through
		// its mode spinner.
		AppConfig.historyLimit = 0;
	}

	@After
	public void tearDown() {
		// closeBoards is an instance method, so a new RealtimeBoardTest is made just to call it;
		// it also clears the static OPEN list and the clock.
		new RealtimeBoardTest().closeBoards();
	}

	/** The board of 1路 at 红梅公园 with its map tab shown and the line's stations loaded. */
	private static RTMapActivity openMapTab(RTimeActivity board) {
		// Switching to the map tab creates RTMapActivity through the shadowed
		// LocalActivityManager, which then returns it by the tag map.
		RTimeActivity.stationTabHost.setCurrentTabByTag("map");
		RTMapActivity map = (RTMapActivity) board.getLocalActivityManager().getActivity("map");
		// The station list and the route data arrive after the switch, so all three must be
		// present before a frame is drawn.
		MapTestSupport.waitFor(() -> RTMapActivity.stationList != null && map.routeSearchResult != null
				&& map.routeInfo != null);
		draw(map);
		return map;
	}

	/** One frame of the map (the overlays draw, follow the bus and load what they need). */
	private static void draw(RTMapActivity map) {
		// Measures and lays out at exactly 320 by 400 pixels, then draws into a bitmap of the same
		// size; the idle runs work posted during drawing.
		map.mapView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		map.mapView.layout(0, 0, 320, 400);
		map.mapView.draw(new Canvas(Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static GeoPoint at(double lat, double lng) {
		// Converts degrees to the integer millionths GeoPoint takes, truncating: 31.5 becomes
		// 31500000.
		return new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
	}

	/** A tap on the map at that point, as the map view hands it to its overlays. */
	private static void tap(RTMapActivity map, GeoPoint point) {
		Point p = map.mapView.o().a(point, null);
		// A down and an up at the same pixel, 10 ms apart, so the map reads the pair as a tap.
		map.mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		map.mapView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, p.x, p.y, 0));
	}

	@Test
	public void theMapTabShowsTheLineFollowsTheBusAndOpensItsScreens() {
		RTimeActivity board = RealtimeBoardTest.openBoard("1路", 5).get();
		RTMapActivity map = openMapTab(board);
		assertEquals(12, RTMapActivity.stationList.size());
		assertEquals(12, map.routeSearchResult.getPoints().size());
		// The station overlay is found by type among the map's overlays and checked against the
		// twelve stations.
		BusStopOverlay stations = null;
		for (r o : map.mapView.i())
			if (o instanceof BusStopOverlay)
				stations = (BusStopOverlay) o;
		assertEquals(12, stations.a());
		// it follows the nearest bus before the waiting station: the one heading to 博爱路 (4)
		BusRTime bus = AppConfig.findNearestBus(map.routeInfo, 5);
		// With waiting station 5, findNearestBus picks the bus heading to station 4 at 08:01, and
		// g() must already equal that bus's point.
		assertEquals(4, bus.getStationIndex());
		assertEquals(at(bus.getLatitude(), bus.getLongitude()), map.mapView.g());

		// a drag stops following; 站在哪儿 centres on 红梅公园
		map.mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
		// A single move event clears followBus.
		assertFalse(map.followBus);
		shadowOf(map).clickMenuItem(1);
		assertEquals(at(31.772685, 119.947055), map.mapView.g());
		// 车在哪儿 follows it again
		shadowOf(map).clickMenuItem(0);
		draw(map);
		assertEquals(at(bus.getLatitude(), bus.getLongitude()), map.mapView.g());

		// Tapping at the followed bus's point opens RTDetailActivity with that bus's plate.
		tap(map, map.mapView.g());
		Intent detail = shadowOf(map).getNextStartedActivity();
		assertEquals(RTDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(bus.getBusNumber(), detail.getStringExtra("BusNumber"));
		// Menu item 3 opens the distance alert settings.
		shadowOf(map).clickMenuItem(3);
		assertEquals(DistantAlertSettingActivity.class.getName(),
				shadowOf(map).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theBusDetailShowsTheBusLocksItAndClosesWithTheBoard() {
		ActivityController<RTimeActivity> boardController = RealtimeBoardTest.openBoard("1路", 5);
		RTimeActivity board = boardController.get();
		RTMapActivity map = openMapTab(board);
		tap(map, map.mapView.g());
		Intent intent = shadowOf(map).getNextStartedActivity();
		String plate = intent.getStringExtra("BusNumber");
		// The detail is built from the intent the tap started, which carries the plate in
		// BusNumber.
		RTDetailActivity detail = Robolectric.buildActivity(RTDetailActivity.class, intent).setup().get();
		assertEquals("线路：1路", text(detail, R.id.rtime_detail_routenumber));
		assertEquals("车牌号：" + plate, text(detail, R.id.rtime_detail_busnumber));
		assertEquals("方向：下行  票价：1.0", text(detail, R.id.rtime_detail_fangxiang));
		assertEquals("等车站：红梅公园", text(detail, R.id.rtime_detail_waitingstation));
		assertEquals("终点站：天宁寺", text(detail, R.id.rtime_detail_endstation));
		assertTrue(text(detail, R.id.rtime_detail_upperstations).startsWith("常州火车站->文化宫->南大街->"));
		assertTrue(text(detail, R.id.rtime_detail_distant).matches("距等车站：\\d+\\.\\d+公里"));
		assertTrue(text(detail, R.id.rtime_detail_to_me).matches("距我自己：\\d+\\.\\d+公里"));
		assertEquals("还有2站", text(detail, R.id.rtime_detail_tostartstation));
		assertEquals("人数：拥挤", text(detail, R.id.rtime_detail_yongji)); // left 07:54, in the rush hour

		// the board's next answer, a minute later, reaches the detail too
		StubServer.setClock("08:02");
		// Stepping the board's clock lets its poll at 08:02 reach the detail, which then shows one
		// station to go.
		RealtimeBoardTest.pollUntil(() -> text(detail, R.id.rtime_detail_tostartstation).equals("还有1站"));

		// 锁定车辆 locks the board on this bus
		shadowOf(detail).clickMenuItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		// lockedBusNumber is set as soon as the menu item runs; the board's 152 request and the
		// plate display follow later.
		assertEquals(plate, RTimeActivity.lockedBusNumber);
		// the 152 answer comes on the request's own thread, then the board shows the plate
		MapTestSupport.waitFor(() -> board.requestType == 152
				&& ("车牌号：" + plate).equals(RealtimeBoardTest.text(board, R.id.rtime_busnumber)));

		// Closing the board must finish the detail, and the controller leaves OPEN so tearDown
		// does not close it again.
		boardController.pause().stop().destroy();
		RealtimeBoardTest.OPEN.remove(boardController);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(detail.isFinishing());
	}

	private static BusStopOverlay pins(RTMapActivity map) {
		BusStopOverlay pins = null;
		for (r o : map.mapView.i())
			if (o instanceof BusStopOverlay)
				pins = (BusStopOverlay) o;
		return pins;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void theStationPickerMapShowsTheStationsInViewAndHandsOneBack() {
		// The picker map is opened for a result from StationParamActivity's map button and
		// recorded in OPEN so tearDown closes it.
		ActivityController<StationParamActivity> picker = Robolectric.buildActivity(StationParamActivity.class).setup();
		picker.get().findViewById(R.id.sel_station_map).performClick();
		Intent open = shadowOf(picker.get()).getNextStartedActivityForResult().intent;
		ActivityController<RTMapActivity> controller = Robolectric.buildActivity(RTMapActivity.class, open).setup();
		RealtimeBoardTest.OPEN.add(controller);
		RTMapActivity map = controller.get();
		assertEquals(at(31.7725, 119.9350), map.mapView.g()); // AutoTrackMe: my position
		assertEquals(View.VISIBLE, map.findViewById(R.id.ImageButtonList).getVisibility());

		// The traffic button shows its colour legend.
		map.findViewById(R.id.lukuang_Button).performClick();
		assertEquals(View.VISIBLE, map.findViewById(R.id.layout_lukuangcolor_tip).getVisibility());
		int zoom = map.mapView.l();
		// Zoom out and then zoom in each change l() by one, so it ends where it started.
		map.findViewById(R.id.btn_zoom_out).performClick();
		assertEquals(zoom - 1, map.mapView.l());
		map.findViewById(R.id.btn_zoom_in).performClick();
		assertEquals(zoom, map.mapView.l());

		// drawing asks for the stations in view (13) and pins them
		draw(map);
		// Drawing starts the station query, and the wait ends once markers exist and pins(map).a()
		// equals their count.
		MapTestSupport.waitFor(() -> RTMapActivity.stationMarkers.size() > 0 && pins(map) != null
				&& pins(map).a() == RTMapActivity.stationMarkers.size());
		BusStopOverlay pins = pins(map);

		shadowOf(map).clickMenuItem(16); // 使用收藏
		assertEquals(com.nordalix.mybuswo.history.MapCollectionSelectorActivity.class.getName(),
				shadowOf(map).getNextStartedActivityForResult().intent.getComponent().getClassName());
		shadowOf(map).clickMenuItem(5); // 设置GPS
		assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(map).getNextStartedActivityForResult().intent.getAction());

		// The list button opens StationsInMapActivity for a result; it must list at least one
		// station and no more than pins.a().
		map.findViewById(R.id.ImageButtonList).performClick();
		Intent listIntent = shadowOf(map).getNextStartedActivityForResult().intent;
		StationsInMapActivity list = Robolectric.buildActivity(StationsInMapActivity.class, listIntent).setup().get();
		ListView rows = list.findViewById(R.id.textLV);
		shadowOf(rows).populateItems();
		// the pinned stations that stand inside the screen
		assertTrue(rows.getAdapter().getCount() > 0 && rows.getAdapter().getCount() <= pins.a());
		// Tapping the first row's enter icon sets the list's result, and handing that result to
		// the map makes the map finish with the same TextSelected.
		rows.getChildAt(0).findViewById(R.id.icon_enter_param).performClick();
		String name = shadowOf(list).getResultIntent().getStringExtra("TextSelected");
		shadowOf(map).receiveResult(listIntent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		assertTrue(map.isFinishing());
		assertEquals(name, shadowOf(map).getResultIntent().getStringExtra("TextSelected"));
	}

	@Test
	public void theAlertDistanceIsSavedOrRefusedAndTheModeSet() {
		DistantAlertSettingActivity settings = Robolectric.buildActivity(DistantAlertSettingActivity.class).setup().get();
		EditText distance = settings.findViewById(R.id.distantalert_distance);
		// 1.25 parses and is stored in defaultScale with a toast naming it; abc is refused and
		// leaves 1.25 in place.
		distance.setText("1.25");
		settings.findViewById(R.id.distantalert_save).performClick();
		assertEquals(1.25, AppConfig.defaultScale, 1e-9);
		assertEquals("提醒距离设置为：1.25公里", ShadowToast.getTextOfLatestToast());
		distance.setText("abc");
		settings.findViewById(R.id.distantalert_save).performClick();
		assertEquals("提醒距离设置不正确", ShadowToast.getTextOfLatestToast());
		assertEquals(1.25, AppConfig.defaultScale, 1e-9);

		// With an alert running, mode position 3 saves historyLimit 3 and ends the alert.
		RTimeActivity.alerting = true;
		((Spinner) settings.findViewById(R.id.distantalert_mode)).setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, AppConfig.historyLimit);
		assertFalse(RTimeActivity.alerting);
	}

	@Test
	public void theGpsModeScreenOpensWithItsChoices() {
		GPSModeActivity gps = Robolectric.buildActivity(GPSModeActivity.class).setup().get();
		RadioGroup group = gps.findViewById(R.id.gpsmode_group);
		assertTrue(group.getChildCount() > 0);
		// Checking the first choice and pressing OK runs the button's listener while the screen
		// stays open.
		group.check(group.getChildAt(0).getId());
		Button ok = gps.findViewById(R.id.gpsmode_button);
		assertTrue(ok.performClick());
		assertFalse(gps.isFinishing());
	}
}
