/*
 * Shows a two-entry grid for the taxi feature, one to call a taxi and one for call history, and
 * routes clicks to TaxiItemClickListener. showCallHistory opens the history list only when records
 * exist, and the back key asks before leaving.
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

public class TaxiActivity extends BaseActivity {

    /**
     * Opens HistorySelectorActivity with the taxi-call history type only when that history has at
     * least one record; otherwise a short toast says there is none.
     */
    final void showCallHistory() {
        if (HistoryStore.loadHistory(this, HistoryStore.taxiCallHistoryType).getRecords().size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("Title", "召车历史记录");
            intent.putExtra("HistoryType", HistoryStore.taxiCallHistoryType);
            intent.setClass(this, HistorySelectorActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(this, "没有召车历史记录", Toast.LENGTH_SHORT).show();
        }
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        
        // If the login check fails, the method returns with no grid set up.
        if (!AppConfig.checkLoggedIn(this))
          return;
        
        GridView gridview = (GridView) findViewById(R.id.gridview);
        ArrayList<HashMap<String, Object>> gruilist = new ArrayList<HashMap<String, Object>>();
        //添加一条
        HashMap<String, Object> map4 = new HashMap<String, Object>();
        map4.put("ItemImage", R.drawable.wyzc);
        map4.put("ItemText", "我要召车");
        // ItemIndex is stored in the map but not bound by the adapter, which maps only image and
        // text to views.
        map4.put("ItemIndex", 0);
        gruilist.add(map4);
        
        //添加一条
        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put("ItemImage", R.drawable.yjcx);
        map2.put("ItemText", "召车历史");
        map2.put("ItemIndex", 1);
        gruilist.add(map2); 
        
        SimpleAdapter saImageItems = new SimpleAdapter(this, gruilist,//数据源
            R.layout.night_item,//显示布局
            new String[] {"ItemImage", "ItemText"}, //数据字段
            new int[] {R.id.ItemImage, R.id.ItemText});//显示控件
        
        //添加并且显示
        gridview.setAdapter(saImageItems);
        //添加消息处理
        
        gridview.setOnItemClickListener(new TaxiItemClickListener(this));
    }
    
	
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
      // Back is consumed by returning true, and a yes/no exit dialog replaces the default action;
      // other keys go to the base handling.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        new AlertDialog.Builder(this)
           .setTitle("是否退出" + getResources().getString(R.string.our_app_name) + "？")
           .setPositiveButton("是", new TaxiDialogHomeListener(this))
           .setNegativeButton("否", new TaxiDialogCancelListener(this))
           .create()
           .show();
        return true;
      }
     return super.onKeyDown(keyCode, event);
    }	
}
