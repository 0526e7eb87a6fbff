/*
 * Spinner handler for DistantAlertSettingActivity that stores the selected item id in
 * AppConfig.historyLimit. Only when the id differs from the stored value does it reset
 * lastStationName, save settings and, for id 3, stop the alert.
 */
package com.nordalix.mybuswo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.nordalix.mybuswo.defines.ApplicationSetup;
import com.nordalix.mybuswo.defines.AppConfig;

final class DistantAlertSettingSpinnerListener
    implements android.widget.AdapterView.OnItemSelectedListener
{
    final DistantAlertSettingActivity activity;

    DistantAlertSettingSpinnerListener(DistantAlertSettingActivity distantalertsettingactivity)
    {
        activity = distantalertsettingactivity;
    }

    public final void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
        // The long item id is turned into text and parsed back to an int, e.g. id 2 gives "2" and
        // then 2; an id outside int range would throw NumberFormatException.
        int j = Integer.parseInt((new StringBuilder(String.valueOf(((Spinner)adapterview).getSelectedItemId()))).toString());
        // Choosing the value already stored changes nothing and saves nothing.
        if(j != AppConfig.historyLimit)
        {
            RTMapActivity.lastStationName = "-1";
            AppConfig.historyLimit = j;
            if(j == 3)
                RTimeActivity.stopAlert();
            ApplicationSetup.saveSettings(activity);
        }
    }

    public final void onNothingSelected(AdapterView adapterview)
    {
    }
}
