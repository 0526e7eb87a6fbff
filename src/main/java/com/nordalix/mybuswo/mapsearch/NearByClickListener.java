/*
 * Starts NearByActivity centred on the last tapped overlay point, passing the point's two values
 * divided by 1E6 and the overlay title. It then finishes any recorded NearByListActivity.
 */
package com.nordalix.mybuswo.mapsearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

// 适用于商户、业务或站点附近的搜索
final class NearByClickListener implements View.OnClickListener {
	final PoiOverlay overlay;
	
	/**
	 * 跳转到附近查询界面
	 */
	NearByClickListener(PoiOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void onClick(View v) {
		// 把用户点击的地址名做为按关键字搜索的条件
		Intent intent = new Intent(overlay.activity, NearByActivity.class);
		Bundle b = new Bundle();
		b.putString("lat", String.valueOf(overlay.point.b() / 1E6));
		b.putString("lng", String.valueOf(overlay.point.a() / 1E6));
		b.putString("address_name", overlay.title);
		intent.putExtras(b);
		overlay.activity.startActivity(intent);

		// 关闭附近列表界面
		if (NearByListActivity.instance != null) {
			NearByListActivity.instance.finish();
		}
	}
}
