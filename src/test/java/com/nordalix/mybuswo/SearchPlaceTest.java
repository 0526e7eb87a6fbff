/*
 * Drives the place-to-place tab (tab 0): start and end points are typed or located, then picked
 * through the place dialog, then checked in the plan list and the plan detail screen. setUp clears
 * RTMapActivity.myLocation and the SearchState names before it starts a host, because these are
 * static fields that every test shares. pickPlace and startAtMyLocation act on the latest
 * AlertDialog. pickPlace resets the recorded dialogs after it reads the list, so a later wait
 * cannot find the dialog it has just answered.
 */
package com.nordalix.mybuswo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.widget.ListView;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BusLineQuery;
import com.nordalix.mybuswo.mapsearch.MapSearchActivity;
import com.nordalix.mybuswo.mapsearch.SearchState;
import com.nordalix.mybuswo.stub.CityData;

import org.junit.Before;
import com.nordalix.mybuswo.stub.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Place-to-place planning (201, 140), the plan list and the plan detail. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Children.class})
public class SearchPlaceTest {

	// Resets the StubServer clock after every test.
	@After
	public void handTheClockBack() {
		StubServer.setClock(null);
	}
	private MainTabHostActivity host;
	private ZhanZhanParamActivity zz;

	@Before
	public void setUp() {
		// A null location stands for no fix, and empty names mean no start or end has been chosen
		// yet.
		RTMapActivity.myLocation = null;
		SearchState.startName = SearchState.endName = "";
		host = SearchTestSupport.start();
		zz = (ZhanZhanParamActivity) SearchTestSupport.tab(host, 0);
	}

	/** Picks the first row of the place dialog whose type is (or is not) a bus stop. */
	private static void pickPlace(boolean stop) {
		// Blocks until the place search has answered and its dialog shows the list.
		ListView list = SearchStationTest.placeList();
		// Once the recorded dialogs are cleared, the next placeList call has to wait for a new
		// dialog instead of returning this one.
		ShadowAlertDialog.reset();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A Type of 公交站 marks a bus stop, so stop=true taps the first stop and false taps the
			// first other place; if no row matches, nothing is tapped.
			if (((Map) list.getAdapter().getItem(i)).get("Type").equals("公交站") == stop) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
	}

	// Sets the shared static location fix, in decimal degrees.
	private static void here(double lat, double lng) {
		Location l = new Location("gps");
		l.setLatitude(lat);
		l.setLongitude(lng);
		RTMapActivity.myLocation = l;
	}

	/** The start option dialog's "使用我的位置". */
	private void startAtMyLocation() {
		zz.findViewById(R.id.imagebtn_roadsearch_startoption).performClick();
		ListView ways = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lv_select_way);
		// Row 1 of the start options is the my-location choice, and the field then reads 我的位置.
		ways.performItemClick(null, 1, 1);
		assertEquals("我的位置", zz.startEdit.getText().toString());
	}

	@Test
	public void placesArePickedThenPlansListedAndDetailed() {
		zz.startEdit.setText("龙城大酒店");
		zz.endEdit.setText("恐龙园");
		zz.findViewById(R.id.imagebtn_roadsearch_search).performClick();
		pickPlace(false); // the hotel, as the start
		pickPlace(true); // the stop 恐龙园, as the end; then 140
		// The plan list opens asynchronously after the second pick, so the test polls for any
		// started activity before it takes the plan list.
		SearchTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals("龙城大酒店", SearchState.startName);
		assertTrue(SearchState.endIsStation);
		BusProposalResulteActivity plans = SearchTestSupport.next(BusProposalResulteActivity.class);
		ListView list = plans.findViewById(R.id.hcResultLV);
		assertTrue(list.getAdapter().getCount() > 0);
		assertTrue(((Map) list.getAdapter().getItem(0)).get("HuanCheng").toString().endsWith("路"));

		AppConfig.routeSortMode = AppConfig.tabCount;
		shadowOf(plans).clickMenuItem(1); // 添加收藏
		assertTrue(ShadowToast.showedToast("增加了一条收藏：\n龙城大酒店->恐龙园"));

		list.performItemClick(null, 0, 0);
		// The detail screen was started for a result, so its intent comes from the for-result
		// starts, and the activity is built from that intent.
		Intent open = shadowOf(plans).getNextStartedActivityForResult().intent;
		BusProposalDetailActivity detail = Robolectric.buildActivity(BusProposalDetailActivity.class, open).setup().get();
		ListView rows = detail.findViewById(R.id.hcResultLV);
		int n = rows.getAdapter().getCount();
		// The detail rows begin with the start place and end with the end place, so the last one
		// is at index n - 1.
		assertEquals("起点：龙城大酒店", ((Map) rows.getAdapter().getItem(0)).get("Text"));
		assertEquals("终点：恐龙园", ((Map) rows.getAdapter().getItem(n - 1)).get("Text"));
		rows.performItemClick(null, 2, 2); // the first ride
		BusLineQuery board = BusLineQuery.fromBytes(shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getByteArrayExtra("BusLineQueryParam"));
		// The board opens at the stop where the first ride is boarded, which is that row's
		// StartStationName.
		assertEquals(((Map) rows.getAdapter().getItem(2)).get("StartStationName"), board.getStationName());
		rows.performItemClick(null, 0, 0); // the start, on the map
		assertEquals(MapSearchActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());
		// Showing the start on the map passes its latitude as pendingLat, in the text form of the
		// stored result's startX.
		assertEquals(String.valueOf(SearchState.resultStore.get().startX), MapSearchActivity.pendingLat);
		detail.findViewById(R.id.btn_map).performClick();
		assertTrue(SearchState.lineInfo != null);
	}

	@Test
	public void tooCloseAndNoPlanAreTold() {
		CityData.Station station = CityData.get().find("常州市").station("常州火车站");
		// Station coordinates are stored scaled by a million, so dividing by 1e6 gives degrees;
		// for example, a stored 31000000 becomes 31.0.
		here(station.lat / 1e6, station.lng / 1e6); // at the railway station
		startAtMyLocation();
		zz.endEdit.setText("常州火车站");
		zz.findViewById(R.id.imagebtn_roadsearch_search).performClick();
		// The start is the railway station itself and the end is its stop, so the two points
		// nearly coincide and the search rejects them with a toast.
		pickPlace(true);
		SearchTestSupport.waitFor(() -> ShadowToast.showedToast("2点距离太近"));

		here(31.95, 120.20); // far out of town
		// The end field is not retyped; only the start moves far out of town, so the search runs
		// but finds no plan.
		startAtMyLocation();
		zz.findViewById(R.id.imagebtn_roadsearch_search).performClick();
		SearchTestSupport.waitFor(() -> ShadowToast.showedToast("无乘车方案"));
	}

	@Test
	public void twoStationsCarRouteAndTheLinesThroughAField() {
		zz.startEdit.setText("文化宫");
		zz.endEdit.setText("恐龙园");
		zz.findViewById(R.id.imagebtn_roadsearch_search).performClick();
		// Both names are stations, so no place dialog appears and HcResultActivity opens directly.
		HcResultActivity pair = SearchTestSupport.next(HcResultActivity.class);
		assertEquals("文化宫", pair.searchParam.startName);

		zz.findViewById(R.id.imagebtn_carsearch_search).performClick();
		// The car search does not start a screen; it sets the tab's result with CarRouteSearch
		// true.
		assertTrue(shadowOf(zz).getResultIntent().getBooleanExtra("CarRouteSearch", false));

		zz.findViewById(R.id.btn_station_route_begin).performClick();
		// The route button opens the list of lines through the start station.
		RouteResultActivity routes = SearchTestSupport.next(RouteResultActivity.class);
		assertEquals("文化宫", routes.queryParam.getStationName());
	}
}
