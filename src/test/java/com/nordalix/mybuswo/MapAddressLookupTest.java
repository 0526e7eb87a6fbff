/*
 * Checks that a reverse lookup for a GPS fix at the shared test point reaches the location
 * listener's static last-info field with the expected city and province and an address ending in
 * 附近.
 */
package com.nordalix.mybuswo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The address of a fix, looked up by the geocoder and handed to the listener. */
@RunWith(RobolectricTestRunner.class)
public class MapAddressLookupTest {
	@Test
	public void theAddressOfAFixReachesTheLocationListener() {
		Context context = MapTestSupport.start();
		// Cleared first, so the assertions below can only pass if this lookup writes a fresh
		// value.
		LocationUpdateListener.lastLocationInfo = null;
		Location fix = new Location("gps");
		fix.setLatitude(MapTestSupport.LAT);
		fix.setLongitude(MapTestSupport.LNG);
		// run() is called directly, so the lookup happens on the test thread, and the looper idle
		// after it lets main-thread work finish before the fields are read.
		new AddressLookupThread(context, new LocationUpdateListener(context), fix).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("常州市", LocationUpdateListener.lastLocationInfo.city);
		assertEquals("江苏省", LocationUpdateListener.lastLocationInfo.province);
		assertTrue(LocationUpdateListener.lastLocationInfo.address.endsWith("附近"));
	}
}
