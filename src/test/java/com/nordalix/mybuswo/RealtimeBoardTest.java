/*
 * Exercises RTimeActivity, the real-time board for one waiting station, reached the way a user
 * reaches it. openBoard builds StationsResultActivity for a line, taps a station row and builds
 * the board from the intent that tap started. StubServer.setClock fixes the time the server
 * answers for, which places the buses the assertions count. The boards keep polling, so each one
 * is recorded in OPEN, and closeBoards pauses, stops and destroys them after every test before
 * resetting the clock. RealtimeMapTest reuses openBoard, pollUntil, text and closeBoards. setUp
 * resets static alert, sort, page and favourite state because the tests change it.
 */
package com.nordalix.mybuswo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.widget.RadioButton;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.BroadcastSender;
import com.nordalix.mybuswo.defines.BusLineQuery;
import com.nordalix.mybuswo.defines.CollectionData;
import com.nordalix.mybuswo.history.HistoryStore;
import com.nordalix.mybuswo.history.MyCollectionActivity;
import com.nordalix.mybuswo.mapsearch.NearByActivity;
import com.nordalix.mybuswo.stub.StubServer;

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

import java.time.Duration;
import java.util.Vector;

/** The station board, opened from a station of a line's station list. */
@RunWith(RobolectricTestRunner.class)
public class RealtimeBoardTest {
	private Context context;

	@Before
	public void setUp() {
		context = MapTestSupport.start();
		// At 08:00 the buses stand at stations 0, 3, 6 and 9, the positions the assertions below
		// rely on.
		StubServer.setClock("08:00");
		// sortMode 1 is the one-station alert the alert test starts from, and pageState 0 the
		// alert mode it changes from.
		AppConfig.sortMode = 1;
		AppConfig.pageState = 0;
		RTimeActivity.alerting = false;
		MyCollectionActivity.remoteSync = false;
		// A fresh favourites vector keeps lines saved by one test out of the next.
		MyCollectionActivity.lineFavorites = new Vector();
	}

	/** The station list of the line (direction 1), then a tap on its station at position pos. */
	static ActivityController<RTimeActivity> openBoard(String line, int pos) {
		// The query travels as bytes in the BusLineQueryParam extra, the form the station list
		// reads.
		BusLineQuery q = new BusLineQuery();
		q.setLineName(line);
		q.setDirection("1");
		Intent in = new Intent().putExtra("BusLineQueryParam", q.toBytes());
		ActivityController<StationsResultActivity> stations = Robolectric.buildActivity(StationsResultActivity.class, in).setup();
		StationsResultActivity list = stations.get();
		ListView lv = list.findViewById(R.id.textLV);
		// The list fills after setup, so the wait needs more than pos rows before the click can
		// reach row pos.
		MapTestSupport.waitFor(() -> lv.getAdapter().getCount() > pos);
		shadowOf(lv).performItemClick(pos);
		ActivityController<RTimeActivity> board = Robolectric.buildActivity(RTimeActivity.class,
				shadowOf(list).getNextStartedActivity()).setup();
		// The station list is closed once its intent has been taken; only the board goes into OPEN
		// for closeBoards.
		stations.pause().stop().destroy();
		OPEN.add(board);
		// Waits for requestType 145 and a distance text starting with 还有, so the board has shown
		// an answer before any test reads it.
		MapTestSupport.waitFor(() -> board.get().requestType == 145 && text(board.get(), R.id.rtime_tostartstation).startsWith("还有"));
		return board;
	}

	/** Lets the board's clock run a second at a time until the condition holds. */
	static void pollUntil(java.util.function.BooleanSupplier condition) {
		// Each attempt moves the main looper's clock one second and then tests the condition, so
		// timers the board posts fire between checks.
		MapTestSupport.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return condition.getAsBoolean();
		});
	}

	/** Boards still polling; each test closes its own. */
	static final java.util.List<ActivityController<? extends Activity>> OPEN = new java.util.ArrayList<>();

	@After
	public void closeBoards() {
		// Destroying the boards ends their work, and the idle drains callbacks they posted before
		// the clock goes back to null.
		for (ActivityController<? extends Activity> c : OPEN) {
			c.pause().stop().destroy();
		}
		OPEN.clear();
		shadowOf(Looper.getMainLooper()).idle();
		StubServer.setClock(null);
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The "N辆开往" / "N辆到达" texts of the strip's station i. */
	static String counts(RTimeActivity rt, int i) {
		// stationViews holds one strip view per station, so index i is station i of the line.
		View v = (View) rt.stationViews.elementAt(i);
		return text(v, R.id.kaiwang_bus_count) + text(v, R.id.daoda_bus_count);
	}

	static String text(View v, int id) {
		TextView t = v.findViewById(id);
		// A hidden text reads as empty, so a station with no bus gives "" and one with a single
		// bus heading there gives just 1辆开往.
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
	}

	@Test
	public void theBoardShowsTheLineTheBusesBeforeTheWaitingStationAndRefreshes() {
		ActivityController<RTimeActivity> board = openBoard("1路", 5);
		RTimeActivity rt = board.get();
		// 1路 has twelve stations, one strip child each.
		assertEquals(12, ((LinearLayout) rt.findViewById(R.id.rtime_zp_h_llayout)).getChildCount());
		assertEquals("线路名称：1路  ", text(rt, R.id.rtime_router));
		assertEquals("方向：天宁寺", text(rt, R.id.rtime_endstation));
		assertEquals("首末班发车：05:30-22:30", text(rt, R.id.rtime_startendtime));
		assertEquals("票价：1.0", text(rt, R.id.comments));
		assertEquals("等车站：", text(rt, R.id.rtime_waitingstation_tips));
		// at 08:00 (a bus every 6 minutes, 2 minutes a station) buses stand at stations 0, 3, 6
		// and 9; the two before 红梅公园 (5) are 2 and 5 stations away
		assertEquals("还有2站", text(rt, R.id.rtime_tostartstation));
		assertEquals("还有5站", text(rt, R.id.rtime_next_tostartstation));
		// Stations 0 and 3 each show one bus arriving, while 4 and 6 show nothing.
		assertEquals("1辆到达", counts(rt, 0));
		assertEquals("1辆到达", counts(rt, 3));
		assertEquals("", counts(rt, 4));
		assertEquals("", counts(rt, 6));

		// the next poll, a minute later, finds that bus heading to 博爱路 (4)
		StubServer.setClock("08:01");
		// The board's timer fires until a poll at 08:01 shows the bus from station 3 heading to 4,
		// and station 3 then shows nothing.
		pollUntil(() -> counts(rt, 4).equals("1辆开往"));
		assertEquals("", counts(rt, 3));

		// polling goes on in the background, and after maxRefreshCount answers there it notifies
		board.pause().stop();
		// maxRefreshCount is lowered to 3 to keep the loop short; each pass waits for refreshCount
		// to change, so three background answers come in before the notification is checked.
		rt.maxRefreshCount = 3;
		for (int i = 0; i < rt.maxRefreshCount; i++) {
			int before = rt.refreshCount;
			pollUntil(() -> rt.refreshCount != before);
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification is expected, asking the user to confirm the background reads.
		assertEquals(1, shadowOf(nm).size());
		assertEquals("我的公交在后台读取实时数据,请确认",
				shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString());
	}

	@Test
	public void theWaitingStationIsChosenByItsIconOrTheSpinnerAndSaved() {
		RTimeActivity rt = openBoard("1路", 5).get();
		// Index 8 of the strip is station order 9, since orders count from 1.
		View icon = ((View) rt.stationViews.elementAt(8)).findViewById(R.id.icon_bus_station);
		icon.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("9", RTimeActivity.busLine.getStationOrder());
		assertEquals("常州大学", RTimeActivity.busLine.getStationName());
		// The choice is saved in the mybuswo_config preferences under WaitingStationTip, with its
		// label.
		assertEquals("等车站：常州大学",
				context.getSharedPreferences("mybuswo_config", 0).getString("WaitingStationTip", ""));
		// The spinner follows the strip to position 8, and the bus at station 6 is two stations
		// before it.
		assertEquals(8, ((Spinner) rt.findViewById(R.id.rtime_waitingstation)).getSelectedItemPosition());
		assertEquals("还有2站", text(rt, R.id.rtime_tostartstation));
		// The chosen station's label turns tomato, and station 5, the previous choice, goes back
		// to lightblack.
		assertEquals(rt.getResources().getColor(R.color.tomato),
				((TextView) ((View) rt.stationViews.elementAt(8)).findViewById(R.id.stationTips)).getCurrentTextColor());
		assertEquals(rt.getResources().getColor(R.color.lightblack),
				((TextView) ((View) rt.stationViews.elementAt(5)).findViewById(R.id.stationTips)).getCurrentTextColor());

		// the button brings the waiting station to the right edge of the strip
		HorizontalScrollView strip = rt.findViewById(R.id.rtime_horizontalScrollView);
		int before = strip.getScrollX();
		rt.findViewById(R.id.set_waitingstation_to_right).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		strip.computeScroll(); // the frame that ends the smooth scroll
		// The expected shift is three station icon widths from where the strip stood before the
		// button.
		assertEquals(before + 3 * rt.stationIconWidth, strip.getScrollX());

		((Spinner) rt.findViewById(R.id.rtime_waitingstation)).setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("4", RTimeActivity.busLine.getStationOrder());
		assertEquals("已到站", text(rt, R.id.rtime_tostartstation));
	}

	@Test
	public void aLongPressOnAStationListsTheLinesThroughIt() {
		RTimeActivity rt = openBoard("1路", 5).get();
		((View) rt.stationViews.elementAt(5)).findViewById(R.id.icon_bus_station).performLongClick();
		Intent lines = shadowOf(rt).getNextStartedActivity();
		assertEquals(RouteResultActivity.class.getName(), lines.getComponent().getClassName());
		assertEquals("经过红梅公园的线路", lines.getStringExtra("title"));
		assertEquals("红梅公园", BusLineQuery.fromBytes(lines.getByteArrayExtra("BusLineQueryParam")).getStationName());
	}

	@Test
	public void aBusWithinTheChosenStationsSetsOffTheAlertInTheChosenMode() {
		RTimeActivity rt = openBoard("1路", 5).get();
		assertTrue(!RTimeActivity.alerting); // the nearest bus is 2 stations away, the alert 1
		((Spinner) rt.findViewById(R.id.rtime_stationsalert)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, AppConfig.sortMode);
		assertEquals("提前3站提醒", ShadowToast.getTextOfLatestToast());
		((Spinner) rt.findViewById(R.id.alert_mode)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, AppConfig.pageState);

		// The alert starts on a later poll, so the clock is stepped until alerting turns true.
		pollUntil(() -> RTimeActivity.alerting);
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		assertNotNull(shadowOf(vibrator).getPattern());
		assertNull(RTimeActivity.mediaPlayer); // mode 2 only vibrates
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("我的公交到站提醒",
				shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle().toString());
		assertEquals("等车站：还有2站",
				shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString());

		// alert mode off stops it
		((Spinner) rt.findViewById(R.id.alert_mode)).setSelection(3);
		// Mode position 3 switches the alert off and stops the vibrator.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!RTimeActivity.alerting);
		assertTrue(!shadowOf(vibrator).isVibrating());
	}

	@Test
	public void aLockedBusIsTheOnlyOneShownUntilTheUsualQuery() {
		// A location fix is given first, so each row of the lock list can show the bus's distance
		// from the user.
		MapTestSupport.giveFix(context, 31.7725, 119.9350);
		RTimeActivity rt = openBoard("1路", 5).get();
		// Menu item 5 opens LockBusNumberActivity for a result, and the activity is then built
		// from that same intent.
		shadowOf(rt).clickMenuItem(5);
		Intent pick = shadowOf(rt).getNextStartedActivityForResult().intent;
		LockBusNumberActivity lock = Robolectric.buildActivity(LockBusNumberActivity.class, pick).setup().get();
		ListView list = lock.findViewById(R.id.textLV);
		// populateItems creates the row views so getChildAt works; row 0 is the bus two stations
		// away.
		shadowOf(list).populateItems();
		assertEquals(2, list.getAdapter().getCount()); // the buses at stations 3 and 0
		View row = list.getChildAt(0);
		String plate = text(row, R.id.hcdetail_router);
		assertEquals("距离：还有2站", text(row, R.id.hcdetail_endStation));
		assertTrue(text(row, R.id.distance), text(row, R.id.distance).matches("距我：\\d+\\.\\d\\d公里"));
		((RadioButton) lock.findViewById(R.id.offbus)).setChecked(true);
		shadowOf(list).performItemClick(0);
		assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());

		// The lock result goes back to the board, which shows the plate and the lock bar and
		// stores the plate as the newest bus number history entry.
		shadowOf(rt).receiveResult(pick, Activity.RESULT_OK, shadowOf(lock).getResultIntent());
		MapTestSupport.waitFor(() -> text(rt, R.id.rtime_busnumber).equals("车牌号：" + plate));
		assertEquals(View.VISIBLE, rt.findViewById(R.id.lock_mode).getVisibility());
		assertEquals("下车站：", text(rt, R.id.rtime_waitingstation_tips));
		assertEquals(plate, HistoryStore.getHistoryItem(context, HistoryStore.busNumberHistoryType, 0).getLine());
		// requestType is set on the request's thread before the answer is posted to the board
		MapTestSupport.waitFor(() -> rt.requestType == 152 && text(rt, R.id.rtime_tostartstation_tips).equals("距下车站："));
		assertEquals("还有2站", text(rt, R.id.rtime_tostartstation));

		// Menu item 6 ends the lock: the board returns to requestType 145, clears lockedBusNumber
		// and hides the lock bar.
		shadowOf(rt).clickMenuItem(6);
		MapTestSupport.waitFor(() -> rt.requestType == 145 && text(rt, R.id.rtime_tostartstation_tips).equals("最近公交："));
		assertEquals("", RTimeActivity.lockedBusNumber);
		assertEquals(View.GONE, rt.findViewById(R.id.lock_mode).getVisibility());
	}

	@Test
	public void theLineIsAddedToAndRemovedFromTheFavourites() throws Exception {
		RTimeActivity rt = openBoard("1路", 5).get();
		// where only a phone account may sign in, the first save asks to log in first
		AppConfig.cityCode = "0592";
		// The login prompt is raised while 0592 is set, and the code is put back at once so the
		// rest of the test runs as 0519.
		shadowOf(rt).clickMenuItem(1);
		AppConfig.cityCode = "0519";
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("收藏功能需要登录后才能使用，是否现在登录？", shadowOf(prompt).getMessage().toString());
		// Declining the login still saves the line locally, named with its two end stations.
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("增加了一条收藏", ShadowToast.getTextOfLatestToast());
		assertEquals("1路(常州火车站→天宁寺)", ((BroadcastSender) MyCollectionActivity.lineFavorites.elementAt(0)).getLineName());
		shadowOf(rt).clickMenuItem(2);
		assertEquals("删除了一条收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(0, MyCollectionActivity.lineFavorites.size());

		// synced favourites go to the server too
		MyCollectionActivity.remoteSync = true;
		shadowOf(rt).clickMenuItem(1);
		MapTestSupport.waitFor(() -> remoteLines().size() == 1);
		assertEquals("1路", ((BroadcastSender) remoteLines().elementAt(0)).getLineName());
		shadowOf(rt).clickMenuItem(2);
		MapTestSupport.waitFor(() -> remoteLines().size() == 0);
	}

	/** The line favourites the server holds for this phone (command 50). */
	private static Vector remoteLines() {
		// Builds an HttpRequest for command 50 to the bus server and decodes the reply into
		// CollectionData to read its line favourites.
		byte[] b = new HttpRequest(AppConfig.busServerUrl, 50, () -> "OK".getBytes(), null).sendRequest();
		return CollectionData.fromBytes(b).getLineFavorites().getRecords();
	}

	@Test
	public void theMenuReversesTheLineAndOpensItsOtherScreens() {
		RTimeActivity rt = openBoard("1路", 5).get();
		// Menu item 10 opens the line's station list with a title naming the line.
		shadowOf(rt).clickMenuItem(10);
		Intent info = shadowOf(rt).getNextStartedActivity();
		assertEquals(StationsResultActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("1路的站点信息", info.getStringExtra("title"));

		rt = openBoard("1路", 5).get();
		shadowOf(rt).clickMenuItem(8);
		RTimeActivity board = rt;
		// Menu item 8 starts NearByActivity later, so the test waits with peek, which leaves the
		// intent queued, and then takes it.
		MapTestSupport.waitFor(() -> shadowOf(board).peekNextStartedActivity() != null);
		Intent nearby = shadowOf(rt).getNextStartedActivity();
		assertEquals(NearByActivity.class.getName(), nearby.getComponent().getClassName());
		assertEquals("红梅公园", nearby.getStringExtra("address_name"));
		// The waiting station's latitude is passed as a string extra.
		assertEquals(31.772685, Double.parseDouble(nearby.getStringExtra("lat")), 1e-6);

		shadowOf(rt).clickMenuItem(4);
		Intent advice = shadowOf(rt).getNextStartedActivity();
		assertEquals(AdviceActivity.class.getName(), advice.getComponent().getClassName());
		assertEquals("线路：1路  方向：天宁寺", advice.getStringExtra("AdviceInfo"));
		shadowOf(rt).clickMenuItem(9);
		Intent share = shadowOf(rt).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text includes how far the nearest bus is from the waiting station.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("距离等车站 红梅公园 最近的车辆:还有2站"));
		shadowOf(rt).clickMenuItem(7);
		Intent help = shadowOf(rt).getNextStartedActivity();
		assertEquals(GeneralHelpActivity.class.getName(), help.getComponent().getClassName());
		assertEquals(14, help.getStringArrayExtra("HelpInfo").length);
		shadowOf(rt).clickMenuItem(12);
		// Menu item 12 asks first; confirming starts the main tab host with OpenTabIndex -2.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent exit = shadowOf(rt).getNextStartedActivity();
		assertEquals(MainTabHostActivity.class.getName(), exit.getComponent().getClassName());
		assertEquals(-2, exit.getIntExtra("OpenTabIndex", 0));

		// 反向查询 opens the board of the other direction at the same station
		rt = openBoard("1路", 5).get();
		// Menu item 11 finishes this board and starts one for direction 2; with 12 stations, order
		// 6 one way is 12 - 6 + 1 = 7 the other way, the same 红梅公园.
		shadowOf(rt).clickMenuItem(11);
		Intent reverse = shadowOf(rt).getNextStartedActivity();
		assertTrue(rt.isFinishing());
		RTimeActivity other = Robolectric.buildActivity(RTimeActivity.class, reverse).setup().get();
		MapTestSupport.waitFor(() -> text(other, R.id.rtime_endstation).equals("方向：常州火车站"));
		assertEquals("2", RTimeActivity.busLine.getDirection());
		assertEquals("7", RTimeActivity.busLine.getStationOrder());
	}
}
