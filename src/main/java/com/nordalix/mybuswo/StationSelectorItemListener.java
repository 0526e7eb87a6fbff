/*
 * Returns the tapped list entry's "Text" value to the caller as the "TextSelected" extra with
 * RESULT_OK, then closes the selector.
 */
package com.nordalix.mybuswo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * 相应从列表中选中某个项目
 */
final class StationSelectorItemListener implements AdapterView.OnItemClickListener {
	StationSelectorItemListener(StationSelectorActivity a) {
		this.activity = a;
	}
	public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// listView7 holds hash maps, and arg2 is the tapped position used to read the matching
		// map.
		HashMap<String, Object> item0 = (HashMap<String, Object>) activity.listView7
				.getItemAtPosition(arg2);
		String text = (String) item0.get("Text");
		Intent intent = new Intent();
		intent.putExtra("TextSelected", text);
		// 成功了
		activity.setResult(Activity.RESULT_OK, intent);
		// 返回参数选择页面
		activity.finish();
	}
  final StationSelectorActivity activity;
}
