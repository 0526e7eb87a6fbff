/*
 * Handles a pick in the category dialog. The tapped row's label and the activity's keyword, both
 * URL-encoded, build the search path for NearByListActivity, together with the coordinates, page
 * limit and the radius for the saved range level. It then starts the list screen, dismisses the
 * dialog and clears categoryNames, so the next category tap builds a new list.
 */
package com.nordalix.mybuswo.mapsearch;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nordalix.mybuswo.R;
import com.nordalix.mybuswo.defines.AppConfig;

import java.net.URLEncoder;

final class ResultTypeItemClickListener
	implements AdapterView.OnItemClickListener
{
	final NearByActivity activity;
	private final AlertDialog dialog;

	ResultTypeItemClickListener(NearByActivity paramNearByActivity, AlertDialog paramAlertDialog)
	{
		this.activity = paramNearByActivity;
		this.dialog = paramAlertDialog;
	}

	public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		TextView localTextView = (TextView)paramView.findViewById(R.id.leibie);
		Intent localIntent = new Intent(activity, NearByListActivity.class);
		// The one-argument URLEncoder.encode uses the platform default charset. The raw label and
		// keyword also go separately as extras.
		localIntent.putExtra("nearby_path", NearByActivity.buildSearchUrl(URLEncoder.encode(localTextView.getText().toString()), URLEncoder.encode(activity.searchKeyword), activity.lat, activity.lng, AppConfig.pageLimit, AppConfig.radiusForLevel(AppConfig.rangeLevel)));
		localIntent.putExtra("address", activity.addressName);
		localIntent.putExtra("lat", activity.lat);
		localIntent.putExtra("lng", activity.lng);
		localIntent.putExtra("keyword", activity.searchKeyword);
		localIntent.putExtra("searchtype", localTextView.getText().toString());
		localIntent.putExtra("SearchFlag", activity.busStationTypeFlag(localTextView.getText().toString()));
		activity.startActivity(localIntent);
		this.dialog.dismiss();
		activity.categoryNames = null;
	}
}
