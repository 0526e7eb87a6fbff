/*
 * SimpleAdapter binder for the weather list that puts Bitmap values into ImageViews itself and
 * leaves every other non-null value to the adapter's default binding.
 */
package com.nordalix.mybuswo;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

final class GoogleWeatherViewBinder
    implements android.widget.SimpleAdapter.ViewBinder
{
    final GoogleWeatherActivity activity;

    GoogleWeatherViewBinder(GoogleWeatherActivity googleweatheractivity)
    {
        activity = googleweatheractivity;
    }

    public final boolean setViewValue(View view, Object obj, String s)
    {
        // flag starts true, so a null value counts as handled and the view is left untouched; a
        // non-null value is handled here only when it is a Bitmap bound to an ImageView.
        boolean flag = true;
        if(obj != null)
            if((view instanceof ImageView) && (obj instanceof Bitmap))
                ((ImageView)view).setImageBitmap((Bitmap)obj);
            else
                flag = false;
        return flag;
    }
}
