/*
 * Robolectric tests that drive the account, feedback, SMS appointment, usage statistics and Me
 * grid screens by clicking their views, with requests answered by the StubServer that
 * HistAcctTestSupport.start makes sure is running. setUp applies 常州市 and the placeholder phone id,
 * so each test begins logged out. tearDown puts back the account fields, the city and the station
 * caches, because they are static and outlive the test. A screen opened by a click is built from
 * the app's next started intent through next. Results between separately built activities are
 * handed back by hand with receiveResult, and asynchronous replies are awaited with waitFor.
 */
package com.nordalix.mybuswo;

import static com.nordalix.mybuswo.HistAcctTestSupport.next;
import static com.nordalix.mybuswo.HistAcctTestSupport.start;
import static com.nordalix.mybuswo.MapTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.app.TimePickerDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.CityDialogHelper;
import com.nordalix.mybuswo.defines.RouteInfo2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account, feedback, SMS appointments, usage statistics and the Me grid. */
@RunWith(RobolectricTestRunner.class)
public class AccountFeedbackTest {
	/**
	 * The application context from start, reused by tearDown to reapply the city.
	 */
	private Context context;

	@Before
	public void setUp() {
		context = start(HttpRequest.placeholderPhoneId);
		// start sets only phoneId, so the stored phone number is cleared here as well.
		HttpRequest.phoneNumber = "";
	}

	/** The account is a process-wide state: the next test class starts logged out again. */
	@After
	public void tearDown() {
		HttpRequest.phoneId = HttpRequest.placeholderPhoneId;
		HttpRequest.phoneNumber = "";
		HttpRequest.networkName = "";
		HttpRequest.simSerial = "";
		// Reapplying 常州市 undoes the tests that switch cityCode to 0592 or pick 厦门市 from the city
		// list.
		CityDialogHelper.applyCity(context, "常州市");
		// Both station caches are nulled so that later reads don't reuse stations loaded during
		// this test.
		AppConfig.cachedStations = null;
		AppConfig.stationCache = null;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Takes the oldest started-activity intent not yet consumed, so asserts must read intents in
	 * the order the clicks started them.
	 */
	private static Intent started() {
		return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Only the latest toast is returned, so each check has to follow the action that shows its
	 * toast before another toast replaces it.
	 */
	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Registers a user through the registration form, as the register button opens it. */
	private RegisterActivity registerAndLogIn(String phone, String name, String password) {
		AppConfig.cityCode = "0592"; // a city whose sign-in the code serves
		return registerAndLogIn(Robolectric.buildActivity(RegisterActivity.class).setup().get(), phone, name, password);
	}

	/**
	 * Follows the register button's flow: it fills the form started next, submits it, waits for
	 * the form to finish, then hands the form's result to the login screen by hand; the login
	 * screen must then finish as well.
	 */
	private RegisterActivity registerAndLogIn(RegisterActivity login, String phone, String name, String password) {
		login.findViewById(R.id.register).performClick();
		RegisterUserActivity form = next(RegisterUserActivity.class);
		type(form, R.id.phone, phone);
		type(form, R.id.user_name, name);
		type(form, R.id.password, password);
		form.findViewById(R.id.ok).performClick();
		// waitFor polls because the form finishes only after its registration request has been
		// answered.
		waitFor(form::isFinishing);
		// The request intent only has to name RegisterUserActivity; the form's own result intent
		// carries the data back.
		shadowOf(login).receiveResult(new Intent(login, RegisterUserActivity.class), Activity.RESULT_OK,
				shadowOf(form).getResultIntent());
		waitFor(login::isFinishing);
		return login;
	}

	/** 厦门市 chosen on the city screen brings its stations and the More tab's login, where a new user registers. */
	@Test
	public void choosingXiamenLeadsToALogin() {
		SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.textLV);
		// The row is found by its CityName, so the test doesn't depend on the list order; the loop
		// has no bound of its own, so 厦门市 must be in the list.
		int row = 0;
		while (!((Map) list.getItemAtPosition(row)).get("CityName").equals("厦门市"))
			row++;
		// performItemClick needs a row view, so one is built from the adapter; the row number is
		// passed again as the id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		assertEquals("0592", AppConfig.cityCode);
		assertEquals(MainTabHostActivity.class.getName(), startedClass());
		// The stations for 0592 are fetched in the background; the test waits until version
		// 0592.12 is stored before it reads any names.
		waitFor(() -> AppConfig.getStationVersion(context).equals("0592.12"));
		// Clearing cachedStations makes loadStationNames read the stored stations rather than a
		// list cached earlier.
		AppConfig.cachedStations = null;
		assertTrue(java.util.Arrays.asList(AppConfig.loadStationNames(context)).contains("中山公园"));

		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// While logged out, the account item shows the login label, and a tap starts the login
		// screen instead of the options dialog.
		assertEquals("登录系统", text(more, R.id.zhgl_txt));
		more.findViewById(R.id.zhgl).performClick();
		registerAndLogIn(next(RegisterActivity.class), "13900000016", "小陈", "pw16");
		assertEquals("登录成功!", toast());
		// After registration, phoneId holds the phone number that was typed into the form.
		assertEquals("13900000016", HttpRequest.phoneId);
	}

	@Test
	public void logInChecksTheFieldsAndKeepsTheAccount() {
		registerAndLogIn("13900000010", "小李", "pw10");
		// Restoring the placeholder id logs out while the server keeps the registered user.
		HttpRequest.phoneId = HttpRequest.placeholderPhoneId;

		Activity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		AppConfig.openRegister(more);
		RegisterActivity login = next(RegisterActivity.class);
		// Empty fields are refused in order, user name first and then password, each with its own
		// toast.
		login.findViewById(R.id.login).performClick();
		assertEquals("请输入用户名或手机号", toast());
		type(login, R.id.phone, "小李");
		login.findViewById(R.id.login).performClick();
		assertEquals("请输入密码", toast());

		type(login, R.id.password, "wrong");
		login.findViewById(R.id.login).performClick();
		// The wrong password is judged by the server, so the test polls until the alert carrying
		// that message appears.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "密码错误".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));

		type(login, R.id.password, "pw10");
		login.findViewById(R.id.login).performClick();
		waitFor(login::isFinishing);
		assertEquals("登录成功!", toast());
		// A login by user name puts that name in both phoneId and phoneNumber, whereas
		// registration put the phone number in phoneId.
		assertEquals("小李", HttpRequest.phoneId);
		assertEquals("小李", HttpRequest.phoneNumber);
	}

	/** Picks a row of the More tab's 帐号管理 options. */
	private static void accountOption(MoreActivity more, int row) {
		// While logged in, the account item opens an options dialog; the tests use row 0 to log
		// out, row 2 to change the password and row 3 to show the account.
		more.findViewById(R.id.zhgl).performClick();
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf((ListView) options.findViewById(R.id.lv_select_way)).performItemClick(row);
		// Idling the main looper runs what the row click posted, such as the next dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void registerLogsInAndTheAccountCanBeShownChangedAndLeft() {
		RegisterActivity login = registerAndLogIn("13900000011", "小张", "pw11");
		assertEquals("13900000011", HttpRequest.phoneId);
		assertEquals("小张", HttpRequest.phoneNumber);
		login.findViewById(R.id.repass).performClick();
		assertTrue(started().getDataString().contains("repass"));

		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertEquals("帐号管理", ((TextView) more.findViewById(R.id.zhgl_txt)).getText().toString());
		accountOption(more, 3);
		// The account dialog masks the last four digits of the phone number.
		assertEquals("手机号：1390000****\n用户名：小张",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		accountOption(more, 2);
		Intent change = started();
		assertEquals(Intent.ACTION_VIEW, change.getAction());
		assertTrue(change.getDataString().contains("editpass"));

		// A nonzero unread count shows that logging out resets it to 0.
		AdviceAndReplyActivity.unreadCount = 2;
		accountOption(more, 0);
		// Logging out needs confirmation; after it, phoneId is the placeholder again and the item
		// shows the login label again.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(HttpRequest.placeholderPhoneId, HttpRequest.phoneId);
		assertEquals(0, AdviceAndReplyActivity.unreadCount);
		assertEquals("登录系统", ((TextView) more.findViewById(R.id.zhgl_txt)).getText().toString());
	}

	@Test
	public void adviceIsSubmittedWithItsContextAndChecked() {
		HttpRequest.phoneId = "13900000012";
		// The AdviceInfo extra prefills the message box.
		Intent intent = new Intent(context, AdviceActivity.class).putExtra("AdviceInfo", "1路 清潭站");
		AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class, intent).setup().get();
		EditText content = (EditText) advice.findViewById(R.id.adviceContent);
		assertEquals("1路 清潭站", content.getText().toString());

		// A message of only spaces counts as empty and is refused with a toast.
		content.setText(" ");
		advice.findViewById(R.id.button_ok).performClick();
		assertEquals("请输入留言内容", toast());

		content.setText("1路 清潭站的到站时间不准");
		// not logged in where the code offers a login: asked once, then sent without it
		HttpRequest.phoneId = HttpRequest.placeholderPhoneId;
		AppConfig.cityCode = "0592";
		// Reset so the login prompt appears even if an earlier test already showed it.
		AdviceActivity.loginPromptShown = false;
		advice.findViewById(R.id.button_ok).performClick();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(prompt).getMessage().toString().startsWith("尊敬的用户"));
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The screen finishes only once the upload has been answered, hence the wait.
		waitFor(advice::isFinishing);
		assertEquals("您的意见已经上传，谢谢", toast());
	}

	/** Taps the Me grid's item whose ItemIndex is index, or hands the listener that index. */
	private static void tapMe(MeActivity me, int index) {
		// Searches the visible grid by ItemIndex first. An index the grid doesn't hold goes to a
		// fresh MeMenuItemClickListener through a one-row list whose item 0 is a map with that
		// ItemIndex.
		GridView grid = (GridView) me.findViewById(R.id.gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (((Map) grid.getItemAtPosition(i)).get("ItemIndex").equals(index)) {
				shadowOf(grid).performItemClick(i);
				return;
			}
		}
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("ItemIndex", index);
		ListView hidden = new ListView(me);
		// The empty from and to arrays bind no views; the adapter only has to return the item map.
		hidden.setAdapter(new SimpleAdapter(me, Collections.singletonList(item), R.layout.textview,
				new String[0], new int[0]));
		new MeMenuItemClickListener(me).onItemClick(hidden, null, 0, 0);
	}

	private static String startedClass() {
		// Throws a NullPointerException when no activity was started, because started() then
		// returns null.
		return started().getComponent().getClassName();
	}

	@Test
	public void usageStatisticsShowScoreAndLevelOrTheToastsWithoutAPhoneId() {
		MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
		// Without a phone id the toast depends on the city: the default city gets the first
		// message, and 0592 gets the one that also mentions not being logged in.
		tapMe(me, 5);
		assertEquals("系统未获取到您的号码信息", toast());
		AppConfig.cityCode = "0592";
		tapMe(me, 5);
		assertEquals("您未登录或系统未获取到您的号码信息", toast());

		HttpRequest.phoneId = "13900000015";
		// The test expects a single advice from this phone id to give 10 points and the 初级 level.
		HistAcctTestSupport.send77("功能建议", "希望增加夜班线路");
		tapMe(me, 5);
		UseStatisticActivity stats = next(UseStatisticActivity.class);
		ListView list = (ListView) stats.findViewById(R.id.textLV);
		// The statistics arrive asynchronously, and the adapter is set only once they have come.
		waitFor(() -> list.getAdapter() != null);
		assertEquals("谷粒分数：10粒", ((Map) list.getItemAtPosition(0)).get("info"));
		assertEquals("目前级别：初级", ((Map) list.getItemAtPosition(1)).get("info"));
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void theMeGridOpensWhatEachItemNames() {
		MainTabHostActivity.initialized = true;
		MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
		assertEquals(6, ((GridView) me.findViewById(R.id.gridview)).getAdapter().getCount());
		tapMe(me, 8);
		assertEquals(com.nordalix.mybuswo.mapsearch.NearByActivity.class.getName(), startedClass());
		tapMe(me, 1);
		// With no saved map bookmarks, index 1 only shows a toast.
		assertEquals("没有地图收藏", toast());
		tapMe(me, 15);
		Intent plan = started();
		assertEquals(com.nordalix.mybuswo.mapsearch.MapSearchActivity.class.getName(), plan.getComponent().getClassName());
		// Index 15 opens the map search with EnterRouterPlan set.
		assertTrue(plan.getBooleanExtra("EnterRouterPlan", false));
		tapMe(me, 16);
		assertEquals(com.nordalix.mybuswo.history.MyCollectionActivity.class.getName(), startedClass());
		tapMe(me, 17);
		assertEquals(BusNumberActivity.class.getName(), startedClass());
		tapMe(me, 18);
		Intent nearby = started();
		assertEquals(StationParamActivity.class.getName(), nearby.getComponent().getClassName());
		// Index 18 opens the station screen with OneKeySearch set.
		assertTrue(nearby.getBooleanExtra("OneKeySearch", false));
	}

	@Test
	public void advicesAndTheirRepliesAreCountedListedAndPaged() {
		HttpRequest.phoneId = "13900000013";
		HistAcctTestSupport.send77("功能建议", "希望增加夜班线路");
		// Eleven advices in total: one suggestion, nine usage questions and one correction, which
		// is more than the ten-entry first page holds.
		for (int i = 1; i <= 9; i++)
			HistAcctTestSupport.send77("使用问题", "问题" + i);
		HistAcctTestSupport.send77("数据纠错", "2路末班车时间不对");
		// the host's own request for unread replies (153), without starting the whole host
		MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class).get();
		main.requestUnreadReplies();
		// One unread reply is counted for each of the eleven advices.
		assertEquals(11, AdviceAndReplyActivity.unreadCount);

		AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class).setup().get();
		// A pending unread count makes the new-reply marker visible on the advice screen.
		assertEquals(View.VISIBLE, advice.findViewById(R.id.new_tip_reply).getVisibility());
		advice.findViewById(R.id.button_reply).performClick();
		AdviceAndReplyActivity replies = next(AdviceAndReplyActivity.class);
		ListView list = (ListView) replies.findViewById(R.id.poll_listview);
		// The first page holds ten entries, newest first, so the correction sent last is at the
		// top.
		waitFor(() -> replies.items.size() == 10);
		// Only the first 11 characters are compared, since the title goes on after the type.
		assertEquals("留言类型：数据纠错  ", ((String) replies.items.get(0).get("advice_title")).substring(0, 11));
		assertEquals("2路末班车时间不对", replies.items.get(0).get("advice_content"));
		// Opening the reply list marks the replies read and clears the count.
		assertEquals(0, AdviceAndReplyActivity.unreadCount);

		// the "more" row asks for the next page; a short page is the last one
		View more = shadowOf(list).getFooterViews().get(0);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		waitFor(() -> replies.items.size() == 11);
		// The eleventh entry is the first advice sent, the suggestion, together with its reply.
		assertEquals("您的功能建议已收到，我们会尽快处理，谢谢。", replies.items.get(10).get("reply_content"));
		assertTrue(ShadowToast.showedToast("没有更多留言了"));
		assertEquals(View.GONE, more.getVisibility());
		main.requestUnreadReplies();
		// Asked again, the server reports nothing unread, so reading the list also cleared the
		// count on the server.
		assertEquals(0, AdviceAndReplyActivity.unreadCount);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void smsAppointmentsAreAddedEditedAndDeletedWithinTheQuota() {
		HttpRequest.phoneId = "13900000014";
		AppointmentActivity home = Robolectric.buildActivity(AppointmentActivity.class).setup().get();
		// The quota starts at three; the tip is filled in only after the server's list arrives,
		// hence the wait.
		waitFor(() -> text(home, R.id.add_tips).equals("还可新增3个预约"));

		// add: the line picked through the route results, its stations (26), days and times
		home.findViewById(R.id.add_appointment).performClick();
		AppointmentDetailActivity detail = next(AppointmentDetailActivity.class);
		type(detail, R.id.routeNumber, "2路");
		detail.findViewById(R.id.searchroute_button).performClick();
		Intent search = started();
		// The route search is started in pick-only mode, and a long press on a result then becomes
		// that activity's result.
		assertTrue(search.getBooleanExtra("OnlySelectRoute", false));
		RouteResultActivity routes = Robolectric.buildActivity(RouteResultActivity.class, search).setup().get();
		ListView routeList = (ListView) routes.findViewById(R.id.textLV);
		waitFor(() -> routeList.getAdapter() != null && routeList.getAdapter().getCount() > 0);
		// The long-click listener is called directly, because the row has no view in this test.
		routeList.getOnItemLongClickListener().onItemLongClick(routeList, null, 0, 0);
		shadowOf(detail).receiveResult(search, Activity.RESULT_OK, shadowOf(routes).getResultIntent());
		Spinner stations = (Spinner) detail.findViewById(R.id.stationSpinner);
		// The test waits for the twelve stations of 2路; the row picked next is 兰陵.
		waitFor(() -> stations.getAdapter() != null && stations.getAdapter().getCount() == 12);
		stations.setSelection(3);
		// Idling delivers the spinner's selection callback, which stores the start stop in the
		// appointment.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("兰陵", detail.appointment.getStartStop());

		detail.findViewById(R.id.weekday_rl).performClick();
		AlertDialog days = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(days).clickOnItem(0);
		// Items 0 and 2 tick 星期一 and 星期三, and the label joins them with a comma.
		shadowOf(days).clickOnItem(2);
		days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("星期一,星期三", text(detail, R.id.weekday));

		detail.findViewById(R.id.time_rl).performClick();
		AppointmentTimeActivity times = next(AppointmentTimeActivity.class);
		times.findViewById(R.id.ok2).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// 7:05 is set before the positive button is pressed, and the screen shows it zero-padded
		// as 07:05.
		picker.updateTime(7, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("07:05", text(times, R.id.time2));
		times.findViewById(R.id.ok).performClick();
		shadowOf(detail).receiveResult(new Intent(detail, AppointmentTimeActivity.class), Activity.RESULT_OK,
				shadowOf(times).getResultIntent());
		assertEquals("07:05", text(detail, R.id.time));
		detail.findViewById(R.id.save).performClick();
		waitFor(detail::isFinishing);
		assertEquals("预约新增成功", toast());
		// onResume is called directly so the tip is read again after the save: one fewer, 2 left.
		home.onResume();
		assertEquals("还可新增2个预约", text(home, R.id.add_tips));

		// edit from the manage list: switched off, saved (122); then deleted (121)
		home.findViewById(R.id.manage_appointment).performClick();
		AppointmentManageActivity manage = next(AppointmentManageActivity.class);
		ListView list = (ListView) manage.findViewById(R.id.textLV);
		// The manage list labels each field with a prefix before its value.
		assertEquals("站点：兰陵", ((Map) list.getItemAtPosition(0)).get("Station"));
		assertEquals("日程：星期一,星期三", ((Map) list.getItemAtPosition(0)).get("Weekday"));
		shadowOf(list).performItemClick(0);
		AppointmentDetailActivity edit = next(AppointmentDetailActivity.class);
		((CheckBox) edit.findViewById(R.id.status_CheckBox)).setChecked(false);
		edit.findViewById(R.id.save).performClick();
		waitFor(edit::isFinishing);
		assertEquals("预约保存成功", toast());
		// Saving the edit replaced the entry rather than adding a second one.
		assertEquals(1, AppointmentActivity.appointments.getStops().size());
		assertEquals(1, ((RouteInfo2) AppointmentActivity.appointments.getStops().elementAt(0)).getDirection());

		// The delete screen is built straight from the stored appointment's bytes under
		// AppointmentItem.
		AppointmentDetailActivity gone = Robolectric.buildActivity(AppointmentDetailActivity.class,
				new Intent().putExtra("AppointmentItem",
						((RouteInfo2) AppointmentActivity.appointments.getStops().elementAt(0)).toBytes())).setup().get();
		gone.findViewById(R.id.delete).performClick();
		// Deletion asks for confirmation first.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(gone::isFinishing);
		assertEquals("预约删除成功", toast());
		assertEquals(0, AppointmentActivity.appointments.getStops().size());
	}
}
