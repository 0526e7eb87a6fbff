package com.nordalix.mybuswo;

import android.app.Activity;
import android.app.ActivityGroup;

/**
 * An activity group holding map screens as its children: goBack closes the child shown, and
 * clearStack closes every child together with the group.
 */
public class ActivityGroupReal extends ActivityGroup {
	public void goBack() {
		Activity current = getLocalActivityManager().getCurrentActivity();
		if (current != null)
			current.finish();
		else
			finish();
	}

	public void clearStack() {
		getLocalActivityManager().removeAllActivities();
		finish();
	}
}
