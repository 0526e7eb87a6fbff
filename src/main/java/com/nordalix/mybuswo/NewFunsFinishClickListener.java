/*
 * Click handler that closes the demo activity it holds by calling finish on it.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class NewFunsFinishClickListener implements View.OnClickListener
{
	final NewFunsDemoActivity activity;

	private NewFunsFinishClickListener(NewFunsDemoActivity demoactivity)
    {
        super();
        activity = demoactivity;
    }

	/**
	 * The byte argument is ignored, and the call just forwards to the private constructor.
	 */
	NewFunsFinishClickListener(NewFunsDemoActivity demoactivity, byte unused)
    {
        this(demoactivity);
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
