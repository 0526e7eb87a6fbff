/*
 * Opens NewsListActivity unless AppState2.updating is set; in that case a short toast asks the
 * user to wait and nothing is started.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.nordalix.mybuswo.defines.AppState2;

final class MoreNewsClickListener implements View.OnClickListener {
	final MoreActivity activity;

	MoreNewsClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (AppState2.updating) {
			Toast.makeText(activity, "内容正在更新中，请稍等...",
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.setClass(activity, NewsListActivity.class);
			activity.startActivity(intent);
		}
	}
}
