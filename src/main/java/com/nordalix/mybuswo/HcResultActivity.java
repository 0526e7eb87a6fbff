/*
 * Shows the routes between two stations, either as direct bus routes with live arrival details
 * through ResultListAdapter or as numbered transfer plans through a SimpleAdapter when
 * showTransferResult is used. onCreate takes a finished reply from the intent or builds a request
 * and posts refreshTask2. Replies come back through onResponseData, which stores them and posts
 * showResultTask, while onResponse counts replies without data and either retries or posts
 * timeoutTask. The stopped flag is cleared in onResume and set in onPause and onStop; it gates the
 * reposts from callbacks and startRefresh, and autoRefresh decides whether polling restarts. The
 * options menu adds or removes the station pair from the shared favourites, shares shareText, and
 * reopens the screen with start and end swapped.
 */
package com.nordalix.mybuswo;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.ApplicationSetup;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.defines.BusLineQuery2;
import com.nordalix.mybuswo.defines.BusRoute;
import com.nordalix.mybuswo.defines.CollectionRequest;
import com.nordalix.mybuswo.defines.DataCallback;
import com.nordalix.mybuswo.defines.LineInfoList;
import com.nordalix.mybuswo.defines.OrderInfo;
import com.nordalix.mybuswo.defines.ResultActionListener;
import com.nordalix.mybuswo.defines.ResultListAdapter;
import com.nordalix.mybuswo.defines.RouteRTimeInfo;
import com.nordalix.mybuswo.defines.StationListParser2;
import com.nordalix.mybuswo.defines.LineInfo;
import com.nordalix.mybuswo.defines.LineInfoList2;
import com.nordalix.mybuswo.history.MyCollectionActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 多条换乘方案
 */
public class HcResultActivity extends BaseActivity implements DataCallback,
                                                ResultActionListener
{
	/**
	 * Built once in updateResults, the first time direct routes exist; later refreshes only swap
	 * its items.
	 */
	private ResultListAdapter resultAdapter;
	
	/**
	 * Action id and bytes of the latest reply: onCreate sets 146 and the intent's bytes when a
	 * result was handed over, and onResponseData overwrites both before posting showResultTask.
	 */
	int responseCode3;
	byte[] responseData3;

	/**
	 * Decoded from the "ZhanZhanSearchParam" extra; onLoadComplete swaps its start and end names
	 * in place before passing it on.
	 */
	OrderInfo searchParam = null;
	Button fromToTip = null;
	private Handler uiHandler = new Handler();
	ListView resultListView = null;

	/**
	 * Holds the request for the next fetch: action 146 from onCreate, replaced in startRefresh by
	 * an action 145 request built from lineInfos.
	 */
	HttpRequest	searchTask = null;
	/**
	 * Favourite sync request, where action 51 adds and action 52 deletes, both with collection
	 * type 2, each followed by a new ResultLoadTask.
	 */
	HttpRequest	collectTask = null;
	
	int refreshCount = 0;
	Handler	refreshHandler = new Handler();

	/**
	 * Cleared when results arrive through the intent; while false, onResponse schedules no retry
	 * and onResume does not requeue refreshTask2.
	 */
	boolean autoRefresh = true;

	/** Set while the list is being refreshed in the background; ResultLoadRunnable counts those replies. */
	boolean refreshing = false;

	/**
	 * Text offered by the share menu item, rebuilt by whichever list was built last, transfer
	 * plans or direct routes.
	 */
	String	shareText = "";
	private String fromToText = "";
	
	/**
	 * Counts consecutive onResponse calls without data; onResponseData resets it to 0.
	 */
	private int tickCount = 0;
	int maxTickCount = 30;

	/**
	 * 列表的数据
	 */
	List resultItems = new ArrayList();

    /**
     * Routes chosen for live refresh: buildRouteItems sets NeedRefreshRT only for routes found
     * here, and startRefresh turns them into the request list.
     */
    Vector 						lineInfos = new Vector();
    Vector	busRoutes = new Vector();
	/**
	 * Live source searched by route name and direction for each direct route in buildRouteItems.
	 */
	StationListParser2 realtimeSource = null;

	/**
	 * Read from the intent and passed on unchanged to the reversed search.
	 */
	boolean fromMap = false;

	boolean needsFetch = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Must come before setContentView, since Android rejects window features once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hcresult);

		// Setup stops here when not logged in, so nothing is posted and the later fields stay
		// null.
		if (!AppConfig.checkLoggedIn(this))
			return;

		showMenuButton();
			
		resultListView = (ListView)findViewById(R.id.hcResultLV);

	    bindListeners();

	    
		Intent aIntent = getIntent();

		searchParam = OrderInfo.fromBytes(aIntent.getByteArrayExtra("ZhanZhanSearchParam"));

		
		byte[] tmpData = aIntent.getByteArrayExtra("ZhanZhanSearchResult");
		// A result handed over in the intent is shown without any request; code 146 is stored as
		// if it were the reply to the search action.
		if (tmpData != null) {
			needsFetch = false;
			
			responseCode3 = 146;
			responseData3 = tmpData;
			
			// The post runs only after onCreate returns, so fromToTip and autoRefresh are already
			// set when showResultTask runs.
			uiHandler.post(showResultTask);
			
			autoRefresh = false;
		} else {
			needsFetch = true;
			
			// With no result supplied, the action 146 request is built here and refreshTask2 is
			// queued.
			searchTask = new HttpRequest(AppConfig.busServerUrl, 146, searchParam, this);

			uiHandler.post(refreshTask2);
		}

		fromMap = aIntent.getBooleanExtra("bSearchTwoStationHcFrmMap", false);

		fromToTip = (Button)this.findViewById(R.id.fromToTipButton);

		// Also sent as AdviceInfo by menu item 4.
		fromToText =  searchParam.startName + " -> " + searchParam.endName;

		fromToTip.setText(fromToText);
		// The button only serves as a caption.
		fromToTip.setClickable(false);
		fromToTip.setFocusable(false);

		showProgress(true, getResources().getString(R.string.is_reading_data));

		showTopNotify("反向", "fanxiang");		
	}
	
	private void bindListeners() {
		resultListView.setOnItemClickListener(new ResultItemClickListener(this));
		resultListView.setOnItemLongClickListener(new ResultItemLongClickListener(this));
	}

	/**
	 * 显示换乘方案列表
	 */
	static void showTransferResult(HcResultActivity activity, LineInfoList2 result) {
		// Builds one row per usable plan and adds the first three to shareText; a plan is dropped
		// when splitting either route text on "(" yields no pieces.
		Vector plans = result.getLines();

		activity.shareText = "从" + activity.searchParam.startName + "到" + activity.searchParam.endName
				+ "要换乘,换乘方案如下:\n";

		List lst = new ArrayList();

		for (int i = 0; i < plans.size(); i++) {
			LineInfo plan = (LineInfo) plans.elementAt(i);

			//将全角括号换成半角括号
			String firstRoute = plan.getDirection();
			firstRoute = firstRoute.replace("（", "(");
			firstRoute = firstRoute.replace("）", ")");
			plan.setDirection(firstRoute);

			String secondRoute = plan.getRemark();
			secondRoute = secondRoute.replace("（", "(");
			secondRoute = secondRoute.replace("）", ")");
			plan.setRemark(secondRoute);

			// The route name is the first piece of the split on "(", with 路 appended when missing,
			// so a first piece "12" becomes "12路".
			Vector firstParts = AppConfig.split(plan.getDirection(), "(");
			if (!firstParts.isEmpty()) {
				String firstName = (String) firstParts.elementAt(0);
				if (!firstName.endsWith("路")) {
					firstName = firstName + "路";
				}

				Vector secondParts = AppConfig.split(plan.getRemark(), "(");
				if (!secondParts.isEmpty()) {
					secondParts.elementAt(0);
					String secondName = (String) AppConfig.split(plan.getRemark(), "(").elementAt(0);
					if (!secondName.endsWith("路")) {
						secondName = secondName + "路";
					}

					// Numbering follows the plan index i, so a dropped plan leaves a gap in the
					// numbers.
					String planNumber = "方案" + (i + 1) + ":";
					String transferText = firstName + " -> " + secondName;
					// The total adds both legs, the same two differences the share text gives per
					// leg: getStopCount 12, getStartTime 4, getEndTime 9 and getLength 3 give 8 +
					// 6, shown as "乘车:14站".
					String stationsText = "乘车:"
							+ (plan.getStopCount() - plan.getStartTime()
							+ plan.getEndTime() - plan.getLength()) + "站";

					HashMap map = new HashMap();

					//1 表示换乘方案
					map.put("ZdOrHcFlag", 1);
					map.put("FangAnNumber", planNumber);
					map.put("HuanCheng", transferText);
					map.put("Stations", stationsText);
					map.put("TransferInfo", plan);

					lst.add(map);

					//分享文字只包含前三个方案
					if (i < 3) {
						// The limit checks i, not the row count, so a dropped plan among the first
						// three leaves fewer than three in the text; each leg names where to board
						// or alight and its own stop count.
						String detail = "在" + plan.getName() + "上" + firstName + "车,坐"
								+ (plan.getStopCount() - plan.getStartTime())
								+ "站后在" + plan.getEndStop() + "下车;然后换乘" + secondName
								+ "车,坐" + (plan.getEndTime() - plan.getLength())
								+ "站后在" + plan.getStartStop() + "下车";

						activity.shareText += planNumber + " " + transferText + "(" + detail + "); \n";
					}
				}
			}
		}

		// With no usable plan the user is told so and the screen closes instead of showing an
		// empty list.
		if (lst.size() == 0) {
			AppConfig.showMessage(activity,
					"没有从 " + activity.searchParam.startName + " 到 " + activity.searchParam.endName + " 的换乘方案");
			activity.finish();
		} else {
			// Only the three display keys are bound to columns; ZdOrHcFlag and TransferInfo stay
			// in each map unbound.
			SimpleAdapter adapter = new SimpleAdapter(activity, lst,
					R.layout.hcresult_list, new String[]{"FangAnNumber", "HuanCheng", "Stations"},
					new int[]{R.id.colume1, R.id.colume2, R.id.colume3});
			adapter.setViewBinder(new ResultTextVisibilityBinder(activity));

			activity.resultListView.setAdapter(adapter);

			activity.fromToTip.setText(activity.searchParam.startName + " -> " + activity.searchParam.endName
					+ "\n换乘方案");
			activity.fromToTip.setCompoundDrawablesWithIntrinsicBounds(
					activity.getResources().getDrawable(R.drawable.huancheng), null, null, null);

			AppConfig.showTip(activity, "有 " + lst.size() + " 个换乘方案");
		}
	}
	
	@Override
	final public void onLoadComplete() {		
		// The swapped param goes to a fresh instance of this activity with no result extra, so
		// that instance fetches anew, and finish closes this one.
		Intent intent = new Intent();

		//交换起点与终点，进行反向查询
		String stationNameTmp = searchParam.startName;		
		// The swap changes searchParam itself, so this instance also holds the swapped names until
		// it closes.
		searchParam.startName = searchParam.endName;
		searchParam.endName = stationNameTmp;

		intent.putExtra("ZhanZhanSearchParam", searchParam.toBytes());
		intent.putExtra("bSearchTwoStationHcFrmMap", fromMap);

		
		intent.setClass(this, HcResultActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);		
		this.finish();
	}
	/**
	 * 建立直达线路列表
	 * 
	 * @param lines 直达线路列表
	 * @param lineInfos 需要实时刷新的线路列表
	 * @param sourceTmp 实时信息来源
	 * @return 用作显示的列表数据
	 */
	private List buildRouteItems(Vector lines, Vector lineInfos, StationListParser2 sourceTmp)
	{
		// Each kept route becomes a row map with flag 0; live fields start empty and are filled
		// only when the route is both listed in lineInfos and found in sourceTmp.
		List lst = new ArrayList();

		for (int i = 0; i < lines.size(); i++){
			BusRoute busRoute = (BusRoute) lines.elementAt(i);


			// Routes with an empty start station are skipped. shareText is restarted at the first
			// kept route and extended with "、" for each later route.
			if ("".equals(busRoute.getFromStation())) {
				continue;
			}

	
			String lineInfo = busRoute.getName() + "(" + busRoute.getFromStation()
					+ " -> " + busRoute.getToStation() + ")";			

			if (lst.isEmpty()) {
				shareText = lineInfo;
			} else {
				shareText += "、" + lineInfo;
			}


			HashMap map = new HashMap();
			
			//0 表示直达线路
			map.put("ZdOrHcFlag", 0);

			//加入线路Info
			map.put("RouteInfo", lineInfo);

			//加入BusRoute对像备查
			map.put("BusRoute", busRoute);

			//加入起始结束时间信息
			String beginEndTimeTip = "";
			String beginEndTime = "";
			// Static first and last times show only when both are non-blank, e.g. "首末班:
			// 06:00--22:30"; otherwise both fields stay empty.
			if (busRoute.getFirstTime() != null
				&& !busRoute.getFirstTime().trim().equals("")
				&& busRoute.getLastTime() != null
				&& !busRoute.getLastTime().trim().equals("")) {
				beginEndTimeTip = "首末班: " + busRoute.getFirstTime()
					+ "--" + busRoute.getLastTime();

				beginEndTime = busRoute.getFirstTime()
					+ "--" + busRoute.getLastTime();
			}

			map.put("BeginEndTimeTip", beginEndTimeTip);
			map.put("BeginEndTime", beginEndTime);

			String comments = busRoute.getFare();

			// A blank fare becomes an empty string; any other fare gets the 票价： prefix.
			if (comments.trim().equals("")) {
				comments = "";
			} else {
				comments = "票价：" + comments;
			}
			
			map.put("Comments", comments);			

			//加入&填注计划发车时间-最近公交-下一公交
			map.put("PlanTime", "");
			map.put("FirstBus", "");
			map.put("NextBus", "");
			map.put("RouteRTimeInfo", null);



			//判断是否是需要做实时处理的线路
			boolean needRefreshRT = false;
			// -1 means the route is not in lineInfos, so its row gets no live data.
			int rtIndex = AppConfig.indexOfRoute(busRoute, lineInfos);
			if (rtIndex != -1) {
				needRefreshRT = true;
			}

			map.put("NeedRefreshRT", needRefreshRT);

			map.put("StationName", searchParam.startName);

			// Any exception in the live lookup is printed and the row is still added, keeping
			// whatever was put before the failure.
			try {
				RouteRTimeInfo routeInfo = AppConfig.findRouteByNames(
						sourceTmp, busRoute.getName(), busRoute.getDirection());

				if (routeInfo != null && needRefreshRT) {
					String finalPlanTime = routeInfo.getPlanTime();
					if (!finalPlanTime.equals("")) {
						finalPlanTime = "计划发车: " + finalPlanTime;

						map.put("PlanTime", finalPlanTime);
					}			

					// Index 0 is labelled as the nearest bus and index 1 as the next; each label
					// is added only to non-empty text.
					String[] stationsInfo = AppConfig.findNearestStations(routeInfo, "");
					if (!stationsInfo[0].equals("")) {
						stationsInfo[0] = "最近公交：" + stationsInfo[0];
					}
					if (!stationsInfo[1].equals("")) {
						stationsInfo[1] = "下一公交：" + stationsInfo[1];
					}

					map.put("FirstBus", stationsInfo[0]);
					map.put("NextBus", stationsInfo[1]);

					//加入起始结束时间信息
					if (routeInfo.getFirstBusTime() != null
						&& !routeInfo.getFirstBusTime().trim().equals("")
						&& routeInfo.getLastBusTime() != null
						&& !routeInfo.getLastBusTime().trim().equals("")) {
						beginEndTimeTip = "首末班: " + routeInfo.getFirstBusTime()
							+ "--" + routeInfo.getLastBusTime();

						beginEndTime = routeInfo.getFirstBusTime()
							+ "--" + routeInfo.getLastBusTime();
					}

					// When the live times are incomplete, these puts repeat the static values set
					// above.
					map.put("BeginEndTimeTip", beginEndTimeTip);
					map.put("BeginEndTime", beginEndTime);

					map.put("RouteRTimeInfo", routeInfo);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}


			lst.add(map);
		}

		return lst;
	}
	/**
	 * Linear, case-insensitive search of the shared favourites for the current start and end pair,
	 * returning the first match or -1; stationFavorites must be non-null.
	 */
	private int findCollectionIndex()  {
		int index = -1;

		for (int i = 0; i < MyCollectionActivity.stationFavorites.size(); i++ ) {			
			BusLineQuery2 bilByPhone = (BusLineQuery2)MyCollectionActivity.stationFavorites.elementAt(i);

			if (bilByPhone.getFromStation().equalsIgnoreCase(searchParam.startName)
				&& bilByPhone.getToStation().equalsIgnoreCase(searchParam.endName)) {

				return i;
			}
		}

		return index;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Items are added only when favourites are loaded; ids 1 to 6 are what
		// onPrepareOptionsMenu and onOptionsItemSelected switch on.
		if (MyCollectionActivity.stationFavorites != null) {
			menu.add(0,1,0, "添加收藏");
			menu.add(0,2,0, "删除收藏"); 
			menu.add(0,5,0, "反向查询");	
			menu.add(0,3,0, "好友分享");
			menu.add(0,4,0, "有话要说");
			menu.add(0,6,0, "小贴士");
		}

		super.onCreateOptionsMenu(menu);

		return true ;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		super.onPrepareOptionsMenu(menu);

		if (MyCollectionActivity.stationFavorites != null) {
			// Exactly one of add (1) and delete (2) is visible, depending on whether the pair is
			// already a favourite.
			if (findCollectionIndex() == -1) {
				menu.findItem(1).setVisible(true);
				menu.findItem(2).setVisible(false);
			} else {
				menu.findItem(1).setVisible(false);
				menu.findItem(2).setVisible(true);
			}
		}

		return true ; 
	} 

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) {
		case 1:
			// Each time the login prompt shows, routeSortMode is incremented and saved, so
			// starting from 0 with tabCount 3 and nothing else changing it, three add attempts get
			// the prompt and later ones go straight to addToCollection.
			if (AppConfig.routeSortMode < AppConfig.tabCount
				&& !MyCollectionActivity.remoteSync
				&& !HttpRequest.isPhoneIdAssigned()
				&& AppConfig.enableNews
				&& RegisterActivity.isLoginSupported()) {
				AppConfig.routeSortMode++;

				ApplicationSetup.saveConfig(this);

				//提示用户登录或在本地保存
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
		        builder.setTitle("提示").setMessage(AppConfig.collectLoginTip);

		        builder.setPositiveButton("登录", 
		        						  new RegisterNavigationListener(this));
		        builder.setNegativeButton("本地保存", 
		        						new ResultRetryClickListener(this));

				builder.setCancelable(true);


				builder.create().show();
			} else {
				this.addToCollection();
			}

			break;
		case 2:
			int colIndex = this.findCollectionIndex();
			if (colIndex != -1) {
				// The pair is copied before removal so the toast can still name it afterwards.
				BusLineQuery2 blqTmp = new BusLineQuery2();
				blqTmp.setFromStation(((BusLineQuery2)MyCollectionActivity.stationFavorites.elementAt(colIndex)).getFromStation());
				blqTmp.setToStation(((BusLineQuery2)MyCollectionActivity.stationFavorites.elementAt(colIndex)).getToStation());

				// With remote sync on, a delete request (action 52) is sent, and the local removal
				// below happens either way.
				if (MyCollectionActivity.remoteSync) {
					CollectionRequest request = new CollectionRequest();
					request.setCollectionType(2);
					request.setItem(blqTmp);

					collectTask = new HttpRequest(AppConfig.busServerUrl, 52, request, null);
					
					new ResultLoadTask(this).execute();
				}

				// Flags the shared favourites as changed for MyCollectionActivity.
				MyCollectionActivity.needsReload = true;
				if (MyCollectionActivity.removeStationFavorite(this,
					 	 						  colIndex)) {
					Toast.makeText(this,
	                               "删除了一条收藏：\n" + blqTmp.getFromStation() + "->" + blqTmp.getToStation(),
	                               Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 3:
			AppConfig.showShareDialog(this, getResources().getString(R.string.dianzizhanpai) + "结果分享", shareText);
			break;

		case 4:
			Intent intentAdvice = new Intent();
			intentAdvice.putExtra("AdviceInfo", this.fromToText);	
			intentAdvice.putExtra("HomeMenuVisibilty", View.VISIBLE);
	
			intentAdvice.setClass(this, AdviceActivity.class);

			startActivity(intentAdvice);
			break;
		case 5:
			this.onLoadComplete();
			break;
		case 6:
			Intent intentTip = new Intent();

			// The five help texts and five icons are paired by position, so both arrays must keep
			// the same length and order.
			intentTip.putExtra("HelpInfo", new String[]{"如有直达车，点击线路将进入以相应站点为等车站的实时站牌及实时地图界面",
														"如有直达车，长按线路将可查询该线路在该方向上的全部车辆实时信息",
														"如有直达车，点击该按钮可关闭不必要关注的线路实时信息，以进一步减少流量；被关闭的线路将自动放置到屏幕最底部",
														"如有直达车，点击该按钮可展开需要关注的线路实时信息；被展开的线路将自动放置到屏幕最顶部",														
														"如没有直达车，点击或长按换乘方案，将进入详细换乘方案介绍"});
			
			intentTip.putExtra("HelpIcon",new int[]{R.drawable.icon_class_hospital,
					                                R.drawable.icon_class_hospital,
													R.drawable.btn_remove_normal,
													R.drawable.btn_add_normal,
													R.drawable.icon_class_hospital});

			intentTip.setClass(this, GeneralHelpActivity.class);

			startActivity(intentTip);
		}

		return super.onOptionsItemSelected(item);
	}
	
	Runnable cancelTask = new ResultNotificationRunnable(this);
	
	/**
	 * 刷新到站点信息
	 */
	Runnable refreshTask2 = new ResultThreadStarter(this);

	@Override
	final public void startRefresh(boolean delayStart) {
		if (!this.stopped) {
			LineInfoList lineInfoList = AppConfig.toBusLineParam(
					lineInfos, this.searchParam.startName);
			
			
			if(lineInfoList.getLines().size() > 0){
				searchTask = new HttpRequest(AppConfig.busServerUrl, 145, lineInfoList, this);
					
				if (refreshTask2 != null) {
					uiHandler.removeCallbacks(refreshTask2);
				}
				
				if (delayStart) { //延时处理
					// A delayed start waits requestTimeout before refreshTask2 runs.
					uiHandler.postDelayed(refreshTask2, AppConfig.requestTimeout);
				} else {
					uiHandler.post(refreshTask2);
				}
			}
		}
	}
	
	@Override
	final public void stopRefresh() {
		uiHandler.removeCallbacks(refreshTask2);
	}

	/**
	 * Adds the current pair to the local favourites and, with remote sync on, also sends an add
	 * request (action 51); the toast shows only when the local add returns true.
	 */
	final void addToCollection() {
		BusLineQuery2 bilByPhone = new BusLineQuery2();
		bilByPhone.setFromStation(this.searchParam.startName);
		bilByPhone.setToStation(this.searchParam.endName);

		if (MyCollectionActivity.remoteSync) {
			CollectionRequest request = new CollectionRequest();
			request.setCollectionType(2);
			request.setItem(bilByPhone);

			collectTask = new HttpRequest(AppConfig.busServerUrl, 51, request, null);
			
			new ResultLoadTask(this).execute();
		}
		
		//标记收藏已改变
		MyCollectionActivity.needsReload = true;

		if (MyCollectionActivity.addStationFavorite(this, bilByPhone)) {
			Toast.makeText(this,
                           "增加了一条收藏：\n" + this.searchParam.startName + "->" + this.searchParam.endName,
                           Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onResponse(int actionID) {
		tickCount++;
		
		if (!stopped 
			&& tickCount > 3) {
			tickCount = 0;
			
			uiHandler.post(timeoutTask);
		}else{
			if(!stopped && autoRefresh){
	    		uiHandler.postDelayed(refreshTask2, AppConfig.requestTimeout);
	    	}
		}
	}
	
	@Override
	public final void onResponseData(int actionID, byte[] responseData) {
		responseCode3 = actionID;
		responseData3 = responseData;
		tickCount = 0;
		
		if (!stopped) {
			uiHandler.post(showResultTask);
		}
	}

	/**
	 * 显示查询结果
	 */
	Runnable showResultTask = new ResultLoadRunnable(this);

	@Override
	final public int updateResults() {
		int realtimeStartCount = 0;
		
		if (busRoutes != null) {
			realtimeStartCount = busRoutes.size();
	
			if (realtimeStartCount > 0) {
				resultItems = this.buildRouteItems(busRoutes,
		                                           lineInfos, realtimeSource);
		
				if (resultAdapter == null) {
					resultListView = (ListView)findViewById(R.id.hcResultLV);
		
					resultAdapter = new ResultListAdapter(this, this, 
												   resultItems, lineInfos, busRoutes);
					
					resultListView.setAdapter(resultAdapter);	
					bindListeners();
				}

				resultAdapter.setItems(resultItems);
				resultAdapter.notifyDataSetChanged();
			}
		}

		return realtimeStartCount;
	}	

	/**
	 * 多次查询失败后的处理
	 */
	Runnable timeoutTask = new ResultReadErrorRunnable(this);

	@Override
	protected void onStop()
	{
		// Set before the callbacks are removed, so later replies cannot requeue the refresh.
		stopped = true;

		//移除所有处理函数
		uiHandler.removeCallbacks(refreshTask2);
				
		super.onStop();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		stopped = false;

		// Polling restarts on resume only for live-refresh pages with at least one route to
		// refresh.
		if (autoRefresh) {
			if (lineInfos != null && lineInfos.size() > 0) {
				uiHandler.post(refreshTask2);
			}
		}
	}

	@Override
	protected void onPause()
	{		
		System.out.println("发生了PAUSE");
		stopped = true;

		//移除所有处理函数
		uiHandler.removeCallbacks(refreshTask2);
				
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// Dismissing here keeps the progress dialog from staying attached after the activity is
		// gone.
		dismissProgress();
		
		super.onDestroy();
	}

}
