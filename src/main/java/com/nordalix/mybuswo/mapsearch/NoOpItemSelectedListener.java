/*
 * Ignores selection events: both callbacks have empty bodies, so attaching it does nothing when an
 * item is picked or cleared.
 */
package com.nordalix.mybuswo.mapsearch;

import android.view.View;
import android.widget.AdapterView;

final class NoOpItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	final NearByActivity activity;

	NoOpItemSelectedListener(NearByActivity paramNearByActivity)
	{
		this.activity = paramNearByActivity;
	}

	public final void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	{
	}

	public final void onNothingSelected(AdapterView<?> paramAdapterView)
	{
	}
}
