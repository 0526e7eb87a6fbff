/*
 * Applies a finished usage statistics request. It closes any progress dialog, then for dataCode
 * 100 parses dataBytes into an AdvertItem and shows its info lines in listView. Missing data or
 * any exception finishes the activity.
 */
package com.nordalix.mybuswo;

import android.widget.SimpleAdapter;

import com.nordalix.mybuswo.defines.AdvertItem;
import com.nordalix.mybuswo.defines.AppConfig;

import java.util.List;
import java.util.Map;

final class UseStatisticListUpdater implements Runnable {
	final UseStatisticActivity activity;
	
	UseStatisticListUpdater(UseStatisticActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		try {
			if (activity.progressDialog!=null) 
			{
				activity.progressDialog.hide();
				activity.progressDialog.dismiss();
				activity.clearDialog();
			}
			// Any dataCode other than 100 only closes the dialog and leaves the screen as it is.
			if (activity.dataCode == 100){ 			
				if (activity.dataBytes != null && activity.dataBytes.length != 0) {
					AdvertItem statistics = AdvertItem.fromBytes(activity.dataBytes);		
					
					List<Map<String, Object>> items = UseStatisticActivity.buildInfoList(statistics);
					// Each map's "info" value fills textview1 of one R.layout.textview row.
					SimpleAdapter adapter =	new SimpleAdapter(
						activity,
						items, 
						R.layout.textview, 
						new String[] { "info" },
						new int[] { R.id.textview1  }); 
					
					activity.listView.setAdapter(adapter);
					
				} else {
					AppConfig.showShortToast(activity,"没有您的"+activity.getResources().getString(R.string.use_statistics));
					activity.finish();
				}
			} 		
			
		} catch (Exception e) {
			activity.finish();
		}
	}
}
