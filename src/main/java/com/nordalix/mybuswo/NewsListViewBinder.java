/*
 * SimpleAdapter view binder that makes an image view visible when its bound value is non-null.
 */
package com.nordalix.mybuswo;

import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

final class NewsListViewBinder implements SimpleAdapter.ViewBinder
{

	final NewsListActivity activity;
	
    NewsListViewBinder(NewsListActivity newslistactivity)
    {
        super();
        activity = newslistactivity;
    }

    public final boolean setViewValue(View view, Object obj, String s)
    {
        if((view instanceof ImageView) && obj != null)
            ((ImageView)view).setVisibility(View.VISIBLE);
        // Returning false tells SimpleAdapter to go on and bind the value itself.
        return false;
    }
}
