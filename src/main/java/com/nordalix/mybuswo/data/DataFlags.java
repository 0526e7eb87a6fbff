/*
 * True once either showRoutes or showTips has been cleared.
 */
package com.nordalix.mybuswo.data;

import com.nordalix.mybuswo.defines.AppConfig;

public final class DataFlags {
	public static boolean needsUpdate()
	{
		return !AppConfig.showRoutes || !AppConfig.showTips;
	}
}
