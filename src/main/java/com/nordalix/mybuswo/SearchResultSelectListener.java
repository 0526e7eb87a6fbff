/*
 * Handles a tap in the place search result dialog. It reads the row's name, coordinates, type and
 * address from its views and writes the place into SearchState and the start or end field. It then
 * searches a route, opens the route result for a bus stop, or hands the place to openMapPicker.
 * searchTarget picks the field and the flow, and the dialog is always dismissed and the results
 * cleared at the end.
 */
package com.nordalix.mybuswo;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.mapsearch.SearchState;

final class SearchResultSelectListener implements AdapterView.OnItemClickListener {
	
	final ZhanZhanParamActivity activity;
	private final AlertDialog dialog;
	
	SearchResultSelectListener(ZhanZhanParamActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
        // Every value comes from the tapped row's views, so the row layout must hold all five ids;
        // the coordinates stay as strings.
        TextView tvTitle = (TextView)arg1.findViewById(R.id.Item_name);
        TextView tvLat = (TextView)arg1.findViewById(R.id.want_to_Lat);
        TextView tvLng = (TextView)arg1.findViewById(R.id.want_to_Lng);
        TextView tvType = (TextView)arg1.findViewById(R.id.Item_type);
        TextView tvAdd = (TextView)arg1.findViewById(R.id.Item_address);
        
        String placeName = tvTitle.getText().toString();
        String placeAddress = tvAdd.getText().toString();
        
        if ((activity.searchTarget == 1) ||
                (activity.searchTarget == 2)){
        	// Target 1 stores the place as the end in SearchState and writes its name into
        	// endEdit; target 2 stores the start and writes startEdit.
        	if (activity.searchTarget == 1){ 
 				activity.endEdit.setText(placeName);
 				ZhanZhanParamActivity.setCursorToEnd(activity.endEdit);
 				
 				SearchState.endName = placeName;
 				SearchState.endLat = tvLat.getText().toString();
 				SearchState.endLng = tvLng.getText().toString();
 				
 				// A type label equal to the bus stop text marks the end as a station; any other
 				// label marks it as not a station.
 				boolean isBusStop = tvType.getText().toString().equals("公交站"); 
 				SearchState.endIsStation = isBusStop;
        	} else if (activity.searchTarget == 2){       
 				SearchState.startName = placeName;
 				SearchState.startLat = tvLat.getText().toString();
 				SearchState.startLng = tvLng.getText().toString();
 				
 				activity.startEdit.setText(placeName);
 				ZhanZhanParamActivity.setCursorToEnd(activity.startEdit);
 				
 				boolean isBusStop = tvType.getText().toString().equals("公交站"); 
 				SearchState.startIsStation = isBusStop;
        	}
        	
        	// searchType 0 runs searchRoute, 1 runs searchCarRoute; other values search nothing.
        	if (activity.searchType == 0) {
    			// The route search runs only after SearchState and the field hold the chosen
    			// place.
    			activity.searchRoute();
    		} else if (activity.searchType == 1) {
    			activity.searchCarRoute();
    		}
        }else if ((activity.searchTarget == 3) ||
                (activity.searchTarget == 4)){
        	// For targets 3 and 4, only bus stops are stored as endpoints, so here the station
        	// flag is simply set to true.
        	if (tvType.getText().toString().equals("公交站")) {
        		if (activity.searchTarget == 3){
 					SearchState.endName = placeName;
 					SearchState.endLat = tvLat.getText().toString();
 					SearchState.endLng = tvLng.getText().toString();
 					
 					activity.endEdit.setText(placeName);
 					ZhanZhanParamActivity.setCursorToEnd(activity.endEdit);
 					
 					SearchState.endIsStation = true;
        		} else if (activity.searchTarget == 4){         
 					SearchState.startName = placeName;
 					SearchState.startLat = tvLat.getText().toString();
 					SearchState.startLng = tvLng.getText().toString();
 					
 					activity.startEdit.setText(placeName);
 					ZhanZhanParamActivity.setCursorToEnd(activity.startEdit);
 					
 					SearchState.startIsStation = true;
        		}
        	        	
        		// openRouteResult receives the stop name and false, after SearchState already
        		// holds the new endpoint.
        		AppConfig.openRouteResult(activity, placeName, false);
        	} else {
        		// not a bus stop: hand the place with its address and coordinates to the activity
        		ZhanZhanParamActivity.openMapPicker(activity, placeName, placeAddress,
        				tvLat.getText().toString(), tvLng.getText().toString());
        	}
        }
        
        // These run for every target, including values outside 1 to 4 that change nothing else.
        dialog.dismiss();
        ZhanZhanParamActivity.clearPoiResults(activity);	
	}
}
