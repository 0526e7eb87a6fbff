package com.nordalix.mybuswo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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

/** Area A: the page frame (mainframe and the common menu) that every screen gets from BaseActivity. */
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
		// back closes the page
		page.findViewById(R.id.back).performClick();
		assertTrue(page.isFinishing());
	}
}
