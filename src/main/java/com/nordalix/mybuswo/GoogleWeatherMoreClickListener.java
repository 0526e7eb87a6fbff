/*
 * Click handler for GoogleWeatherActivity that sends a VIEW intent for a weather page, only when
 * AppConfig.cityCode equals "0592"; for any other code the click does nothing. The URI comes from
 * AppConfig.buildShareUri applied to a fixed base address.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nordalix.mybuswo.defines.AppConfig;

final class GoogleWeatherMoreClickListener
    implements android.view.View.OnClickListener
{
    final GoogleWeatherActivity activity;

    GoogleWeatherMoreClickListener(GoogleWeatherActivity googleweatheractivity)
    {
        activity = googleweatheractivity;
    }

    public final void onClick(View view)
    {
        if(AppConfig.cityCode.equals("0592"))
        {
            Uri uri = AppConfig.buildShareUri("http://wap.weather-portal.example/UserCenter/PushModule/Weather/");
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            activity.startActivity(intent);
        }
    }
}
