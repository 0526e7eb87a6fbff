package com.nordalix.mybuswo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RadioGroup;

/**
 * GPS mode choice: a radio group and a button, both handled by listeners that do nothing.
 */
public class GPSModeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gpsmode);
		((RadioGroup) findViewById(R.id.gpsmode_group)).setOnCheckedChangeListener(new GPSModeCheckedListener(this));
		findViewById(R.id.gpsmode_button).setOnClickListener(new GPSModeClickListener(this, (byte) 0));
	}
}
