/*
 * Drives the line tab (tab 1) and the station tab (tab 2) of the main host under Robolectric. Each
 * test types a query, presses OK and takes the RouteResultActivity that the click started. It then
 * waits on list or item counts, because the answers arrive asynchronously, and follows a tap or
 * long press into the next screen to check what was handed over. Each test starts its own host
 * through SearchTestSupport. After every test, the StubServer clock is reset with null.
 */
package com.nordalix.mybuswo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybuswo.defines.BusLineQuery;
import com.nordalix.mybuswo.defines.RouteInfo2;
import com.nordalix.mybuswo.history.HistoryItem;
import com.nordalix.mybuswo.history.HistoryStore;

import com.nordalix.mybuswo.stub.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** The line query tab and the routes list (25, 30, 145). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Children.class})
public class SearchLineTest {

	// Runs after every test in this class, so a clock given to StubServer during one test is not
	// kept for the next.
	@After
	public void handTheClockBack() {
		StubServer.setClock(null);
	}

	// Covers three outcomes of the same query screen: a known line gives two rows, an unknown line
	// closes the result screen with a toast, and an answer can arrive while the result screen is
	// started but not yet resumed.
	@Test
	public void lineQueryListsBothDirectionsOrSaysThereIsNone() {
		MainTabHostActivity host = SearchTestSupport.start();
		// Tab index 1 is the line query tab; if the host's tab order changes, the cast throws at
		// once.
		RouteParamActivity param = (RouteParamActivity) SearchTestSupport.tab(host, 1);
		param.routeNumberInput.setText("1路");
		param.findViewById(R.id.button_ok).performClick();
		RouteResultActivity result = SearchTestSupport.next(RouteResultActivity.class);
		assertEquals("1路的相关线路", ((TextView) result.findViewById(R.id.title)).getText().toString());
		ListView list = result.findViewById(R.id.textLV);
		// The list fills only after the asynchronous answer, so the test polls until the adapter
		// exists and holds exactly two rows, one per direction of 1路.
		SearchTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("1路(常州火车站 -> 天宁寺)", ((HashMap) result.items.get(0)).get("RouteInfo"));
		// The query is also written to the route history, and entry 0, the newest, carries the
		// line just searched.
		assertEquals("1路", ((HistoryItem) HistoryStore.loadHistory(param, HistoryStore.routeHistoryType).getRecords().elementAt(0)).getLine());

		param.routeNumberInput.setText("99路");
		param.findViewById(R.id.button_ok).performClick();
		// An unknown line still opens the result screen, which then finishes itself and shows a
		// toast; the test waits for isFinishing before checking the toast.
		RouteResultActivity none = SearchTestSupport.next(RouteResultActivity.class);
		SearchTestSupport.waitFor(none::isFinishing);
		assertTrue(ShadowToast.showedToast("此线路已暂停营运或无此线路"));

		// an answer that comes while the list is not in front shows when it comes back
		param.routeNumberInput.setText("1路");
		param.findViewById(R.id.button_ok).performClick();
		// Here the started intent is taken raw and the activity is built by hand and only created
		// and started, so it is not in front when the answer arrives.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<RouteResultActivity> away = Robolectric.buildActivity(RouteResultActivity.class, intent).create().start();
		// The answer is first held in responseData; only after resume does the test expect items
		// to reach two rows.
		SearchTestSupport.waitFor(() -> away.get().responseData != null);
		away.resume();
		SearchTestSupport.waitFor(() -> away.get().items.size() == 2);
	}

	/** A line query names no station, so a tap on a route opens that direction's stations. */
	@Test
	public void tapOnARouteOfALineQueryOpensItsStations() {
		MainTabHostActivity host = SearchTestSupport.start();
		RouteParamActivity param = (RouteParamActivity) SearchTestSupport.tab(host, 1);
		param.routeNumberInput.setText("3路");
		param.findViewById(R.id.button_ok).performClick();
		RouteResultActivity result = SearchTestSupport.next(RouteResultActivity.class);
		ListView list = result.findViewById(R.id.textLV);
		SearchTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Position 1 is the second row, the other direction of 3路, which is why the stations
		// screen reports direction "2".
		list.performItemClick(null, 1, 1);
		StationsResultActivity stations = SearchTestSupport.next(StationsResultActivity.class);
		assertEquals("3路", stations.busLine.getLineName());
		assertEquals("2", stations.busLine.getDirection());
	}

	/** Back on the tab after a query, its history shows the new row (the host resumes the tab). */
	@Test
	public void theLineTabShowsTheNewHistoryRowOnReturn() {
		MainTabHostActivity host = SearchTestSupport.start();
		RouteParamActivity param = (RouteParamActivity) SearchTestSupport.tab(host, 1);
		param.routeNumberInput.setText("2路");
		param.findViewById(R.id.button_ok).performClick();
		// Switching to tab 0 and back to tab 1 makes the host resume the line tab, and the test
		// expects the history list to be rebuilt then, with the new query at the top.
		SearchTestSupport.tab(host, 0);
		SearchTestSupport.tab(host, 1);
		ListView history = param.findViewById(R.id.textLV);
		// History rows are maps, and Tips1 holds the line name of the query.
		assertEquals("2路", ((HashMap) history.getAdapter().getItem(0)).get("Tips1"));
	}

	// A station query first lists every line that passes the station, and a later answer fills
	// each row's FirstBus text, so the test waits both for four rows and for row 0's FirstBus to
	// stop being empty.
	@Test
	public void stationQueryListsItsLinesWithArrivalsAndOpensBoardOrStations() {
		MainTabHostActivity host = SearchTestSupport.start();
		StationParamActivity param = (StationParamActivity) SearchTestSupport.tab(host, 2);
		param.stationInput.setText("红梅公园");
		param.findViewById(R.id.button_ok).performClick();
		RouteResultActivity result = SearchTestSupport.next(RouteResultActivity.class);
		assertEquals("经过红梅公园的线路", ((TextView) result.findViewById(R.id.title)).getText().toString());
		// 1路 and 2路 pass it, each in both directions; 145 then tells the buses coming to it
		SearchTestSupport.waitFor(() -> result.items.size() == 4
				&& !((HashMap) result.items.get(0)).get("FirstBus").equals(""));
		assertTrue(((HashMap) result.items.get(0)).get("FirstBus").toString().startsWith("最近公交："));

		ListView list = result.findViewById(R.id.textLV);
		// On a station query a plain tap opens the real-time board, not the stations list, because
		// the query names both a line and a station.
		list.performItemClick(null, 0, 0);
		Intent board = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(RTimeActivity.class.getName(), board.getComponent().getClassName());
		// The query travels as bytes under BusLineQueryParam and is rebuilt with fromBytes.
		BusLineQuery q = BusLineQuery.fromBytes(board.getByteArrayExtra("BusLineQueryParam"));
		assertEquals("1路", q.getLineName());
		assertEquals("红梅公园", q.getStationName());

		// A long press opens the line's stations instead; row 1 is the second direction of 1路,
		// hence direction "2".
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		StationsResultActivity stations = SearchTestSupport.next(StationsResultActivity.class);
		assertEquals("1路", stations.busLine.getLineName());
		assertEquals("2", stations.busLine.getDirection());
	}

	/** Picking a line for an appointment, a tap on a route hands it back instead of opening the board. */
	@Test
	public void tapWhilePickingARouteHandsItBackToTheAppointment() {
		// The returned host is not kept. The appointment screen is then built directly, with an
		// empty RouteInfo2 as a new appointment that is not being modified.
		SearchTestSupport.start();
		Intent add = new Intent().putExtra("AppointmentItem", new RouteInfo2().toBytes()).putExtra("IsModifyAppointment", false);
		AppointmentDetailActivity detail = Robolectric.buildActivity(AppointmentDetailActivity.class, add).setup().get();
		((EditText) detail.findViewById(R.id.routeNumber)).setText("2路");
		detail.findViewById(R.id.searchroute_button).performClick();
		RouteResultActivity routes = SearchTestSupport.next(RouteResultActivity.class);
		ListView list = routes.findViewById(R.id.textLV);
		SearchTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// While a route is being picked, the tap starts no activity and finishes the list with
		// RESULT_OK, so no board or stations screen opens.
		list.performItemClick(null, 1, 1);
		assertTrue(routes.isFinishing());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(Activity.RESULT_OK, shadowOf(routes).getResultCode());
		// The two activities were built separately, so the result intent is handed to the detail
		// screen by hand through receiveResult.
		shadowOf(detail).receiveResult(routes.getIntent(), Activity.RESULT_OK, shadowOf(routes).getResultIntent());
		assertEquals("2路", detail.routeQuery.getLineName());
		assertEquals("2", detail.routeQuery.getDirection());
	}
}
