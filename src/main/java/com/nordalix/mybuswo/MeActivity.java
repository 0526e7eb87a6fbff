/*
 * Builds the main grid menu and asks for confirmation before the app is left. onCreate removes the
 * title bar, loads the main layout and hides the shared top notice and bottom menu. onResume
 * rebuilds the grid adapter each time the activity returns to the front, so a change to
 * AppConfig.cityCode shows on return. Taps go to a listener that holds this activity. The static
 * openUrlFavorites helper opens the history picker only when stored web URL records exist.
 */
package com.nordalix.mybuswo;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.history.HistorySelectorActivity;
import com.nordalix.mybuswo.history.HistoryStore;

import java.util.ArrayList;
import java.util.HashMap;

public class MeActivity extends BaseActivity {
    // 打开网址收藏，没有收藏时给出提示
    static void openUrlFavorites(MeActivity activity) {
	// Loads the web URL history and checks its record count first, so the picker is never opened
	// with nothing to show; with zero records a short toast appears instead.
	if (HistoryStore.loadHistory(activity, HistoryStore.webUrlHistoryType).getRecords().size() > 0) {
	    Intent intent = new Intent();
	    intent.setClass(activity, HistorySelectorActivity.class);
	    Bundle bundle = new Bundle();
	    bundle.putString("Title", "网址收藏");
	    // Passes the same history type used in the count check above, so the check and the opened
	    // list refer to one store.
	    bundle.putInt("HistoryType", HistoryStore.webUrlHistoryType);
	    intent.putExtras(bundle);
	    activity.startActivity(intent);
	} else {
	    Toast.makeText(activity, "没有网址收藏", Toast.LENGTH_SHORT).show();
	}
    }

    final void openCitySelect() {
	Intent intent = new Intent();
	intent.setClass(this, SelectCityActivity.class);
	startActivity(intent);
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// requestWindowFeature has to come before setContentView, because Android throws once content
	// has been added.
	requestWindowFeature(Window.FEATURE_NO_TITLE);	
	setContentView(R.layout.main);

	hideTopNotify();
	hideBottomMenu();	
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Back always returns true after showing the exit dialog, so the key is consumed and the
	// dialog's listeners decide what follows; other keys return the base class result.
	boolean ret = true;

	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    AlertDialog exitDialog = new AlertDialog.Builder(this)	
		    .setTitle("是否退出" + getResources().getString(R.string.app_name) + "？")
		    .setPositiveButton("是", new MeLogoutClickListener(this))
		    .setNegativeButton("否", new MeDialogNoopListener(this))
		    .create();

	    exitDialog.show();
	} else {
	    ret = super.onKeyDown(keyCode, event);
	}
	
	return ret;
    }
    
    @Override
    protected void onResume() {
    	super.onResume();  	
    	
    	GridView gridview = (GridView) findViewById(R.id.gridview);
	    // Each map is one grid cell. Only "ItemImage" is bound by the adapter below; "ItemIndex"
	    // and "ItemExtraText" ride along in the row data and have to be read back from the
	    // adapter's items.
	    ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
	    HashMap<String, Object> map = new HashMap<String, Object>();
	    // When the city code matches, an extra cell with index 9 goes first and every later cell
	    // moves down one position. For example, the dtsc cell is at position 2 with the extra cell
	    // and at position 1 without it. Code that turns a tap into an action should therefore go
	    // by ItemIndex, not by position.
	    if (AppConfig.cityCode.equals("0592")) {    	
		    map = new HashMap<String, Object>();
	        map.put("ItemImage", R.drawable.cxgh);
	        map.put("ItemExtraText", "");
	        map.put("ItemIndex", 9);
	        lstImageItem.add(map);
	    }
	    
	    map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.zbsh);
        map.put("ItemIndex", 8);
        lstImageItem.add(map);
        
	    map = new HashMap<String, Object>();
	    map.put("ItemImage", R.drawable.dtsc);
        map.put("ItemIndex", 1);
        lstImageItem.add(map);
        
        map = new HashMap<String, Object>();
	    // The cxgh drawable is also used by the conditional cell, so two cells can show the same
	    // image and differ only by ItemIndex (9 and 15).
	    map.put("ItemImage", R.drawable.cxgh);
	    map.put("ItemExtraText", "");
	    map.put("ItemIndex", 15);
	    lstImageItem.add(map);
	    
	    map = new HashMap<String, Object>();
	    map.put("ItemImage", R.drawable.gjsc);
        map.put("ItemIndex", 16);
        lstImageItem.add(map);

        map = new HashMap<String, Object>();
	    map.put("ItemImage", R.drawable.acpc);
        map.put("ItemIndex", 17);
        lstImageItem.add(map);
        
        map = new HashMap<String, Object>();
	    map.put("ItemImage", R.drawable.yjcx);
        map.put("ItemIndex", 18);
        lstImageItem.add(map);
        
	    // Maps the "ItemImage" key to the ItemImage ImageView in night_item; SimpleAdapter sets an
	    // Integer value as an image resource id.
	    SimpleAdapter saImageItems = new SimpleAdapter(this,
				lstImageItem,//数据来源   
		            R.layout.night_item,//night_item的XML实现
		             
		            //动态数组与ImageItem对应的子项        
		            new String[] {"ItemImage"}, 
		             
		            //ImageItem的XML文件里面的ImageView ID
		            new int[] {R.id.ItemImage}
	    );

		gridview.setAdapter(saImageItems);
		// A new listener is installed on every resume, together with the fresh adapter, and
		// replaces the previous one.
		gridview.setOnItemClickListener(new MeMenuItemClickListener(this));
    }
}
