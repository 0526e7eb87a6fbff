/*
 * Stateless dialog button handler with an empty onClick, leaving only the dialog's default
 * dismissal.
 */
package com.nordalix.mybuswo.mapsearch;

import android.content.DialogInterface;

final class EmptyDialogListener
  implements DialogInterface.OnClickListener
{
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
