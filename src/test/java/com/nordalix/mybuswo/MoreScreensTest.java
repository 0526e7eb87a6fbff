/*
 * Checks the About list and its law-notice dialog, the help screen whose details load from the
 * server, the new-feature gallery and switcher reached from the More screen, and the tips list
 * opened from the ZhanZhanParamActivity menu. Dialogs are read as Robolectric's latest alert
 * dialog, and started activities through MoreTabTest.next.
 */
package com.nordalix.mybuswo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybuswo.defines.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** About and its law notice, help, the new-feature pages, the tips list. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

	@Before
	public void setUp() {
		MapTestSupport.start();
	}

	/**
	 * Returns the latest dialog Robolectric recorded, or null when none has been shown, which the
	 * first About check relies on.
	 */
	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void aboutRowsAndTheLawNoticeFromTheAsset() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		ListView rows = about.findViewById(R.id.textLV);
		assertEquals(4, rows.getAdapter().getCount());
		assertTrue(((Map) rows.getAdapter().getItem(2)).get("Info").toString().startsWith("客服电话："));
		rows.performItemClick(null, 0, 0);
		// Row 0 opens no dialog; row 3 shows the notice text built from the lawservice.txt asset.
		assertEquals(null, dialog());
		rows.performItemClick(null, 3, 3);
		String notice = AppConfig.buildAppTitle(about, "lawservice.txt");
		assertTrue(notice.length() > 0);
		assertEquals(notice, shadowOf(dialog()).getMessage().toString());
		// The positive button sets AppConfig.isOfflineMode.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AppConfig.isOfflineMode);

		rows.performItemClick(null, 3, 3);
		// The negative button finishes About and opens MainTabHostActivity with OpenTabIndex -2.
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent exit = MoreTabTest.next();
		assertEquals(MainTabHostActivity.class.getName(), exit.getComponent().getClassName());
		assertEquals(-2, exit.getIntExtra("OpenTabIndex", 0));
		assertTrue(about.isFinishing());
	}

	@Test
	public void helpShowsTheGreetingAndTheStandInsHelpText() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		assertEquals("您好,感谢您使用我们的产品及服务", ((TextView) help.findViewById(R.id.help_Version)).getText().toString());
		TextView details = help.findViewById(R.id.help_Details);
		// The version line is set at once, but the details come from the server asynchronously, so
		// the test waits for text.
		MapTestSupport.waitFor(() -> details.getText().length() > 0);
		assertTrue(details.getText().toString().startsWith("实时公交：在线路查询中输入线路名"));
		assertTrue(details.getText().toString().contains("\n站站查询："));

		// A second help screen is checked while it is still loading: the positive button on its
		// progress dialog finishes the activity.
		HelpActivity cancelled = Robolectric.buildActivity(HelpActivity.class).setup().get();
		assertEquals("正在读取数据，请稍候...", shadowOf(dialog()).getMessage().toString());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(cancelled.isFinishing());
	}

	@Test
	public void newFeaturePagesOpenAndClose() {
		// With AppConfig.isSyncing set before MoreActivity is built, the xzgn entry is expected to
		// be visible.
		AppConfig.isSyncing = true;
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertEquals(View.VISIBLE, more.findViewById(R.id.xzgn).getVisibility());
		more.findViewById(R.id.xzgn).performClick();
		Intent open = MoreTabTest.next();
		assertEquals(NewFunsDemoActivity.class.getName(), open.getComponent().getClassName());
		NewFunsDemoActivity demo = Robolectric.buildActivity(NewFunsDemoActivity.class, open).setup().get();
		// The demo gallery has three pages; clicking the last page and then the exit image
		// finishes the screen.
		assertEquals(3, demo.gallery1.getAdapter().getCount());
		demo.gallery1.performItemClick(null, 2, 2);
		demo.findViewById(R.id.exit_image).performClick();
		assertTrue(demo.isFinishing());

		NewFunsSwitchActivity switcher = Robolectric.buildActivity(NewFunsSwitchActivity.class).setup().get();
		// makeView is called directly to check that the switcher's factory returns an ImageView,
		// and back then finishes it.
		assertTrue(switcher.makeView() instanceof ImageView);
		switcher.onBackPressed();
		assertTrue(switcher.isFinishing());
	}

	@Test
	public void tipsListHasOneIconAndLinePerEntry() {
		ZhanZhanParamActivity plan = Robolectric.buildActivity(ZhanZhanParamActivity.class).setup().get();
		// Menu item 1 opens GeneralHelpActivity with parallel HelpInfo and HelpIcon arrays.
		shadowOf(plan).clickMenuItem(1); // 小贴士
		Intent open = MoreTabTest.next();
		String[] info = open.getStringArrayExtra("HelpInfo");
		int[] icons = open.getIntArrayExtra("HelpIcon");
		GeneralHelpActivity tips = Robolectric.buildActivity(GeneralHelpActivity.class, open).setup().get();
		ListView rows = tips.findViewById(R.id.textLV);
		assertEquals(info.length, rows.getAdapter().getCount());
		// The final index is checked, so both arrays must line up to the end: the row's text and
		// icon resource must match the entries at that index.
		View row = rows.getAdapter().getView(info.length - 1, null, rows);
		assertEquals(info[info.length - 1], ((TextView) row.findViewById(R.id.help_info)).getText().toString());
		assertEquals(icons[info.length - 1], shadowOf(((ImageView) row.findViewById(R.id.help_icon)).getDrawable()).getCreatedFromResId());
	}
}
