/*
 * Tests the nearby flow: NearByActivity builds a search around a named place from a category, a
 * kind or a typed keyword, NearByListActivity loads and pages the results, and NearByDetail shows
 * one place and its actions. The screens hand data on through Intent extras and through statics
 * such as MapSearchActivity.selectedIndex, pendingLat and SearchState.endName, so the tests check
 * both. setUp starts the map environment, gives a location fix and resets the range level, the
 * page cap and the selected index, because those statics would otherwise carry over from one test
 * to the next.
 */
package com.nordalix.mybuswo.mapsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nordalix.mybuswo.MapTestSupport;
import com.nordalix.mybuswo.R;
import com.nordalix.mybuswo.RouteResultActivity;
import com.nordalix.mybuswo.defines.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Nearby search, its result list and a place's detail. */
@RunWith(RobolectricTestRunner.class)
public class MapNearbyTest {
	private Context context;

	@Before
	public void setUp() {
		context = MapTestSupport.start();
		MapTestSupport.giveFix(context, MapTestSupport.LAT, MapTestSupport.LNG);
		// A known starting value, so the spinner test below can see it change to 2.
		AppConfig.rangeLevel = 4;
		// the map SDK answers 10 places a page; a second page is asked for while fewer than this
		AppConfig.maxStations = 20;
		// -1 means no row picked yet, so a later tap is seen setting it to 2.
		MapSearchActivity.selectedIndex = -1;
	}

	/**
	 * Builds the result-list intent around 文化宫 at fixed coordinates; type goes into searchtype and
	 * the keyword is empty.
	 */
	private static Intent around(String type) {
		return new Intent().putExtra("lat", "31.7805").putExtra("lng", "119.935").putExtra("address", "文化宫")
				.putExtra("keyword", "").putExtra("searchtype", type);
	}

	/**
	 * The rows are read only after the adapter is set, so every caller gets a list that is ready
	 * to inspect.
	 */
	private NearByListActivity list(Intent intent) {
		NearByListActivity list = Robolectric.buildActivity(NearByListActivity.class, intent).setup().get();
		MapTestSupport.waitFor(() -> list.listView.getAdapter() != null);
		return list;
	}

	@Test
	public void aCategoryOrAKeywordAroundTheGivenPlaceOpensTheResultList() {
		Intent extras = new Intent().putExtra("lat", "31.7805").putExtra("lng", "119.935").putExtra("address_name", "文化宫");
		NearByActivity nearby = Robolectric.buildActivity(NearByActivity.class, extras).setup().get();
		assertEquals("在\"文化宫\"附近找", ((TextView) nearby.findViewById(R.id.TextView_poi_nearby)).getText().toString());
		Spinner range = nearby.findViewById(R.id.Spinner_range);
		assertEquals(5, range.getAdapter().getCount());
		// Position 2 of the five range choices becomes rangeLevel 2, which the category search
		// below turns into range=2000 in the path.
		range.setSelection(2);
		// The spinner's selection callback, which writes rangeLevel, only runs once the main
		// looper is idled.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(2, AppConfig.rangeLevel);

		ListView categories = nearby.findViewById(R.id.ListView_poi_nearby);
		assertEquals(7, categories.getAdapter().getCount());
		// Row 1 of the seven categories opens a dialog of kinds; picking its row 1 starts the
		// result list with that kind as searchtype.
		categories.performItemClick(null, 1, 1); // 餐饮
		AlertDialog kinds = ShadowAlertDialog.getLatestAlertDialog();
		ListView kindList = shadowOf(kinds).getView().findViewById(R.id.lv_want_to_listview);
		kindList.performItemClick(kindList.getAdapter().getView(1, null, kindList), 1, 1); // 中餐
		Intent open = shadowOf(nearby).getNextStartedActivity();
		assertEquals(NearByListActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("中餐", open.getStringExtra("searchtype"));
		assertTrue(open.getStringExtra("nearby_path").startsWith(AppConfig.serverBase + "/sisserver?"));
		assertTrue(open.getStringExtra("nearby_path").contains("range=2000"));

		((TextView) nearby.findViewById(R.id.EditText_poi_nearby_other)).setText("公园");
		// A typed keyword searched with the other button passes keyword and the centre's address
		// rather than a kind.
		nearby.findViewById(R.id.ImageButton_poi_nearby_other).performClick();
		open = shadowOf(nearby).getNextStartedActivity();
		assertEquals("公园", open.getStringExtra("keyword"));
		assertEquals("文化宫", open.getStringExtra("address"));
	}

	@Test
	public void placesAroundTheCentreAreListedNearestFirstInPages() {
		NearByListActivity list = list(around(""));
		ListView rows = list.listView;
		// The first page holds exactly minStationCount rows.
		assertEquals(AppConfig.minStationCount, rows.getAdapter().getCount());
		double last = 0;
		// Each row's text has the form 距离X.XX(距我Y.YY)公里; the part between the two-character 距离 and
		// the bracket is parsed and must never decrease, so 0.35 then 0.42 passes and 0.42 then
		// 0.35 fails.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			String distance = ((TextView) row.findViewById(R.id.ItemDistance)).getText().toString();
			assertTrue(distance, distance.matches("距离\\d+\\.\\d\\d\\(距我\\d+\\.\\d\\d\\)公里"));
			double km = Double.parseDouble(distance.substring(2, distance.indexOf('(')));
			assertTrue(km >= last);
			last = km;
		}
		String first = ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.ItemTitle1)).getText().toString();
		// preservedView2 moves to page 1 and preservedView1 back to page 0; both waits watch the
		// top title, which changes only when the new page has loaded.
		list.findViewById(R.id.preservedView2).performClick(); // next page
		MapTestSupport.waitFor(() -> NearByListActivity.currentPage == 1 && !first.equals(title(rows, 0)));
		list.findViewById(R.id.preservedView1).performClick(); // previous page
		MapTestSupport.waitFor(() -> first.equals(title(rows, 0)));

		// Tapping row 2 opens the map with selectedIndex 2 and the row's hidden latitude copied
		// into pendingLat.
		View row = rows.getAdapter().getView(2, null, rows);
		rows.performItemClick(row, 2, 0);
		Intent map = shadowOf(list).getNextStartedActivity();
		assertEquals(MapSearchActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(2, MapSearchActivity.selectedIndex);
		assertEquals(((TextView) row.findViewById(R.id.item_lat)).getText().toString(), MapSearchActivity.pendingLat);

		// The row's own button opens the detail for that row, with the row title as name.
		row.findViewById(R.id.BtnDefault).performClick();
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(NearByDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(title(rows, 2), detail.getStringExtra("name"));

		// The reused list takes the new centre through onNewIntent: the header changes at once,
		// and the progress dialog must close when the new search ends.
		list.onNewIntent(around("").putExtra("address", "红梅公园")); // brought to the front again for another centre
		assertEquals("在\"红梅公园\"附近找", ((TextView) list.findViewById(R.id.ItemPOIRst)).getText().toString());
		MapTestSupport.waitFor(() -> !list.progressDialog.isShowing());
	}

	private static String title(ListView rows, int i) {
		return ((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.ItemTitle1)).getText().toString();
	}

	@Test
	public void whatTheMapSdkDoesNotFindIsAskedOfThePlaceSearchHost() {
		AppConfig.rangeLevel = 1; // the map SDK looks 1 km round, the host's path asks 5 km
		// buildSearchUrl gets the URL-encoded kind, an empty keyword, the centre, the page limit
		// and a 5000 m range.
		Intent intent = around("景点").putExtra("nearby_path",
				NearByActivity.buildSearchUrl(java.net.URLEncoder.encode("景点"), "", "31.7805", "119.935", AppConfig.pageLimit, 5000));
		NearByListActivity list = list(intent);
		// useBusResults set and 红梅公园 on top show that the list was filled from the host's answer
		// rather than from the map SDK.
		assertTrue(NearByListActivity.useBusResults);
		assertEquals("红梅公园", title(list.listView, 0));
	}

	@Test
	public void theDetailOfABusStopCallsSharesAndOpensItsLinesMapAndPlanner() {
		// tel holds two numbers separated by ';'; the button shows and dials the second one,
		// 0519-2.
		Intent extras = new Intent().putExtra("name", "清潭").putExtra("address", "2路").putExtra("distance", "距离0.10公里")
				.putExtra("lat", "31.799685").putExtra("lng", "119.946").putExtra("tel", "0519-1;0519-2").putExtra("poi_typename", "公交站");
		NearByDetail detail = Robolectric.buildActivity(NearByDetail.class, extras).setup().get();
		assertEquals("0519-2", ((TextView) detail.findViewById(R.id.BtnTelDetail)).getText().toString());
		detail.findViewById(R.id.item_nearby_tel).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0519-2", call.getDataString());
		// Share only has to start some activity; check-in and review are not offered for this
		// place, so those two buttons only toast.
		detail.findViewById(R.id.item_nearby_share).performClick();
		assertTrue(shadowOf(detail).getNextStartedActivity() != null);
		detail.findViewById(R.id.item_nearby_checkin).performClick();
		assertEquals("该信息点暂时不支持签到", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.item_nearby_dianping).performClick();
		assertEquals("该信息点暂时不支持点评", ShadowToast.getTextOfLatestToast());
		// For a place typed 公交站 the route button opens RouteResultActivity.
		detail.findViewById(R.id.item_station_route).performClick();
		assertEquals(RouteResultActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		NearByListActivity.instance = null; // opened from the map's bubble, no list before it
		// With no list instance, searching near opens NearByActivity centred on the stop's name.
		detail.findViewById(R.id.ImageButtonSearchNear).performClick();
		Intent around = shadowOf(detail).getNextStartedActivity();
		assertEquals(NearByActivity.class.getName(), around.getComponent().getClassName());
		assertEquals("清潭", around.getStringExtra("address_name"));

		// Go writes the stop into the SearchState end fields and opens the map; that map, started
		// with the same intent, then asks BusSearchActivity for a result.
		detail.findViewById(R.id.ImageButtonGo).performClick();
		assertEquals("清潭", SearchState.endName);
		assertEquals("31.799685", SearchState.endLat);
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(MapSearchActivity.class.getName(), map.getComponent().getClassName());
		MapSearchActivity shown = Robolectric.buildActivity(MapSearchActivity.class, map).setup().get();
		assertEquals(BusSearchActivity.class.getName(), shadowOf(shown).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
