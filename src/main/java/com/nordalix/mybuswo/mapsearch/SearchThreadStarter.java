/*
 * Starts the activity's requestTask on a new thread, so running this Runnable returns at once
 * instead of doing the task's work.
 */
package com.nordalix.mybuswo.mapsearch;

final class SearchThreadStarter
  implements Runnable
{
  final MapSearchActivity searchActivity;

  SearchThreadStarter(MapSearchActivity paramMapSearchActivity)
  {
    this.searchActivity = paramMapSearchActivity;
  }

  @Override
  public final void run()
  {
    new Thread(this.searchActivity.requestTask).start();
  }
}
