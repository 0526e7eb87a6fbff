/*
 * onCreate reads the saved result and the chosen plan index from SearchState. It builds one
 * HashMap per row with pointRow and busRow, joins the rows' texts into shareText and gives the
 * rows to a SimpleAdapter. Each row also keeps its type, coordinates or route fields beside the
 * shown text. The five buttons and both list gestures go to listener classes built with this
 * activity.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.defines.BusLineQuery;
import com.nordalix.mybuswo.defines.BusPlanResult;
import com.nordalix.mybuswo.defines.LineInfo;
import com.nordalix.mybuswo.mapsearch.MapSearchActivity;
import com.nordalix.mybuswo.mapsearch.SearchState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 方案详情: the plan SearchState.selectedProposal of the saved plans, as rows start, walk, one or
 * two bus rides, walk, end. A bus row opens the station board of its line, any other row the map
 * at its point.
 */
public class BusProposalDetailActivity extends BaseActivity {
	ListView detailListView = null;
	/**
	 * Row kinds stored under "ListItemType": 0 start, 1 walk to the first stop, 2 bus ride, 3 walk
	 * to the end, 4 end.
	 */
	int startItemType = 0;
	int walkItemType = 1;
	int busItemType = 2;
	int walkEndItemType = 3;
	int endItemType = 4;
	BusLineQuery mapOverlay = null;
	private LineInfo plan = null;
	/**
	 * Built once in onCreate from every row's text, one line per row, and sent by shareRoute.
	 */
	private String shareText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.busproposal_detail);
		if (!AppConfig.checkLoggedIn(this))
			return;
		BusPlanResult result = SearchState.resultStore.get();
		// SearchState.selectedProposal must be a valid index into the saved plans, as elementAt
		// throws otherwise.
		plan = (LineInfo) result.getPlans().elementAt(SearchState.selectedProposal);
		((Button) findViewById(R.id.fromToTipButton)).setText(result.startName + " -> " + result.endName
				+ "\n方案" + (SearchState.selectedProposal + 1));

		List rows = new ArrayList();
		rows.add(pointRow(startItemType, "起点：" + result.startName, result.startX, result.startY));
		rows.add(pointRow(walkItemType, "步行到 " + plan.getName(), "", ""));
		// For the first ride, getDirection is the route, getStartTime and getStopCount are the
		// board and alight orders and getName is the boarding stop. With an empty remark (one
		// ride) it alights at getStartStop; otherwise it alights at getEndStop, where the second
		// ride boards.
		rows.add(busRow(plan.getDirection(), plan.getPrice(), plan.getStartTime(), plan.getName(),
				plan.getStopCount(), plan.getRemark().equals("") ? plan.getStartStop() : plan.getEndStop()));
		// A non-empty remark names the second route, which boards at getEndStop and alights at
		// getStartStop, with getLength and getEndTime as its orders.
		if (!plan.getRemark().equals("")) {
			rows.add(busRow(plan.getRemark(), plan.getTicketType(), plan.getLength(), plan.getEndStop(),
					plan.getEndTime(), plan.getStartStop()));
		}
		// getStartStop is the last alighting stop in both cases, so the walk to the end starts
		// there.
		rows.add(pointRow(walkEndItemType, "从 " + plan.getStartStop() + " 步行到终点", "", ""));
		rows.add(pointRow(endItemType, "终点：" + result.endName, result.endX, result.endY));
		for (int i = 0; i < rows.size(); i++) {
			shareText += ((HashMap) rows.get(i)).get("Text") + "\n";
		}

		detailListView = (ListView) findViewById(R.id.hcResultLV);
		// Only "Text" is bound to the row view; the other keys stay in the row maps unseen.
		detailListView.setAdapter(new SimpleAdapter(this, rows, R.layout.hcresult_list,
				new String[] { "Text" }, new int[] { R.id.colume1 }));
		detailListView.setOnItemClickListener(new BusProposalDetailItemClickListener(this));
		detailListView.setOnItemLongClickListener(new BusProposalDetailItemLongClickListener(this));
		findViewById(R.id.btn_map).setOnClickListener(new BusProposalDetailMapClickListener(this, (byte) 0));
		findViewById(R.id.btn_back).setOnClickListener(new BusProposalDetailRefreshClickListener(this, (byte) 0));
		findViewById(R.id.btn_list).setOnClickListener(new BusProposalDetailReloadClickListener(this, (byte) 0));
		findViewById(R.id.btn_share).setOnClickListener(new BusProposalDetailSwitchClickListener(this, (byte) 0));
		findViewById(R.id.btn_ok).setOnClickListener(new BusProposalDetailConfirmClickListener(this, (byte) 0));
	}

	/**
	 * Lat and Lng take the result's coordinate strings for the two ends and empty strings for walk
	 * rows.
	 */
	private HashMap pointRow(int type, String text, String lat, String lng) {
		HashMap row = new HashMap();
		row.put("ListItemType", type);
		row.put("Text", text);
		row.put("Lat", lat);
		row.put("Lng", lng);
		return row;
	}

	/** A ride from the stop at order board to the stop at order alight. */
	private HashMap busRow(String route, String direction, int board, String from, int alight, String to) {
		HashMap row = new HashMap();
		row.put("ListItemType", busItemType);
		// The stop count is alight minus board; board 3 and alight 8 give "坐5站".
		row.put("Text", "乘坐 " + route + "，在 " + from + " 上车，坐" + (alight - board) + "站后在 " + to + " 下车");
		row.put("Route", route);
		row.put("UpperOrDown", direction);
		// The boarding order is stored as a string, not as an int.
		row.put("StationOrder", String.valueOf(board));
		row.put("StartStationName", from);
		return row;
	}

	/** Shows the trip on the map, centred on the pending point when one is set. */
	final void openMap() {
		// The plan goes through the shared SearchState.lineInfo rather than the intent, and
		// needRefocus is set before the map starts.
		SearchState.lineInfo = plan;
		MapSearchActivity.needRefocus = true;
		Intent intent = new Intent();
		intent.setClass(this, MapSearchActivity.class);
		startActivity(intent);
	}

	final void returnToResults() {
		// Finishing returns to the plans list, which started this screen with
		// startActivityForResult.
		finish();
	}

	final void shareRoute() {
		// The title is the dianzizhanpai string plus "结果分享", and the body is every row's text.
		AppConfig.showShareDialog(this, getResources().getString(R.string.dianzizhanpai) + "结果分享", shareText);
	}
}
