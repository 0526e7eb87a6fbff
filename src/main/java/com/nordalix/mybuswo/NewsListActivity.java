/*
 * Lists the news titles held in NewsTitleService.newsItems and marks each unseen item with a "new"
 * icon. loadNews builds the rows from that shared vector on every resume and whenever a receiver
 * reports fresh titles or a new-tip check. The refresh menu item shows a blocking dialog and
 * starts NewsTitleService; the service's broadcast closes the dialog. On destroy, every listed
 * item is saved to the news history and a new-tip broadcast is sent so other screens can update
 * their badges.
 */
package com.nordalix.mybuswo;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.AppointmentListAdapter;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.defines.NewsItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 
 * 新闻列表
 * 
 */
public class NewsListActivity extends BaseActivity {
	ListView newsListView = null;
	
	private NewsListActivity$BroadcastReceiverHelper serviceReceiver = null;
	private NewsListActivity$BroadcastReceiverHelper refreshReceiver2 = null;	
	
	// 读取新闻列表
	final void loadNews(){
		// There are three cases. A non-empty vector builds the list; an empty one shows a "no
		// news" toast and keeps the screen; a null vector means loading has not finished, so the
		// user is told to wait and the activity closes.
		if (NewsTitleService.newsItems != null && NewsTitleService.newsItems.size() > 0) {
			Vector<NewsItem> newsItems = NewsTitleService.newsItems;
			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	
			// The history is loaded once before the loop, and each item is compared against it
			// through AppConfig.isNewNews.
			Vector<NewsItem> history = AppConfig.getNewsHistory(this);
			
			for (int i = 0; i < newsItems.size(); i++) {
				NewsItem newsItem = newsItems.elementAt(i);
			
				Map<String, Object> row = new HashMap<String, Object>();
				row.put("NewsType", newsItem.getType());
				row.put("NewsTitle", newsItem.getTitle());
			
				// The NewsItem itself is stored in the row but is not among the adapter's
				// from-keys, so only code reading the row map can reach it.
				row.put("NewsItem", newsItem);
			
				// For example, a title not yet in the history gets ic_new, while a seen one gets
				// the transparent drawable, so the icon slot always holds an image.
				if (AppConfig.isNewNews(history, newsItem)) {
					row.put("NewTipIcon", R.drawable.ic_new);
				} else {
					row.put("NewTipIcon", R.drawable.transparent);
				}

				data.add(row);
			}
	
			AppointmentListAdapter adapter = new AppointmentListAdapter(this, data, R.layout.news_list,
				new String[] {"NewsType", "NewsTitle", "NewTipIcon"}, new int[] {R.id.newsType, R.id.newsTitle, R.id.new_tip_setting});
	
			// The view binder is given this activity and takes part in binding the three mapped
			// keys.
			adapter.setViewBinder(new NewsListViewBinder(this));
			
			newsListView.setAdapter(adapter);
		} else if (NewsTitleService.newsItems != null && NewsTitleService.newsItems.size() == 0) {
			Toast.makeText(this, "暂无" + getResources().getString(R.string.news), Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, "正在读取数据，请稍等...", Toast.LENGTH_LONG).show();
			finish();
		}
	}
	
	// 提示框
	AlertDialog progressDialog2 = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.news);
        
        if (!AppConfig.checkLoggedIn(this)) {
			return;
		}
		
        // 语音
        speak(getTitle().toString());
        
        showMenuButton();        
    	
    	newsListView = (ListView) findViewById(R.id.newsLV);
    	newsListView.setOnItemClickListener(new NewsListItemClickListener(this));
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) { 
		menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "刷新");
		
		super.onCreateOptionsMenu(menu);
		return true; 
    }
    
    @Override
    protected void onDestroy() {
    	// This runs only when the vector exists. Saving each item marks every current title as
    	// seen, and the broadcast lets registered screens such as MoreActivity recompute their
    	// badges.
    	if (NewsTitleService.newsItems != null) {
			for (int i = 0; i < NewsTitleService.newsItems.size(); i++) {
				AppConfig.saveNewsHistory(this, (NewsItem) NewsTitleService.newsItems.elementAt(i));
			}
			
			new LocationBroadcaster(this).broadcast(AppConfig.newTipCheckedAction);
    	}
    	
    	super.onDestroy();    	
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	if (item.getItemId() == Menu.FIRST) {
		    // The dialog cannot be cancelled, so it stays until its OK listener or the service's
		    // broadcast closes it.
		    progressDialog2 = new AlertDialog.Builder(this)	
				.setMessage(getResources().getString(R.string.is_reading_data))
				.setPositiveButton(R.string.ok, new NewsListDialogClickListener(this))
				.setCancelable(false)
				.show();
		
    		// The result comes back through serviceReceiver as newsTitleAction.
    		startService(new Intent(this, NewsTitleService.class));
    	}
    	
		return super.onOptionsItemSelected(item);
    }

	@Override
	protected void onResume() {
		super.onResume();
		
		loadNews();
	}
    
    @Override
	protected void onStart() {
		// 服务广播接收
		serviceReceiver = new NewsListActivity$BroadcastReceiverHelper(this, this);
    	// Receivers are registered in onStart and removed in onStop, so broadcasts are handled
    	// only while the activity is started; each action gets its own instance.
    	serviceReceiver.register(AppConfig.newsTitleAction);
    	
    	// 刷新广播接收
		refreshReceiver2 = new NewsListActivity$BroadcastReceiverHelper(this, this);
    	refreshReceiver2.register(AppConfig.newTipCheckedAction);
    	
		super.onStart();
	}

	@Override
    protected void onStop() {
		// Each unregister matches a register made in onStart.
		unregisterReceiver(serviceReceiver);
		unregisterReceiver(refreshReceiver2);
		
		super.onStop();
	}    
}
