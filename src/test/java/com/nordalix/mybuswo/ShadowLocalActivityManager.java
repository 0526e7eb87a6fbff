package com.nordalix.mybuswo;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Host support, not app code: Robolectric's ActivityThread cannot launch embedded activities
 * (startActivityNow), so the tab host's LocalActivityManager starts each tab's activity through
 * Robolectric's ActivityController, with the ActivityGroup as its parent, and keeps it by id as
 * the real one does. Registered for every test in robolectric.properties, with the three below.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
	@RealObject
	private LocalActivityManager real;
	private final Map<String, Activity> activities = new HashMap<>();
	private String currentId;

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		Activity activity = activities.get(id);
		if (activity == null) {
			Activity parent = ReflectionHelpers.getField(real, "mParent");
			@SuppressWarnings("unchecked")
			Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName(), true,
					parent.getClassLoader());
			ActivityController<Activity> controller = Robolectric.buildActivity(type, intent);
			ReflectionHelpers.setField(Activity.class, controller.get(), "mParent", parent);
			activity = controller.create().start().postCreate(null).resume().get();
			activities.put(id, activity);
		}
		currentId = id;
		return activity.getWindow();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return activities.get(currentId);
	}

	@Implementation
	protected String getCurrentId() {
		return currentId;
	}

	@Implementation
	protected Activity getActivity(String id) {
		return activities.get(id);
	}

	/** Robolectric's own TabHost, TabSpec and ActivityGroup shadows never start a tab's content: these run the real ones. */
	@Implements(android.widget.TabHost.class)
	public static class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {
	}

	@Implements(android.widget.TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(android.app.ActivityGroup.class)
	public static class RealActivityGroup extends org.robolectric.shadows.ShadowActivityGroup {
		@RealObject
		private android.app.ActivityGroup group;

		@Implementation
		@Override
		protected Activity getCurrentActivity() {
			return group.getLocalActivityManager().getCurrentActivity();
		}
	}
}
