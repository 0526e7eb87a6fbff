/*
 * Implementers must handle both calls, and the command number tells which request ended.
 */
package com.nordalix.mybuswo.defines;

/**
 * HttpRequest 的回调：请求失败（或城市已切换）时调用 onResponse，收到应答时调用 onResponseData。
 */
public interface DataCallback {
	void onResponse(int command);

	void onResponseData(int command, byte[] data);
}
