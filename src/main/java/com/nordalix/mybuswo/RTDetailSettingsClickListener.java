/*
 * Click handler on the real-time detail screen that opens DistantAlertSettingActivity with the
 * held activity as context. The clicked view is ignored.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.view.View;

final class RTDetailSettingsClickListener implements View.OnClickListener
{
	final RTDetailActivity activity;

	RTDetailSettingsClickListener(RTDetailActivity rtdetailactivity)
    {
        super();
        activity = rtdetailactivity;
    }

    public final void onClick(View view)
    {
    	Intent it = new Intent();
    	it.setClass(activity, DistantAlertSettingActivity.class);
    	activity.startActivity(it);
    }
}
