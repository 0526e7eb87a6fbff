/*
 * Runnable that calls the static GoogleWeatherActivity.loadWeather for the held activity on
 * whichever thread runs it.
 */
package com.nordalix.mybuswo;

final class GoogleWeatherRunnable
    implements Runnable
{
    final GoogleWeatherActivity activity;

    GoogleWeatherRunnable(GoogleWeatherActivity googleweatheractivity)
    {
        activity = googleweatheractivity;
    }

    public final void run()
    {
        GoogleWeatherActivity.loadWeather(activity);
    }
}
