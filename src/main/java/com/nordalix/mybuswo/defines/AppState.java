/*
 * Both default hooks just call saveMapState, so implementers supply that one method.
 */
package com.nordalix.mybuswo.defines;

/** 地图页在气泡按钮离开页面前的回调：三个地图页都以 saveMapState 保存地图的中心和级别。 */
public interface AppState {
	void saveMapState();

	default void beforeFinish() {
		saveMapState();
	}

	default void onLeave() {
		saveMapState();
	}
}
