/*
 * Shows a paged list of the user's advice messages and the replies to them, with a button and a
 * menu item that open AdviceActivity. requestAdviceList sends request kind 151 with the current
 * page index and size, then calls scheduleRefresh. appendAdviceItems turns the records in
 * adviceList into display maps, appends them to items and notifies the adapter. The loadingMore
 * flag, set through markLoadingMore, makes the next request show the list's refresh state.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AdviceList;
import com.nordalix.mybuswo.defines.AdviceRecord;
import com.nordalix.mybuswo.defines.AdvertItem;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.defines.DataCallback;
import com.nordalix.mybuswo.defines.MyListView;
import com.nordalix.mybuswo.history.MyCollectionActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

@SuppressWarnings("unused")
public class AdviceAndReplyActivity extends BaseActivity implements DataCallback
{
    /**
     * Public and static so other screens can read it; AdviceActivity uses it to decide whether to
     * show its new-reply icon.
     */
    public static int unreadCount = 0;
    MyListView listView3 = null;

    AdviceReplyAdapter adapter;
    AdviceList adviceList=null;
    /**
     * The same list object is given to the adapter and grows across loads; rows are only ever
     * appended.
     */
    List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
    /**
     * Sent as the request param together with pageSize in requestAdviceList.
     */
    int pageIndex = 0;
    int pageSize = 10;
    boolean hasMore = true;
    boolean loadingMore = false;

    // Appends the loaded advice records to the list and returns how many were loaded
    static int appendAdviceItems(AdviceAndReplyActivity activity)
    {
        int count = 0;
        // Returns 0 without touching the adapter when no list has been loaded or the loaded list
        // is empty.
        if (activity.adviceList != null)
        {
            Vector vector = activity.adviceList.getItems();
            count = vector.size();
            if (count > 0)
            {
                for (int index = 0; index < vector.size(); index++)
                {
                    // The Vector is raw, so each element must be an AdviceRecord or this cast
                    // throws.
                    AdviceRecord record = (AdviceRecord) vector.elementAt(index);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("advice_title", "留言类型：" + record.adviceType + "  " + record.adviceTime);
                    map.put("advice_content", record.adviceContent);
                    map.put("reply_title", "回复  " + record.replyTime);
                    // replyContent must not be null because trim is called on it; a blank reply is
                    // shown as 暂无.
                    String reply = record.replyContent.trim();
                    if (reply.equals(""))
                    {
                        reply = "暂无";
                    }
                    map.put("reply_content", reply);
                    // The row keeps the record itself next to its display strings.
                    map.put("AdviceAndReply", record);
                    activity.items.add(map);
                }
                activity.adapter.setItems(activity.items);
                activity.adapter.notifyDataSetChanged();
            }
        }
        return count;
    }

    final void updateLoadingState()
    {
        // Ends the list's refresh indicator that requestAdviceList turned on for a load-more.
        listView3.setRefreshState(false);
    }

    static void showNoMoreHint(AdviceAndReplyActivity activity)
    {
        Toast.makeText(activity, "没有更多留言了", Toast.LENGTH_SHORT).show();
    }

    static void markLoadingMore(AdviceAndReplyActivity activity)
    {
        activity.loadingMore = true;
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // loadTask is set in a field initializer, which runs at construction, so it is already
        // non-null here even though it is declared further down.
        super.initActivity(savedInstanceState, loadTask);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.advice_reply);
        if (AppConfig.checkLoggedIn(this))
        {
            hideTopNotify();
            showMenuButton();
            
         listView3 = (MyListView) findViewById(R.id.poll_listview);
         adapter = new AdviceReplyAdapter(this, this, items);

         listView3.setListAdapter(adapter);
         listView3.setOnItemClickListener(new AdviceItemClickListener(this));
         listView3.setOnItemLongClickListener(new AdviceItemLongClickListener(this));
         listView3.setRefreshListener(new AdviceRefreshListener(this));
         ImageView icon=(ImageView) findViewById(R.id.title_icon);
         icon.setImageDrawable(getResources().getDrawable(
                 R.drawable.info));

         TextView title = (TextView) findViewById(R.id.title);
         title.setText("留言与回复");
         requestAdviceList();
         Button button = (Button) findViewById(R.id.topright_button);
         button.setVisibility(View.VISIBLE);
         button.setText("有话\n要说");
         button.setOnClickListener(new AdviceAddClickListener(this));
        }
    }

    final void requestAdviceList()
    {
        // The flag is used once: the refresh state is shown and the flag cleared, so a later plain
        // request doesn't show it again.
        if (loadingMore)
        {
            listView3.setRefreshState(true);
            loadingMore = false;
        }

        AdvertItem item = new AdvertItem();
        item.setParam(pageIndex);
        item.setLimit(pageSize);
        // The request is only stored here; scheduleRefresh below is what gets it going through the
        // base class.
        request = new HttpRequest(AppConfig.busServerUrl,
                151, item, this);

        scheduleRefresh();
    }

    // Create runnable for posting
    Runnable loadTask = new AdviceLoadRunnable(this);

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	// Without braces only the add is conditional: the item appears only when
    	// MyCollectionActivity.stationFavorites is non-null, while the super call always runs.
    	if (MyCollectionActivity.stationFavorites != null)
    	menu.add(0, 1, 0, "有话要说");
    	super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mi)
    {
        if (mi.getItemId()==1)
        {
	        Intent i = new Intent();
	        i.setClass(AdviceAndReplyActivity.this, AdviceActivity.class);
	        // CLEAR_TOP makes an existing AdviceActivity higher in the task come back instead of
	        // stacking a second one.
	        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);        
	        startActivity(i);
        }
        return super.onOptionsItemSelected(mi);
    }
}
