package com.nordalix.mybuswo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Debug screen: its button looks up the current cell tower and appends the answer to resultView.
 */
public class TestLocationActivity extends Activity {
	Context locationInfo;
	TextView resultView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testlocation);
		locationInfo = this;
		resultView = (TextView) findViewById(R.id.testlocation_result);
		findViewById(R.id.testlocation_button).setOnClickListener(new TestLocationClickListener(this));
	}
}
