/*
 * A Gallery whose onFling returns false without calling the superclass, so a fling never starts
 * the gallery's own fling scrolling; the three constructors only pass through to Gallery.
 */
package com.nordalix.mybuswo.defines;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery
{
	/** * 重写运动事件 * */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return false;
	}

	public MyGallery(Context context)
	{
		super(context);
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public MyGallery(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

}
