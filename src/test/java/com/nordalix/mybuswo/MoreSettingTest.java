/*
 * Drives the settings screen's list rows under Robolectric and checks what each tapped row does:
 * the version check dialog, the saved timeout and two toggles, the manual station sync prompt, and
 * the ringtone choice. setUp starts MapTestSupport before building SettingActivity. tapRow clicks
 * a row by position and then drains the main looper, so dialogs and posted work exist before the
 * assertions read them. Dialogs are read back as the latest AlertDialog, so each check assumes the
 * dialog it inspects is the one opened last.
 */
package com.nordalix.mybuswo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.nordalix.mybuswo.data.VersionInfo;
import com.nordalix.mybuswo.defines.AdvertAdapter;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.ApplicationSetup;
import com.nordalix.mybuswo.defines.RequestCodes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The tool settings. */
@RunWith(RobolectricTestRunner.class)
public class MoreSettingTest {
	private SettingActivity settings;
	private ListView list;

	@Before
	public void setUp() {
		MapTestSupport.start();
		settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		list = settings.findViewById(R.id.textLV);
	}

	/**
	 * Builds the row's view from the adapter so performItemClick receives a real child, passing
	 * the position as both position and id; the idle then runs whatever the click posted to the
	 * main thread.
	 */
	private void tapRow(int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void versionCheckAnswersWithTheStandInsRelease() {
		tapRow(0);
		// The check completes after the tap returns, so the test waits until the latest dialog is
		// the one titled 版本更新 rather than any earlier dialog.
		MapTestSupport.waitFor(() -> dialog() != null && shadowOf(dialog()).getTitle().toString().equals("版本更新"));
		VersionInfo check = settings.downloadTask;
		assertTrue(check.currentVersion > 0);
		// The expected message follows the comparison: a fetched version code of 5 against an
		// installed 3 gives the download offer with the version name, while an equal or lower code
		// gives the up-to-date text.
		assertEquals(check.currentVersion > VersionInfo.getLocalVersionCode(settings)
				? "发现新版本 " + check.currentVersionName + "，是否下载更新？" : "当前已是最新版本。",
				shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void intervalAndTogglesAreSavedAndManualSyncAsksFirst() {
		tapRow(1);
		dialog().getListView().performItemClick(null, 3, 3); // 30秒
		// The chosen interval is committed by the positive button, and the idle lets the save run
		// before anything is read.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The toggle values are captured first, so the assertions can expect their negation after
		// rows 2 and 7 flip them.
		boolean vector = AppConfig.enableShare, gallery = AdvertAdapter.displaySmallGallery;
		tapRow(2);
		tapRow(7);
		// The fields are overwritten before initialize, so the asserts hold only if initialize
		// reloads the values the taps saved.
		AppConfig.requestTimeout = 0;
		AppConfig.enableShare = vector;
		AdvertAdapter.displaySmallGallery = gallery;
		ApplicationSetup.initialize(settings);
		assertEquals(30000, AppConfig.requestTimeout);
		assertEquals(!vector, AppConfig.enableShare);
		assertEquals(!gallery, AdvertAdapter.displaySmallGallery);

		// Row 5 asks for confirmation before syncing, and the success toast is awaited because the
		// sync ends after the click returns.
		tapRow(5);
		assertEquals("您确认开始同步站点数据吗？", shadowOf(dialog()).getMessage().toString());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MapTestSupport.waitFor(() -> "同步站点数据成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void ringtoneComesFromThePickerOrIsTurnedOff() {
		tapRow(3);
		MoreTabTest.pickRow(0);
		Intent chooser = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		Uri tone = Uri.parse("content://media/internal/audio/media/7");
		// The picked URI returned as the picker's result is expected back in AppConfig.ringtone in
		// its string form.
		shadowOf(settings).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
		assertEquals(tone.toString(), AppConfig.ringtone);

		tapRow(3);
		MoreTabTest.pickRow(2); // 使用默认提醒音
		// Choosing the default sound clears the stored ringtone instead of saving a URI.
		assertEquals("", AppConfig.ringtone);
	}
}
