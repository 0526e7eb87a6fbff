/*
 * Exit choice on the real-time map. It calls mapView.a(false), starts MainTabHostActivity with
 * OpenTabIndex -2, and finishes the map activity.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;
import android.content.Intent;

final class RTMapExitDialogListener implements DialogInterface.OnClickListener
{
	final RTMapActivity activity;
	
	RTMapExitDialogListener(RTMapActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.mapView.a(false);
        Intent intent = new Intent(activity, MainTabHostActivity.class);
        // REORDER_TO_FRONT brings an existing main tab host forward instead of stacking a new
        // instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("OpenTabIndex", -2);
        activity.startActivity(intent);
        activity.finish();
    }
}
