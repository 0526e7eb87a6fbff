package com.nordalix.mybuswo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.CityDialogHelper;
import com.nordalix.mybuswo.stub.StubServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** Map tests: the server stand-in, the city chosen as the app's setup does, a GPS fix. */
public final class MapTestSupport {
	/** A point in the middle of the test city (常州市), near its station and places. */
	public static final double LAT = 31.7805, LNG = 119.9350;

	private MapTestSupport() {
	}

	public static Context start() {
		StubServer.ensureStarted();
		Context context = RuntimeEnvironment.getApplication();
		CityDialogHelper.applyCity(context, "常州市");
		// as LoginActivity does at the start
		HttpRequest.connectivityManager = onWifi(context);
		return context;
	}

	/** The phone is on wifi, as a connected phone is. */
	public static ConnectivityManager onWifi(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(connectivity).setActiveNetworkInfo(wifi);
		return connectivity;
	}

	/** Hands a fix to the app's location listener, as the location provider would. */
	public static void giveFix(Context context, double lat, double lng) {
		Location location = new Location("amap");
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setAccuracy(40);
		location.setTime(System.currentTimeMillis());
		new LocationUpdateListener(context).onAmapLocation(location);
	}

	/** Runs the main looper until the condition holds (server answers come on other threads). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
