/*
 * Shows one bus line's stops as a numbered list with live counts of buses heading to or arrived at
 * each stop, and keeps it current by polling a server through HttpRequest. onCreate decodes the
 * line query from the intent, builds the first request and posts pollRunnable on the UI handler.
 * Answers with data arrive in onResponseData, which stores the bytes and posts refreshRunnable.
 * Each onResponse call is counted, and either reschedules the poll or posts restartRunnable. The
 * paused flag, set by the lifecycle methods, gates every post from a callback, and a requestType
 * of 145 marks that polling should go on.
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

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AdvertItem;
import com.nordalix.mybuswo.defines.AdvertRequest;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.defines.BusLineQuery;
import com.nordalix.mybuswo.defines.DataCallback;
import com.nordalix.mybuswo.defines.LineInfoList;
import com.nordalix.mybuswo.defines.LineQueryParam;
import com.nordalix.mybuswo.defines.MyTextView;
import com.nordalix.mybuswo.defines.RouteRTimeInfo;
import com.nordalix.mybuswo.defines.StationListParser2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class StationsResultActivity extends BaseActivity implements DataCallback {
	StationsResultAdapter stationAdapter;
	BusLineQuery busLine;
	int dataCode;
	byte[] dataBytes;
	MyTextView routeText;
	MyTextView commentsText;
	TextView beginEndTimeText;
	TextView planTimeText;
	TextView noBusTipsText;	
	
	Vector stationNames;
	
	/**
	 * Created with the looper of the thread that builds the activity, so every runnable posted
	 * here runs on the main thread.
	 */
	Handler handler=new Handler();
	private ListView listView = null;
	/**
	 * True until onResume; while true, the response callbacks still store data but post nothing.
	 */
	boolean paused = true;
    String passedStations="";
    String beginEndTime="";
    String nextPlanTime="";
    String firstStation="";
    String lastStation="";
	HttpRequest request=null;
	StationListParser2 routeResult = null;
	/**
	 * Stays -1 until markStationsRequest or onLoadComplete sets 145; only at 145 do onResume and
	 * onResponse schedule pollRunnable.
	 */
	int requestType = -1;
	List stationList = new ArrayList();
	/**
	 * Counts onResponse calls in a row; onResponseData resets it to zero.
	 */
	private int retryCount = 0;
	boolean loading = false;

	Runnable refreshRunnable = new StationsResultLoadTask(this);
	Runnable pollRunnable = new StationsResultStartThread(this);
	
	Runnable restartRunnable = new StationsResultErrorTask(this);
	
	/**
	 * The query holds a single line parameter with the current name and direction; both callers
	 * pass true, since loading has just been set.
	 */
	final LineInfoList buildRealtimeRequest(boolean firstRequest) {		
		LineInfoList info=new LineInfoList();
		LineQueryParam lineParam=new LineQueryParam();
		lineParam.setLineName(busLine.getLineName());
		lineParam.setDirection(busLine.getDirection());
		lineParam.setFirstRequest(firstRequest);
		info.getItems().addElement(lineParam);
		
		return info;
	}	

	/** Puts back the screen's own title once the first answer is shown. */
	final void backToTitle() {
		((TextView) findViewById(R.id.title)).setText("线路信息");
	}

	final void clearLoading() {
		loading = false;
	}

	/**
	 * A single item of type 2 keyed by the line name; refreshAdvert matches ads against it.
	 */
	final AdvertRequest buildStopRequest() {
		AdvertRequest info=new AdvertRequest();
		AdvertItem busLineItem = new AdvertItem();
		busLineItem.setType(2);
		busLineItem.setKey(busLine.getLineName());
		info.getItems().addElement(busLineItem);
		
		return info;
	}

	/**
	 * Precondition: stationNames must already be set. Each row map carries the label, name,
	 * 1-based order, tip texts, icons and a background flag.
	 */
	final void showStationList() {
		Vector names = stationNames;
		StationListParser2 result = routeResult;
		List list = new ArrayList();
		for (int i = 0; i < names.size(); i++) {
			String name = (String) names.elementAt(i);
			String prefix = "";
			// Pads numbers below ten, so i = 0 gives "01      name" while i = 9 gives "10
			// name".
			if (i < 9) {
				prefix = "0";
			}
			String tips = prefix + (i + 1) + "      " + name;
			Map map = new HashMap();
			map.put("StationTips", tips);
			map.put("StationName", name);
			map.put("stationOrder", i + 1);
			map.put("DaoDaTips", "");
			map.put("DaoDaIcon", null);
			map.put("KaiWangTips", "");
			map.put("KaiWangIcon", null);
			// Live counts apply only when the first result item is for the direction now shown;
			// after a direction flip, an older answer leaves every row without icons.
			if (result != null && result.getItems().size() > 0) {
				RouteRTimeInfo info = (RouteRTimeInfo) result.getItems().elementAt(0);
				if (info.getDirection().equals(busLine.getDirection())) {
					// [0]: 开往该站点的车辆数, [1]: 已到达该站点的车辆数
					int[] counts = AppConfig.countBusesAtStation(info.getBusPositions(), i);
					int headingCount = counts[0];
					int arrivedCount = counts[1];
					if (headingCount > 0) {
						map.put("KaiWangTips", headingCount + "辆开往");
						map.put("KaiWangIcon", R.drawable.bluestation_left);
					}
					if (arrivedCount > 0) {
						map.put("DaoDaTips", arrivedCount + "辆到达");
						map.put("DaoDaIcon", R.drawable.redstation_left);
					}
					// Written for each matching row with the same item's value, so it ends as that
					// result's next planned departure.
					nextPlanTime = info.getNextPlanTime();
				}
			}
			// Every row defaults to background "0"; only the final row is marked "1".
			map.put("Background", "0");
			if (i == 0) {
				firstStation = name;
			}
			if (i == names.size() - 1) {
				lastStation = name;
				map.put("Background", "1");
			}
			list.add(map);
		}
		stationList = list;
		stationAdapter.notifyDataSetChanged();
	}

	/**
	 * Reads firstStation, lastStation and nextPlanTime as left by showStationList, so it should
	 * run after it. Any exception is swallowed, so views set before it keep their new text and the
	 * rest keep their old state.
	 */
	final void showRouteInfo() {
		try {
			routeText.setText("线路：" + busLine.getLineName() + "(" + firstStation + " -> " + lastStation + ")");
			// Start and end times show only when set, non-empty and not the "no info" resource
			// string; onLoadComplete nulls the field to hide them.
			if (beginEndTime != null && !beginEndTime.equals("")
					&& !beginEndTime.equals(getResources().getString(R.string.noinfo))) {
				beginEndTimeText.setText("首末班：" + beginEndTime);
				beginEndTimeText.setVisibility(View.VISIBLE);
			} else {
				beginEndTimeText.setVisibility(View.GONE);
			}
			if (!nextPlanTime.equals("")) {
				planTimeText.setText("下一班计划发车：" + nextPlanTime);
				planTimeText.setVisibility(View.VISIBLE);
			} else {
				planTimeText.setVisibility(View.GONE);
			}
			// The no-bus hint appears only when a result exists and it holds no items or its first
			// item lists zero buses; with no result yet, it stays hidden.
			if (routeResult != null && (routeResult.getItems().size() == 0
					|| ((RouteRTimeInfo) routeResult.getItems().elementAt(0)).getBusPositions().getBuses().size() == 0)) {
				noBusTipsText.setText("该线路方向目前没发车");
				noBusTipsText.setVisibility(View.VISIBLE);
			} else {
				noBusTipsText.setVisibility(View.GONE);
			}
		} catch (Exception e) {}
	}

	/**
	 * Starts a new named background thread on each call.
	 */
	final void startAdvertThread() {
		new Thread(new StationsResultAdService(this), "读取广告线程").start();
	}

	final void markStationsRequest() {
		requestType = 145;
	}

	/**
	 * Precondition: routeResult holds at least one item. Its first item is serialised with toBytes
	 * and passed to RouteDetailActivity under "RouteRTimeInfo".
	 */
	final void showRouteDetail() {
		Intent intent = new Intent(this, RouteDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putByteArray("RouteRTimeInfo", ((RouteRTimeInfo) routeResult.getItems().elementAt(0)).toBytes());
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	
	@Override
	public final void onResponse(int requestId) {
	  // Counted even while paused, so calls made in the background still move toward the restart
	  // threshold.
	  retryCount ++;
	  // The fourth call in a row without data (count 4 > 3) resets the count and posts
	  // restartRunnable. Calls one to three reschedule pollRunnable after AppConfig.requestTimeout
	  // while polling is active.
	  if (!paused && retryCount > 3) {
	    retryCount = 0;
	    handler.post(restartRunnable);	    
	  } else if (!paused && requestType == 145) {
	    handler.postDelayed(pollRunnable, AppConfig.requestTimeout);
	  }
	}

	@Override
	public final void onResponseData(int requestId, byte[] buff) {
		// Only the latest answer is kept; an earlier one not yet handled is overwritten.
		dataCode = requestId;
		dataBytes = buff;		
		retryCount = 0;
		if (!paused)
			handler.post(refreshRunnable);
	}
  
	/**
	 * Despite its name, this flips the line direction: "1" becomes "2" and any other value becomes
	 * "1". It then builds a fresh first request, restarts polling and shows progress. The first
	 * menu item calls it.
	 */
	@Override
	public final void onLoadComplete() {
	  // 切换方向，重做请求
	  beginEndTime = null;

    // Drops a poll still queued for the old direction before the new request replaces it.
    handler.removeCallbacks(pollRunnable);
    String direction = (busLine.getDirection().equals("1")) ? "2" : "1";
    busLine.setDirection( direction );
    loading = true;

     // 开始第一次请求公交线路信息	  
    LineInfoList info = buildRealtimeRequest(loading);
    requestType = 145;
    request = new HttpRequest(AppConfig.busServerUrl,
                    requestType, info, this);
    handler.post(pollRunnable); 

    // 初始化进度对话框
    showProgress(true,getResources().getString(R.string.is_reading_data));	    
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void refreshAdvert() {
		// Nothing happens while listAdapter is null; otherwise ads matching this line replace its
		// adverts.
		if (listAdapter != null) {	
			AdvertRequest gr = buildStopRequest();
			Vector adList=GuangGaoReadService.findMatchingAds(gr);
			listAdapter.setAdverts(adList);
		}
	}			
	
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.stationselect);     
	    
		// If the login check fails, no views are bound and no request starts.
		if(!AppConfig.checkLoggedIn(this))
			return;
	    hideTopNotify();
	    showMenuButton();
	    ImageView iv = (ImageView)findViewById(R.id.title_icon);
	    iv.setImageDrawable(this.getResources().getDrawable(R.drawable.info));
	    TextView tv = (TextView)findViewById(R.id.title);
	    tv.setText("线路信息");	    
	    
	    listView = (ListView)findViewById(R.id.textLV);
	    stationAdapter = new StationsResultAdapter(this,this);
	    listView.setAdapter(stationAdapter);
	    listView.setOnItemClickListener(new StationsResultItemClickListener(this));
	    listView.setOnItemLongClickListener(new StationsResultItemLongClickListener(this));

        routeText=(MyTextView)findViewById(R.id.route);
		commentsText=(MyTextView)findViewById(R.id.comments);
		beginEndTimeText=(TextView)findViewById(R.id.beginEndTime);
		planTimeText=(TextView)findViewById(R.id.planTime);
		noBusTipsText=(TextView)findViewById(R.id.nobustips);
		
		Intent intent=this.getIntent();
		
		byte[] buffer=intent.getByteArrayExtra("BusLineQueryParam");
		busLine=BusLineQuery.fromBytes(buffer);
		beginEndTime=intent.getStringExtra("BeginEndTime");
	    		  
		// 开始第一次请求公交线路信息	  
	    loading = true;  		  
	    LineInfoList info = buildRealtimeRequest(loading);
	    // Type 145 is passed directly, but requestType stays -1 until markStationsRequest runs, so
	    // onResume won't repost the poll before then.
	    request = new HttpRequest(AppConfig.busServerUrl,
                        145, info, this);
	    handler.post(pollRunnable); 

	    // 初始化进度对话框
	    showProgress(true,getResources().getString(R.string.is_reading_data));
	    
        final Button rightButton = (Button) findViewById(R.id.topright_button);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("详情");
        rightButton.setOnClickListener(new StationsResultQueryClickListener(this, (byte) 0));
        
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, Menu.FIRST+0, 0, "反向查询");		
		menu.add(Menu.NONE, Menu.FIRST+1, 0, "好友分享");
		menu.add(Menu.NONE, Menu.FIRST+2, 0, "有话要说");
		menu.add(Menu.NONE, Menu.FIRST+3, 0, "小贴士");	
		
		super.onCreateOptionsMenu(menu);
	    return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

        // 反向查询 
		if(item.getItemId() == Menu.FIRST)
		{
			onLoadComplete();
			
		}
        // 好友分享
		else if(item.getItemId() == Menu.FIRST+1)
		{
        	// The start and end time part is added only when it is set, not blank and not the "no
        	// info" string.
        	StringBuffer buffer=new StringBuffer();

        	if(beginEndTime!=null&&!beginEndTime.trim().equals("")&&!beginEndTime.equals(this.getResources().getString(R.string.noinfo)))
        	{
        		buffer.append("(首末班：");
        		buffer.append(beginEndTime);
        		buffer.append(")");
        	}

    		AppConfig.showShareDialog(
	    			this,
	    			"公交线路信息",
	    			busLine.getLineName()+buffer.toString()+"经过的站点："+this.passedStations
	    			);
			
		}
        // 有话要说
        else if(item.getItemId() == Menu.FIRST+2)
		{
        	StringBuffer buffer=new StringBuffer();
    	  
    	  	// Needs at least two station names; with fewer, this menu item does nothing.
    	  	if(this.stationNames!=null&&this.stationNames.size()>1)
    	  	{
    	  		this.findViewById(R.id.rtime_endstation);
    	  		buffer.append(busLine.getLineName());
    	  		buffer.append("(");
    	  		buffer.append((String) this.stationNames.elementAt(0));
    	  		buffer.append("->");
    	  		buffer.append((String) this.stationNames.elementAt(this.stationNames.size()-1));
    	  		buffer.append(") ");
    	  		
    	  		Intent intent=new Intent();
    	  		intent.putExtra("AdviceInfo", buffer.toString());
    	  		
        		intent.putExtra("HomeMenuVisibilty", View.VISIBLE);
    	  		intent.setClass(this, AdviceActivity.class);
    	  		this.startActivity(intent);
    	  	}
		}
		// 小贴士
        else if(item.getItemId() == Menu.FIRST+3)
		{
	        Intent intent=new Intent(); 	  
	    	// Messages and icons pair up by index, so both arrays must keep the same length and
	    	// order.
	    	String [] helpMsg=new String[]{
	    			   "点击某站点可进入以该站点为等车站的实时站牌及实时地图界面",
	    			   "长按某站点可查询所有经过该站点的实时线路信息",
	    			   "只要程序进入后台运行，或屏幕进入待机状态，或离开了实时线路信息界面，系统都将自动停止刷新数据",	    			   
	    			   "表示公交车辆正开往该站点",
	    			   "表示公交车辆已到达该站点"
	    		  };
	    	int [] helpIcon=new int[]{
	    			R.drawable.icon_class_hospital,
	    			R.drawable.icon_class_hospital,
	    			R.drawable.icon_class_hospital,
	    			R.drawable.bluestation_left,
	    			R.drawable.redstation_left
	    	};
    	  
    	  intent.putExtra("HelpInfo", helpMsg);
    	  intent.putExtra("HelpIcon", helpIcon);
    	  intent.setClass(this, GeneralHelpActivity.class);
    	  this.startActivity(intent);
		}		

	    return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
	    // Only pollRunnable is removed; a refresh or restart already queued on the handler still
	    // runs.
	    paused = true;
		handler.removeCallbacks(pollRunnable);
		super.onPause();
		
	}

	@Override
	protected void onResume() {
		paused = false;
		if (requestType == 145) {
			handler.post(pollRunnable);
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
	    paused = true;
		handler.removeCallbacks(pollRunnable);
		super.onStop();
	}
}
