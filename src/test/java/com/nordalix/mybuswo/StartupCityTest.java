package com.nordalix.mybuswo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Choosing and switching the city. */
@RunWith(RobolectricTestRunner.class)
public class StartupCityTest {
	private Context context;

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
		context = RuntimeEnvironment.getApplication();
	}

	private static int rowOf(ListView list, String city) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((Map) list.getAdapter().getItem(i)).get("CityName").equals(city))
				return i;
		}
		throw new AssertionError(city);
	}

	private static void tap(ListView list, String city) {
		int row = rowOf(list, city);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** First start without a city: typed text filters the list, a closed city is refused, an open one is applied and opens the tabs. */
	@Test
	public void mustSelectAppliesTheTappedCity() {
		AppConfig.chosenCity = "";
		SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class,
				new Intent(context, SelectCityActivity.class).putExtra("MustSelect", true)).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.textLV);
		((EditText) activity.findViewById(R.id.edittext_input_city)).setText("州");
		assertEquals(2, list.getAdapter().getCount());
		tap(list, "苏州市");
		assertEquals("该城市平台正在建设中...", ShadowToast.getTextOfLatestToast());
		assertEquals("", AppConfig.chosenCity);
		tap(list, "常州市");
		assertEquals("常州市", AppConfig.chosenCity);
		assertEquals("0519", AppConfig.cityCode);
		assertEquals(MainTabHostActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** Switching later: the new city is applied, its tables made anew, and the tabs brought back. */
	@Test
	public void switchCityAppliesTheNewCity() {
		CityDialogHelper.applyCity(context, "常州市");
		SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
		tap((ListView) activity.findViewById(R.id.textLV), "无锡市");
		assertEquals("无锡市", AppConfig.chosenCity);
		assertEquals("0510", AppConfig.cityCode);
		assertEquals("正在切换城市...", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainTabHostActivity.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
		// the station data of the new city (88)
		SearchTestSupport.waitFor(() -> AppConfig.getStationVersion(context).equals("0510.12"));
	}
}
