/*
 * Lists nearby empty taxis with their distance from the user. The list is built from a serialised
 * LocationList passed in the intent and rebuilt whenever a taxi-search broadcast arrives.
 * refreshTaxis turns taxis into row maps for TaxiListAdapter. onStart registers a new receiver and
 * onStop unregisters it, so updates reach the list only between those calls.
 */
package com.nordalix.mybuswo;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.defines.LocationList;
import com.nordalix.mybuswo.defines.StationLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaxiListActivity extends BaseActivity {
  LocationList taxis = new LocationList();
  
  private TaxiListAdapter taxiAdapter;
  private ListView listView = null;
  private TaxiListActivity$BroadcastReceiverHelper taxiReceiver = null;
  
  List taxiItems = new ArrayList();
  private double myLatitude;
  private double myLongitude;

  
  /**
   * Each row is labelled with its 1-based position and the taxi's district, e.g. "1：" plus the
   * district. If anything in the loop throws, the rows built so far are returned.
   */
  private List buildTaxiItems(LocationList locations) {
    List taxiItemList = new ArrayList();
    try {
      for (int i = 0; i < locations.getItems().size(); i ++) {
        StationLocation sl = (StationLocation)locations.getItems().elementAt(i);
        String number = (i + 1) + "：" + sl.getDistrict();
        Map map = new HashMap();
        map.put("TaxiNumber", number);      

        double distance = AppConfig.distanceKm(myLatitude, myLongitude, sl.getLatitude(), sl.getLongitude());
        String tmp = AppConfig.formatCoordinate(distance);
        // Turns the formatted kilometre value into whole metres by multiplying by 1000 and
        // truncating; a formatted "1.234" becomes "1234米".
        String v = (int)(Double.parseDouble(tmp) * 1000) + "";
        map.put("Distanct", v + "米");
        map.put("Taxi", sl);
        
        taxiItemList.add(map);        
      }      
    } catch (Exception e) {};
    
    return taxiItemList;
  }

  /**
   * Not cancelable, so the user must answer yes or no; yes hands this taxi to
   * TaxiListConfirmListener.
   */
  final void showCallDialog(StationLocation taxi) {
    new AlertDialog.Builder(this).setTitle("提示")
        .setMessage("确定拨打该车电话吗？\n车牌号：" + taxi.getDistrict())
        .setPositiveButton("是", new TaxiListConfirmListener(this, taxi))
        .setNegativeButton("否", new TaxiListCancelListener(this))
        .setCancelable(false).create().show();
  }
  
  final void refreshTaxis() {
    taxiItems = buildTaxiItems(taxis);
    taxiAdapter.notifyDataSetChanged();    
  }
  
  /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.textselector);
  
        if (!AppConfig.checkLoggedIn(this))
          return;

        hideTopNotify();
        
        listView = (ListView)findViewById(R.id.textLV);
        taxiAdapter = new TaxiListAdapter(this, TaxiListActivity.this);
        listView.setAdapter(taxiAdapter);
        
        Intent intent=this.getIntent(); 
        byte[] buffer = intent.getByteArrayExtra("TaxisInMap");
        taxis = LocationList.fromBytes(buffer);    
        // Missing extras fall back to 0.0, and distances are then measured from that point.
        myLatitude = intent.getDoubleExtra("myLat", 0.0);
        myLongitude = intent.getDoubleExtra("myLon", 0.0);        
                
        TextView tv = (TextView)findViewById(R.id.title);
        tv.setText("周边空车列表:");
        
        refreshTaxis();
    }
    
    @Override
    protected void onStart() {
      super.onStart();
      // A new receiver on each start, paired with the unregister in onStop.
      taxiReceiver = new TaxiListActivity$BroadcastReceiverHelper(this, TaxiListActivity.this);
      taxiReceiver.registerAction(AppConfig.taxiSearchedAction);
    }  
    

    
    @Override
    protected void onStop() {
      super.onStop();
      unregisterReceiver(taxiReceiver);
    }      
    
}
