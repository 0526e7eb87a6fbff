package com.nordalix.mybuswo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nordalix.mybuswo.defines.AppConfig;

final class MoreWebsiteClickListener implements View.OnClickListener {
	final MoreActivity activity;

	MoreWebsiteClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Only cityCode "0592" goes through showWeiboDialog; every other city opens weiboHomeUrl
		// through a VIEW intent.
		if (AppConfig.cityCode.equals("0592")) {
			MoreActivity.showWeiboDialog(activity);
		} else {

			// 微博
			Uri uri = Uri.parse(AppConfig.weiboHomeUrl);

			Intent i1 = new Intent("android.intent.action.VIEW", uri);
			activity.startActivity(i1);
		}
	}
}
