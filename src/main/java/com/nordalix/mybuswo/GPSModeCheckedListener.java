/*
 * Radio group listener tied to GPSModeActivity whose onCheckedChanged body is empty, so a
 * checked-button change does nothing here.
 */
package com.nordalix.mybuswo;

import android.widget.RadioGroup;

final class GPSModeCheckedListener
    implements android.widget.RadioGroup.OnCheckedChangeListener
{
    final GPSModeActivity activity;

    GPSModeCheckedListener(GPSModeActivity gpsmodeactivity)
    {
        activity = gpsmodeactivity;
    }

    public final void onCheckedChanged(RadioGroup radiogroup, int i)
    {
    }
}
