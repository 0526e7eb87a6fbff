/*
 * Requests usage statistics and shows them as text rows. onCreate builds an HttpRequest of type
 * 100, posts LoadAsyncTask on the handler and shows a progress dialog whose cancel button goes to
 * FinishOnClickListener. onResponseData stores the bytes and posts dataRunnable, while onResponse
 * posts tickRunnable; both post only while not paused.
 */
package com.nordalix.mybuswo;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AdvertItem;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.defines.DataCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UseStatisticActivity extends BaseActivity implements DataCallback  {
  int dataCode;
  byte [] dataBytes;
    
  private Handler handler=new Handler();
  ListView listView = null;
  HttpRequest statisticRequest=null;
  AlertDialog progressDialog = null;
  private LoadAsyncTask pollTask = null;
	/**
	 * Starts true and is cleared only in onResume; onStop sets it again, but onPause leaves it
	 * unchanged.
	 */
	private boolean paused = true;
  
  Runnable dataRunnable=new UseStatisticListUpdater(this);
  
  Runnable tickRunnable=new ReadingErrorRunnable(this);

  /**
   * Builds two or three rows: score and level always, and a description only when it is non-empty,
   * so an item whose description is "" gives two rows.
   */
  static List buildInfoList(AdvertItem item) {
    List list = new ArrayList();
    Map map = new HashMap();
    map.put("info", "谷粒分数：" + item.getScore() + "粒");
    list.add(map);
    Map map1 = new HashMap();
    map1.put("info", "目前级别：" + item.getLevel());
    list.add(map1);
    if (!item.getDescription().equals("")) {
      Map map2 = new HashMap();
      map2.put("info", "活动说明：" + item.getDescription());
      list.add(map2);
    }
    return list;
  }

  /**
   * Drops the reference only; it does not dismiss the dialog.
   */
  final void clearDialog() {
    progressDialog = null;
  }
  
  @Override
  public final void onResponse(int requestId) {
    if ( !paused ) {
      handler.post(tickRunnable);
    }
  }

  @Override
  public final void onResponseData (int requestId, byte [] buff) { 
    // Only the latest answer is kept, even while paused.
    dataCode = requestId;
    dataBytes = buff;
    if ( !paused ) {
      handler.post(dataRunnable);
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.textselector);

    if (!AppConfig.checkLoggedIn(this))
      return;

    hideTopNotify();
      
    TextView tv = (TextView)findViewById(R.id.title);
    tv.setText(this.getResources().getString(R.string.use_statistics));
    
    listView = (ListView)findViewById(R.id.textLV);
    
    listView.setOnItemClickListener(new NoOpItemClickListener(this));

    OkResponseProvider res=new OkResponseProvider(this);
    statisticRequest=new HttpRequest(
 		  AppConfig.busServerUrl,100,res, this);
    
    // 启动轮询线程    
    pollTask = new LoadAsyncTask(this);
    handler.post(pollTask);    
    
    progressDialog = new AlertDialog.Builder(this)
          .setMessage(this.getResources().getString(R.string.is_reading_data))
          .setPositiveButton(R.string.cancel, new FinishOnClickListener(this))
          .setCancelable(false)
          .show();	  
  }  
  
  @Override
  protected void onResume() { 
    super.onResume();
    
    paused = false;
    
  }

  @Override
  protected void onStop() {
    super.onStop();
    
    paused = true;
   
  }   

}
