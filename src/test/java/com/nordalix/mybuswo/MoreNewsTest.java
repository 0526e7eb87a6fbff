/*
 * Tests the news screens against StubServer. The title service fetches the items and clears
 * AppState2.updating when done. The list activity shows each item with a new-item icon, and
 * tapping a row opens details that load asynchronously. The second test covers an empty list, the
 * refresh menu starting the service, and a failure broadcast leaving no progress dialog.
 */
package com.nordalix.mybuswo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.AppState2;
import com.nordalix.mybuswo.defines.NewsItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.Vector;

/** The news titles (1010), the news list and a news item's details (1011). */
@RunWith(RobolectricTestRunner.class)
public class MoreNewsTest {

	@Before
	public void setUp() {
		MapTestSupport.start();
	}

	@Test
	public void newsListFromTheServiceOpensDetailsWithTheImageLink() {
		// Completion is observed through this flag being cleared, so it is set true first;
		// otherwise the wait below would return before the service had run.
		AppState2.updating = true; // as the start task sets it
		Robolectric.buildService(NewsTitleService.class).create().startCommand(0, 1);
		MapTestSupport.waitFor(() -> !AppState2.updating);
		// Five items come from the server, and each adapter row is a map keyed by NewTipIcon and
		// NewsTitle.
		assertEquals(5, NewsTitleService.newsItems.size());
		NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class).setup().get();
		ListView rows = list.findViewById(R.id.newsLV);
		assertEquals(5, rows.getAdapter().getCount());
		Map first = (Map) rows.getAdapter().getItem(0);
		assertEquals(R.drawable.ic_new, first.get("NewTipIcon"));
		assertEquals("常州公交开通5路夜间加班车", first.get("NewsTitle"));

		rows.performItemClick(null, 0, 0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent open = MoreTabTest.next();
		assertEquals(NewsDetailsActivity.class.getName(), open.getComponent().getClassName());
		// Opening a row replaces its new-item icon with the transparent drawable.
		assertEquals(R.drawable.transparent, ((Map) list.newsListView.getAdapter().getItem(0)).get("NewTipIcon"));
		NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, open).setup().get();
		TextView title = details.findViewById(R.id.newsTitle_Details);
		// The details arrive later from the server, so the test waits for a non-empty title before
		// reading the text.
		MapTestSupport.waitFor(() -> title.getText().length() > 0);
		assertEquals("常州公交开通5路夜间加班车", title.getText().toString());
		assertTrue(((TextView) details.findViewById(R.id.news_Details)).getText().toString().startsWith("即日起5路末班车延后"));
		assertEquals(View.VISIBLE, details.findViewById(R.id.news_image).getVisibility());

		// Row 4 has an image that becomes visible once loaded, and clicking it opens the item's
		// link as the intent data.
		rows.performItemClick(null, 4, 4); // a link with its picture from the stand-in
		NewsDetailsActivity linked = Robolectric.buildActivity(NewsDetailsActivity.class, MoreTabTest.next()).setup().get();
		ImageView image = linked.findViewById(R.id.news_image);
		MapTestSupport.waitFor(() -> image.getVisibility() == View.VISIBLE);
		image.performClick();
		assertEquals("http://bus.example/cz/news/5", MoreTabTest.next().getDataString());
	}

	@Test
	public void refreshStartsTheServiceAndAnEmptyListSaysSo() {
		// An empty vector makes the list show the 暂无资讯 toast when it is created.
		NewsTitleService.newsItems = new Vector();
		NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class).setup().get();
		assertEquals("暂无资讯", ShadowToast.getTextOfLatestToast());
		shadowOf(list).clickMenuItem(android.view.Menu.FIRST); // 刷新
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(NewsTitleService.class.getName(), service.getComponent().getClassName());
		// A FAILED message on the news-title broadcast must leave progressDialog2 null.
		list.sendBroadcast(new Intent(AppConfig.newsTitleAction).putExtra("Msg", "FAILED"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(null, list.progressDialog2);
	}
}
