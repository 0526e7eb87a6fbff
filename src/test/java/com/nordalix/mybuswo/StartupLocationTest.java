package com.nordalix.mybuswo;

import static com.nordalix.mybuswo.SearchTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.location.Location;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.CityDialogHelper;
import com.nordalix.mybuswo.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A location fix is taken, its city looked up and compared with the chosen city. */
@RunWith(RobolectricTestRunner.class)
public class StartupLocationTest {

	/** Leaves the default city and no cached station names to the tests after this one. */
	@After
	public void tearDown() {
		CityDialogHelper.applyCity(RuntimeEnvironment.getApplication(), "常州市");
		AppConfig.cachedStations = null;
		AppConfig.stationCache = null;
		AppConfig.cachedRouteNames = null;
	}

	@Before
	public void setUp() {
		StubServer.ensureStarted();
	}

	@Test
	public void gpsFixLocatesTheCityAndFlagsAMismatch() {
		CityDialogHelper.applyCity(RuntimeEnvironment.getApplication(), "无锡市");
		MainTabHostActivity host = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
		MainTabHostActivity.lineChanged = false;
		LocationUpdateListener.lastUpdateTime = 0;
		LocationUpdateListener.lastLocationInfo = null;
		Location fix = new Location("gps");
		fix.setLatitude(31.7805);
		fix.setLongitude(119.9350);
		fix.setTime(System.currentTimeMillis());
		new LocationUpdateListener(host).onLocationChanged(fix);
		assertSame(fix, RTMapActivity.myLocation);
		assertFalse(MainTabHostActivity.lineChanged);
		waitFor(() -> LocationUpdateListener.lastLocationInfo != null);
		assertEquals("常州市", LocationUpdateListener.lastLocationInfo.city);
		// the host hears gpsUpdateAction and marks that the phone is in another city
		waitFor(() -> MainTabHostActivity.lineChanged);
	}
}
