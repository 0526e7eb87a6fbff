/*
 * Spinner listener that jumps to the station chosen in the drop-down list.
 */
package com.nordalix.mybuswo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * 下拉选择线路站点AdapterView.OnItemSelectedListener 选择站点
 */

final class RTimeStationSelectListener implements AdapterView.OnItemSelectedListener {
	final RTimeActivity activity;

	RTimeStationSelectListener(RTimeActivity rtimeactivity) {
		super();
	    activity = rtimeactivity;
	}

	public void onItemSelected(AdapterView adapterview, View view, int i, long l) {
        try {
	        Spinner spinner = (Spinner) adapterview;
	        int stationNumber = Integer.parseInt((new StringBuilder(String.valueOf(spinner.getSelectedItemId()))).toString());
	        // Item ids are zero-based and busLine's order is one-based, so id 4 matches order "5"
	        // and is skipped. Any parse failure or null is swallowed, and the selection stays
	        // unchanged.
	        if (stationNumber != Integer.parseInt(RTimeActivity.busLine.getStationOrder()) - 1) {
	            activity.selectStation(stationNumber, true);
	        }
        } catch (Exception exception) {
        }
	    return;
	}

	public void onNothingSelected(AdapterView adapterview) {
	    return;
	}
}
