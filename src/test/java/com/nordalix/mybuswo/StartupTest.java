package com.nordalix.mybuswo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start of the program. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	@Before
	public void setUp() {
		StubServer.ensureStarted();
	}

	/** The launcher starts the splash; after the version check and three seconds it opens the main tabs. */
	@Test
	public void splashOpensMainTabs() {
		// a fresh process: no city chosen yet
		AppConfig.cityCode = null;
		AppConfig.chosenCity = "";
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		org.junit.Assert.assertNotNull(login.findViewById(R.id.loginPng).getBackground());
		SearchTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainTabHostActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("常州市", AppConfig.chosenCity);
		org.junit.Assert.assertTrue(login.isFinishing());
	}

	/** Back on the splash asks whether to quit; the menu's item 1 is 退出. */
	@Test
	public void backAsksToQuit() {
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
		c.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("是否退出程序？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		RoboMenu menu = new RoboMenu(c.get());
		c.get().onCreateOptionsMenu(menu);
		assertEquals("退出", menu.findItem(1).getTitle().toString());
	}
}
