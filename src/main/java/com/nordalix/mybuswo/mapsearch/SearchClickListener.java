/*
 * Starts a keyword search from NearByActivity. It saves the selected station, fills empty
 * coordinates from the last known location, and reads the trimmed keyword. It then opens
 * NearByListActivity with a path built from an empty category, the keyword, the coordinates, the
 * page limit and the saved radius. An empty keyword shows a toast instead.
 */
package com.nordalix.mybuswo.mapsearch;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.nordalix.mybuswo.RTMapActivity;
import com.nordalix.mybuswo.defines.AppConfig;

import java.net.URLEncoder;

final class SearchClickListener implements View.OnClickListener {
    final NearByActivity activity;

    private SearchClickListener(NearByActivity paramNearByActivity) {
        this.activity = paramNearByActivity;
    }

    SearchClickListener(NearByActivity paramNearByActivity, byte paramByte) {
        this(paramNearByActivity);
    }

    public final void onClick(View paramView) {
        this.activity.saveSelectedStation();
        if ((this.activity.lat.equals("")) || (this.activity.lng.equals(""))) {
            // A null last location ends the click with no message. Otherwise the coordinates are
            // read from RTMapActivity.myLocation, not from the returned value.
            if (RTMapActivity.getLastLocation(this.activity) == null)
                return;
            this.activity.lat = new StringBuilder(String.valueOf(RTMapActivity.myLocation.getLatitude())).toString();
            this.activity.lng = new StringBuilder(String.valueOf(RTMapActivity.myLocation.getLongitude())).toString();
        }
        this.activity.searchKeyword = this.activity.keywordInput.getText().toString().trim();
        if ((this.activity.lat.equals("")) || (this.activity.lng.equals(""))) {
            Toast.makeText(this.activity, "坐标无效", Toast.LENGTH_SHORT).show();
            return;
        }
        if (this.activity.searchKeyword.equals("")) {
            Toast.makeText(this.activity, "请输入查询关键词", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent localIntent = new Intent(this.activity, NearByListActivity.class);
        localIntent.putExtra("nearby_path", NearByActivity.buildSearchUrl(URLEncoder.encode(""), URLEncoder.encode(this.activity.searchKeyword), this.activity.lat, this.activity.lng, AppConfig.pageLimit, AppConfig.radiusForLevel(AppConfig.rangeLevel)));
        localIntent.putExtra("address", this.activity.addressName);
        localIntent.putExtra("lat", this.activity.lat);
        localIntent.putExtra("lng", this.activity.lng);
        localIntent.putExtra("keyword", this.activity.searchKeyword);
        // Unlike the category path, searchtype is empty and no SearchFlag extra is added.
        localIntent.putExtra("searchtype", "");
        this.activity.startActivity(localIntent);
    }
}
