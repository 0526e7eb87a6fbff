/*
 * Binds the shared static list SearchState.results, one HashMap per row, to
 * list_items_verticalline rows. getView inflates a row once and caches its child views in a
 * NearbyViewHolder tag. It then copies the row's map values into those views and attaches a
 * PoiDetailClickListener. getItem and getItemId return null and 0, so row data must be read from
 * SearchState.results or from the row's views.
 */
package com.nordalix.mybuswo.mapsearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordalix.mybuswo.R;

import java.util.HashMap;

public final class NearbyListAdapter extends BaseAdapter
{
	final NearByListActivity activity;
	private LayoutInflater inflater;

	public NearbyListAdapter(NearByListActivity paramNearByListActivity, Context paramContext)
	{
		this.activity = paramNearByListActivity;
		this.inflater = LayoutInflater.from(paramContext);
	}

	public final int getCount()
	{
		// A null result list counts as empty, so no rows show before results are set.
		return SearchState.results != null ? SearchState.results.size() : 0;
	}

	public final Object getItem(int paramInt)
	{
		return null;
	}

	public final long getItemId(int paramInt)
	{
		return 0L;
	}

	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		NearbyViewHolder localNearbyViewHolder;
		// Views are looked up only when a row is first inflated. Recycled rows reuse the holder
		// stored as the tag, which is why every field is set again below.
		if (paramView == null)
		{
			localNearbyViewHolder = new NearbyViewHolder(this.activity);
			paramView = this.inflater.inflate(R.layout.list_items_verticalline, null);
			localNearbyViewHolder.icon = ((ImageView)paramView.findViewById(R.id.ItemImage));
			localNearbyViewHolder.title = ((TextView)paramView.findViewById(R.id.ItemTitle1));
			localNearbyViewHolder.address = ((TextView)paramView.findViewById(R.id.ItemText));
			localNearbyViewHolder.distance = ((TextView)paramView.findViewById(R.id.ItemDistance));
			localNearbyViewHolder.lat = ((TextView)paramView.findViewById(R.id.item_lat));
			localNearbyViewHolder.lng = ((TextView)paramView.findViewById(R.id.item_lng));
			localNearbyViewHolder.tel = ((TextView)paramView.findViewById(R.id.item_tel));
			localNearbyViewHolder.detailButton = ((ImageView)paramView.findViewById(R.id.BtnDefault));
			localNearbyViewHolder.typeName = ((TextView)paramView.findViewById(R.id.item_poi_typename));
			paramView.setTag(localNearbyViewHolder);
		}
		else
		{
			localNearbyViewHolder = (NearbyViewHolder)paramView.getTag();
		}
		// The "image" value must be an Integer resource id; unboxing a missing entry throws a
		// NullPointerException.
		localNearbyViewHolder.icon.setBackgroundResource((Integer)((HashMap)SearchState.results.get(paramInt)).get("image"));
		localNearbyViewHolder.title.setText((String)((HashMap)SearchState.results.get(paramInt)).get("name"));
		String str = (String)((HashMap)SearchState.results.get(paramInt)).get("address");
		// Blank or whitespace-only addresses hide the view, and the text is still cleared so a
		// recycled row shows no stale address.
		if ((str != null) && (!str.trim().equals("")))
		{
			localNearbyViewHolder.address.setText(str.trim());
			localNearbyViewHolder.address.setVisibility(View.VISIBLE);
		}
		else
		{
			localNearbyViewHolder.address.setText("");
			localNearbyViewHolder.address.setVisibility(View.GONE);
		}
		localNearbyViewHolder.distance.setText((String)((HashMap)SearchState.results.get(paramInt)).get("distance"));
		// Longitude is read from the "x" key and latitude from the "y" key.
		localNearbyViewHolder.lng.setText((String)((HashMap)SearchState.results.get(paramInt)).get("x"));
		localNearbyViewHolder.lat.setText((String)((HashMap)SearchState.results.get(paramInt)).get("y"));
		localNearbyViewHolder.tel.setText((String)((HashMap)SearchState.results.get(paramInt)).get("tel"));
		localNearbyViewHolder.typeName.setText((String)((HashMap)SearchState.results.get(paramInt)).get("poi_typename"));
		// A new listener is made on each bind. It reads whatever the holder's views show at click
		// time.
		localNearbyViewHolder.detailButton.setOnClickListener(new PoiDetailClickListener(this, localNearbyViewHolder));
		return paramView;
	}
}
