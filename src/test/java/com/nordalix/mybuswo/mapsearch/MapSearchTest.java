/*
 * Tests MapSearchActivity: centring on the fix, zoom limits, the traffic legend, naming a
 * long-pressed point, the bubble and its buttons, picking a point for the planner, drawing driving
 * and bus routes, and the options menu. The screens hand points, results and routes to each other
 * through SearchState statics, so setUp blanks them and gives the fix at MapTestSupport's LAT and
 * LNG. Overlays on the map are found by class or through overlayTitled. FIX is the fix in
 * micro-degrees, so map positions can be compared with it.
 */
package com.nordalix.mybuswo.mapsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.r;
import com.nordalix.mybuswo.GeneralHelpActivity;
import com.nordalix.mybuswo.MainTabHostActivity;
import com.nordalix.mybuswo.MapTestSupport;
import com.nordalix.mybuswo.R;
import com.nordalix.mybuswo.RealTabHost;
import com.nordalix.mybuswo.RTMapActivity;
import com.nordalix.mybuswo.RouteResultActivity;
import com.nordalix.mybuswo.history.HistoryStore;
import com.nordalix.mybuswo.history.MapCollectionItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/** The map screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Children.class})
public class MapSearchTest {
	// Degrees times 1E6, cast to int: a latitude of 31.5 gives 31500000.
	private static final GeoPoint FIX = new GeoPoint((int) (MapTestSupport.LAT * 1E6), (int) (MapTestSupport.LNG * 1E6));
	private Context context;

	@Before
	public void setUp() {
		context = MapTestSupport.start();
		// Set true before each test; the second test shows that once a map has opened, a later
		// open no longer returns to the fix.
		RTMapActivity.autoTrackPending = true;
		MapTestSupport.giveFix(context, MapTestSupport.LAT, MapTestSupport.LNG);
		MapSearchActivity.selectPointMode = 0;
		SearchState.markLat = SearchState.markLng = SearchState.markTitle = SearchState.markSnippet = "";
		SearchState.startName = SearchState.startLat = SearchState.startLng = "";
		SearchState.endName = SearchState.endLat = SearchState.endLng = "";
		// Cleared so the bubble and the Poi list only show what a test puts there.
		SearchState.results = null;
		SearchState.centerAddress = "";
	}

	private MapSearchActivity open(Intent intent) {
		return Robolectric.buildActivity(MapSearchActivity.class, intent).setup().get();
	}

	// Returns the first PoiOverlay for which a() is positive and a(0).b() equals the given text,
	// or null if there is none.
	private static PoiOverlay overlayTitled(MapSearchActivity map, String title) {
		for (r o : map.mapView.i())
			if (o instanceof PoiOverlay && ((PoiOverlay) o).a() > 0 && title.equals(((PoiOverlay) o).a(0).b()))
				return (PoiOverlay) o;
		return null;
	}

	// Reads which drawable resource the button's image came from, which tells the enabled and
	// disabled zoom icons apart.
	private static int resOf(ImageButton b) {
		return shadowOf(b.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theMapTabCentresOnMyFixZoomsShowsTrafficAndLocatesMe() {
		MainTabHostActivity host = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
		// Tab 3 hosts the map; the activity is taken from the local activity manager, and inside
		// the tab its bottom menu bar is gone.
		MainTabHostActivity.tabHost.setCurrentTab(3); // 地图
		MapSearchActivity map = (MapSearchActivity) host.getLocalActivityManager().getCurrentActivity();
		assertEquals(View.GONE, map.findViewById(R.id.layout_bottom_menu_bar).getVisibility());
		assertEquals(FIX, map.mapView.g());
		ImageButton zoomIn = map.findViewById(R.id.btn_zoom_in);
		// Twenty clicks go past the limit: l() must stop at 18 with the zoom-in icon disabled, and
		// one zoom-out gives 17 with the normal icon back.
		for (int i = 0; i < 20; i++)
			zoomIn.performClick();
		assertEquals(18, map.mapView.l());
		assertEquals(R.drawable.btn_zoom_up_disabled, resOf(zoomIn));
		map.findViewById(R.id.btn_zoom_out).performClick();
		assertEquals(17, map.mapView.l());
		assertEquals(R.drawable.btn_zoom_in, resOf(zoomIn));

		// The traffic button toggles the colour legend: shown after one click, hidden after the
		// second.
		map.findViewById(R.id.lukuang_Button).performClick();
		assertEquals(View.VISIBLE, map.findViewById(R.id.layout_lukuangcolor_tip).getVisibility());
		map.findViewById(R.id.lukuang_Button).performClick();
		assertEquals(View.GONE, map.findViewById(R.id.layout_lukuangcolor_tip).getVisibility());

		// mapController.a is given a point away from the fix first, so the check after the locate
		// button proves it returns to FIX and adds the 我的位置 marker and a LocationCircleOverlay.
		map.mapController.a(new GeoPoint(31700000, 119900000));
		map.findViewById(R.id.loction).performClick();
		assertEquals(FIX, map.mapView.g());
		assertNotNull(overlayTitled(map, "我的位置"));
		boolean circle = false;
		for (r o : map.mapView.i())
			circle |= o instanceof LocationCircleOverlay;
		assertTrue(circle);
	}

	@Test
	public void withoutANewFixTheMapOpensWhereItWasLeft() {
		MapSearchActivity map = open(null);
		GeoPoint left = new GeoPoint(31790000, 119960000);
		// The map is given another point and 14, then closed with back; a fresh screen opened
		// without an intent must report the same point and 14.
		map.mapController.a(left);
		map.mapController.a(14);
		map.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		MapSearchActivity again = open(null); // the fix was shown already
		assertEquals(left, again.mapView.g());
		assertEquals(14, again.mapView.l());
	}

	@Test
	public void aLongPressNamesThePointFromTheGeocoderOrCallsItAReferencePoint() {
		MapSearchActivity map = open(null);
		// The gesture listener is one of the map's overlays; it is looked up again before the
		// second press.
		MapGestureListener gestures = null;
		for (r o : map.mapView.i())
			if (o instanceof MapGestureListener)
				gestures = (MapGestureListener) o;
		// The Point that mapView.o().a returns for FIX is where the long press lands.
		Point p = map.mapView.o().a(FIX, null);
		gestures.onLongPress(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		// Idling lets the 正在搜索... marker appear before the geocoder answer, after which the mark's
		// title becomes a name ending in 附近.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(overlayTitled(map, "正在搜索..."));
		MapTestSupport.waitFor(() -> !"正在搜索...".equals(SearchState.markTitle));
		assertTrue(SearchState.markTitle, SearchState.markTitle.endsWith("附近"));
		assertNotNull(overlayTitled(map, SearchState.markTitle));

		// At 40°N 100°E, written in micro-degrees, no name comes back and the mark is titled 参考点.
		map.mapController.a(new GeoPoint(40000000, 100000000));
		p = map.mapView.o().a(map.mapView.g(), null);
		gestures = null;
		for (r o : map.mapView.i())
			if (o instanceof MapGestureListener)
				gestures = (MapGestureListener) o;
		gestures.onLongPress(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		MapTestSupport.waitFor(() -> "参考点".equals(SearchState.markTitle));
	}

	@Test
	public void theBubbleOfABusStopShowsItsPhotoAndItsButtonsOpenTheirScreens() {
		// One result shaped like a nearby row: x holds the longitude and y the latitude, as the
		// detail's lat extra of 31.799685 confirms below.
		HashMap stop = new HashMap();
		stop.put("name", "清潭");
		stop.put("address", "2路");
		stop.put("x", "119.946");
		stop.put("y", "31.799685");
		stop.put("poi_typename", "公交站");
		stop.put("tel", "");
		stop.put("distance", "");
		SearchState.results = new ArrayList();
		SearchState.results.add(stop);
		// selectedIndex 0 makes the opened map show this result's bubble.
		MapSearchActivity.selectedIndex = 0;
		MapSearchActivity map = open(null);
		View bubble = map.popupView;
		assertEquals(View.VISIBLE, bubble.getVisibility());
		assertEquals("清潭", ((TextView) bubble.findViewById(R.id.map_bubbleTitle1)).getText().toString());
		assertEquals("2路", ((TextView) bubble.findViewById(R.id.TextView02)).getText().toString());

		// ShowPic loads the stop's photo off the main thread, so the test waits for loadedPicture.
		bubble.findViewById(R.id.ShowPic).performClick();
		MapTestSupport.waitFor(() -> PoiOverlay.loadedPicture != null);

		// The right button plans a trip to the stop, setting it as the end and flagging it as a
		// station; the left one searches around it, PoiType lists the lines through it, and the
		// bubble body opens its detail.
		bubble.findViewById(R.id.ImageButtonRight).performClick();
		assertEquals(BusSearchActivity.class.getName(), shadowOf(map).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertEquals("清潭", SearchState.endName);
		assertTrue(SearchState.endIsStation);
		bubble.findViewById(R.id.ImageButtonLeft).performClick();
		Intent nearby = shadowOf(map).getNextStartedActivity();
		assertEquals(NearByActivity.class.getName(), nearby.getComponent().getClassName());
		assertEquals("清潭", nearby.getStringExtra("address_name"));
		bubble.findViewById(R.id.PoiType).performClick();
		Intent lines = shadowOf(map).getNextStartedActivity();
		assertEquals(RouteResultActivity.class.getName(), lines.getComponent().getClassName());
		assertEquals("经过清潭的线路", lines.getStringExtra("title"));
		bubble.findViewById(R.id.LinearLayout01).performClick();
		Intent detail = shadowOf(map).getNextStartedActivity();
		assertEquals(NearByDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("31.799685", detail.getStringExtra("lat"));
	}

	@Test
	public void eachTappedRowOfANearbyStopSearchShowsItsMarkerAndPoiListReopensTheSearch() {
		// Range level 2 is set before the nearby screen reads it.
		com.nordalix.mybuswo.defines.AppConfig.rangeLevel = 2;
		org.robolectric.android.controller.ActivityController<MapSearchActivity> shown = Robolectric.buildActivity(MapSearchActivity.class).setup();
		MapSearchActivity map = shown.get();
		// The layer button starts NearByActivity, which is then built from the intent the map
		// started.
		map.findViewById(R.id.layer).performClick();
		NearByActivity nearby = Robolectric.buildActivity(NearByActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
		((ListView) nearby.findViewById(R.id.ListView_poi_nearby)).performItemClick(null, 0, 0); // 交通
		ListView kinds = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(R.id.lv_want_to_listview);
		kinds.performItemClick(kinds.getAdapter().getView(0, null, kinds), 0, 0); // 公交站
		Intent search = shadowOf(nearby).getNextStartedActivity();
		// Each pass reopens the same search and taps row i, first 0 then 1; after the map resumes,
		// its marker and bubble must show that row's name, and menu item 3 must reopen the list,
		// whose intent is the next pass's search.
		for (int i = 0; i < 2; i++) {
			NearByListActivity list = Robolectric.buildActivity(NearByListActivity.class, search).setup().get();
			MapTestSupport.waitFor(() -> list.listView.getAdapter() != null);
			View row = list.listView.getAdapter().getView(i, null, list.listView);
			assertEquals("公交站", ((TextView) row.findViewById(R.id.item_poi_typename)).getText().toString());
			String name = ((TextView) row.findViewById(R.id.ItemTitle1)).getText().toString();
			list.listView.performItemClick(row, i, 0);
			shown.pause().resume(); // the map comes back to the front
			assertNotNull(overlayTitled(map, name));
			assertEquals(View.VISIBLE, map.popupView.getVisibility());
			assertEquals(name, ((TextView) map.popupView.findViewById(R.id.map_bubbleTitle1)).getText().toString());
			shadowOf(map).clickMenuItem(3); // Poi列表
			search = shadowOf(map).getNextStartedActivity();
			assertEquals(NearByListActivity.class.getName(), search.getComponent().getClassName());
		}
	}

	@Test
	public void aPointPickedOnTheMapGoesBackAsTheStart() {
		// With SelectPointOnMap 8001 and ZhanZhanSelPos the tapped point goes back as the start,
		// as the checks below show.
		Intent pick = new Intent().putExtra("SelectPointOnMap", 8001).putExtra("ZhanZhanSelPos", true);
		MapSearchActivity map = open(pick);
		// A single tap at pixel (40, 50) marks the point; the expected GeoPoint is read for the
		// same pixel, and its b() and a() over 1E6 must equal startLat and startLng within 1e-9.
		map.onSingleTapUp(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 40, 50, 0));
		GeoPoint tapped = map.mapView.o().a(40, 50);
		map.tapMarkerButton.performClick();
		assertEquals("地图上的点", SearchState.startName);
		assertEquals(tapped.b() / 1E6, Double.parseDouble(SearchState.startLat), 1e-9);
		assertEquals(tapped.a() / 1E6, Double.parseDouble(SearchState.startLng), 1e-9);
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
		assertTrue(map.isFinishing());
	}

	@Test
	public void aDrivingRouteFromThePlannerIsDrawnAndRecentred() {
		// Both ends are preset so the planner opened from pointwhat can run a driving search at
		// once.
		SearchState.startName = "起";
		SearchState.startLat = "31.7805";
		SearchState.startLng = "119.935";
		SearchState.endName = "终";
		SearchState.endLat = "31.7993";
		SearchState.endLng = "119.9712";
		MapSearchActivity map = open(null);
		map.findViewById(R.id.pointwhat).performClick();
		Intent planner = shadowOf(map).getNextStartedActivityForResult().intent;
		BusSearchActivity search = Robolectric.buildActivity(BusSearchActivity.class, planner).setup().get();
		search.findViewById(R.id.imagebtn_carsearch_search).performClick();
		// The map and the planner are built separately, so the planner's result is handed to the
		// map by hand.
		shadowOf(map).receiveResult(planner, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		// Once the answer is in, driveTarget is set, the map is back at FIX and an overlay of
		// class u is present.
		MapTestSupport.waitFor(() -> map.driveTarget != null);
		MapTestSupport.waitFor(() -> FIX.equals(map.mapView.g()));
		boolean drawn = false;
		for (r o : map.mapView.i())
			drawn |= o instanceof com.amap.mapapi.map.u;
		assertTrue(drawn);

		// End equal to start: a second driving request with CarRouteSearch true ends in the
		// no-route toast.
		SearchState.endLat = SearchState.startLat;
		SearchState.endLng = SearchState.startLng;
		shadowOf(map).receiveResult(planner, Activity.RESULT_OK, new Intent().putExtra("CarRouteSearch", true));
		MapTestSupport.waitFor(() -> "两点间无驾车指引方案".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aBusTripOfAPlanIsDrawnFromItsLineStationsAndRoutePoints() throws Exception {
		// a direct plan (id 0) on 1路 up ("1"): board at its 2nd station, alight at its 4th
		java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
		// The order is what fromBytes reads: each int is four bytes and each string carries a
		// two-byte length, so one field out of place shifts every field after it.
		java.io.DataOutputStream plan = new java.io.DataOutputStream(b);
		plan.writeInt(0);
		plan.writeUTF("文化宫");
		plan.writeUTF("市政府");
		plan.writeUTF("");
		plan.writeUTF("1路(常州火车站->天宁寺)");
		plan.writeUTF("");
		plan.writeInt(2);
		plan.writeInt(4);
		plan.writeUTF("1");
		plan.writeUTF("");
		for (int i = 0; i < 4; i++)
			plan.writeInt(0);
		SearchState.lineInfo = com.nordalix.mybuswo.defines.LineInfo.fromBytes(b.toByteArray());
		// bDrawBusRoute makes the map draw SearchState.lineInfo; firstRoute holds the drawn
		// points.
		MapSearchActivity map = open(new Intent().putExtra("bDrawBusRoute", true));
		MapTestSupport.waitFor(() -> map.firstRoute != null);
		// Stations 2 to 4 inclusive give 4 - 2 + 1 = 3 points, the first being the boarding
		// station's point and the last the alighting one's.
		assertEquals(3, map.firstRoute.getPoints().size());
		assertEquals(map.startStationPoint, map.firstRoute.getPoints().get(0));
		assertEquals(map.endStationPoint, map.firstRoute.getPoints().get(2));
		// The markers are found by station name; a(0).c() must read 上车站 for boarding and 下车站 for
		// alighting.
		assertEquals("上车站", overlayTitled(map, "文化宫").a(0).c());
		assertEquals("下车站", overlayTitled(map, "市政府").a(0).c());
		boolean line = false;
		for (r o : map.mapView.i())
			line |= o instanceof RouteLineOverlay;
		assertTrue(line);
	}

	@Test
	public void theOptionsMenuSavesSharesCollectsAndOpensTheOtherScreens() {
		MapSearchActivity map = open(null);
		shadowOf(map).clickMenuItem(7); // 收藏地图
		AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(name).getView()).setText("家附近");
		// Item 7 asks for a name in an EditText dialog; confirming and idling stores a
		// MapCollectionItem holding FIX's b() as stationId and a() as direction.
		name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		MapCollectionItem saved = (MapCollectionItem) HistoryStore.loadMapCollections(map).getRecords().elementAt(0);
		assertEquals("家附近", saved.getName());
		assertEquals(FIX.b(), saved.getStationId());
		assertEquals(FIX.a(), saved.getDirection());

		shadowOf(map).clickMenuItem(9); // 保存地图
		// The message names the folder between 到 and 目录 and the file after the colon and newline;
		// that file must exist.
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		String file = message.substring(message.indexOf(":\n") + 2);
		assertTrue(new File(message.substring(message.indexOf("到") + 1, message.indexOf("目录")), file).isFile());

		// Share opens a chooser whose inner intent carries an EXTRA_STREAM.
		shadowOf(map).clickMenuItem(8); // 分享地图
		Intent share = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertNotNull(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
		shadowOf(map).clickMenuItem(16); // 使用收藏
		assertEquals(com.nordalix.mybuswo.history.MapCollectionSelectorActivity.class.getName(),
				shadowOf(map).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// With payload cleared, item 11 finds no station-pair search and shows a toast instead of
		// opening a screen.
		SearchState.payload = null;
		shadowOf(map).clickMenuItem(11); // 公交指引 without a station-pair search yet
		assertEquals("还没有公交指引搜索历史", ShadowToast.getTextOfLatestToast());
		shadowOf(map).clickMenuItem(10); // 小贴士
		Intent tips = shadowOf(map).getNextStartedActivity();
		assertEquals(GeneralHelpActivity.class.getName(), tips.getComponent().getClassName());
		// The tips screen receives 11 help strings.
		assertEquals(11, tips.getStringArrayExtra("HelpInfo").length);
		shadowOf(map).clickMenuItem(3); // Poi列表 without a search yet
		assertEquals("还没有兴趣点搜索历史", ShadowToast.getTextOfLatestToast());
		shadowOf(map).clickMenuItem(13); // 出行规划
		assertEquals(BusSearchActivity.class.getName(), shadowOf(map).getNextStartedActivityForResult().intent.getComponent().getClassName());
		shadowOf(map).clickMenuItem(14); // 周边搜索
		assertEquals(NearByActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
		shadowOf(map).clickMenuItem(5); // 设置GPS
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(map).getNextStartedActivityForResult().intent.getAction());
		// Confirming the exit dialog goes back to the tab host with OpenTabIndex -2.
		shadowOf(map).clickMenuItem(15); // 退出
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent exit = shadowOf(map).getNextStartedActivity();
		assertEquals(MainTabHostActivity.class.getName(), exit.getComponent().getClassName());
		assertEquals(-2, exit.getIntExtra("OpenTabIndex", 0));
	}
}
