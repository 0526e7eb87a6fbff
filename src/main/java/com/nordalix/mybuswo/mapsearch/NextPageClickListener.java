/*
 * Advances the shared static NearByListActivity.currentPage by one and redraws through
 * sendPageResult, but only while the next button is clickable.
 */
package com.nordalix.mybuswo.mapsearch;

import android.view.View;

final class NextPageClickListener implements View.OnClickListener
{
	final NearByListActivity activity;

	private NextPageClickListener(NearByListActivity paramNearByListActivity)
	{
		this.activity = paramNearByListActivity;
	}

	NextPageClickListener(NearByListActivity paramNearByListActivity, byte paramByte)
	{
		this(paramNearByListActivity);
	}

	public final void onClick(View paramView)
	{
		// The activity can block paging by making the button unclickable, without removing this
		// listener.
		if (this.activity.nextButton.isClickable())
		{
			NearByListActivity.currentPage = 1 + NearByListActivity.currentPage;
			NearByListActivity.sendPageResult(this.activity, true);
		}
	}
}
