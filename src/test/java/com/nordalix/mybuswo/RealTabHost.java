package com.nordalix.mybuswo;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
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
 * makes, with the group as their parent. So the main tab host shows its tabs as on a phone. Use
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
		private final Map<String, Activity> children = new HashMap<String, Activity>();
		private Activity current;

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			Activity child = children.get(id);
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
					c.start().postCreate(null).resume();
					child = c.get();
				} catch (ClassNotFoundException e) {
					throw new IllegalArgumentException(e);
				}
				children.put(id, child);
			}
			current = child;
			return child.getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current;
		}

		@Implementation
		protected String getCurrentId() {
			for (Map.Entry<String, Activity> e : children.entrySet()) {
				if (e.getValue() == current)
					return e.getKey();
			}
			return null;
		}

		@Implementation
		protected Activity getActivity(String id) {
			return children.get(id);
		}
	}
}
