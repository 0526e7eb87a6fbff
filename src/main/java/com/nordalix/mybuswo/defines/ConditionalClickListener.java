/*
 * Calls the activity's onLoadComplete when a view is clicked, but only if the tag given at
 * construction is exactly "fanxiang". Any other tag makes the click do nothing.
 */
package com.nordalix.mybuswo.defines;

import android.view.View;

/**
 * 标签为"fanxiang"时调用活动的onLoadComplete方法的点击处理侦听器。
 *
 */
public final class ConditionalClickListener implements View.OnClickListener {
	final BaseActivity activity;
	private String tag = "fanxiang";

	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            活动对象
	 * @param tag
	 *            标签
	 */
	public ConditionalClickListener(BaseActivity activity, String tag) {
		this.activity = activity;
		this.tag = tag;
	}

	@Override
	public final void onClick(View v) {
		// equals is called on tag itself, so a null tag throws NullPointerException on click.
		if (tag.equals("fanxiang"))
			activity.onLoadComplete();
	}
}
