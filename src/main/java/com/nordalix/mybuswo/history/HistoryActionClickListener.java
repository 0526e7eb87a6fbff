/*
 * Button click handler for HistorySelectorActivity. With at least one history item it calls
 * confirmSelection; with none it only shows a short toast.
 */
package com.nordalix.mybuswo.history;

import android.view.View;
import android.widget.Toast;

final class HistoryActionClickListener
  implements View.OnClickListener
{
  final HistorySelectorActivity activity;

  private HistoryActionClickListener(HistorySelectorActivity paramHistorySelectorActivity)
  {
    this.activity = paramHistorySelectorActivity;
  }

  // Entry point for the owning activity; the byte argument is ignored.
  HistoryActionClickListener(HistorySelectorActivity paramHistorySelectorActivity, byte paramByte)
  {
    this(paramHistorySelectorActivity);
  }

  public final void onClick(View paramView)
  {
    // Both outcomes are decided by historyItems.size() at the moment of the click.
    if (this.activity.historyItems.size() > 0)
    {
      this.activity.confirmSelection();
      return;
    }
    Toast.makeText(this.activity, "没有数据", Toast.LENGTH_SHORT).show();
  }
}
