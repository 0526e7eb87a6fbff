/*
 * Handles a tap on a POI result row. It copies the row's latitude and longitude texts into
 * MapSearchActivity's static pendingLat and pendingLng, and stores the row position in
 * selectedIndex. It then returns to the map activity and finishes this list. The values reach the
 * map through those static fields rather than intent extras, and they are set before
 * startActivity.
 */
package com.nordalix.mybuswo.mapsearch;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nordalix.mybuswo.R;

final class PoiItemClickListener
	implements AdapterView.OnItemClickListener
{
	final PoiResultHandler handler;

	PoiItemClickListener(PoiResultHandler paramPoiResultHandler)
	{
		this.handler = paramPoiResultHandler;
	}

	public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		// Rows come from the list_items_verticalline layout bound by NearbyListAdapter, which
		// provides these ids.
		TextView localTextView1 = (TextView)paramView.findViewById(R.id.ItemTitle1);
		TextView localTextView2 = (TextView)paramView.findViewById(R.id.item_lat);
		TextView localTextView3 = (TextView)paramView.findViewById(R.id.item_lng);
		localTextView1.getText().toString();
		paramView.findViewById(R.id.ItemImage);
		paramView.findViewById(R.id.ItemText);
		paramView.findViewById(R.id.ItemDistance);
		paramView.findViewById(R.id.item_tel);
		// Coordinates are the strings the adapter copied from the row's "y" and "x" entries.
		MapSearchActivity.pendingLat = localTextView2.getText().toString();
		MapSearchActivity.pendingLng = localTextView3.getText().toString();
		MapSearchActivity.selectedIndex = paramInt;
		Intent localIntent = new Intent(this.handler.activity, MapSearchActivity.class);
		// FLAG_ACTIVITY_REORDER_TO_FRONT. It brings an existing map activity forward,
		// and this list then finishes.
		localIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		this.handler.activity.startActivity(localIntent);
		this.handler.activity.finish();
	}
}
