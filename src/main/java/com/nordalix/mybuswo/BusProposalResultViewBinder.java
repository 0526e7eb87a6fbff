/*
 * SimpleAdapter binder for the result list that hides a TextView whose value is null or empty and
 * shows it otherwise.
 */
package com.nordalix.mybuswo;

import android.view.View;
import android.widget.TextView;

final class BusProposalResultViewBinder
    implements android.widget.SimpleAdapter.ViewBinder
{
    final BusProposalResulteActivity activity;

    BusProposalResultViewBinder(BusProposalResulteActivity busproposalresulteactivity)
    {
        activity = busproposalresulteactivity;
    }

    public final boolean setViewValue(View view, Object obj, String s)
    {
        if(view instanceof TextView)
        {
            if(obj == null || obj.toString().equals(""))
                ((TextView)view).setVisibility(View.GONE);
            else
                ((TextView)view).setVisibility(View.VISIBLE);
        }
        // Returning false lets SimpleAdapter still bind the text, so this binder changes only
        // visibility; e.g. "" gives a GONE view whose text is also "".
        return false;
    }
}
