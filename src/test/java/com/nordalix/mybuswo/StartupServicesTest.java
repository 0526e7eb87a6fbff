/*
 * Runs the news-title and advert services that the tab host starts, each built through Robolectric
 * against StubServer with 常州市 chosen. Each test waits for the service's result broadcast and then
 * checks the static fields the service filled. Broadcasts are found in the shadow application's
 * record of sent intents, so a test learns that one was sent, not when. The static fields are
 * cleared before each service starts, so the assertions can only pass on data loaded in that run.
 */
package com.nordalix.mybuswo;

import static com.nordalix.mybuswo.SearchTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.nordalix.mybuswo.defines.AdItem;
import com.nordalix.mybuswo.defines.AdvertItem;
import com.nordalix.mybuswo.defines.AdvertRequest;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.CityDialogHelper;
import com.nordalix.mybuswo.defines.NewsItem;
import com.nordalix.mybuswo.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Vector;

/** The background services the tab host starts. */
@RunWith(RobolectricTestRunner.class)
public class StartupServicesTest {
	private Application app;

	@Before
	public void setUp() {
		StubServer.ensureStarted();
		app = RuntimeEnvironment.getApplication();
		CityDialogHelper.applyCity(app, "常州市");
	}

	/**
	 * Scans every recorded broadcast and keeps overwriting found, so the last match wins: two
	 * newsTitleAction broadcasts give the second. Returns null while none has been sent, which is
	 * what the waits poll on.
	 */
	private Intent lastBroadcast(String action) {
		Intent found = null;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction()))
				found = i;
		}
		return found;
	}

	/** News titles (1010): the items of the city, the picture titles among them, and "OK" broadcast. */
	@Test
	public void newsTitles() {
		// Cleared so the size check below fails unless this service run fills the list again.
		NewsTitleService.newsItems = null;
		Robolectric.buildService(NewsTitleService.class, new Intent(app, NewsTitleService.class)).create()
				.startCommand(0, 1);
		waitFor(() -> lastBroadcast(AppConfig.newsTitleAction) != null);
		assertEquals("OK", lastBroadcast(AppConfig.newsTitleAction).getStringExtra("Msg"));
		assertTrue(NewsTitleService.newsItems.size() > 0);
		// Every title entry must have a type from 11 to 14, as the regex 1[1-4] allows, and a
		// loaded picture; an empty collection passes the loop.
		for (Object o : NewsTitleService.titleItems) {
			assertTrue(((NewsItem) o).getType().matches("1[1-4]"));
			assertNotNull(((NewsItem) o).getBitmap());
		}
	}

	/** Adverts (155): the type-1 ads with their pictures, found again by the screens' request. */
	@Test
	public void adverts() {
		// Both statics are reset so findMatchingAds can only return ads that this start loaded.
		GuangGaoReadService.ads = new Vector();
		GuangGaoReadService.loadedParams = new AdvertRequest();
		AdvertRequest request = new AdvertRequest();
		AdvertItem item = new AdvertItem();
		item.setType(1);
		request.getItems().addElement(item);
		// The request travels as bytes in the GeneralParamVector extra; the same request object is
		// used again to look the ads up.
		Robolectric.buildService(GuangGaoReadService.class,
				new Intent(app, GuangGaoReadService.class).putExtra("GeneralParamVector", request.toBytes()))
				.create().startCommand(0, 1);
		waitFor(() -> lastBroadcast(AppConfig.adBroadcastAction) != null);
		Vector ads = GuangGaoReadService.findMatchingAds(request);
		assertTrue(ads.size() > 0);
		assertNotNull(((AdItem) ads.elementAt(0)).getBitmap());
	}
}
