/*
 * A Robolectric test of the news-title gallery on the main tab and of the advert galleries on a
 * line's stations and station-board screens, run with native graphics and the RealTabHost shadows
 * so that each screen can be printed to an image. Robolectric doesn't run the services the app
 * starts, so the test creates and starts them itself and polls until each gallery holds the
 * expected number of items. Afterwards the display settings and the StubServer clock are reset.
 */
package com.nordalix.mybuswo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybuswo.defines.AdItem;
import com.nordalix.mybuswo.defines.AdvertAdapter;
import com.nordalix.mybuswo.defines.AdvertRequest;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BusLineQuery;
import com.nordalix.mybuswo.stub.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Vector;

/** The news titles strip of the 站站 tab and the adverts of a line's screens (1010, 155). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Children.class })
public class AdvertStripTest {

	@After
	public void settingsBack() {
		AdvertAdapter.displaySmallGallery = true;
		AdvertAdapter.displayGalleryInMain = true;
		StubServer.setClock(null);
	}

	/** Runs the ad services the app started, as the system would, until the strip shows count ads. */
	static void runAdServices(Gallery strip, int count) {
		// Each poll takes one started-service intent, runs it only if it is for
		// GuangGaoReadService (flags 0, start id 1), and stops once the gallery holds count items.
		SearchTestSupport.waitFor(() -> {
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			if (i != null && i.getComponent().getClassName().equals(GuangGaoReadService.class.getName()))
				Robolectric.buildService(GuangGaoReadService.class, i).create().startCommand(0, 1);
			return strip.getCount() == count;
		});
	}

	@Test
	public void titlesOnTheMainTabAndTheLinesAdvertsOnItsScreens() throws Exception {
		// A fresh ad list and request, so that ads loaded by an earlier test can't fill the
		// galleries.
		GuangGaoReadService.ads = new Vector();
		GuangGaoReadService.loadedParams = new AdvertRequest();
		MainTabHostActivity host = SearchTestSupport.start();
		Gallery titles = SearchTestSupport.tab(host, 0).findViewById(R.id.gallery_in_main);
		// NewsTitleService is started by hand, and four titles are expected from it.
		Robolectric.buildService(NewsTitleService.class).create().startCommand(0, 1);
		SearchTestSupport.waitFor(() -> titles.getCount() == 4);
		StartApp.print("站站查询", host, "target/advert_titles.png");
		assertEquals(View.VISIBLE, titles.getVisibility());
		assertEquals("常州公交开通5路夜间加班车", ((TextView) titles.getSelectedView()).getText().toString());
		// Clicking the selected title opens the news details.
		titles.performItemClick(titles.getSelectedView(), 0, 0);
		assertEquals(NewsDetailsActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		// the line's stations: the ad of 1路; its station 文化宫's board adds the station's ad
		BusLineQuery q = new BusLineQuery();
		q.setLineName("1路");
		q.setDirection("1");
		// The stations screen reads its line query from the bytes under BusLineQueryParam.
		ActivityController<StationsResultActivity> stations = Robolectric.buildActivity(StationsResultActivity.class,
				new Intent().putExtra("BusLineQueryParam", q.toBytes())).setup();
		Gallery lineAds = stations.get().findViewById(R.id.small_gallery);
		runAdServices(lineAds, 1);
		StartApp.print("线路站点", stations.get(), "target/advert_stations.png");
		assertEquals("1路", ((AdItem) lineAds.getItemAtPosition(0)).getKey());
		ListView list = stations.get().findViewById(R.id.textLV);
		// The click on row 1, 文化宫, starts the board, which is built from that intent.
		shadowOf(list).performItemClick(1);
		ActivityController<RTimeActivity> board = Robolectric.buildActivity(RTimeActivity.class,
				shadowOf(stations.get()).getNextStartedActivity()).setup();
		stations.pause().stop().destroy();
		Gallery boardAds = board.get().findViewById(R.id.small_gallery);
		runAdServices(boardAds, 2);
		StartApp.print("实时站牌", board.get(), "target/advert_board.png");
		// The station's ad comes first, and the second ad must carry a loaded bitmap.
		assertEquals("文化宫", ((AdItem) boardAds.getItemAtPosition(0)).getKey());
		assertNotNull(((AdItem) boardAds.getItemAtPosition(1)).getBitmap());

		// each setting hides its strip at the next update
		AdvertAdapter.displaySmallGallery = false;
		AdvertAdapter.displayGalleryInMain = false;
		host.sendBroadcast(new Intent(AppConfig.adReadAction));
		host.sendBroadcast(new Intent(AppConfig.newsTitleAction));
		// Idling delivers both broadcasts, and each strip applies its new setting.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, boardAds.getVisibility());
		assertEquals(View.GONE, titles.getVisibility());
		board.pause().stop().destroy();
	}
}
