package com.nordalix.mybuswo;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Test helper: lets the platform's own TabHost and TabSpec run (Robolectric's default shadows of
 * them only record the tab specs), and starts an ActivityGroup's child activities with
 * Robolectric's controller instead of the ActivityThread call the platform's LocalActivityManager
 * makes, with the group as their parent; it pauses and resumes them as that manager does. So the
 * main tab host shows its tabs as on a phone. Use
 * with @Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Children.class}).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(LocalActivityManager.class)
	public static class Children {
		@RealObject
		LocalActivityManager real;
		private final Map<String, ActivityController<? extends Activity>> children = new HashMap<>();
		private ActivityController<? extends Activity> current;
		private boolean resumed;

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			ActivityController<? extends Activity> child = children.get(id);
			if (current != null && child != current && resumed)
				current.pause();
			if (child == null) {
				try {
					Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
							.asSubclass(Activity.class);
					Activity parent = ReflectionHelpers.getField(real, "mParent");
					org.robolectric.android.controller.ActivityController<? extends Activity> c =
							Robolectric.buildActivity(cls, intent);
					ReflectionHelpers.setField(Activity.class, c.get(), "mParent", parent);
					c.create();
					ReflectionHelpers.setField(Activity.class, c.get(), "mParent", parent);
					c.start().postCreate(null);
					child = c;
				} catch (ClassNotFoundException e) {
					throw new IllegalArgumentException(e);
				}
				children.put(id, child);
			}
			if (child != current && resumed)
				child.resume();
			current = child;
			return child.get().getWindow();
		}

		/** The group's own resume and pause reach the child shown. */
		@Implementation
		protected void dispatchResume() {
			resumed = true;
			if (current != null)
				current.resume();
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			resumed = false;
			if (current != null)
				current.pause();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : current.get();
		}

		@Implementation
		protected String getCurrentId() {
			for (Map.Entry<String, ActivityController<? extends Activity>> e : children.entrySet()) {
				if (e.getValue() == current)
					return e.getKey();
			}
			return null;
		}

		@Implementation
		protected Activity getActivity(String id) {
			return children.containsKey(id) ? children.get(id).get() : null;
		}
	}
}
