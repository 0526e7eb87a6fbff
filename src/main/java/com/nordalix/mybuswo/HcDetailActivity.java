/*
 * Shows the two legs of a transfer route, using a LineInfo decoded from the TransferInfo extra. A
 * header button shows getName -> getStartStop, and below it a two-row list gives the ride leg (乘坐)
 * first and the transfer leg (换乘) second. Clicks and long clicks on rows go to
 * RouteItemClickListener and RouteItemLongClickListener. The options menu can offer a tips item
 * that opens GeneralHelpActivity.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.defines.BusLineQuery;
import com.nordalix.mybuswo.defines.LineInfo;
import com.nordalix.mybuswo.history.MyCollectionActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HcDetailActivity extends BaseActivity {
	private Button fromToButton = null;
	ListView resultListView = null;
	private LineInfo transferInfo = null;
	BusLineQuery routeDetail = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hcresult);
		
		// Without a login the layout stays empty and no list is built.
		if (!AppConfig.checkLoggedIn(this))
			return;

		resultListView = (ListView) findViewById(R.id.hcResultLV);
		resultListView
				.setOnItemClickListener(new RouteItemClickListener(this));
		resultListView
		.setOnItemLongClickListener(new RouteItemLongClickListener(this));

		byte[] data = getIntent().getByteArrayExtra("TransferInfo");
		// The LineInfo fields are read as this screen labels them: getName is the first boarding
		// stop, getEndStop the transfer stop, getStartStop the final stop, and getDirection and
		// getRemark the two routes.
		transferInfo = LineInfo.fromBytes(data);

		fromToButton = (Button) findViewById(R.id.fromToTipButton);
		fromToButton.setText(transferInfo.getName() + " -> "
				+ transferInfo.getStartStop());
		// Non-clickable and non-focusable, so the button only shows text.
		fromToButton.setClickable(false);
		fromToButton.setFocusable(false);

		
		/** 具体内容实体化 */
		LineInfo line = transferInfo;
		List mData = new ArrayList();
		Map map = new HashMap();
		Map map2 = new HashMap();
		
		//// 乘坐信息
		map.put("Tips", "乘坐：");
		// 乘坐路线（XX路、JJJ路）
		map.put("Route", line.getDirection());
		// 上车（X站）
		map.put("StartStationTip", "上车：" + line.getName());
		// StartStationName, UpperOrDown and StationOrder are not in the adapter's key list, so
		// they are not shown but stay in the row map.
		map.put("StartStationName", line.getName());
		// 途径（X站）
		map.put("StationCount", "途经：" + (line.getStopCount() - line.getStartTime()) + "站");
		map.put("EndStationName", "下车：" + line.getEndStop());
		// 上下行。
		map.put("UpperOrDown", line.getPrice());
		// 始发站
		map.put("StationOrder", line.getStartTime() + "");
		
	
		map.put("RightIcon", R.drawable.icon_list_btn_right);
		mData.add(map);
		
		////换乘信息 
		map2.put("Tips", "换乘：");
		// 乘坐路线（XX路、JJJ路）
		map2.put("Route", line.getRemark());
		// 上车（X站）
		map2.put("StartStationTip", "上车：" + line.getEndStop());
		map2.put("StartStationName", line.getEndStop());
		// 途径（X站）
		map2.put("StationCount", "途经：" + (line.getEndTime() - line.getLength()) + "站");
		map2.put("EndStationName", "下车：" + line.getStartStop());
		// 上下行。
		map2.put("UpperOrDown", line.getTicketType());
		// 始发站
		map2.put("StationOrder", line.getLength() + "");
		
	
		map2.put("RightIcon", R.drawable.icon_list_btn_right);
		mData.add(map2);
		
		
		
		// The six keys map in order to the six view ids in hcdetail_list.
		SimpleAdapter listAdapter = new SimpleAdapter(
				this,
				mData,
				R.layout.hcdetail_list,
				new String[] { "Tips", "Route",
						"StartStationTip", "StationCount",
						"EndStationName", "RightIcon" },
				new int[] { R.id.hcdetail_chengzuo, R.id.hcdetail_router, R.id.hcdetail_startStation,
						R.id.hcdetail_stationCount, R.id.hcdetail_endStation,
						R.id.icon_list_btn_right });
		listAdapter.setViewBinder(new ImageVisibilityBinder(this));
		resultListView.setAdapter(listAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The tips item, id 1, is added only when MyCollectionActivity.stationFavorites is
		// non-null.
		if (MyCollectionActivity.stationFavorites != null)
			menu.add(0, 1, 0, "小贴士");
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			Intent intent = new Intent();
			// HelpInfo and HelpIcon are parallel arrays of the same length, one icon for each tip.
			String[] tips = { "点击线路将进入以相应站点为等车站的实时站牌及实时地图界面",
			"长按线路将可查询该线路在该方向上的全部车辆实时信息" };
			intent.putExtra("HelpInfo", tips);
			intent.putExtra("HelpIcon", new int[] {R.drawable.icon_class_hospital,
					R.drawable.icon_class_hospital});
			intent.setClass(this, GeneralHelpActivity.class);
			startActivity(intent);
		}
		// super runs for every item, including after the help screen has been started.
		return super.onOptionsItemSelected(item);
	}
}
