/*
 * A plain TextView subclass whose three constructors pass their arguments straight to TextView, so
 * a layout can name it wherever a TextView fits.
 */
package com.nordalix.mybuswo.defines;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** 布局里用的文本框。 */
public class MyTextView extends TextView {
	public MyTextView(Context context) {
		super(context);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
