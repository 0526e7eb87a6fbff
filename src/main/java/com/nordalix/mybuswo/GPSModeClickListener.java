/*
 * Click listener holding a GPSModeActivity whose onClick is empty; the byte constructor argument
 * is ignored and only routes the activity to the private constructor.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class GPSModeClickListener
    implements android.view.View.OnClickListener
{
    final GPSModeActivity activity;

    private GPSModeClickListener(GPSModeActivity gpsmodeactivity)
    {
        activity = gpsmodeactivity;
    }

    GPSModeClickListener(GPSModeActivity gpsmodeactivity, byte byte0)
    {
        this(gpsmodeactivity);
    }

    public final void onClick(View view)
    {
    }
}
