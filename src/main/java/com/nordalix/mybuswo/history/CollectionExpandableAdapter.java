/*
 * Supplies an expandable list with two fixed group headers, each holding a list of text rows. The
 * constructor turns each BroadcastSender in the first Vector into a two-line label and each
 * BusLineQuery2 in the second into a "keyword → city" label. populateLists then puts the headers
 * into groupList and the two label lists into childList at indexes 0 and 1. Group and child rows
 * are plain TextViews, reused when the list hands one back. Expand and collapse events are
 * recorded in the static MyCollectionActivity.expandedGroups array, indexed by group position.
 */
package com.nordalix.mybuswo.history;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.nordalix.mybuswo.defines.BroadcastSender;
import com.nordalix.mybuswo.defines.BusLineQuery2;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class CollectionExpandableAdapter extends BaseExpandableListAdapter
{
  private Activity activity = null;
  private List childList = null;
  /**
   * Group position i reads childList.get(i), so the order of these headers must match the order in
   * which populateLists adds the child lists.
   */
  private String[] groupNames = { "线路收藏", "站站收藏" };
  private List groupList = null;
  /**
   * One label per element of the first constructor Vector, in the same order; these become the
   * children of group 0.
   */
  private String[] stopLabels;
  /**
   * One label per element of the second constructor Vector; these become the children of group 1.
   */
  private String[] routeLabels;

  public CollectionExpandableAdapter(Activity paramActivity, Vector paramVector1, Vector paramVector2)
  {
    this.activity = paramActivity;
    this.groupList = new ArrayList();
    this.childList = new ArrayList();
    this.stopLabels = new String[paramVector1.size()];
    for (int i = 0;i < paramVector1.size(); i++)
    {
      BroadcastSender localBroadcastSender = (BroadcastSender)paramVector1.elementAt(i);
      if (!localBroadcastSender.isExpired()) {

        // An entry that is not expired shows its title and subtitle on two lines. An expired entry
        // gets a marker inserted after the title.
        this.stopLabels[i] = (localBroadcastSender.getTitle() + "\n" + localBroadcastSender.getSubtitle());
      }
      else
        this.stopLabels[i] = (localBroadcastSender.getTitle() + "(失效)\n" + localBroadcastSender.getSubtitle());
    }
    this.routeLabels = new String[paramVector2.size()];
    for (int j=0;j < paramVector2.size(); j++)
    {
      BusLineQuery2 localBusLineQuery2 = (BusLineQuery2)paramVector2.elementAt(j);
      // A keyword K and city name C give the label "K → C".
      this.routeLabels[j] = (localBusLineQuery2.getKeyword() + " → " + localBusLineQuery2.getCityName());
    }
    // This must run after both label arrays are filled, because it copies them into childList.
    populateLists();
  }

  private void populateLists()
  {
    int i = 0;
    for (int j=0;j < this.groupNames.length; j++)
    {
      String str2 = this.groupNames[j];
      this.groupList.add(str2);
    }
    List localList1 = new ArrayList();
    for (int k=0;k < this.stopLabels.length; k++)
    {
      String str1 = this.stopLabels[k];
      localList1.add(str1);
    }
    List localList2 = new ArrayList();
    while (i < this.routeLabels.length)
    {
      String str3 = this.routeLabels[i];
      localList2.add(str3);
      i++;
    }
    // This order fixes the mapping: childList index 0 holds the stop labels and index 1 holds the
    // route labels.
    this.childList.add(localList1);
    this.childList.add(localList2);
  }

  public final boolean areAllItemsEnabled()
  {
    return false;
  }

  public final Object getChild(int paramInt1, int paramInt2)
  {
    return ((List)this.childList.get(paramInt1)).get(paramInt2);
  }

  public final long getChildId(int paramInt1, int paramInt2)
  {
    // A child id is only its position within its group, so ids repeat across groups; hasStableIds
    // reports false.
    return paramInt2;
  }

  public final View getChildView(int paramInt1, int paramInt2, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
  {
    TextView localTextView;
    if (paramView == null)
      localTextView = new TextView(this.activity);
    else
      localTextView = (TextView)paramView;
    String str = (String)((List)this.childList.get(paramInt1)).get(paramInt2);
    // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height.
    localTextView.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
    localTextView.setTextSize(16.0F);
    // 19 is Gravity.CENTER_VERTICAL (16) combined with Gravity.LEFT (3).
    localTextView.setGravity(19);
    localTextView.setPadding(18, 10, 0, 10);
    localTextView.setText(str);
    // -16777216 is 0xFF000000, opaque black.
    localTextView.setTextColor(-16777216);
    
    return localTextView;
  }

  public final int getChildrenCount(int paramInt)
  {
    return ((List)this.childList.get(paramInt)).size();
  }

  public final Object getGroup(int paramInt)
  {
    return this.groupList.get(paramInt);
  }

  public final int getGroupCount()
  {
    return this.groupList.size();
  }

  public final long getGroupId(int paramInt)
  {
    return paramInt;
  }

  public final View getGroupView(int paramInt, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
  {
    TextView localTextView;
    DisplayMetrics localDisplayMetrics1 = new DisplayMetrics();
    this.activity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics1);
    // Larger left padding and row height on tall screens
    int i;
    int j;
    // Example: a screen 720 pixels tall gets 50 px left padding and a 60 px row; a screen 800
    // pixels tall gets 80 and 100.
    if (localDisplayMetrics1.heightPixels <= 750)
    {
      i = 50;
      j = 60;
    }
    else
    {
      i = 80;
      j = 100;
    }
    if (paramView == null)
      localTextView = new TextView(this.activity);
    else
      localTextView = (TextView)paramView;
    String str = (String)this.groupList.get(paramInt);
    // Header rows have a fixed height of j pixels, unlike child rows, which wrap their content.
    localTextView.setLayoutParams(new AbsListView.LayoutParams(-1, j));
   
    localTextView.setTextSize(18.0F);
    localTextView.setGravity(19);
    localTextView.setPadding(i, 0, 0, 0);
    localTextView.setText(str);
    localTextView.setSingleLine(true);
    // Together with single-line mode and a repeat limit of -1, this makes a long header scroll
    // repeatedly while its row is selected.
    localTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    localTextView.setMarqueeRepeatLimit(-1);
    localTextView.setTextColor(-16777216);

    return localTextView;
  }

  public final boolean hasStableIds()
  {
    return false;
  }

  public final boolean isChildSelectable(int paramInt1, int paramInt2)
  {
    return true;
  }

  public final boolean isEmpty()
  {
    // Always false, even when both child lists are empty, because the two group headers are always
    // present.
    return false;
  }

  public final void onGroupCollapsed(int paramInt)
  {
    // This writes to a static array shared with MyCollectionActivity, so the array must be long
    // enough for both group positions.
    MyCollectionActivity.expandedGroups[paramInt] = false;
  }

  public final void onGroupExpanded(int paramInt)
  {
    MyCollectionActivity.expandedGroups[paramInt] = true;
  }
}
