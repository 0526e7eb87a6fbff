/*
 * Exercises station lookup on the station tab: place-name search with its pick dialog, the
 * nearby-stations menu with and without a location fix, a line's station list with live buses, and
 * StationsInMapActivity handing a chosen station back. placeList is also used by SearchPlaceTest.
 * It polls until the latest AlertDialog holds the place list, so callers reset ShadowAlertDialog
 * before a second search in the same test. Tests wait on counts or started activities because the
 * stub's answers arrive asynchronously.
 */
package com.nordalix.mybuswo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybuswo.defines.BusLineQuery;
import com.nordalix.mybuswo.defines.BusStation;
import com.nordalix.mybuswo.defines.StationListParser;

import com.nordalix.mybuswo.stub.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.HashMap;
import java.util.Map;

/** Station query with place search, nearby stations, line stations, stations in the map view. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Children.class})
public class SearchStationTest {

	// Resets the StubServer clock after every test.
	@After
	public void handTheClockBack() {
		StubServer.setClock(null);
	}

	/** Taps the row of the place dialog whose type is (or is not) a bus stop. */
	private static void pick(ListView list, boolean stop) {
		// Only the first matching row is tapped; a Type of 公交站 marks a stop.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((Map) list.getAdapter().getItem(i)).get("Type").equals("公交站") == stop) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
	}

	/** The list of the place dialog, once the place search (201) has answered. */
	static ListView placeList() {
		// Both checks are needed: there may be no latest dialog yet, or the latest one may not
		// hold the place list.
		SearchTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lv_want_to_listview) != null);
		return (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lv_want_to_listview);
	}

	@Test
	public void placeTextSearchesPlacesToPickAStopOrAPlace() {
		MainTabHostActivity host = SearchTestSupport.start();
		StationParamActivity param = (StationParamActivity) SearchTestSupport.tab(host, 2);
		param.stationInput.setText("公园");
		param.findViewById(R.id.button_ok).performClick();
		ListView places = placeList();
		// stops named …公园 and the park itself (201)
		assertTrue(places.getAdapter().getCount() > 3);
		// Picking a stop goes straight to the lines through it.
		pick(places, true);
		RouteResultActivity routes = SearchTestSupport.next(RouteResultActivity.class);
		assertTrue(((TextView) routes.findViewById(R.id.title)).getText().toString().endsWith("公园的线路"));

		// the picked stop is now in the field; a place name asks again
		param.stationInput.setText("公园");
		// Without this reset, placeList would return the dialog that was just answered instead of
		// waiting for the new one.
		ShadowAlertDialog.reset();
		param.findViewById(R.id.button_ok).performClick();
		places = placeList();
		pick(places, false);
		// The main looper is idled so that pending main-thread work runs before the started intent
		// is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent map = shadowOf(host).getNextStartedActivity();
		assertEquals(RTMapActivity.class.getName(), map.getComponent().getClassName());
		// A place that is not a stop opens RTMapActivity with MapCollection set, not a route list.
		assertTrue(map.getBooleanExtra("MapCollection", false));
	}

	@Test
	public void nearbyStationsOpenTheLinesOfTheNearestOrAskToPickByHand() {
		MainTabHostActivity host = SearchTestSupport.start();
		StationParamActivity param = (StationParamActivity) SearchTestSupport.tab(host, 2);
		Location here = new Location("gps");
		here.setLatitude(31.7727);
		here.setLongitude(119.9471);
		// A fix close to 红梅公园 makes it the nearest station, which matches the title checked below.
		RTMapActivity.myLocation = here;
		shadowOf(param).clickMenuItem(1005); // 附近站点
		StationParamActivity oneKey = SearchTestSupport.next(StationParamActivity.class);
		// The nearby screen starts the route list on its own after it has searched, so the test
		// waits for that start.
		SearchTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		RouteResultActivity routes = SearchTestSupport.next(RouteResultActivity.class);
		assertEquals("经过红梅公园的线路", ((TextView) routes.findViewById(R.id.title)).getText().toString());
		// When reached through nearby stations, the route list shows its top-right button.
		assertEquals(View.VISIBLE, routes.findViewById(R.id.topright_button).getVisibility());

		RTMapActivity.myLocation = null;
		shadowOf(param).clickMenuItem(1005);
		StationParamActivity manual = SearchTestSupport.next(StationParamActivity.class);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// With no fix, the nearby screen asks whether to pick a station by hand; declining with
		// the negative button finishes it.
		assertEquals("还未定位到您的位置，是否手动选站？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		SearchTestSupport.waitFor(manual::isFinishing);
	}

	@Test
	public void lineStationsShowTheBusesAndOpenTheBoard() {
		MainTabHostActivity host = SearchTestSupport.start();
		RouteParamActivity param = (RouteParamActivity) SearchTestSupport.tab(host, 1);
		param.routeNumberInput.setText("1路");
		param.findViewById(R.id.button_ok).performClick();
		RouteResultActivity result = SearchTestSupport.next(RouteResultActivity.class);
		SearchTestSupport.waitFor(() -> result.items.size() == 2);
		ListView list = result.findViewById(R.id.textLV);
		// A long press on row 0 opens the stations of the first direction of 1路.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		StationsResultActivity stations = SearchTestSupport.next(StationsResultActivity.class);
		// This direction has twelve stations, and the list fills asynchronously.
		SearchTestSupport.waitFor(() -> stations.stationList.size() == 12);
		// StationTips puts a two-digit index and spaces before the name, so the first station
		// reads 01.
		assertEquals("01      常州火车站", ((Map) stations.stationList.get(0)).get("StationTips"));
		assertEquals("线路：1路(常州火车站 -> 天宁寺)", stations.routeText.getText().toString());
		assertEquals("票价：1.0", stations.commentsText.getText().toString());
		boolean buses = false;
		for (Object row : stations.stationList) {
			// Which rows show buses depends on the stub's answer, so the test only requires that
			// some row has a non-empty KaiWangTips or DaoDaTips.
			buses |= !((Map) row).get("KaiWangTips").equals("") || !((Map) row).get("DaoDaTips").equals("");
		}
		assertTrue(buses);
		((ListView) stations.findViewById(R.id.textLV)).performItemClick(null, 3, 3);
		Intent board = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(RTimeActivity.class.getName(), board.getComponent().getClassName());
		// Tapping station row 3 opens the board for that stop, 市政府.
		assertEquals("市政府", BusLineQuery.fromBytes(board.getByteArrayExtra("BusLineQueryParam")).getStationName());
	}

	@Test
	public void stationsInTheMapViewHandTheChosenOneBack() throws Exception {
		SearchTestSupport.start();
		// A single BusStation is written by hand with DataOutputStream as two UTF strings followed
		// by two doubles, then read back with BusStation.fromBytes.
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		out.writeUTF("7");
		out.writeUTF("红梅公园");
		out.writeDouble(31.772685);
		out.writeDouble(119.947055);
		StationListParser list = new StationListParser();
		list.getStations().add(BusStation.fromBytes(b.toByteArray()));
		// The caller stands about 0.0073 degrees of latitude north of the station, roughly 0.8 km,
		// and the distance text is checked only for its kilometre unit and trailing space.
		Intent intent = new Intent().putExtra("BusStationsInMap", list.toBytes())
				.putExtra("myLat", 31.7800).putExtra("myLon", 119.9470);
		StationsInMapActivity inMap = Robolectric.buildActivity(StationsInMapActivity.class, intent).setup().get();
		assertTrue(((Map) inMap.stationItems.get(0)).get("Distanct").toString().endsWith("公里 "));
		ListView rows = inMap.findViewById(R.id.textLV);
		// The row view is built from the adapter, so its search icon can be clicked directly.
		View row = rows.getAdapter().getView(0, null, rows);
		row.findViewById(R.id.icon_search_route).performClick();
		Intent back = shadowOf(inMap).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(inMap).getResultCode());
		assertEquals("红梅公园", back.getStringExtra("TextSelected"));
		// The icon ends the screen with the station name and marks the choice as a route search,
		// not a station tap.
		assertTrue(back.getBooleanExtra("SearchRoute", false));
		assertFalse(back.getBooleanExtra("TapBusStation", false));
	}
}
