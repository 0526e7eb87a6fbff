/*
 * Runnable whose run reads VersionInfo.versionCode into a local value and takes no other action.
 */
package com.nordalix.mybuswo;

import com.nordalix.mybuswo.data.VersionInfo;

final class ConstantReaderRunnable implements Runnable {
	final ZhanZhanParamActivity activity;
	
	ConstantReaderRunnable(ZhanZhanParamActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		int buildNumber = VersionInfo.versionCode;
	}
}
