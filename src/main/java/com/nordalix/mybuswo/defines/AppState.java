package com.nordalix.mybuswo.defines;

/** 地图页在气泡按钮离开页面前的回调。 */
public interface AppState {
	void beforeFinish();

	void onLeave();
}
