/*
 * Dialog button handler for the real-time map with an empty onClick, so the button runs no code of
 * its own.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

final class RTMapDialogCancelListener implements DialogInterface.OnClickListener
{
	final RTMapActivity activity;

	RTMapDialogCancelListener(RTMapActivity rtmapactivity)
    {
        super();
        activity = rtmapactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
