/*
 * Dialog button handler that finishes the held GoogleWeatherActivity for any button index, closing
 * the weather screen whenever the dialog is answered.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

final class GoogleWeatherCancelListener
    implements android.content.DialogInterface.OnClickListener
{
    final GoogleWeatherActivity activity;

    GoogleWeatherCancelListener(GoogleWeatherActivity googleweatheractivity)
    {
        activity = googleweatheractivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.finish();
    }
}
