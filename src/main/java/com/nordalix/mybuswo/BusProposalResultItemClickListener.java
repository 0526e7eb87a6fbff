/*
 * Tap handler for the proposal result list: the tapped row's HashMap goes to the static
 * handleResultItem, a null row is skipped, and any Exception from the lookup or the handler is
 * swallowed.
 */
package com.nordalix.mybuswo;

import android.view.View;
import android.widget.AdapterView;

final class BusProposalResultItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final BusProposalResulteActivity activity;

    BusProposalResultItemClickListener(BusProposalResulteActivity busproposalresulteactivity)
    {
        activity = busproposalresulteactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        try
        {
            java.util.HashMap hashmap = (java.util.HashMap)activity.resultListView.getItemAtPosition(i);
            if(hashmap != null)
                BusProposalResulteActivity.handleResultItem(activity, hashmap);
        }
        catch(Exception exception) { }
    }
}
