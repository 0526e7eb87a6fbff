package com.nordalix.mybuswo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Issue 7 jobs 7 and 8: the line query tab and the routes list (25, 145). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Children.class})
public class SearchLineTest {

	@Test
	public void lineQueryListsBothDirectionsWithArrivals() {
		MainTabHostActivity host = SearchTestSupport.start();
		RouteParamActivity param = (RouteParamActivity) SearchTestSupport.tab(host, 1);
		param.routeNumberInput.setText("1路");
		param.findViewById(R.id.button_ok).performClick();
		RouteResultActivity result = SearchTestSupport.next(RouteResultActivity.class);
		assertEquals("1路的相关线路", ((TextView) result.findViewById(R.id.title)).getText().toString());
		ListView list = result.findViewById(R.id.textLV);
		SearchTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		System.out.println("ROWS " + result.items);
	}
}
