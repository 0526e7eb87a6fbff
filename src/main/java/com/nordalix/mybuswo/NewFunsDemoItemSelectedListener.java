/*
 * Highlights the selected entry of the demo activity's gallery1. Each child text view is reset to
 * 15sp with 5px side padding, and then the child at the selected position is enlarged to 22sp.
 */
package com.nordalix.mybuswo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class NewFunsDemoItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	final NewFunsDemoActivity activity;

	NewFunsDemoItemSelectedListener(NewFunsDemoActivity demoactivity)
    {
        super();
        activity = demoactivity;
    }

    public final void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
        // The reset runs first so that only one entry stays enlarged after the selection moves.
        for(int j = 0; j < activity.gallery1.getCount(); j++)
        {
            TextView textview1 = (TextView)activity.gallery1.getChildAt(j);
            textview1.setTextSize(15F);
            textview1.setPadding(5, 0, 5, 0);
        }

        TextView textview = (TextView)activity.gallery1.getChildAt(i);
        textview.setTextSize(22F);
    }

    public final void onNothingSelected(AdapterView adapterview)
    {
    }
}
