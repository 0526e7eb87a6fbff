/*
 * Reacts to a choice in a point source dialog on ZhanZhanParamActivity. Depending on the choice,
 * it starts voice input, fills a field from the last known location, or starts a map or collection
 * picker for a result. The dialog is dismissed after each choice except a location choice made
 * with no known location, or with a selectTarget other than 1 or 2.
 */
package com.nordalix.mybuswo;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.nordalix.mybuswo.defines.RequestCodes;
import com.nordalix.mybuswo.history.MapCollectionSelectorActivity;
import com.nordalix.mybuswo.mapsearch.MapSearchActivity;
import com.nordalix.mybuswo.mapsearch.SearchState;

/**
 * Menu for where a point comes from: 0 manual input, 1 current location, 2 map pick, 3
 * collections. SearchState.selectTarget 1 or 2 decides the field.
 */
final class SearchMenuItemClickListener implements AdapterView.OnItemClickListener {
	final ZhanZhanParamActivity activity;
	private final AlertDialog dialog;
	
	SearchMenuItemClickListener(ZhanZhanParamActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		
		if (position == 0) {
			activity.startVoiceInput();
        	dialog.dismiss();
        }
        
        // Without a last known location this choice does nothing, and the dialog stays open.
        if ((position == 1)&&(RTMapActivity.getLastLocation(activity)!=null)) {       	
        	// After one field is filled, focus moves to the other one: target 1 moves it to
        	// endEdit and target 2 to startEdit.
        	if (SearchState.selectTarget == 1) {
        		activity.fillCurrentLocation();
        		dialog.dismiss();
                
                activity.endEdit.requestFocus();
        	}
        	if (SearchState.selectTarget == 2) {
        		ZhanZhanParamActivity.fillEndWithMyLocation(activity);
        		dialog.dismiss();
                
                activity.startEdit.requestFocus();
        	}
        }
        
        if (position == 2) {
        	// Target 1 sends mode 8001 and target 2 sends mode 8002 in the SelectPointOnMap extra;
        	// any other target sends whatever selectPointMode was left from before.
        	if (SearchState.selectTarget == 1) {
        		MapSearchActivity.selectPointMode = 8001;
        	}
        	
        	if (SearchState.selectTarget == 2) {
        		MapSearchActivity.selectPointMode = 8002;
        	}
        	
        	dialog.dismiss();
        	
        	Intent i = new Intent(activity, MapSearchActivity.class);
        	i.putExtra("SelectPointOnMap", MapSearchActivity.selectPointMode);
        	i.putExtra("ZhanZhanSelPos", true);
     		activity.startActivityForResult(i, RequestCodes.mapPickerBase+5);
        }
        
        if(position == 3) 
        { 
        	Intent intent = new Intent();
			intent.setClass(activity, MapCollectionSelectorActivity.class);
			Bundle bundle = new Bundle();
			// Flag 1 is passed in the bundle, and the result comes back under
			// RequestCodes.collectionPicker.
			bundle.putInt("Flag", 1);
			intent.putExtras(bundle);
        	
        	dialog.dismiss();
			
			activity.startActivityForResult(intent, RequestCodes.collectionPicker);
        }
	}

}
