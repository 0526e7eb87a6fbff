/*
 * Checks what BaseActivity's frame gives every page, using BusNumberActivity and
 * RouteParamActivity as hosts. The tests press the frame's buttons and call onOptionsItemSelected
 * with RoboMenuItem ids, so the menu's handling is tested but not its inflation. Screens the page
 * starts are read from the shadow and never built. Dialogs are fetched as the latest AlertDialog
 * and answered through their shadows or buttons.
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
import android.widget.ListView;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.history.HistoryItem;
import com.nordalix.mybuswo.history.HistorySelectorActivity;
import com.nordalix.mybuswo.history.HistoryStore;

import com.nordalix.mybuswo.defines.CityDialogHelper;
import com.nordalix.mybuswo.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

/** The page frame (mainframe and the common menu) that every screen gets from BaseActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartupFrameTest {

	@Before
	public void setUp() {
		StubServer.ensureStarted();
		CityDialogHelper.applyCity(RuntimeEnvironment.getApplication(), "常州市");
	}

	@Test
	public void frameButtonsAndCommonMenu() {
		BusNumberActivity page = Robolectric.buildActivity(BusNumberActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(page);
		// home brings the tab host forward
		page.findViewById(R.id.home).performClick();
		// getNextStartedActivity takes each intent off the queue, so each later check sees only
		// the start made by the step before it.
		Intent home = shadow.getNextStartedActivity();
		assertEquals(MainTabHostActivity.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
		// 附近站点 opens the station page in one-key mode
		page.onOptionsItemSelected(new RoboMenuItem(1005));
		Intent nearby = shadow.getNextStartedActivity();
		assertEquals(StationParamActivity.class.getName(), nearby.getComponent().getClassName());
		assertTrue(nearby.getBooleanExtra("OneKeySearch", false));
		// 按车牌查
		page.onOptionsItemSelected(new RoboMenuItem(1004));
		assertEquals(BusNumberActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		// 退出 asks first
		page.onOptionsItemSelected(new RoboMenuItem(1002));
		// The dialog is left unanswered, so the page is still open when back is pressed.
		assertEquals("是否退出我的公交？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// back closes the page
		page.findViewById(R.id.back).performClick();
		assertTrue(page.isFinishing());
	}

	/** Voice input: the system recognizer's phrases are offered under 您说的是：, the chosen one goes into the page. */
	@Test
	public void voiceInputFillsThePage() {
		Context app = RuntimeEnvironment.getApplication();
		// The page checks the network through HttpRequest's static manager, so the shadowed Wi-Fi
		// info is installed on that same instance.
		HttpRequest.connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// the phone is on Wi-Fi (voice input needs a named network)
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// newInstance takes no type name, so the name is set by reflection.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(HttpRequest.connectivityManager).setActiveNetworkInfo(wifi);
		RouteParamActivity page = Robolectric.buildActivity(RouteParamActivity.class).setup().get();
		page.onOptionsItemSelected(new RoboMenuItem(1001));
		// The recognizer is started for a result, and receiveResult feeds back two phrases as the
		// recognizer would; the page then offers them in a chooser.
		Intent asked = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
		ArrayList<String> heard = new ArrayList<String>(Arrays.asList("二路", "2路"));
		shadowOf(page).receiveResult(asked, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您说的是：", shadowOf(choice).getTitle().toString());
		// Item 1 is the second phrase, 2路, which must land in the routeNumber field.
		shadowOf(choice).clickOnItem(1);
		assertEquals("2路", ((TextView) page.findViewById(R.id.routeNumber)).getText().toString());
	}

	/** A long press on a history row asks 确认删除此条历史查询记录吗？ and 是 removes that row. */
	@Test
	public void historyRowLongPressDeletes() {
		Context app = RuntimeEnvironment.getApplication();
		// Two route history entries are written through HistoryStore before the page is built, so
		// its list starts with both.
		for (String line : new String[] { "1路", "2路" }) {
			HistoryItem item = new HistoryItem();
			item.setLine(line);
			HistoryStore.addHistory(app, item, HistoryStore.routeHistoryType);
		}
		RouteParamActivity page = Robolectric.buildActivity(RouteParamActivity.class).setup().get();
		ListView list = (ListView) page.findViewById(R.id.textLV);
		assertEquals(2, list.getAdapter().getCount());
		// The listener is called directly with position 0 and no row view.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认删除此条历史查询记录吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the posted delete finish. Afterwards both the stored history and the page's
		// adapter must hold one row.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, HistorySelectorActivity.buildItems(app, HistoryStore.routeHistoryType).size());
		assertEquals(1, list.getAdapter().getCount());
	}
}
