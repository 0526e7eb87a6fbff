package com.nordalix.mybuswo;

import static com.nordalix.mybuswo.SearchTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.nordalix.mybuswo.data.VersionInfo;
import com.nordalix.mybuswo.defines.CityDialogHelper;
import com.nordalix.mybuswo.stub.CityData;
import com.nordalix.mybuswo.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The update offer as the splash runs it. */
@RunWith(RobolectricTestRunner.class)
public class StartupUpdateTest {

	@Before
	public void setUp() {
		StubServer.ensureStarted();
		CityDialogHelper.applyCity(RuntimeEnvironment.getApplication(), "常州市");
	}

	/** A newer release is downloaded whole, with a progress dialog that counts in the unit of its maximum; back on it asks to stop and quit. */
	@Test
	public void downloadProgressReachesTheEnd() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).get();
		String[] release = CityData.get().app;
		String current = release[0];
		release[0] = String.valueOf(VersionInfo.getLocalVersionCode(login) + 1);
		try {
			boolean[] told = { false };
			VersionInfo update = new VersionInfo(login, () -> told[0] = true, false, true);
			waitFor(() -> told[0]);
			assertEquals(3, VersionInfo.status);
			assertTrue(update.needsUpdate());
			update.startDownload();
			update.install();
			assertTrue(update.progressDialog.isShowing());
			// back on the progress dialog asks whether to stop and quit
			login.downloadManager = update;
			login.onKey(update.progressDialog, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals("是否停止下载并退出程序？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
			// the progress the downloader reports at the last block fills the dialog (same unit as its maximum)
			update.downloadedBytes = update.totalBytes;
			VersionInfo.status = 100;
			update.progressUpdater.run();
			assertTrue(update.totalBytes > 0);
			assertEquals(update.progressDialog.getMax(), update.progressDialog.getProgress());
			update.downloadedBytes = 0;
			waitFor(() -> VersionInfo.status == -1);
			assertEquals(update.totalBytes, update.downloadedBytes);
		} finally {
			release[0] = current;
		}
	}
}
