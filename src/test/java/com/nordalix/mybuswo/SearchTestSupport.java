package com.nordalix.mybuswo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.CityDialogHelper;
import com.nordalix.mybuswo.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Search tests: the main tab host with the server stand-in, its search tabs, the screens they open. */
final class SearchTestSupport {
	private SearchTestSupport() {
	}

	/** The main tab host as the launcher's splash opens it, once the city's stations are synced. */
	static MainTabHostActivity start() {
		StubServer.ensureStarted();
		StubServer.setClock("08:00");
		// what earlier tests left in the app's static caches (another city's stations) goes first
		AppConfig.cachedStations = null;
		AppConfig.stationCache = null;
		AppConfig.cachedRouteNames = null;
		AppConfig.routeCache = null;
		CityDialogHelper.applyCity(RuntimeEnvironment.getApplication(), "常州市");
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Robolectric.buildActivity(LoginActivity.class, launch).setup();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		MainTabHostActivity host = next(MainTabHostActivity.class);
		waitFor(() -> AppConfig.cachedStations != null && AppConfig.cachedStations.length > 10);
		return host;
	}

	/** The activity of tab index (0 站站, 1 线路, 2 站点). */
	static Activity tab(MainTabHostActivity host, int index) {
		TabHost tabs = host.findViewById(R.id.main_tabhost);
		tabs.setCurrentTab(index);
		shadowOf(Looper.getMainLooper()).idle();
		return host.getLocalActivityManager().getActivity(tabs.getCurrentTabTag());
	}

	/** Builds the screen the app asked to start last, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName()))
			fail("expected " + type.getSimpleName() + ", got " + intent);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper until the condition holds (server answers come on other threads). */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
