/*
 * Long-press handler for the result list that behaves like a tap: it passes the row's HashMap to
 * handleResultItem and swallows any Exception.
 */
package com.nordalix.mybuswo;

import android.view.View;
import android.widget.AdapterView;

final class BusProposalResultItemLongClickListener
    implements android.widget.AdapterView.OnItemLongClickListener
{
    final BusProposalResulteActivity activity;

    BusProposalResultItemLongClickListener(BusProposalResulteActivity busproposalresulteactivity)
    {
        activity = busproposalresulteactivity;
    }

    public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l)
    {
        try
        {
            java.util.HashMap hashmap = (java.util.HashMap)activity.resultListView.getItemAtPosition(i);
            if(hashmap != null)
                BusProposalResulteActivity.handleResultItem(activity, hashmap);
        }
        catch(Exception exception) { }
        // Returning true consumes the long press, so the list does not also fire an item click for
        // the same touch and run handleResultItem a second time.
        return true;
    }
}
