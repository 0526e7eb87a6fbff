/*
 * Handles a finished read for the station list screen, acting only when dataCode is 145. It parses
 * dataBytes into routeResult. The first load keeps the passed stations, looks up their names and
 * shows the fare, while later loads put the stored passed stations into the new result. It then
 * redraws the list, title and refresh speed, starts adverts once, and schedules the next poll
 * unless paused. Any exception finishes the activity.
 */
package com.nordalix.mybuswo;

import android.view.View;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.RequestCodes;

/**
 * 读取成功
 */
final class StationsResultLoadTask implements Runnable {
	StationsResultLoadTask(StationsResultActivity a) {
		this.activity = a;
	}
	
	public void run() {
		try {
			activity.dismissProgress();
			if (activity.dataCode == 145) {
				// 站点查线路或下行信息
				if (activity.dataBytes != null && activity.dataBytes.length != 0) {
					// 返回了数据
					activity.routeResult = com.nordalix.mybuswo.defines.StationListParser2.parse(activity.dataBytes);
					// Only the first route info is used. An empty result skips this block, but the
					// list is still redrawn below.
					if (activity.routeResult.getRouteInfos().size() > 0) {
						com.nordalix.mybuswo.defines.RouteRTimeInfo rti = (com.nordalix.mybuswo.defines.RouteRTimeInfo) activity.routeResult.getRouteInfos().elementAt(0);
						// loading marks the first load. clearLoading runs first, so later
						// responses take the else branch.
						if (activity.loading) {
							activity.clearLoading();
							// 头一次加载，列出站点
							activity.passedStations = rti.getStationName();
							activity.stationNames = AppConfig.findStationsByCode(activity.passedStations,RequestCodes.stationCode);
							// With no station names found, the screen has nothing to show, so it
							// puts the line name in a toast and finishes. Returning here skips the
							// redraw and the poll.
							if (activity.stationNames.size() == 0) {
								activity.dismissProgress();
								AppConfig.showLongToast(activity, "没有" + activity.busLine.getLineName() + "的站点数据");
								activity.finish();
								return;
							}
							// 票价
							String strTicketPrice = rti.getTicketPrice().trim();
							if (!strTicketPrice.equals("")) {
								activity.commentsText.setText("票价："+strTicketPrice);
								activity.commentsText.setVisibility(View.VISIBLE);
							} else {
								activity.commentsText.setText("");
								activity.commentsText.setVisibility(View.GONE);
							}
						} else {
							// 其后的加载
							((com.nordalix.mybuswo.defines.RouteRTimeInfo) activity.routeResult.getRouteInfos().elementAt(0)).setStationName(activity.passedStations);
						}
						// 始发终末站
						if (
							!rti.getBeginTime().equals("")
									|| !rti.getEndTime().equals("")) {
							activity.beginEndTime = rti.getBeginTime()
									+ "--" + rti.getEndTime();
						}
					}
				}
				activity.showStationList();
				// 刷新标题, once the list has set the first and last station
				activity.showRouteInfo();
				// 显示已更新的刷新速度
				activity.showRefreshSpeed();
				// Title restore and adverts run only while listAdapter is null, and any failure
				// there is ignored, so polling still starts.
				if (activity.listAdapter == null) {
					try {
						// 放回真正的标题
						activity.backToTitle();
						// the line's ads, as the board starts its own (RTimeLoadTask)
						activity.startAdvertThread();
						activity.loadAdverts(activity.buildStopRequest());
					} catch (Exception e) {
					}
				}
				// While paused is set no new poll is scheduled.
				if (activity.paused) {
					return;
				}
				// 开始轮询
				com.nordalix.mybuswo.defines.LineInfoList busLineQueryParam = activity.buildRealtimeRequest(activity.loading);
				activity.markStationsRequest();
				activity.request = new HttpRequest(
						AppConfig.busServerUrl,
						activity.requestType,
						busLineQueryParam, activity);
				activity.handler.postDelayed(activity.pollRunnable, AppConfig.requestTimeout);
			}
		} catch (Exception e) {
			activity.finish();
		}
	}
	final StationsResultActivity activity;
}
