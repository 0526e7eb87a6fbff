/*
 * Opens MapSearchActivity's options menu when the view this listener is attached to is clicked, so
 * a button can show that menu.
 */
package com.nordalix.mybuswo.mapsearch;

import android.view.View;

final class OptionsMenuClickListener implements View.OnClickListener
{
	final MapSearchActivity activity;

	private OptionsMenuClickListener(MapSearchActivity paramMapSearchActivity)
	{
		this.activity = paramMapSearchActivity;
	}

	OptionsMenuClickListener(MapSearchActivity paramMapSearchActivity, byte paramByte)
	{
		this(paramMapSearchActivity);
	}

	public final void onClick(View paramView)
	{
		this.activity.openOptionsMenu();
	}
}
