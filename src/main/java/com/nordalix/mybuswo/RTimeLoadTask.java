/*
 * Handles a finished real-time request using the activity's stored requestType and responseBytes.
 * Route replies (types 44, 145 and 152) fill RTimeActivity's static route and station state,
 * redraw the station strip and info panel, and schedule the next refresh. An empty route reply is
 * retried until a failure limit is reached. A type 26 reply loads station coordinates for the map.
 * Any exception exits the page.
 */
package com.nordalix.mybuswo;

import android.widget.TextView;
import android.widget.Toast;

import com.nordalix.mybuswo.defines.AdvertAdapter;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BusLineQuery;
import com.nordalix.mybuswo.defines.BusRTime;
import com.nordalix.mybuswo.defines.NameRecord;
import com.nordalix.mybuswo.defines.RequestCodes;
import com.nordalix.mybuswo.defines.RouteRTimeInfo;
import com.nordalix.mybuswo.defines.BusLineParser;
import com.nordalix.mybuswo.defines.StationListParser2;

import java.util.Vector;

/**
 * 公共交通线路图 加载实时公交的线程 Runnable 实时公交
 */
final class RTimeLoadTask implements Runnable {
	final RTimeActivity activity;

	RTimeLoadTask(RTimeActivity rtimeactivity) {
	    activity = rtimeactivity;
	}

	public final void run() {
	  try {
	    Vector vector;
	    boolean flag;
	    flag = false;
	    vector = new Vector();
	    this.activity.dismissProgressDialog();
	    this.activity.checkBackgroundRefresh();
	    // While requestPending is set, readFailCount rises, but only when alertType is zhanpai. A
	    // call with nothing pending resets it to zero.
	    if (this.activity.requestType == 44 || this.activity.requestType == 145
		    || this.activity.requestType == 152) {
	    	if (this.activity.requestPending) {
	    		if (RTimeActivity.alertType.equals("zhanpai")) {
	    			this.activity.readFailCount++;
	    		}
	    	} else {
	    		this.activity.readFailCount = 0;
	    	}
	    	if (this.activity.responseBytes != null && this.activity.responseBytes.length != 0) {
				activity.startRefreshAnimation();
				// Type 44 carries only the station-name record, which is split into the vector
				// that loadStations draws.
				if (activity.requestType == 44) {
					activity.useCache = false;
					RTimeActivity.allStationNames = NameRecord.fromBytes(activity.responseBytes).getName();
					vector = AppConfig.matchStationName(RTimeActivity.allStationNames, RequestCodes.RequestSplitter);
					flag = true;
				} else {
					boolean found;
					// Other types carry a route list. Only its first entry is used, its bus list
					// is sorted, and a non-empty name list replaces the stored one.
					StationListParser2 stationlistparser2 = StationListParser2.fromBytes(activity.responseBytes);
					if (stationlistparser2.getRouteList().size() > 0) {
						RTimeActivity.routeInfo = (RouteRTimeInfo) stationlistparser2.getRouteList().elementAt(0);
						AppConfig.sortCoordinatesByDistance(RTimeActivity.routeInfo.getRealtimeInfo().getBusList());
						if (!RTimeActivity.routeInfo.getStationNames().equals("")) {
							RTimeActivity.allStationNames = RTimeActivity.routeInfo.getStationNames();
						}
						// The names are rebuilt only when useCache is set. Otherwise flag stays
						// false, loadStations is skipped and the drawn stations stay as they are.
						if (activity.useCache) {
							if (RTimeActivity.allStationNames != null && !RTimeActivity.allStationNames.equals("")) {
								vector = AppConfig.matchStationName(RTimeActivity.allStationNames, RequestCodes.RequestSplitter);
								flag = true;
								found = true;
							} else {
								found = false;
							}
						} else {
							found = true;
						}
					} else {
						found = false;
					}
					if (!found) {
						if (activity.useCache) {
							Toast.makeText(activity, "没有该线路方向站点数据", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(activity, "读取数据失败", Toast.LENGTH_SHORT).show();
						}
						activity.exitPage(true);
						return;
					}

					// A cached type 152 query rebuilds busLine. The station is summary, with order
					// i+1, when it matches a name regardless of case; otherwise the last name is
					// used. For example, 12 names and no match give the 12th name with order "12".
					if (activity.useCache && activity.requestType == 152) {
						RTimeActivity.busLine = new BusLineQuery();
						RTimeActivity.busLine.setLineName(RTimeActivity.routeInfo.getLineName().trim());
						RTimeActivity.busLine.setDirection(RTimeActivity.routeInfo.getDirection());
						int i = -1;
						if (!activity.summary.equalsIgnoreCase("")) {
							i = RTimeActivity.indexOfIgnoreCase(activity.summary, vector);
						}
						if (i != -1) {
							RTimeActivity.busLine.setStationName(activity.summary);
							RTimeActivity.busLine.setStationOrder((new StringBuilder(String.valueOf(i + 1))).toString());
						} else {
							i = vector.size();
							RTimeActivity.busLine.setStationName(((String) vector.elementAt(i - 1)).trim());
							RTimeActivity.busLine.setStationOrder(String.valueOf(i));
						}
					}
					activity.useCache = false;
					// A later reply with a different direction keeps the current station in
					// summary, restarts the query with useCache set, and stops this pass.
					if (activity.requestType == 152 && !RTimeActivity.routeInfo.getDirection().equals(RTimeActivity.busLine.getDirection())) {
						activity.useCache = true;
						activity.summary = RTimeActivity.busLine.getStationName();
						RTimeActivity.busLine.setDirection(RTimeActivity.routeInfo.getDirection());
						activity.startLockedBusQuery();
						activity.handler.post(activity.refreshTask);
						return;
					}
				}
				((TextView) activity.findViewById(R.id.rtime_router)).setText((new StringBuilder("线路名称：")).append(RTimeActivity.busLine.getLineName()).append("  ").toString());
				RTimeActivity.nearestBusInfo = activity.getResources().getString(R.string.noinfo);
				if (flag) {
					try {
						if (!activity.loadStations(vector)) {
							if (activity.fromCollection) {
								String s1 = activity.getResources().getString(R.string.linefav_invalidation);
								activity.showNotice(s1, false);
								return;
							}
							String s2 = "可能是由于站点或线路变更，导致查询无效";
							activity.showNotice(s2, false);
							return;
						}
					} catch (Exception exception) {
						// An exception from loadStations is reported as this line, heading to the
						// last station, not passing the chosen station.
						String s = (new StringBuilder("开往")).append((String) vector.elementAt(vector.size() - 1)).append("方向的").append(RTimeActivity.busLine.getLineName()).append("不经过").append(RTimeActivity.busLine.getStationName()).toString();
						activity.showNotice(s, true);
						return;
					}
				}
				activity.updateTerminalStationName();
				// When a locked bus is set, it is replaced by the first bus of the sorted list. An
				// empty list throws here, and the outer catch then exits.
				if (!RTimeActivity.lockedBusNumber.equals(""))
					RTimeActivity.lockedBusNumber = ((BusRTime) RTimeActivity.routeInfo.getRealtimeInfo().getBusList().elementAt(0)).getBusNumber();
				activity.updateStationStatus(RTimeActivity.routeInfo);
				activity.updateInfoPanel(RTimeActivity.routeInfo);
				try {
					if (activity.advertListener == null) {
						activity.loadAdvertisements();
						Vector vector2 = GuangGaoReadService.findMatchingAds(RTimeActivity.buildAdvertParam());
						activity.advertListener = new AdvertAdapter(activity, vector2, false, false);
					}
				} catch (Exception exception2) {
				}
				activity.scheduleNextRefresh();
				if (activity.mapTabSpec == null) {
					activity.addMapTab();
				}
				activity.sendRouteInfoBroadcast();
	    	} else if (this.activity.requestPending && this.activity.readFailCount < 3) {
	    		this.activity.scheduleNextRefresh();
	    	} else {
	    		this.activity.readFailCount = 0;
	    		if (RTimeActivity.lockedBusNumber.equals("")) {
	    			Toast.makeText(this.activity, (new StringBuilder("没有")).append(RTimeActivity.busLine.getLineName()).append("的站点数据").toString(), Toast.LENGTH_SHORT).show();
	    		} else {
	    			Toast.makeText(this.activity, (new StringBuilder("没有")).append(RTimeActivity.lockedBusNumber).append("的实时数据").toString(), Toast.LENGTH_SHORT).show();
	    		}
	    		this.activity.exitPage(true);
	    	}
	    } else if (this.activity.requestType == 26 && !this.activity.loadingDismissed) {
	    	// 站点经纬度查询
	    	if (this.activity.responseBytes != null && this.activity.responseBytes.length != 0) {
	    		// Runs only while loadingDismissed is false. In both outcomes the loading dialog
	    		// is closed afterwards.
	    		RTMapActivity.stationList = BusLineParser.parse(this.activity.responseBytes).getStations();
	    		this.activity.openNearbyActivity();
	    	} else {
	    		RTMapActivity.routeQuery = new BusLineQuery();
	    		Toast.makeText(this.activity, "没有读取到站点经纬度信息", Toast.LENGTH_LONG).show();
	    	}
	    	if (this.activity.loadingDialog != null) {
	    		this.activity.loadingDialog.hide();
	    		this.activity.loadingDialog.dismiss();
	    		RTimeActivity.finishLoadingState(this.activity);
	    	}
	    }
	  } catch (Exception exception) {
	    this.activity.exitPage(true);
	  }
	}
}
