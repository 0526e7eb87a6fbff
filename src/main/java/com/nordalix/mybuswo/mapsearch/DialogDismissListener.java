/*
 * Dialog button handler whose onClick takes no action, so pressing the button only lets the dialog
 * close as its buttons normally do.
 */
package com.nordalix.mybuswo.mapsearch;

import android.content.DialogInterface;

final class DialogDismissListener
  implements DialogInterface.OnClickListener
{
  final MapSearchActivity searchActivity;

  DialogDismissListener(MapSearchActivity paramMapSearchActivity)
  {
    this.searchActivity = paramMapSearchActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
