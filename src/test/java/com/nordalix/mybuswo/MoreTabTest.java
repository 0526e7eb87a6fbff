/*
 * Checks the More tab: its badges, the rows that start other screens, the back-key quit prompt,
 * the account dialog's logout and relogin paths, and the share and Weibo rows. The RealTabHost
 * shadows let MainTabHostActivity host MoreActivity as a real child, so the first test reaches it
 * through the tab host's LocalActivityManager. The static helpers next, pickRow and latestMessage
 * are also used by the other test classes. pickRow and latestMessage read whichever alert dialog
 * opened last, so they belong right after the click that opens it.
 */
package com.nordalix.mybuswo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.NewsItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Vector;

/** The More tab, its account dialog, share and Weibo. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Children.class})
public class MoreTabTest {

	@Before
	public void setUp() {
		MapTestSupport.start();
	}

	// Reads starts made from any activity through the application's shadow, and removes each
	// intent from the queue, so successive calls return successive starts.
	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	// Clicks a row of the lv_select_way list inside the latest dialog, passing a null view, so it
	// works with listeners that act on the position alone.
	static void pickRow(int position) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView rows = dialog.findViewById(R.id.lv_select_way);
		rows.performItemClick(null, position, position);
	}

	static String latestMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void rowsBadgesAndBackAskToQuit() {
		AppConfig.showTips = false; // a newer version is known
		// One unread reply and one news item are set before the host is built, so with the tip
		// flag off all three badges are expected to show.
		AdviceAndReplyActivity.unreadCount = 2;
		NewsItem news = new NewsItem();
		news.setId("n1");
		NewsTitleService.newsItems = new Vector(java.util.Arrays.asList(news));
		MainTabHostActivity host = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
		MainTabHostActivity.tabHost.setCurrentTab(4); // 更多
		// The child comes from the shadowed LocalActivityManager, which returns the activity of
		// the tab now shown.
		MoreActivity more = (MoreActivity) host.getLocalActivityManager().getCurrentActivity();
		assertEquals(View.VISIBLE, more.findViewById(R.id.new_tip_tool).getVisibility());
		assertEquals(View.VISIBLE, more.findViewById(R.id.new_tip_reply).getVisibility());
		assertEquals(View.VISIBLE, more.findViewById(R.id.new_tip_news).getVisibility());
		// Each row click is matched with the next started intent in click order, because next
		// consumes them one at a time.
		more.findViewById(R.id.gjsz).performClick();
		assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());
		more.findViewById(R.id.hdzx).performClick();
		assertEquals(NewsListActivity.class.getName(), next().getComponent().getClassName());
		more.findViewById(R.id.yjfk).performClick();
		assertEquals(AdviceActivity.class.getName(), next().getComponent().getClassName());
		more.findViewById(R.id.gywm).performClick();
		assertEquals(AboutActivity.class.getName(), next().getComponent().getClassName());

		// onKeyDown is called directly, and the quit question is expected as the dialog's title
		// rather than its message.
		more.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("是否退出我的公交？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void accountDialogLogsOutFromItsFirstRowAndOffersReloginOnTheSecond() {
		AppConfig.cityCode = "0592"; // a city with its own login
		// With a phone id assigned in a city with its own login, the row reads 帐号管理 and its dialog
		// offers logout and relogin.
		HttpRequest.phoneId = "13912345678";
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertEquals("帐号管理", ((TextView) more.findViewById(R.id.zhgl_txt)).getText().toString());
		more.findViewById(R.id.zhgl).performClick();
		pickRow(1); // 重新登录
		// Relogin while an id is in use only shows a message, so the account row is clicked again
		// for the next choice.
		assertTrue(latestMessage().startsWith("您当前已使用"));

		more.findViewById(R.id.zhgl).performClick();
		pickRow(0); // 注销登录
		assertTrue(latestMessage().startsWith("注销登录之后"));
		// Confirming the logout clears the phone id, and after the idle the row's label switches
		// to 登录系统.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(HttpRequest.isPhoneIdAssigned());
		assertEquals("登录系统", ((TextView) more.findViewById(R.id.zhgl_txt)).getText().toString());
	}

	@Test
	public void shareSendsTheTextAndWeiboOpensItsPages() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// The share row starts a chooser whose EXTRA_INTENT is the SEND intent, with text naming
		// the current city.
		more.findViewById(R.id.hyfx).performClick();
		Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("常州市"));
		// With the default city the Weibo row opens the home URL directly, with no choice dialog.
		more.findViewById(R.id.gfwb).performClick();
		assertEquals(AppConfig.weiboHomeUrl, next().getDataString());

		AppConfig.cityCode = "0592"; // two accounts to choose from
		more.findViewById(R.id.gfwb).performClick();
		// Row 1 of the two-account dialog opens the blog URL as a VIEW intent.
		pickRow(1);
		Intent blog = next();
		assertEquals(Intent.ACTION_VIEW, blog.getAction());
		assertEquals(AppConfig.weiboBlogUrl, blog.getDataString());
	}
}
