/*
 * Shows the routes matching a BusLineQuery, first loading them over HTTP and then repeatedly
 * refreshing real-time bus info for the routes in lines. The first load uses request type 25 when
 * a route name is given and 30 otherwise; refreshes use type 145. Network callbacks hand work to
 * the main thread through the handler by posting onDataReady, refreshRunnable or timeoutRunnable.
 * The paused flag, set by onPause and onStop and cleared by onResume, gates all posting: nothing
 * is scheduled while hidden, and data that arrives then is held through dataPending. updateResults
 * turns routes, lines and stationInfo into item maps that ResultListAdapter shows.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.defines.BusLineQuery;
import com.nordalix.mybuswo.defines.BusRoute;
import com.nordalix.mybuswo.defines.DataCallback;
import com.nordalix.mybuswo.defines.LineInfoList;
import com.nordalix.mybuswo.defines.ResultActionListener;
import com.nordalix.mybuswo.defines.ResultListAdapter;
import com.nordalix.mybuswo.defines.RouteRTimeInfo;
import com.nordalix.mybuswo.defines.StationListParser2;
import com.nordalix.mybuswo.consts.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class RouteResultActivity extends BaseActivity implements DataCallback, ResultActionListener {
	private ResultListAdapter adapter;
	/**
	 * Milliseconds between refreshes: AppConfig.requestTimeout, but never below 15000.
	 */
	private int refreshInterval;
	BusLineQuery queryParam;
	/**
	 * The cookie and payload of the latest response, both written by onResponseData before
	 * onDataReady is posted or deferred.
	 */
	int responseCode;
	byte[] responseData;
	String emptyMessage;
	private Handler handler = new Handler();
	private ListView routeListView = null;
	HttpRequest loadTask = null;
	/**
	 * Starts true, so callbacks that arrive before the first onResume are deferred.
	 */
	private boolean paused = true;
	boolean onlySelectRoute = false;
	private String title = "";
	private String routeSummary = "";
	HttpRequest refreshTask = null;
	/**
	 * Stays -1 until startRefresh sets 145; onResponse and onResume keep the refresh loop going
	 * only at 145.
	 */
	private int requestType = -1;
	/**
	 * lines is the set sent for real-time refresh and checked for NeedRefreshRT; routes is every
	 * route that may be listed.
	 */
	Vector lines = new java.util.Vector();
	Vector routes = new java.util.Vector();
	StationListParser2 stationInfo = null;
 	java.util.List items = new java.util.ArrayList();
	private boolean refreshToastShown = false;
	/**
	 * Counts consecutive responses that carry no data; any data response resets it.
	 */
	private int refreshCount = 0;
	private boolean oneKeySearch = false;
	private boolean dataPending = false;

	/**
	 * Builds one map per route whose start station is non-empty; other routes are left out of both
	 * the items and routeSummary. Static fields come from BusRoute. Live fields are filled only
	 * when the route is in lineList and stationRealTime has a matching entry.
	 */
	private List buildRouteItems(Vector routeList, Vector lineList, StationListParser2 stationRealTime) {

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		this.routeSummary = "";
		for (int i = 0; i < routeList.size(); i++) {
			BusRoute busRoute = (BusRoute) routeList.elementAt(i);
			if (!"".equals(busRoute.getStartStation())) {
				String routeInfo = String.valueOf(busRoute.getRouteName()) + "("
						+ busRoute.getStartStation() + " -> " + busRoute.getEndStation() + ")";

				// The summary is reset on each build; kept routes are joined with
				// "、", e.g. "1(A -> B)、2(C -> D)".
				if (this.routeSummary.equals("")) {
					this.routeSummary = routeInfo;
				} else {
					this.routeSummary = this.routeSummary + "、" + routeInfo;
				}

				Map<String, Object> item = new HashMap<String, Object>();

				item.put("RouteInfo", routeInfo);

				String beginEndTimeTip = "";
				String beginEndTime = "";
				// Needs both times non-blank; for example "06:00" and "22:00" give the tip
				// "首末班：06:00--22:00" and the plain value "06:00--22:00".
				if (busRoute.getFirstBusTime() != null && !busRoute.getFirstBusTime().trim().equals("")
						&& busRoute.getLastBusTime() != null
						&& !busRoute.getLastBusTime().trim().equals("")) {
					beginEndTimeTip = "首末班：" + busRoute.getFirstBusTime() + "--"
							+ busRoute.getLastBusTime();
					beginEndTime = busRoute.getFirstBusTime() + "--" + busRoute.getLastBusTime();
				}

				item.put("BeginEndTimeTip", beginEndTimeTip);
				item.put("BeginEndTime", beginEndTime);
				item.put(
						"Comments",
						busRoute.getFare().trim().equals("") ? "" : "票价："
								+ busRoute.getFare());
				item.put("BusRoute", busRoute);
				// The live keys get empty or null defaults, so the adapter finds every key even
				// for routes without live data.
				item.put("PlanTime", "");
				item.put("FirstBus", "");
				item.put("NextBus", "");
				item.put("RouteRTimeInfo", null);

				boolean bool = (AppConfig.indexOfRoute(busRoute,lineList) != -1);
				item.put("NeedRefreshRT", bool);
				item.put("StationName", this.queryParam.getStationName());
				try {
					// Looked up by route name and line code. Any exception in this block is
					// printed, and the item keeps the values already put.
					RouteRTimeInfo stationRTimeInfo = AppConfig.findRouteByNames(stationRealTime,
							busRoute.getRouteName(), busRoute.getLineCode());
					if (stationRTimeInfo != null && bool) {
						String planTime = stationRTimeInfo.getPlanTime();
						if (!planTime.equals("")) {
							item.put("PlanTime", "计划发车: " + planTime);
						}

						// Element 0 is the nearest bus text and element 1 the next; each gets its
						// label only when non-empty.
						String[] info = AppConfig.findNearestStations(stationRTimeInfo,
								"");

						if (!info[0].equals("")) {
							info[0] = "最近公交：" + info[0];
						}

						if (!info[1].equals("")) {
							info[1] = "下一公交：" + info[1];
						}
						
						item.put("FirstBus", info[0]);
						item.put("NextBus", info[1]);

						// Live first and last times replace the static ones only when both are
						// non-blank; otherwise the earlier values are written again unchanged.
						if (stationRTimeInfo.getFirstBusTime() != null
								&& !stationRTimeInfo.getFirstBusTime().trim()
										.equals("")
								&& stationRTimeInfo.getLastBusTime() != null
								&& !stationRTimeInfo.getLastBusTime().trim()
										.equals("")) {
							beginEndTimeTip = "首末班："
									+ stationRTimeInfo.getFirstBusTime() + "--"
									+ stationRTimeInfo.getLastBusTime();
							beginEndTime = stationRTimeInfo.getFirstBusTime() + "--"
									+ stationRTimeInfo.getLastBusTime();
						}

						item.put("BeginEndTimeTip", beginEndTimeTip);
						item.put("BeginEndTime", beginEndTime);

						item.put("RouteRTimeInfo", stationRTimeInfo);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				list.add(item);
			}
		}

		return list;
	}

	@Override
	public final void onResponse(int cookie) {
		// 无数据返回
		this.refreshCount++;
		// Counts 1 to 4 reschedule a type-145 refresh; the fifth empty response in a row resets
		// the count and posts the timeout task. While paused, the count still grows but nothing is
		// posted.
		if (!paused && refreshCount > 4) {
			refreshCount = 0;
			handler.post(timeoutRunnable);
		} else if (!paused && requestType == 145) {
			// 继续刷新剩下的数据
			handler.postDelayed(refreshRunnable,
					refreshInterval);
		}
	}

	@Override
	public final void onResponseData(int cookie, byte[] responseData) {
		// 将返回的数据传回主线程处理		
		this.responseCode = cookie;
		this.responseData = responseData;
		refreshCount = 0;
		// While paused the data is stored and processed on resume.
		if (!paused) {
			handler.post(onDataReady);
		} else {
			dataPending = true;
		}
	}
	Runnable onDataReady = new RouteResultLoadTask(
			this);

	@Override
	public final void startRefresh(boolean bool) {
		if (!paused ) {
			LineInfoList realTimeQuery = AppConfig
					.toBusLineParam(lines,
							this.queryParam.getStationName());

			if (realTimeQuery.getLines().size() > 0) {
				this.requestType = 145;
				this.refreshTask = new HttpRequest(
						AppConfig.busServerUrl,
						requestType, realTimeQuery, this);

				if (this.refreshRunnable != null) {
					handler.removeCallbacks(this.refreshRunnable);
				}
				if (bool) {
					// The delay uses the clamped field.
					handler.postDelayed(refreshRunnable, refreshInterval);
				} else {
					handler.post(refreshRunnable);
				}

			}
		}
	}

	@Override
	public final void stopRefresh() {
		handler.removeCallbacks(refreshRunnable);
	}
	
	// 刷新主线程
	Runnable refreshRunnable = new RouteResultPrimaryThreadStarter(
			this);

	@Override
	public final int updateResults() {
		int count = 0;

		if (this.routes != null) {
			count = routes.size();

			if (count > 0) {
				this.items = buildRouteItems(routes, lines, stationInfo);

				if (this.adapter == null) {
					this.routeListView = (ListView) findViewById(R.id.textLV);
					this.adapter = new ResultListAdapter(this, this, this.items,
							lines, routes);
					this.routeListView.setAdapter(this.adapter);

					this.routeListView
							.setOnItemClickListener(new RouteResultItemClickListener(
									this));
					this.routeListView
							.setOnItemLongClickListener(new RouteItemLongClickListener2(
									this));
				}

				this.adapter.setItems(this.items);
				this.adapter.notifyDataSetChanged();
			}
		}

		return count;
	}

	@Override
public final void showRefreshSpeed() {
		// Shown once per activity, e.g. 15000 gives "刷新速度：15秒".
		if (!refreshToastShown) {
			refreshToastShown = true;
			Toast.makeText(this,
					"刷新速度：" + refreshInterval / 1000 + "秒", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.textselector);
		if (AppConfig.checkLoggedIn(this)) {
			// For example, a requestTimeout of 10000 gives 15000, and 20000 stays 20000.
			if (AppConfig.requestTimeout < 15000) {
				this.refreshInterval = 15000;
			} else {
				this.refreshInterval = AppConfig.requestTimeout;
			}

			hideBottomMenu();
			showMenuButton();
			Intent intent = getIntent();
			this.queryParam = BusLineQuery.fromBytes(intent
					.getByteArrayExtra("BusLineQueryParam"));

			this.onlySelectRoute = intent.getBooleanExtra(
					"OnlySelectRoute", false);
			this.oneKeySearch = intent.getBooleanExtra(
					"bOneKeySearch", false);

			((ImageView) this.findViewById(R.id.title_icon))
					.setImageDrawable(getResources().getDrawable(
							R.drawable.info));

			if (this.oneKeySearch) {
				Button localButton = (Button) this
						.findViewById(R.id.topright_button);
				localButton.setVisibility(View.VISIBLE);
				localButton.setText("站点");
				localButton
						.setOnClickListener(new OpenStationParamClickListener(
								this, (byte) 0));
			}

			title = intent.getStringExtra("title");
			TextView label = (TextView) findViewById(R.id.title);

			if (title != null) {
				label.setText(title);
			}

			// A non-empty route name means a route query (type 25); otherwise the query is by
			// station (type 30). Each type sets its own message for an empty result.
			if (!queryParam.getRouteName().equals("")) {
				loadTask = new HttpRequest(AppConfig.busServerUrl,
						25, queryParam, this);
				emptyMessage = "此线路已暂停营运或无此线路";
			} else {
				loadTask = new HttpRequest(AppConfig.busServerUrl,
						30, queryParam, this);
				emptyMessage = "没有经过该站点的线路";
			}

			// The load starts from a posted runnable, and the progress dialog shows meanwhile.
			handler.post(loadRunnable);
			showProgress(true,
					getResources().getString(R.string.is_reading_data));
		}
	}

	/**
	 * Like the other Runnable fields, this is built during construction, so it exists before
	 * onCreate posts it.
	 */
	Runnable loadRunnable = new RouteResultSecondaryThreadStarter(
			this);

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "好友分享");
		menu.add(0, 2, 0, "有话要说");
		menu.add(0, 3, 0, "小贴士");
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		dismissProgress();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == 1) {
			// The shared text is the title followed by the summary from the last buildRouteItems
			// call; the summary is empty if no items were built yet.
			AppConfig.share(this,
					"公交线路信息", title
							+ this.routeSummary);
		} else if (id == 2) {
			Intent intent = new Intent();
			intent.putExtra("AdviceInfo", title);
			intent.putExtra("HomeMenuVisibilty", 0);
			intent.setClass(this, AdviceActivity.class);
			startActivity(intent);
		} else if (id == 3) {
			Intent intent = new Intent();
			intent.putExtra("HelpInfo",
					new String[] {
							"附近站点，可自动感知离您最近的站点，并显示出所有经过该站点的线路实时信息",
							"点击某方向的线路可进入以相应站点为等车站的实时站牌及实时地图界面",
							"长按某方向的线路可查询该线路在该方向上的全部车辆实时信息",
							"点击该按钮可关闭不必要关注的线路实时信息，以进一步减少流量；被关闭的线路将自动放置到屏幕最底部",
							"点击该按钮可展开需要关注的线路实时信息；被展开的线路将自动放置到屏幕最顶部",
							"只要程序进入后台运行，或屏幕进入待机状态，或离开了实时线路信息界面，系统都将自动停止刷新数据" });

			// The six icons pair by position with the six help strings above.
			intent.putExtra("HelpIcon", new int[] { R.drawable.yjcx_help,
					R.drawable.icon_class_hospital,
					R.drawable.icon_class_hospital,
					R.drawable.btn_remove_normal, R.drawable.btn_add_normal,
					R.drawable.icon_class_hospital});

			intent.setClass(this, GeneralHelpActivity.class);
			startActivity(intent);
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		// Setting paused first makes callbacks that arrive from now on defer their data instead of
		// posting work.
		paused = true;
		handler.removeCallbacks(this.refreshRunnable);
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The tips item shows only for station queries, where the station name is non-empty.
		if (!this.queryParam.getStationName().equals("")) {
			menu.findItem(3).setVisible(true);
		} else {
			menu.findItem(3).setVisible(false);
		}

		super.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	protected void onResume() {
		paused = false;
		// Replays data that arrived while paused. Refresh restarts immediately only if refresh
		// mode (145) was already reached and lines is non-empty.
		if (dataPending) {
			dataPending = false;
			handler.post(onDataReady);
		}
		if (this.requestType == 145 && this.lines != null
				&& this.lines.size() > 0) {
			handler.post(refreshRunnable);
		}

		super.onResume();
	}

	@Override
	protected void onStop() {
		// Repeats the onPause steps.
		this.paused = true;
		handler.removeCallbacks(refreshRunnable);
		super.onStop();
	}
	
	Runnable timeoutRunnable = new RouteResultReadErrorTask(this);

}
