/*
 * Covers the weather screen and the in-app browser. weatherRows sets the city through
 * CityDialogHelper, clears the static weatherData so the screen loads again instead of reusing an
 * earlier result, builds GoogleWeatherActivity and waits for its list adapter. The browser test
 * loads pages through WebViewActivity and calls the shadow WebView's chrome and view clients by
 * hand to check the title, the address history and the navigation buttons.
 */
package com.nordalix.mybuswo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.CityDialogHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The weather (the stand-in's XML for the city) and the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class MoreWeatherWebTest {

	@Before
	public void setUp() {
		MapTestSupport.start();
	}

	private static ListView weatherRows(String city) {
		CityDialogHelper.applyCity(org.robolectric.RuntimeEnvironment.getApplication(), city);
		// weatherData is static, so it is cleared before each build to force a load for this city.
		GoogleWeatherActivity.weatherData = null;
		GoogleWeatherActivity weather = Robolectric.buildActivity(GoogleWeatherActivity.class).setup().get();
		assertEquals("当前城市：" + city, ((TextView) weather.findViewById(R.id.title)).getText().toString());
		ListView rows = weather.findViewById(R.id.textLV);
		// The rows arrive after setup returns, so the test waits for the adapter before handing
		// the list back.
		MapTestSupport.waitFor(() -> rows.getAdapter() != null);
		return rows;
	}

	@Test
	public void fourWeatherRowsComputedForTheCity() {
		ListView rows = weatherRows("常州市");
		assertEquals(4, rows.getAdapter().getCount());
		// Row 0 is the current conditions and rows 1 to 3 are today and the next two days, each
		// followed by a weekday; the prefixes keep the two spaces the screen puts after each
		// label.
		String[] days = { "现在  ", "今天  周", "明天  周", "后天  周" };
		for (int i = 0; i < 4; i++) {
			Map row = (Map) rows.getAdapter().getItem(i);
			assertTrue(row.get("Day").toString().startsWith(days[i]));
			assertTrue(row.get("Dc").toString().endsWith("度"));
			assertTrue(row.get("Image") instanceof android.graphics.Bitmap);
		}
		// Only the current row is expected to carry humidity in its wind text.
		assertTrue(((Map) rows.getAdapter().getItem(0)).get("Wind").toString().contains("湿度"));

		// a city the weather service does not know
		AppConfig.weatherCity = "火星";
		// With a city the service cannot answer for, the screen shows a toast and finishes itself
		// instead of listing rows.
		GoogleWeatherActivity.weatherData = null;
		GoogleWeatherActivity unknown = Robolectric.buildActivity(GoogleWeatherActivity.class).setup().get();
		MapTestSupport.waitFor(unknown::isFinishing);
		assertEquals("读取不到天气数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void browserLoadsPagesKeepsAddressesAndShowsProgress() {
		String home = AppConfig.serverBase + "/0519/help";
		android.content.Intent open = new android.content.Intent().putExtra("HomeUrl", home);
		// The HomeUrl extra is loaded as soon as the activity is set up.
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
		assertEquals(home, shadowOf(web.webView).getLastLoadedUrl());

		String page = AppConfig.serverBase + "/0510/help";
		web.addressInput.setText(page);
		web.findViewById(R.id.web_go).performClick();
		assertEquals(page, shadowOf(web.webView).getLastLoadedUrl());
		// Progress below 100 puts a percentage in the title, for example 40 gives 40%; after
		// onPageFinished, progress 100 brings back the app title.
		shadowOf(web.webView).getWebChromeClient().onProgressChanged(web.webView, 40);
		assertEquals("页面加载中，请稍候...40%", web.getTitle().toString());
		shadowOf(web.webView).getWebViewClient().onPageFinished(web.webView, page);
		shadowOf(web.webView).getWebChromeClient().onProgressChanged(web.webView, 100);
		assertEquals("我的公交", web.getTitle().toString());

		// The dropdown exposes visited addresses, and the page just loaded is item 0 of its
		// adapter.
		web.findViewById(R.id.web_dropdown).performClick();
		assertEquals(page, web.addressInput.getAdapter().getItem(0));
		shadowOf(web.webView).setCanGoBack(true); // the page before it
		web.findViewById(R.id.web_back).performClick();
		// With canGoBack reported true, the back button calls goBack exactly once.
		assertEquals(1, shadowOf(web.webView).getGoBackInvocations());
		// Home starts the main tab host and finishes the browser.
		web.findViewById(R.id.web_home).performClick();
		assertEquals(MainTabHostActivity.class.getName(), MoreTabTest.next().getComponent().getClassName());
		assertTrue(web.isFinishing());
	}
}
