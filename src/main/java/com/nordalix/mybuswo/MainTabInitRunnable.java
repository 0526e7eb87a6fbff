/*
 * Runnable that waits half a second, loads local route names and broadcasts getAllRoutesOkAction.
 * It then builds a FeedbackInfo carrying the phone id, app version code and stored route version,
 * wraps it in an HttpRequest with code 141 stored as requestTask, and posts backgroundTask to the
 * handler.
 */
package com.nordalix.mybuswo;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.data.VersionInfo;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.FeedbackInfo;

final class MainTabInitRunnable implements Runnable {
	final MainTabHostActivity activity;

	MainTabInitRunnable(MainTabHostActivity ctx) {
		this.activity = ctx;
	}

	public final void run() {
		try {
			Thread.sleep(500L);
		} catch (InterruptedException e) {
		}
		AppConfig.loadRouteNames(this.activity);
		LocationBroadcaster broadcaster = new LocationBroadcaster(
				this.activity);
		broadcaster.broadcast(AppConfig.getAllRoutesOkAction);
		System.out.println("已经先行初始化了本地线路数据");

		FeedbackInfo info = new FeedbackInfo();
		// Falls back to fallbackPhoneId when no phone id has been set.
		if (HttpRequest.isPhoneIdSet()) {
			info.setTitle(HttpRequest.phoneId);
		} else {
			info.setTitle(HttpRequest.fallbackPhoneId);
		}

		info.setContent("000000");
		info.setContact(String.valueOf(VersionInfo
				.getVersionCode(this.activity)));
		this.activity.lineVersion = AppConfig.getRouteVersion(this.activity);
		info.setDevice(this.activity.lineVersion);
		
		//线路版本获取
		this.activity.requestTask = new HttpRequest(AppConfig.busServerUrl,
				141, info, this.activity);
		
		this.activity.handler.post(this.activity.backgroundTask);
		System.out.println("发出线路版本检查指令");
	}
}
