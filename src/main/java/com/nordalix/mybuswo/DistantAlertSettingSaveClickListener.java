/*
 * Save button handler for DistantAlertSettingActivity. It parses the trimmed distance field,
 * passes the value through AppConfig.formatCoordinate, shows the result in a toast, stores it in
 * AppConfig.defaultScale and saves settings.
 */
package com.nordalix.mybuswo;

import android.view.View;
import android.widget.Toast;

import com.nordalix.mybuswo.defines.ApplicationSetup;
import com.nordalix.mybuswo.defines.AppConfig;

final class DistantAlertSettingSaveClickListener
    implements android.view.View.OnClickListener
{
    final DistantAlertSettingActivity activity;

    private DistantAlertSettingSaveClickListener(DistantAlertSettingActivity distantalertsettingactivity)
    {
        activity = distantalertsettingactivity;
    }

    DistantAlertSettingSaveClickListener(DistantAlertSettingActivity distantalertsettingactivity, byte byte0)
    {
        this(distantalertsettingactivity);
    }

    public final void onClick(View view)
    {
        String s = activity.distanceEdit.getText().toString().trim();
        try
        {
            // The text is parsed, formatted and parsed again, so defaultScale holds the formatted
            // value. Blank or non-numeric input throws NumberFormatException, which leads to the
            // error toast with nothing stored or saved.
            double d = Double.valueOf(AppConfig.formatCoordinate(Double.valueOf(s).doubleValue())).doubleValue();
            Toast.makeText(activity, (new StringBuilder("\u63d0\u9192\u8ddd\u79bb\u8bbe\u7f6e\u4e3a\uff1a")).append(d).append("\u516c\u91cc").toString(), Toast.LENGTH_LONG).show();
            AppConfig.defaultScale = d;
            ApplicationSetup.saveSettings(activity);
            // RTMapActivity.lastStationName is set to "-1" after saving, the same reset the
            // spinner listener makes when its choice changes.
            RTMapActivity.lastStationName = "-1";
        }
        catch(Exception exception)
        {
            Toast.makeText(activity, "\u63d0\u9192\u8ddd\u79bb\u8bbe\u7f6e\u4e0d\u6b63\u786e", Toast.LENGTH_LONG).show();
        }
    }
}
