/*
 * Robolectric tests of line and station-pair favourites, the history lists and map bookmarks,
 * driven through the app's screens and checked against the local store and the StubServer's
 * records for each phone id. Favourites are static vectors on MyCollectionActivity, so setUp
 * empties them, turns remote sync and loading off and marks the main host initialized. tearDown
 * restores the sync flag, the host flag, the placeholder phone id and the city. The remote tests
 * fill the server with command 51 and read it with command 50 through HttpRequest.run on the test
 * thread, then poll the screens with waitFor while the screens' own requests finish.
 */
package com.nordalix.mybuswo;

import static com.nordalix.mybuswo.HistAcctTestSupport.next;
import static com.nordalix.mybuswo.HistAcctTestSupport.start;
import static com.nordalix.mybuswo.MapTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BroadcastSender;
import com.nordalix.mybuswo.defines.CityDialogHelper;
import com.nordalix.mybuswo.defines.CollectionData;
import com.nordalix.mybuswo.defines.DataCallback;
import com.nordalix.mybuswo.defines.BusLineQuery;
import com.nordalix.mybuswo.defines.BusLineQuery2;
import com.nordalix.mybuswo.defines.CollectionRequest;
import com.nordalix.mybuswo.defines.OrderInfo;
import com.nordalix.mybuswo.history.HistoryItem;
import com.nordalix.mybuswo.history.HistorySelectorActivity;
import com.nordalix.mybuswo.history.HistoryStore;
import com.nordalix.mybuswo.history.MapCollectionItem;
import com.nordalix.mybuswo.history.MapCollectionSelectorActivity;
import com.nordalix.mybuswo.history.MyCollectionActivity;
import com.nordalix.mybuswo.mapsearch.MapSearchActivity;
import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Vector;

/** Favourites, history and map bookmarks, each job through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class HistoryFavouritesTest {
	private Context context;

	@Before
	public void setUp() {
		context = start(HttpRequest.placeholderPhoneId);
		// New empty vectors; otherwise the static favourites would carry over from the previous
		// test.
		MyCollectionActivity.lineFavorites = new Vector();
		MyCollectionActivity.stationFavorites = new Vector();
		MyCollectionActivity.remoteSync = false;
		MyCollectionActivity.setLoading(false);
		MainTabHostActivity.initialized = true;
	}

	/** The favourites and server addresses are process-wide: the next test class finds them as a start leaves them. */
	@After
	public void tearDown() {
		MyCollectionActivity.remoteSync = false;
		MainTabHostActivity.initialized = false;
		HttpRequest.phoneId = HttpRequest.placeholderPhoneId;
		CityDialogHelper.applyCity(context, "常州市");
	}

	/** How many line favourites the server keeps for this phone id (command 50, as the screen asks). */
	private static int serverLines() {
		// A one-slot array lets the callback hand the answer out; run() is called on this thread,
		// so the slot is filled by the time it returns.
		final byte[][] answer = new byte[1][];
		// The request body is just the bytes of OK.
		new HttpRequest(AppConfig.busServerUrl, 50, () -> "OK".getBytes(), new DataCallback() {
			public void onResponse(int code) {
			}

			public void onResponseData(int code, byte[] data) {
				answer[0] = data;
			}
		}).run();
		// Counts the line records in the collection data decoded from the answer.
		return CollectionData.fromBytes(answer[0]).getLineFavorites().getRecords().size();
	}

	private static BroadcastSender line(String name, int order, String station) {
		BroadcastSender b = new BroadcastSender();
		b.setLineName(name);
		b.setDirection(0);
		// The direction and the order reach the board intent as the strings 0 and the order.
		b.setStationOrder(order);
		b.setStationName(station);
		return b;
	}

	private static BusLineQuery2 pair(String from, String to) {
		BusLineQuery2 q = new BusLineQuery2();
		// The start station goes in the keyword and the end station in cityName; the screens read
		// the pair back in that way.
		q.setKeyword(from);
		q.setCityName(to);
		return q;
	}

	/** Opens the favourites from the options menu's 公交收藏 of a screen. */
	private MyCollectionActivity openFavourites() {
		Activity screen = Robolectric.buildActivity(MeActivity.class).setup().get();
		// Item 1003 of the Me screen's options menu opens the favourites.
		shadowOf(screen).clickMenuItem(1003);
		return next(MyCollectionActivity.class);
	}

	private static String child(MyCollectionActivity a, int group, int pos) {
		return (String) a.getExpandableListAdapter().getChild(group, pos);
	}

	@Test
	public void favouritesScreenShowsTheLocalStoreThenTheServersOnSync() {
		MyCollectionActivity.addLineFavorite(context, line("1路(火车站→清潭)", 2, "清潭"));
		MyCollectionActivity.addStationFavorite(context, pair("清潭", "薛家"));
		// The in-memory lines are emptied and then reloaded, so the screen shows what the local
		// store kept rather than the vector left by the add.
		MyCollectionActivity.lineFavorites = new Vector();
		MyCollectionActivity.loadCollections(context);

		MyCollectionActivity local = openFavourites();
		assertEquals("本地收藏", ((TextView) local.findViewById(R.id.title)).getText().toString());
		assertEquals("1路(火车站→清潭)\n等车站：清潭", child(local, 0, 0));
		assertEquals("清潭 → 薛家", child(local, 1, 0));

		// synced: the list comes from what the server keeps for this phone id (51 put it there)
		HttpRequest.phoneId = "13900000001";
		CollectionRequest add = new CollectionRequest();
		add.setType(2);
		add.setItem(pair("广成路", "奔牛"));
		// This stores a station pair (type 2) on the server for this phone id.
		new HttpRequest(AppConfig.busServerUrl, 51, add, null).run();
		MyCollectionActivity.remoteSync = true;
		MyCollectionActivity.setLoading(false);
		MyCollectionActivity synced = openFavourites();
		AlertDialog reading = ShadowAlertDialog.getLatestAlertDialog();
		// While the server read runs, a dialog with the reading message is shown, and it closes
		// when the data arrives.
		assertEquals(context.getString(R.string.is_reading_data), shadowOf(reading).getMessage().toString());
		waitFor(() -> !reading.isShowing());
		assertEquals("远程同步收藏", ((TextView) synced.findViewById(R.id.title)).getText().toString());
		// The local line favourite isn't on the server, so the synced line group is empty.
		assertEquals(0, synced.getExpandableListAdapter().getChildrenCount(0));
		assertEquals("广成路 → 奔牛", child(synced, 1, 0));

		// the reading dialog's cancel leaves the screen
		MyCollectionActivity.setLoading(false);
		MyCollectionActivity again = openFavourites();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(again::isFinishing);
	}

	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Taps a child row: the groups' rows come first, so group 1's child follows group 1's row. */
	private static void tap(MyCollectionActivity screen, int group, int child) {
		ExpandableListView list = screen.getExpandableListView();
		// The group is expanded first so the child has a flat position, and performItemClick with
		// that position reaches the child-click handling without a row view.
		list.expandGroup(group);
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		list.performItemClick(null, flat, 0);
	}

	@Test
	public void aLineFavouriteOpensItsBoardAndAStationPairItsPlans() {
		MyCollectionActivity.addLineFavorite(context, line("1路(火车站→清潭)", 2, "清潭"));
		MyCollectionActivity.addStationFavorite(context, pair("清潭", "薛家"));
		MyCollectionActivity screen = openFavourites();

		tap(screen, 0, 0);
		Intent board = started();
		assertEquals(RTimeActivity.class.getName(), board.getComponent().getClassName());
		assertTrue(board.getBooleanExtra("FromCollection", false));
		BusLineQuery query = BusLineQuery.fromBytes(board.getByteArrayExtra("BusLineQueryParam"));
		assertEquals("1路", query.getLineName());
		assertEquals("0", query.getDirection());
		assertEquals("清潭", query.getStationName());
		// The direction and the station order travel as strings.
		assertEquals("2", query.getStationOrder());

		// the board found the line changed: the favourite turns invalid and only toasts
		shadowOf(screen).receiveResult(board, Activity.RESULT_CANCELED, null);
		assertTrue(((BroadcastSender) MyCollectionActivity.lineFavorites.elementAt(0)).isInvalid());
		tap(screen, 0, 0);
		assertEquals(context.getString(R.string.linefav_invalidation), ShadowToast.getTextOfLatestToast());

		// Group 1 holds station pairs; a tap passes the pair on as an OrderInfo.
		tap(screen, 1, 0);
		Intent plans = started();
		assertEquals(HcResultActivity.class.getName(), plans.getComponent().getClassName());
		OrderInfo param = OrderInfo.fromBytes(plans.getByteArrayExtra("ZhanZhanSearchParam"));
		assertEquals("清潭", param.startName);
		assertEquals("薛家", param.endName);
	}

	/** Long-presses a child row and picks the only item of its context menu. */
	private static void delete(MyCollectionActivity screen, int group, int child) {
		ExpandableListView list = screen.getExpandableListView();
		list.expandGroup(group);
		shadowOf(Looper.getMainLooper()).idle();
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		list.showContextMenuForChild(list.getChildAt(flat - list.getFirstVisiblePosition()));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Wraps a line or a station pair into a request; any other object is cast to BusLineQuery2 and
	 * throws ClassCastException.
	 */
	private static void send(int command, int type, Object item) {
		CollectionRequest request = new CollectionRequest();
		request.setType(type);
		if (item instanceof BroadcastSender)
			request.setItem((BroadcastSender) item);
		else
			request.setItem((BusLineQuery2) item);
		new HttpRequest(AppConfig.busServerUrl, command, request, null).run();
	}

	@Test
	public void aLongPressDeletesAFavouriteOnTheServerOrInTheLocalStore() {
		HttpRequest.phoneId = "13900000002";
		// Type 1 is a line favourite and type 2 a station pair.
		send(51, 1, line("2路", 3, "薛家"));
		send(51, 2, pair("广成路", "奔牛"));
		MyCollectionActivity.remoteSync = true;
		MyCollectionActivity synced = openFavourites();
		// The screen reads the server asynchronously, so the test polls until the one line
		// appears.
		waitFor(() -> synced.getExpandableListAdapter().getChildrenCount(0) == 1);

		delete(synced, 0, 0);
		// The row leaves the list at once, and the toast names the line and its waiting station.
		assertEquals("删除了收藏：\n2路\n等车站：薛家", ShadowToast.getTextOfLatestToast());
		assertEquals(0, synced.getExpandableListAdapter().getChildrenCount(0));
		// 刷新 reads the server's list again: the line is gone there too
		waitFor(() -> serverLines() == 0); // the delete is sent without waiting for it
		// A stale line placed in memory shows that the refresh replaces the vectors with the
		// server's lists instead of keeping what is there.
		MyCollectionActivity.lineFavorites.add(line("stale", 1, "x"));
		shadowOf(synced).clickMenuItem(1);
		waitFor(() -> synced.getExpandableListAdapter().getChildrenCount(1) == 1
				&& MyCollectionActivity.lineFavorites.isEmpty());

		MyCollectionActivity.remoteSync = false;
		MyCollectionActivity.addStationFavorite(context, pair("清潭", "薛家"));
		MyCollectionActivity local = openFavourites();
		// The new 清潭 pair is expected at row 0; after the delete, the store read back holds only
		// the 广成路 pair that was already in memory.
		delete(local, 1, 0);
		MyCollectionActivity.loadCollections(context);
		assertEquals(1, MyCollectionActivity.stationFavorites.size());
		assertEquals("广成路", ((BusLineQuery2) MyCollectionActivity.stationFavorites.elementAt(0)).getKeyword());
	}

	@Test
	public void theMenuOffersHelpAndExit() {
		MyCollectionActivity screen = openFavourites();
		// Menu item 2 opens help with seven texts and seven icons.
		shadowOf(screen).clickMenuItem(2);
		Intent help = started();
		assertEquals(GeneralHelpActivity.class.getName(), help.getComponent().getClassName());
		assertEquals(7, help.getStringArrayExtra("HelpInfo").length);
		assertEquals(7, help.getIntArrayExtra("HelpIcon").length);

		// Item 3 asks whether to quit; confirming starts the host with OpenTabIndex -2 and
		// finishes this screen.
		shadowOf(screen).clickMenuItem(3);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出我的公交？", shadowOf(exit).getTitle().toString());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent home = started();
		assertEquals(MainTabHostActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(-2, home.getIntExtra("OpenTabIndex", 0));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void thePlanResultsAddAFavouriteThatTheNextStartLoadsFromTheServer() {
		HttpRequest.phoneId = "13900000003";
		// With remote sync on, the add from the plan results goes to the server for this phone id.
		MyCollectionActivity.remoteSync = true;
		OrderInfo param = new OrderInfo();
		param.startName = "清潭";
		param.endName = "红梅公园";
		Intent intent = new Intent(context, HcResultActivity.class).putExtra("ZhanZhanSearchParam", param.toBytes());
		Activity plans = Robolectric.buildActivity(HcResultActivity.class, intent).setup().get();
		shadowOf(plans).clickMenuItem(1);
		assertEquals("增加了一条收藏：\n清潭->红梅公园", ShadowToast.getTextOfLatestToast());

		// the next start reads the favourites of this phone id from the server (command 50)
		MyCollectionActivity.stationFavorites = new Vector();
		MyCollectionActivity.remoteSync = false;
		MainTabHostActivity.initialized = false;
		ActivityController<MainTabHostActivity> host = Robolectric.buildActivity(MainTabHostActivity.class).setup();
		// the favourites answer comes on the request's own thread
		waitFor(() -> MainTabHostActivity.initialized && MyCollectionActivity.remoteSync);
		host.pause().stop().destroy();
		assertEquals(1, MyCollectionActivity.stationFavorites.size());
		BusLineQuery2 pair = (BusLineQuery2) MyCollectionActivity.stationFavorites.elementAt(0);
		assertEquals("清潭", pair.getKeyword());
		assertEquals("红梅公园", pair.getCityName());
	}

	private static HistoryItem item(String line) {
		HistoryItem h = new HistoryItem();
		h.setLine(line);
		return h;
	}

	@Test
	public void historyKeepsTheNewestTwentyAndItsPickerAndListsHandEntriesOn() {
		// Entries are kept newest first and capped at 20: after 22 adds, the last one is first and
		// bus21 is second.
		for (int i = 1; i <= 21; i++)
			HistoryStore.addHistory(context, item("http://bus" + i + ".example/"), HistoryStore.webUrlHistoryType);
		HistoryStore.addHistory(context, item("HTTP://BUS5.example/"), HistoryStore.webUrlHistoryType);
		Vector urls = HistoryStore.loadHistory(context, HistoryStore.webUrlHistoryType).getRecords();
		assertEquals(20, urls.size());
		assertEquals("HTTP://BUS5.example/", ((HistoryItem) urls.elementAt(0)).getLine());
		assertEquals("http://bus21.example/", ((HistoryItem) urls.elementAt(1)).getLine());

		// the picker, as the Me screen opens it: its long-press menu uses, deletes and opens
		Intent intent = new Intent(context, HistorySelectorActivity.class).putExtra("Title", "网址收藏")
				.putExtra("HistoryType", HistoryStore.webUrlHistoryType);
		HistorySelectorActivity picker = Robolectric.buildActivity(HistorySelectorActivity.class, intent).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.textLV);
		assertEquals("网址：HTTP://BUS5.example/", ((java.util.Map) list.getItemAtPosition(0)).get("Tips1"));
		// Idling lays out the list so that getChildAt returns rows.
		shadowOf(Looper.getMainLooper()).idle();
		list.showContextMenuForChild(list.getChildAt(1));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 删除该记录
		shadowOf(Looper.getMainLooper()).idle();
		// Deleting row 1 leaves 19 entries.
		assertEquals(19, list.getAdapter().getCount());
		list.showContextMenuForChild(list.getChildAt(0));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // 用浏览器打开
		shadowOf(Looper.getMainLooper()).idle();
		Intent browser = started();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("HTTP://BUS5.example/", browser.getDataString());
		list.showContextMenuForChild(list.getChildAt(0));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 使用该记录
		shadowOf(Looper.getMainLooper()).idle();
		// Using an entry finishes with RESULT_OK and returns the entry as HistoryItem bytes.
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("HTTP://BUS5.example/",
				HistoryItem.fromBytes(shadowOf(picker).getResultIntent().getByteArrayExtra("HistoryItem")).getLine());

		// a query screen's inline list: a tap hands the entry to the screen's one callback
		HistoryStore.addHistory(context, item("苏D12345"), HistoryStore.busNumberHistoryType);
		BusNumberActivity plates = Robolectric.buildActivity(BusNumberActivity.class).setup().get();
		shadowOf((ListView) plates.findViewById(R.id.textLV)).performItemClick(0);
		Intent board = started();
		assertEquals(RTimeActivity.class.getName(), board.getComponent().getClassName());
		assertEquals("苏D12345", board.getStringExtra("SearchedBusNumber"));
	}

	@Test
	public void mapBookmarksAreSavedPickedToRecentreTheMapAndCleared() {
		MapSearchActivity map = Robolectric.buildActivity(MapSearchActivity.class).setup().get();
		MapView view = (MapView) map.findViewById(R.id.map_view);
		view.h().a(new GeoPoint(31800000, 119930000));
		// The point passed in before saving and the value of l() read now are what the bookmark
		// has to bring back.
		int zoom = view.l();
		shadowOf(map).clickMenuItem(7); // 收藏地图
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入地图收藏的名称", ShadowToast.getTextOfLatestToast());
		// An empty name is refused with a toast, and the prompt stays open.
		assertTrue(prompt.isShowing());
		((EditText) shadowOf(prompt).getView()).setText("单位");
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertFalse(prompt.isShowing());

		// A different point is set before picking, so the check shows that the pick restores the
		// saved values.
		view.h().a(new GeoPoint(31700000, 119800000));
		shadowOf(map).clickMenuItem(16); // 使用收藏
		MapCollectionSelectorActivity picker = next(MapCollectionSelectorActivity.class);
		ListView list = (ListView) picker.findViewById(R.id.textLV);
		assertEquals("单位", ((java.util.Map) list.getItemAtPosition(0)).get("Tips1"));
		shadowOf(list).performItemClick(0);
		assertTrue(picker.isFinishing());
		// The picker's result is handed to the map by hand, as the two activities were built
		// separately.
		shadowOf(map).receiveResult(new Intent(map, MapCollectionSelectorActivity.class),
				Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals(new GeoPoint(31800000, 119930000), view.g());
		assertEquals(zoom, view.l());

		MapCollectionSelectorActivity again = Robolectric.buildActivity(MapCollectionSelectorActivity.class).setup().get();
		again.findViewById(R.id.button).performClick();
		AlertDialog clear = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认清除全部收藏吗？", shadowOf(clear).getMessage().toString());
		// Clearing every bookmark needs confirmation; it then finishes the picker and empties the
		// stored list.
		clear.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(again.isFinishing());
		assertEquals(0, HistoryStore.loadMapCollections(context).getRecords().size());
	}

	@Test
	public void aSyncedReadThatFailsSaysSoAndLeaves() {
		MyCollectionActivity.remoteSync = true;
		AppConfig.busServerUrl = "http://127.0.0.1:9/bus"; // nothing listens there
		MyCollectionActivity screen = openFavourites();
		// The failed read shows the reading-error toast and finishes the screen, which is what the
		// wait detects.
		waitFor(screen::isFinishing);
		assertEquals(context.getString(R.string.reading_exception), ShadowToast.getTextOfLatestToast());
	}
}
