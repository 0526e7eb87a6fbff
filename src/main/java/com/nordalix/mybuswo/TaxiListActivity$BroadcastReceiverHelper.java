/*
 * Receives taxi-search broadcasts for TaxiListActivity, decodes the taxis carried in the intent
 * and pushes them into the activity's list. registerAction must be called to subscribe, using the
 * context given at construction.
 */
package com.nordalix.mybuswo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.LocationList;

  public class TaxiListActivity$BroadcastReceiverHelper extends BroadcastReceiver {

    final TaxiListActivity activity;
    private Context context = null;   
    
    public TaxiListActivity$BroadcastReceiverHelper(TaxiListActivity activity, Context context) {
      super();
      this.activity = activity;
      this.context = context;  
    }  
    
    public final void registerAction(String action) {
      IntentFilter filter = new IntentFilter();
      filter.addAction(action);
      AppConfig.registerPrivateReceiver(context, this, filter);
    }
    
    @Override
      public void onReceive(Context context, Intent intent) {
          // Any other action is ignored; on a match, the "TaxisInMap" bytes replace the activity's
          // taxis wholesale before its rows are rebuilt.
          if (intent.getAction().equals(AppConfig.taxiSearchedAction)) {
            byte[] buffer = intent.getByteArrayExtra("TaxisInMap");
            LocationList locations = LocationList.fromBytes(buffer);
            activity.taxis = locations;
            activity.refreshTaxis();
          }       
      }  
  }
