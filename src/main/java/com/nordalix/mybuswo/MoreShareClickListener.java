/*
 * Reports the friendshare label, then opens sharing with a title and text built by AppConfig.
 */
package com.nordalix.mybuswo;

import android.view.View;

import com.nordalix.mybuswo.data.UpdateRequester;
import com.nordalix.mybuswo.defines.AppConfig;

final class MoreShareClickListener implements View.OnClickListener {
	final MoreActivity activity;

	MoreShareClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		UpdateRequester requester = new UpdateRequester();
		requester.requestData(activity.getResources().getString(
				R.string.friendshare));

		// The title is the app_name string followed by 分享, and the body comes from
		// AppConfig.buildShareText for the current city code.
		AppConfig.shareText(
				new StringBuilder(String.valueOf(activity.getResources()
						.getString(R.string.app_name))).append("分享")
						.toString(),
				AppConfig.buildShareText(activity, AppConfig.cityCode), activity);
	}
}
