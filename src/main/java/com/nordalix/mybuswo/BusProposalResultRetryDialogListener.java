/*
 * Dialog button handler that, for any button index, calls addToCollection on the held
 * BusProposalResulteActivity; the dialog and button arguments are not read.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

final class BusProposalResultRetryDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final BusProposalResulteActivity activity;

    BusProposalResultRetryDialogListener(BusProposalResulteActivity busproposalresulteactivity)
    {
        activity = busproposalresulteactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.addToCollection();
    }
}
