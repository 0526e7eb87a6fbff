/*
 * Tests the keyword place search in PoiSearchActivity and the route planner in BusSearchActivity,
 * which both list matching places in a 设置地点 dialog once the search answer is in. A picked place is
 * handed on through the static SearchState fields and the POI history store, which a later map
 * screen and a later search screen read back. setUp gives a fix and blanks the mark, start and end
 * fields, so each test starts with no chosen points and the map in its normal mode. Each test ends
 * with the toasts for a search without matches and for a server that does not answer.
 */
package com.nordalix.mybuswo.mapsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.mapapi.core.GeoPoint;
import com.nordalix.mybuswo.MapTestSupport;
import com.nordalix.mybuswo.R;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.history.HistoryItem;
import com.nordalix.mybuswo.history.HistoryStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Keyword place search (201) and the route planner (201, 140). */
@RunWith(RobolectricTestRunner.class)
public class MapPlaceSearchTest {
	private Context context;

	@Before
	public void setUp() {
		context = MapTestSupport.start();
		MapTestSupport.giveFix(context, MapTestSupport.LAT, MapTestSupport.LNG);
		SearchState.markLat = SearchState.markLng = SearchState.markTitle = SearchState.markSnippet = "";
		SearchState.startName = SearchState.startLat = SearchState.startLng = "";
		SearchState.endName = SearchState.endLat = SearchState.endLng = "";
		MapSearchActivity.selectPointMode = 0;
	}

	/** The list of the latest "设置地点" dialog once the 201 answer is in. */
	private static ListView placeDialog() {
		// The title is checked as well, because another dialog may be the latest one until the
		// place list appears.
		MapTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "设置地点".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The places are read from the list inside the dialog's custom view.
		return shadowOf(dialog).getView().findViewById(R.id.lv_want_to_listview);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void aPlaceFoundByKeywordIsKeptInHistoryAndShownOnTheMap() {
		PoiSearchActivity search = Robolectric.buildActivity(PoiSearchActivity.class).setup().get();
		// The speech button only starts a recognizer activity; onSpeechText then feeds in the
		// recognized text as if the result had come back.
		search.findViewById(R.id.btn_speak).performClick();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, shadowOf(search).getNextStartedActivityForResult().intent.getAction());
		search.onSpeechText("公园");
		assertEquals("公园", search.searchInput.getText().toString());
		// The keyword is already the first POI history record right after the click, before the
		// place dialog is waited for.
		search.findViewById(R.id.ImageButton_poi_search).performClick();
		HistoryItem kept = (HistoryItem) HistoryStore.loadHistory(search, HistoryStore.poiHistoryType).getRecords().elementAt(0);
		assertEquals("公园", kept.getLine());

		ListView places = placeDialog();
		View row = places.getAdapter().getView(0, null, places);
		// Name and coordinates are taken from the row's views so that the map can be matched
		// against them later.
		String name = text(row, R.id.Item_name), lat = text(row, R.id.want_to_Lat), lng = text(row, R.id.want_to_Lng);
		assertTrue(name.contains("公园"));
		// Picking a place closes the search screen.
		places.performItemClick(row, 0, 0);
		assertTrue(search.isFinishing());

		MapSearchActivity map = Robolectric.buildActivity(MapSearchActivity.class).setup().get();
		// A fresh map must show the picked place: degrees times 1E6 give the GeoPoint, so 31.5
		// becomes 31500000, and the bubble must carry the same name.
		assertEquals(new GeoPoint((int) (Double.parseDouble(lat) * 1E6), (int) (Double.parseDouble(lng) * 1E6)), map.mapView.g());
		assertEquals(View.VISIBLE, map.popupView.getVisibility());
		assertEquals(name, text(map.popupView, R.id.map_bubbleTitle1));

		PoiSearchActivity again = Robolectric.buildActivity(PoiSearchActivity.class).setup().get();
		// Clicking the input fills its suggestions from history, so the saved 公园 comes first.
		again.searchInput.performClick();
		assertEquals("公园", again.searchInput.getAdapter().getItem(0));

		// a search with no match after one with matches, then one the server does not answer
		again.searchInput.setText("公园");
		again.findViewById(R.id.ImageButton_poi_search).performClick();
		MapTestSupport.waitFor(() -> !again.progressDialog.isShowing());
		// No place matches 无此地点, so a toast appears instead of the dialog.
		again.searchInput.setText("无此地点");
		again.findViewById(R.id.ImageButton_poi_search).performClick();
		MapTestSupport.waitFor(() -> "没有找到相关地点".equals(ShadowToast.getTextOfLatestToast()));
		// Port 1 on the loopback address gives no answer here, which the screen reports with the
		// timeout toast; showedToast looks through every toast shown, not just the latest.
		AppConfig.busServerUrl = "http://127.0.0.1:1/bus";
		again.findViewById(R.id.ImageButton_poi_search).performClick();
		MapTestSupport.waitFor(() -> ShadowToast.showedToast("网络超时,请检查网络"));
	}

	@Test
	public void thePlannerResolvesNamesSwapsEndsAndAsksForBusPlans() {
		BusSearchActivity planner = Robolectric.buildActivity(BusSearchActivity.class).setup().get();
		// my fix fills the start
		assertEquals("我的位置", planner.startText.getText().toString());
		// Row 2 of the goals dialog picks the end on the map, starting MapSearchActivity for a
		// result with SelectPointOnMap 8002.
		planner.findViewById(R.id.imagebtn_roadsearch_goalsoption).performClick();
		ListView ways = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(R.id.lv_select_way);
		ways.performItemClick(null, 2, 2); // 在地图上选取
		Intent pick = shadowOf(planner).getNextStartedActivityForResult().intent;
		assertEquals(MapSearchActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals(8002, pick.getIntExtra("SelectPointOnMap", 0));
		// The pick is left unfinished; the started intent is dropped and the map mode put back to
		// 0 so the next steps start clean.
		shadowOf(planner).clearNextStartedActivities();
		MapSearchActivity.selectPointMode = 0;

		planner.goalsText.setText("恐龙园");
		// A typed end name brings up the place dialog; picking a row writes its name and latitude
		// into the SearchState end fields and then starts BusProposalResulteActivity.
		planner.findViewById(R.id.imagebtn_roadsearch_search).performClick();
		ListView places = placeDialog();
		View row = places.getAdapter().getView(0, null, places);
		assertEquals("恐龙园", text(row, R.id.Item_name));
		places.performItemClick(row, 0, 0);
		assertEquals("恐龙园", SearchState.endName);
		assertEquals(text(row, R.id.want_to_Lat), SearchState.endLat);
		MapTestSupport.waitFor(() -> shadowOf(planner).peekNextStartedActivity() != null);
		assertEquals(com.nordalix.mybuswo.BusProposalResulteActivity.class.getName(),
				shadowOf(planner).getNextStartedActivity().getComponent().getClassName());

		// A fresh planner reads its ends from SearchState; the exchange button swaps them, so 恐龙园
		// becomes the start and 我的位置 the end.
		BusSearchActivity swap = Robolectric.buildActivity(BusSearchActivity.class).setup().get();
		swap.findViewById(R.id.imagebtn_roadsearch_exchange).performClick();
		assertEquals("恐龙园", swap.startText.getText().toString());
		assertEquals("恐龙园", SearchState.startName);
		assertEquals("我的位置", SearchState.endName);

		// End on the same coordinates as the start: the planner refuses with the too-close toast
		// rather than asking for plans.
		SearchState.endName = "我的位置";
		SearchState.endLat = SearchState.startLat;
		SearchState.endLng = SearchState.startLng;
		BusSearchActivity near = Robolectric.buildActivity(BusSearchActivity.class).setup().get();
		near.findViewById(R.id.imagebtn_roadsearch_search).performClick();
		MapTestSupport.waitFor(() -> "2点距离太近".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

		// A far end at 32.5, 119.0 ends in the 无乘车方案 toast.
		SearchState.endName = "远处";
		SearchState.endLat = "32.5";
		SearchState.endLng = "119.0";
		BusSearchActivity far = Robolectric.buildActivity(BusSearchActivity.class).setup().get();
		far.findViewById(R.id.imagebtn_roadsearch_search).performClick();
		MapTestSupport.waitFor(() -> "无乘车方案".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

		// a place search with no match after one with matches, then one the server does not answer
		BusSearchActivity again = Robolectric.buildActivity(BusSearchActivity.class).setup().get();
		again.goalsText.setText("公园");
		again.findViewById(R.id.imagebtn_roadsearch_search).performClick();
		// progressDialog is static on BusSearchActivity, so the wait reads it from the class.
		MapTestSupport.waitFor(() -> !BusSearchActivity.progressDialog.isShowing());
		again.goalsText.setText("无此地点");
		again.findViewById(R.id.imagebtn_roadsearch_search).performClick();
		MapTestSupport.waitFor(() -> "对不起，没有找到相关地点".equals(ShadowToast.getTextOfLatestToast()));
		AppConfig.busServerUrl = "http://127.0.0.1:1/bus";
		again.findViewById(R.id.imagebtn_roadsearch_search).performClick();
		MapTestSupport.waitFor(() -> ShadowToast.showedToast("网络超时,请检查网络"));
	}
}
