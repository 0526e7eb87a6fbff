package com.nordalix.mybuswo.mapsearch;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.ApplicationSetup;

final class RadiusSelectListener
	implements AdapterView.OnItemSelectedListener
{
	final NearByActivity activity;

	RadiusSelectListener(NearByActivity paramNearByActivity)
	{
		this.activity = paramNearByActivity;
	}

	public final void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		// The selected item id becomes AppConfig.rangeLevel, which searches pass to
		// radiusForLevel. The string round trip keeps the value.
		AppConfig.rangeLevel = Integer.parseInt(new StringBuilder(String.valueOf(((Spinner)paramAdapterView).getSelectedItemId())).toString());
		// Saved at once so the choice persists.
		ApplicationSetup.saveSettings(activity);
	}

	public final void onNothingSelected(AdapterView<?> paramAdapterView)
	{
	}
}
