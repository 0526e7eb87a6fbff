/*
 * Reads two parallel arrays from the intent and binds them, row by row, through a SimpleAdapter to
 * the textselector layout's list. The text array comes from "HelpInfo" and the icon resource ids
 * from "HelpIcon".
 */
package com.nordalix.mybuswo;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小贴士: one row per entry of the "HelpInfo" texts, each with the icon of the same index in
 * "HelpIcon".
 */
public class GeneralHelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.textselector);
		((TextView) findViewById(R.id.title)).setText("小贴士");

		// Both extras must be present; a missing one gives null, and reading its length below
		// throws.
		String[] info = getIntent().getStringArrayExtra("HelpInfo");
		int[] icons = getIntent().getIntArrayExtra("HelpIcon");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		// Rows stop at the shorter array, so 5 texts and 3 icons give 3 rows.
		for (int i = 0; i < Math.min(info.length, icons.length); i++) {
			Map<String, Object> row = new HashMap<String, Object>();
			// The icon is an int resource id, which SimpleAdapter sets on the image view.
			row.put("Icon", icons[i]);
			row.put("Info", info[i]);
			rows.add(row);
		}
		((ListView) findViewById(R.id.textLV)).setAdapter(new SimpleAdapter(this, rows, R.layout.generalhelp_item,
				new String[] { "Icon", "Info" }, new int[] { R.id.help_icon, R.id.help_info }));
	}
}
