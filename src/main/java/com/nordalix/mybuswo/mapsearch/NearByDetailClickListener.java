/*
 * Starts NearByDetail with fields of the overlay's poiInfo map copied into the intent extras.
 */
package com.nordalix.mybuswo.mapsearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 跳转到厂家明细查看界面
 */
final class NearByDetailClickListener implements View.OnClickListener {
	final PoiOverlay overlay;
	
	NearByDetailClickListener(PoiOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void onClick(View v) {
		// 跳到更多厂家明细界面
		Intent intent = new Intent(overlay.activity, NearByDetail.class);
		Bundle b = new Bundle();
		// Each value is cast to String, so a missing key passes null, while a non-String value
		// throws ClassCastException and no screen opens.
		b.putString("name", (String) overlay.poiInfo.get("name"));
		b.putString("address", (String) overlay.poiInfo.get("address"));
		b.putString("distance", (String) overlay.poiInfo.get("distance"));
		// lat is taken from key y and lng from key x.
		b.putString("lat", (String) overlay.poiInfo.get("y"));
		b.putString("lng", (String) overlay.poiInfo.get("x"));
		b.putString("tel", (String) overlay.poiInfo.get("tel"));
		b
				.putString("poi_typename", (String) overlay.poiInfo
						.get("poi_typename"));
		intent.putExtras(b);

		overlay.activity.startActivity(intent);
	}
}
