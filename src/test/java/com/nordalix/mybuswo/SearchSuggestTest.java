/*
 * Checks the autocomplete adapters of the station tab and the line tab by running their Filter
 * directly and reading what the adapter then holds. suggest starts the filter, calls
 * SearchTestSupport.waitFor once and then copies the adapter's items as strings. A name can match
 * either by the typed text or by the pinyin initials of its characters.
 */
package com.nordalix.mybuswo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Filter;
import android.widget.TextView;

import com.nordalix.mybuswo.data.FilterableArrayAdapter;

import com.nordalix.mybuswo.stub.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The station-name suggestions of the search tabs, by text or by pinyin initials. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Children.class})
public class SearchSuggestTest {

	// Resets the StubServer clock after every test.
	@After
	public void handTheClockBack() {
		StubServer.setClock(null);
	}

	private static List<String> suggest(FilterableArrayAdapter adapter, String typed) {
		Filter filter = adapter.getFilter();
		filter.filter(typed);
		// The condition is true at once; waitFor is called only for its waiting step before the
		// adapter is read.
		SearchTestSupport.waitFor(() -> true);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			shown.add(adapter.getItem(i).toString());
		}
		return shown;
	}

	@Test
	public void stationFieldSuggestsByTextAndByPinyinInitials() {
		MainTabHostActivity host = SearchTestSupport.start();
		StationParamActivity param = (StationParamActivity) SearchTestSupport.tab(host, 2);
		FilterableArrayAdapter adapter = (FilterableArrayAdapter) param.stationInput.getAdapter();
		List<String> byText = suggest(adapter, "火车");
		assertTrue(byText.contains("常州火车站") && byText.contains("火车站南广场"));
		// Both wanted names contain 火车, whose initials are hc.
		List<String> byInitials = suggest(adapter, "hc");
		assertTrue(byInitials.toString(), byInitials.contains("常州火车站") && byInitials.contains("火车站南广场"));
		// 红梅公园 also starts with an h, but its initials do not contain hc, so it must not match.
		assertTrue(!byInitials.contains("红梅公园"));
	}

	/** Once the start has loaded the line names, the line tab suggests through the pinyin index. */
	@Test
	public void lineFieldSuggestsByNumberAndByPinyinInitials() {
		MainTabHostActivity host = SearchTestSupport.start();
		RouteParamActivity param = (RouteParamActivity) SearchTestSupport.tab(host, 1);
		// the tab may open before the route-version check has loaded the names; it then picks again
		SearchTestSupport.waitFor(() -> param.routeNumberInput.getAdapter() instanceof FilterableArrayAdapter
				&& param.routeNumberInput.getAdapter().getCount() == 5);
		// The tip is expected to say that numbers, end-station names and initials all give
		// suggestions.
		assertEquals("可输入数字、终点站名称或拼音首字母获得联想",
				((TextView) param.findViewById(R.id.fun_use_tip1)).getText().toString());
		FilterableArrayAdapter adapter = (FilterableArrayAdapter) param.routeNumberInput.getAdapter();
		// Typing 3 matches only one of the five line names.
		assertEquals(Arrays.asList("3路"), suggest(adapter, "3"));
		// Typing l matches all five loaded line names.
		assertEquals(5, suggest(adapter, "l").size());
	}
}
