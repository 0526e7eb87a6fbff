/*
 * Drives the taxi screens against StubServer. Setup starts it, chooses the city and hands the app
 * a GPS fix, and each test then builds the taxi map and waits until its taxi list fills. The tests
 * cover the home grid's two entries, the request point, the marker tap that asks to call a taxi
 * and records the call, the long press that moves the request point, and the list screen that
 * shows distances, takes broadcast updates and returns the chosen taxi to the map for dialling.
 */
package com.nordalix.mybuswo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.mapapi.core.GeoPoint;
import com.nordalix.mybuswo.defines.LocationList;
import com.nordalix.mybuswo.defines.StationLocation;
import com.nordalix.mybuswo.history.HistoryItem;
import com.nordalix.mybuswo.history.HistoryStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Taxi home, taxi map (command 100) and taxi list. */
@RunWith(RobolectricTestRunner.class)
public class MapTaxiTest {
	private Context context;

	@Before
	public void setUp() {
		// The fix must be given before any map is built, since the second test expects the taxi
		// request point to equal this fix.
		context = MapTestSupport.start();
		MapTestSupport.giveFix(context, MapTestSupport.LAT, MapTestSupport.LNG);
	}

	/**
	 * Used by three tests: server answers arrive on other threads, so waitFor keeps idling the
	 * main looper until at least one taxi is listed, failing after 15 seconds.
	 */
	private RTaxiMapActivity taxiMapWithTaxis() {
		RTaxiMapActivity map = Robolectric.buildActivity(RTaxiMapActivity.class).setup().get();
		MapTestSupport.waitFor(() -> map.taxiList.getItems().size() > 0);
		return map;
	}

	@Test
	public void taxiHomeOpensTheTaxiMapAndTheCallHistory() {
		TaxiActivity home = Robolectric.buildActivity(TaxiActivity.class).setup().get();
		GridView grid = home.findViewById(R.id.gridview);
		// Position 0 starts the taxi map; position 1, with no calls saved yet, shows a toast
		// instead of opening history.
		grid.performItemClick(null, 0, 0);
		assertEquals(RTaxiMapActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		grid.performItemClick(null, 1, 1);
		assertEquals("没有召车历史记录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void taxisAroundMyFixAreAskedForDrawnAndCalled() {
		RTaxiMapActivity map = taxiMapWithTaxis();
		// the request point is my fix, latitude first
		assertEquals(MapTestSupport.LAT, map.target.latitude, 1e-9);
		assertEquals(MapTestSupport.LNG, map.target.longitude, 1e-9);
		assertTrue(map.mapView.i().get(0) instanceof TaxiMarkerItem);
		StationLocation taxi = (StationLocation) map.taxiList.getItems().elementAt(0);
		// GeoPoint takes integer micro-degrees, so each coordinate is multiplied by 1E6 and
		// truncated by the cast, giving about 31780500 for the test latitude.
		GeoPoint at = new GeoPoint((int) (taxi.getLatitude() * 1E6), (int) (taxi.getLongitude() * 1E6));
		assertTrue(map.mapView.i().get(0).a(at, map.mapView));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The plate in the confirm text comes from the taxi's district field, and the dialled
		// number below comes from its address field, so these StationLocation fields carry taxi
		// data.
		assertTrue(shadowOf(ask).getMessage().toString().contains("确定拨打该车电话吗？\n车牌号：" + taxi.getDistrict()));
		// Confirming dials at once with ACTION_CALL and saves a taxi-call history record whose
		// line is the plate.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + taxi.getAddress(), call.getDataString());
		HistoryItem saved = (HistoryItem) HistoryStore.loadHistory(map, HistoryStore.taxiCallHistoryType).getRecords().elementAt(0);
		assertEquals(taxi.getDistrict(), saved.getLine());

		// The value read before menu item 2 is compared with the one after; the test only needs it
		// to differ.
		int zoom = map.mapView.l();
		shadowOf(map).clickMenuItem(2); // 聚焦的士
		assertTrue(map.mapView.l() != zoom);
	}

	@Test
	public void aLongPressAsksForTaxisAroundThePressedPoint() {
		RTaxiMapActivity map = taxiMapWithTaxis();
		// The expected point is computed from screen pixel (10, 10) before the press, at the same
		// coordinates the motion event uses.
		GeoPoint pressed = map.mapView.o().a(10, 10);
		map.onLongPress(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The target holds degrees, so the integer values are divided by 1E6 and compared within
		// 1e-6, while the next two checks compare raw integers within 1 to allow for rounding.
		assertEquals(pressed.b() / 1E6, map.target.latitude, 1e-6);
		assertEquals(pressed.a() / 1E6, map.target.longitude, 1e-6);
		assertEquals(pressed.b(), map.mapView.g().b(), 1);
		assertEquals(pressed.a(), map.mapView.g().a(), 1);
	}

	@Test
	public void theTaxiListShowsDistancesRefreshesAndHandsTheChosenTaxiBack() {
		RTaxiMapActivity map = taxiMapWithTaxis();
		// The list button starts TaxiListActivity for a result; Robolectric does not launch it, so
		// the test builds it from the captured intent.
		map.findViewById(R.id.ImageButtonList).performClick();
		Intent open = shadowOf(map).getNextStartedActivityForResult().intent;
		TaxiListActivity list = Robolectric.buildActivity(TaxiListActivity.class, open).setup().get();
		ListView rows = list.findViewById(R.id.textLV);
		View row = rows.getAdapter().getView(0, null, rows);
		StationLocation first = (StationLocation) map.taxiList.getItems().elementAt(0);
		assertEquals("1：" + first.getDistrict(), ((TextView) row.findViewById(R.id.stationname)).getText().toString());
		// Distance text must be whole digits followed by 米.
		assertTrue(((TextView) row.findViewById(R.id.distanct)).getText().toString().matches("\\d+米"));

		// A one-taxi list serialized with toBytes and sent on the taxi-searched broadcast acts as
		// a refresh, and the screen must replace its rows with this single taxi.
		LocationList one = new LocationList();
		one.getItems().addElement(map.taxiList.getItems().elementAt(1));
		list.sendBroadcast(new Intent(com.nordalix.mybuswo.defines.AppConfig.taxiSearchedAction).putExtra("TaxisInMap", one.toBytes()));
		MapTestSupport.waitFor(() -> rows.getAdapter().getCount() == 1);

		row = rows.getAdapter().getView(0, null, rows);
		// Tapping the name area asks for confirmation; OK sets RESULT_OK with the taxi in the
		// result intent.
		row.findViewById(R.id.ll_stationname).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		Intent chosen = shadowOf(list).getResultIntent();
		// Passing the result back to the map makes it dial the address field of the taxi sent in
		// the broadcast.
		shadowOf(map).receiveResult(open, Activity.RESULT_OK, chosen);
		Intent call = shadowOf(map).getNextStartedActivity();
		assertEquals("tel:" + ((StationLocation) one.getItems().elementAt(0)).getAddress(), call.getDataString());
	}
}
