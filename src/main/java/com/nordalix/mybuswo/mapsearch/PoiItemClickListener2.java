/*
 * Handles a pick in the place list dialog. It reads the row's name, address and coordinates,
 * closes the dialog, and records them in SearchState as the mark to show. It takes any Merchant
 * stored in the row's data map, flags MapSearchActivity to refocus on the coordinates, and
 * finishes the search screen.
 */
package com.nordalix.mybuswo.mapsearch;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybuswo.R;
import com.nordalix.mybuswo.defines.Merchant;

import java.util.HashMap;

/**
 * Poi列表对话框中选择项目后的处理。
 */
final class PoiItemClickListener2 implements AdapterView.OnItemClickListener {
	final PoiSearchActivity activity;
	
	private final ListView listView;
	private final AlertDialog dialog;

	PoiItemClickListener2(PoiSearchActivity activity, ListView listView, AlertDialog dialog) {
		this.activity = activity;
		this.listView = listView;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		HashMap item;

		// The row's backing map is fetched from the list view by position. It supplies only the
		// Merchant; all text comes from the row's views.
		item = (HashMap) listView.getItemAtPosition(position);

		TextView name = (TextView) view.findViewById(R.id.Item_name);
		String nameStr = name.getText().toString();

		TextView addr = (TextView) view.findViewById(R.id.Item_address);
		String addrStr = addr.getText().toString();

		TextView lat = (TextView) view.findViewById(R.id.want_to_Lat);
		TextView lng = (TextView) view.findViewById(R.id.want_to_Lng);

		dialog.dismiss();

		// The mark fields are static, so they keep their values after this activity finishes.
		SearchState.markTitle = nameStr;
		SearchState.markSnippet = addrStr;
		SearchState.markLat = lat.getText().toString();
		SearchState.markLng = lng.getText().toString();

		// 重置本地可能存在的商户
		SearchState.markStyle = null;
		// 再取可能存在的商户
		try {
			// A value that is not a Merchant throws ClassCastException, which is caught, so
			// markStyle stays null.
			Object ob = item.get("Merchant");
			if (ob != null) {
				SearchState.markStyle = (Merchant) ob;
			}
		} catch (Exception e) {
		}

		// 记录选中地点的经纬度
		MapSearchActivity.needRefocus = true;
		// The pending coordinates repeat the mark's latitude and longitude as the same strings
		// read from the row.
		MapSearchActivity.pendingLat = lat.getText().toString();
		MapSearchActivity.pendingLng = lng.getText().toString();

		activity.finish(); // 关闭界面
	}
}
