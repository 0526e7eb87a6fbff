package com.nordalix.mybuswo;

import static com.nordalix.mybuswo.SearchTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AdviceData;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.CityDialogHelper;
import com.nordalix.mybuswo.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The main tab host as the splash opens it, with the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Children.class})
public class StartupMainTabTest {
	private Context context;

	@Before
	public void setUp() {
		StubServer.ensureStarted();
		context = RuntimeEnvironment.getApplication();
		CityDialogHelper.applyCity(context, "常州市");
	}

	/** Five tabs; OpenTabIndex switches to a tab. */
	@Test
	public void tabsAndOpenTabIndex() {
		ActivityController<MainTabHostActivity> host = Robolectric.buildActivity(MainTabHostActivity.class).setup();
		TabHost tabs = MainTabHostActivity.tabHost;
		assertEquals(5, tabs.getTabWidget().getTabCount());
		assertTrue(host.get().getLocalActivityManager().getCurrentActivity() instanceof ZhanZhanParamActivity);
		host.newIntent(new Intent(context, MainTabHostActivity.class).putExtra("OpenTabIndex", 4));
		assertTrue(host.get().getLocalActivityManager().getCurrentActivity() instanceof MoreActivity);
		tabs.setCurrentTab(1);
		assertTrue(host.get().getLocalActivityManager().getCurrentActivity() instanceof RouteParamActivity);
	}

	/** First online start: the law notice from the asset; 同意 is kept; the startup syncs fill the route names and station data. */
	@Test
	public void lawNoticeAndStartupSyncs() {
		AppConfig.isOfflineMode = false;
		Robolectric.buildActivity(MainTabHostActivity.class).setup();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog law = ShadowAlertDialog.getLatestAlertDialog();
		String text = ((TextView) law.findViewById(android.R.id.message)).getText().toString();
		assertTrue(text.contains("同意"));
		law.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(AppConfig.isOfflineMode);
		// 88: the station names and version of the city
		waitFor(() -> !AppConfig.getStationVersion(context).equals("0.0"));
		// 141 (asked again as a city switch does): the route list of the city
		AppConfig.cachedRouteNames = null;
		context.sendBroadcast(new Intent(AppConfig.beginSyncRoutesAction));
		waitFor(() -> AppConfig.cachedRouteNames != null && AppConfig.cachedRouteNames.length > 1);
		AppConfig.cachedStations = null;
		assertTrue(AppConfig.loadStationNames(context).length > 3);
	}

	/** Unread replies to this phone's advice (153) show the new-tip dot on the More tab. */
	@Test
	public void unreadRepliesShowTheNewTip() {
		HttpRequest.phoneId = "13911110153";
		// this phone has left advice (77), which the server answers with a reply
		AdviceData advice = new AdviceData();
		advice.setUserId(AppConfig.chosenCity);
		advice.setContact("建议");
		advice.setContent("站牌看不清");
		new HttpRequest(AppConfig.adviceServer, 77, advice, null).execute();
		NewsTitleService.newsItems = null;
		AdviceAndReplyActivity.unreadCount = 0;
		try {
			MainTabHostActivity host = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
			View tip = ((View) ReflectionHelpers.getField(host, "moreTabView")).findViewById(R.id.new_tip);
			// the phone id is known (as after a login): the host asks for unread replies
			context.sendBroadcast(new Intent(AppConfig.userIdObtainedAction));
			waitFor(() -> AdviceAndReplyActivity.unreadCount > 0);
			waitFor(() -> tip.getVisibility() == View.VISIBLE);
		} finally {
			HttpRequest.phoneId = HttpRequest.placeholderPhoneId;
		}
	}
}
