package com.nordalix.mybuswo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BusLineQuery;
import com.nordalix.mybuswo.history.MyCollectionActivity;

import com.nordalix.mybuswo.stub.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** Station-to-station search (146), its direct lines or transfer plans, plan detail, the station selector. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Children.class})
public class SearchTransferTest {

	@After
	public void handTheClockBack() {
		StubServer.setClock(null);
	}

	// Fails unless OK led straight to HcResultActivity. That only happens when each name matches a
	// single station; an ambiguous name opens StationSelectorActivity instead, as the last test
	// shows.
	private static HcResultActivity search(HcParamActivity param, String from, String to) {
		param.startStationView.setText(from);
		param.endStationView.setText(to);
		param.findViewById(R.id.button_ok).performClick();
		return SearchTestSupport.next(HcResultActivity.class);
	}

	@Test
	public void directLinesWithArrivalsAndTheFavouritePair() {
		SearchTestSupport.start();
		HcParamActivity param = Robolectric.buildActivity(HcParamActivity.class).setup().get();
		HcResultActivity result = search(param, "文化宫", "恐龙园");
		// The row can exist before its arrival text is filled in, so the wait also needs FirstBus
		// to be non-empty.
		SearchTestSupport.waitFor(() -> result.resultItems.size() == 1
				&& !((HashMap) result.resultItems.get(0)).get("FirstBus").equals(""));
		HashMap row = (HashMap) result.resultItems.get(0);
		assertEquals("1路(常州火车站 -> 天宁寺)", row.get("RouteInfo"));
		assertTrue(row.get("FirstBus").toString().startsWith("最近公交："));
		ListView list = result.findViewById(R.id.hcResultLV);
		// Tapping the line opens RTimeActivity with the query serialized as bytes under
		// BusLineQueryParam; the query carries the start station 文化宫.
		list.performItemClick(null, 0, 0);
		Intent board = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(RTimeActivity.class.getName(), board.getComponent().getClassName());
		assertEquals("文化宫", BusLineQuery.fromBytes(board.getByteArrayExtra("BusLineQueryParam")).getStationName());

		AppConfig.routeSortMode = AppConfig.tabCount; // the login prompt has been shown enough
		// The favourites list is static, so the test counts what earlier tests left; adding and
		// then deleting must return to that count.
		int kept = MyCollectionActivity.stationFavorites.size();
		shadowOf(result).clickMenuItem(1); // 添加收藏
		assertTrue(ShadowToast.showedToast("增加了一条收藏：\n文化宫->恐龙园"));
		assertEquals(kept + 1, MyCollectionActivity.stationFavorites.size());
		shadowOf(result).clickMenuItem(2); // 删除收藏
		assertEquals(kept, MyCollectionActivity.stationFavorites.size());
	}

	@Test
	public void oneChangePlansAndTheirDetail() {
		SearchTestSupport.start();
		HcParamActivity param = Robolectric.buildActivity(HcParamActivity.class).setup().get();
		HcResultActivity result = search(param, "常州火车站", "花园街");
		ListView list = result.findViewById(R.id.hcResultLV);
		// The adapter may be missing or empty until the plans arrive, so the wait checks both.
		SearchTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		HashMap plan = (HashMap) list.getAdapter().getItem(0);
		assertEquals("1路 -> 2路", plan.get("HuanCheng"));
		// 常州火车站 to 红梅公园 on 1路 (5 stops), then 红梅公园 to 花园街 on 2路 (6 stops)
		assertEquals("乘车:11站", plan.get("Stations"));
		// A one-change plan opens HcDetailActivity with one row per ride, hence two rows, and the
		// first ride ends at the change station.
		list.performItemClick(null, 0, 0);
		HcDetailActivity detail = SearchTestSupport.next(HcDetailActivity.class);
		ListView rows = detail.findViewById(R.id.hcResultLV);
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("下车：红梅公园", ((java.util.Map) rows.getAdapter().getItem(0)).get("EndStationName"));
		// Tapping the second ride opens the arrival board for 2路 at 红梅公园, where that ride is
		// boarded.
		rows.performItemClick(null, 1, 1);
		BusLineQuery board = BusLineQuery.fromBytes(shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getByteArrayExtra("BusLineQueryParam"));
		assertEquals("2路", board.getLineName());
		assertEquals("红梅公园", board.getStationName());
		// A long press on the first ride opens StationsResultActivity for that ride's line, 1路,
		// instead of the board.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		assertEquals("1路", SearchTestSupport.next(StationsResultActivity.class).busLine.getLineName());
	}

	@Test
	public void namesMatchingSeveralStationsArePickedFromTheSelector() {
		SearchTestSupport.start();
		HcParamActivity param = Robolectric.buildActivity(HcParamActivity.class).setup().get();
		param.startStationView.setText("公园");
		param.endStationView.setText("恐龙园");
		param.findViewById(R.id.button_ok).performClick();
		// 公园 matches several stations, so OK starts StationSelectorActivity for a result instead
		// of searching; the selector is built from that captured intent.
		Intent pick = shadowOf(param).getNextStartedActivityForResult().intent;
		StationSelectorActivity selector = Robolectric.buildActivity(StationSelectorActivity.class, pick).setup().get();
		ListView list = selector.findViewById(R.id.textLV);
		assertEquals(6, list.getAdapter().getCount());
		// Row 2 of the six matches is 红梅公园, which the selector hands back under TextSelected with
		// RESULT_OK.
		list.performItemClick(null, 2, 2);
		assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
		String chosen = shadowOf(selector).getResultIntent().getStringExtra("TextSelected");
		assertEquals("红梅公园", chosen);

		// A name matching no station is answered with a toast that repeats the typed name.
		param.startStationView.setText("没有这站");
		param.findViewById(R.id.button_ok).performClick();
		assertTrue(ShadowToast.showedToast("没有 没有这站 相关站点"));
	}
}
