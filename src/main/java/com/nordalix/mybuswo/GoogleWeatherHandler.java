/*
 * Handler for GoogleWeatherActivity that first removes any loading dialog and then acts on the
 * result code: 1 shows the weather list, and 2 shows a toast and finishes the activity.
 */
package com.nordalix.mybuswo;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class GoogleWeatherHandler extends Handler
{
    final GoogleWeatherActivity activity;

    private GoogleWeatherHandler(GoogleWeatherActivity googleweatheractivity)
    {
        super();
        activity = googleweatheractivity;
    }

    GoogleWeatherHandler(GoogleWeatherActivity googleweatheractivity, byte byte0)
    {
        this(googleweatheractivity);
    }

    public final void handleMessage(Message message)
    {
        // This block runs for every message code, including codes other than 1 and 2, so any
        // message removes the loading dialog before clearLoadingDialog is called on the activity.
        if(activity.loadingDialog != null)
        {
            activity.loadingDialog.hide();
            activity.loadingDialog.dismiss();
            GoogleWeatherActivity.clearLoadingDialog(activity);
        }
        switch(message.what)
        {
        case 1:
            try
            {
                // If building the list throws, an error toast is shown and the activity finishes,
                // the same outcome as code 2 but with a different message.
                GoogleWeatherActivity.showWeatherList(activity);
            }
            catch(Exception exception)
            {
                Toast.makeText(activity, "\u8BFB\u53D6\u5929\u6C14\u6570\u636E\u5931\u8D25", Toast.LENGTH_SHORT).show();
                activity.finish();
            }
            break;

        case 2:
            Toast.makeText(activity, "\u8BFB\u53D6\u4E0D\u5230\u5929\u6C14\u6570\u636E", Toast.LENGTH_SHORT).show();
            activity.finish();
            break;
        }
    }
}
