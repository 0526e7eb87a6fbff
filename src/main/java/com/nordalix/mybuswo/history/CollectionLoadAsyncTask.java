/*
 * AsyncTask whose background step only starts a new thread running the activity's request Runnable
 * and then returns null.
 */
package com.nordalix.mybuswo.history;

import android.os.AsyncTask;

final class CollectionLoadAsyncTask extends AsyncTask<Object, Object, Object>
{
  final MyCollectionActivity activity;

  CollectionLoadAsyncTask(MyCollectionActivity paramMyCollectionActivity)
  {
    this.activity = paramMyCollectionActivity;
  }

  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    // doInBackground returns as soon as the thread starts, so the task completing says nothing
    // about whether the request has finished.
    new Thread(this.activity.request).start();
    return null;
  }
}
