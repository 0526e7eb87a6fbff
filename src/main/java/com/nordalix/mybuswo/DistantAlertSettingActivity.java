/*
 * onCreate fills the form from AppConfig: the distance box from defaultScale and the mode spinner
 * from historyLimit. A mode change is handled by DistantAlertSettingSpinnerListener, and the save
 * button by its own listener. Both listeners receive this activity, whose distanceEdit is the only
 * field kept.
 */
package com.nordalix.mybuswo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.nordalix.mybuswo.defines.AppConfig;

/**
 * Alert settings of the real-time map: the alert distance in km and the alert mode.
 */
public class DistantAlertSettingActivity extends Activity {
	EditText distanceEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.distantalert);
		distanceEdit = (EditText) findViewById(R.id.distantalert_distance);
		// defaultScale is shown as plain text through String.valueOf.
		distanceEdit.setText(String.valueOf(AppConfig.defaultScale));
		Spinner modeSpinner = (Spinner) findViewById(R.id.distantalert_mode);
		ArrayAdapter<CharSequence> modes = ArrayAdapter.createFromResource(this, R.array.alertmode,
				android.R.layout.simple_spinner_item);
		modes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		modeSpinner.setAdapter(modes);
		// historyLimit is used as the spinner position, so it must lie within the alertmode array.
		modeSpinner.setSelection(AppConfig.historyLimit);
		modeSpinner.setOnItemSelectedListener(new DistantAlertSettingSpinnerListener(this));
		findViewById(R.id.distantalert_save).setOnClickListener(new DistantAlertSettingSaveClickListener(this, (byte) 0));
	}
}
