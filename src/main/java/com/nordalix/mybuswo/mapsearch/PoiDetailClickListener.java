/*
 * Opens the NearByDetail screen for one list row by copying the texts shown in that row's
 * NearbyViewHolder into string extras.
 */
package com.nordalix.mybuswo.mapsearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class PoiDetailClickListener
	implements View.OnClickListener
{
	final NearbyListAdapter adapter;
	private final NearbyViewHolder holder;

	PoiDetailClickListener(NearbyListAdapter paramNearbyListAdapter, NearbyViewHolder paramNearbyViewHolder)
	{
		this.adapter = paramNearbyListAdapter;
		this.holder = paramNearbyViewHolder;
	}

	public final void onClick(View paramView)
	{
		Intent localIntent = new Intent(this.adapter.activity, NearByDetail.class);
		Bundle localBundle = new Bundle();
		// Values come from the views, not SearchState.results, so they are what getView last bound
		// to this holder. The (String) cast relies on getText returning a String.
		localBundle.putString("name", (String)this.holder.title.getText());
		localBundle.putString("address", (String)this.holder.address.getText());
		localBundle.putString("distance", (String)this.holder.distance.getText());
		localBundle.putString("lat", (String)this.holder.lat.getText());
		localBundle.putString("lng", (String)this.holder.lng.getText());
		localBundle.putString("tel", (String)this.holder.tel.getText());
		localBundle.putString("poi_typename", (String)this.holder.typeName.getText());
		localIntent.putExtras(localBundle);
		// Brings an already running NearByDetail to the front instead of stacking a second one.
		localIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		this.adapter.activity.startActivity(localIntent);
	}
}
