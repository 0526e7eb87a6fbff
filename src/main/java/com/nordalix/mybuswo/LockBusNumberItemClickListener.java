/*
 * A click on a bus row sends the choice back to the caller. The row's BusNumber, a label picked by
 * the checked radio button and the selected station order go into the result intent before the
 * activity finishes.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class LockBusNumberItemClickListener implements
	AdapterView.OnItemClickListener {
	final LockBusNumberActivity activity;

	LockBusNumberItemClickListener(LockBusNumberActivity outer) {
		this.activity = outer;
	}

	public final void onItemClick(AdapterView adapter, View view, int index,
			long id) {
		// The item must be a HashMap with a non-null BusNumber value, or this line throws.
		String busNumber = ((HashMap) this.activity.busItems.get(index)).get(
				"BusNumber").toString();
		Intent intent = new Intent();
		intent.putExtra("BusNumber", busNumber);
		if (this.activity.stationRadioGroup.getCheckedRadioButtonId() == R.id.waitbus) {
			this.activity.waitStationLabel = "等车站：";
		} else {
			this.activity.waitStationLabel = "下车站：";
		}
		intent.putExtra("WaitingOrOff", this.activity.waitStationLabel);
		intent.putExtra("SelectedStationOrder", this.activity.stationSequence);
		// -1 is the value of Activity.RESULT_OK.
		this.activity.setResult(-1, intent);
		this.activity.finish();
	}
}
