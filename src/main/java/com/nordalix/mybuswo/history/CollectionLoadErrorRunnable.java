/*
 * Runs when a load fails. It closes the activity's progress dialog if there is one, shows a long
 * toast with the reading_exception string, and then finishes the activity.
 */
package com.nordalix.mybuswo.history;

import com.nordalix.mybuswo.R;
import com.nordalix.mybuswo.defines.AppConfig;

final class CollectionLoadErrorRunnable
  implements Runnable
{
  final MyCollectionActivity activity;

  CollectionLoadErrorRunnable(MyCollectionActivity paramMyCollectionActivity)
  {
    this.activity = paramMyCollectionActivity;
  }

  public final void run()
  {
    // The loading state is cleared only when a dialog exists. With no dialog, it is left as it is.
    if (this.activity.progressDialog != null)
    {
      this.activity.progressDialog.hide();
      this.activity.progressDialog.dismiss();
      this.activity.clearLoadingState();
    }
    AppConfig.showLongToast(this.activity, this.activity.getResources().getString(R.string.reading_exception));
    this.activity.finish();
  }
}
