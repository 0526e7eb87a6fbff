/*
 * Shows the station names passed in the StringArray extra that contain the InputText extra,
 * ignoring case, as a numbered list. The title combines the Tips text, the input and the number of
 * matches. Clicks go to StationSelectorItemListener.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.AppointmentListAdapter;
import com.nordalix.mybuswo.defines.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StationSelectorActivity extends BaseActivity {

	private String tips = "";
	private String inputText = "";
	ListView listView7 = null;
	private String[] items;
	private int matchCount = 0;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.textselector);
		if (AppConfig.checkLoggedIn(this)) {
			hideTopNotify();
			listView7 = (ListView) findViewById(R.id.textLV);
			listView7.setOnItemClickListener(new StationSelectorItemListener(this));
			Intent startValues = getIntent();
			tips = startValues.getStringExtra("Tips");
			inputText = startValues.getStringExtra("InputText");
			items = startValues.getStringArrayExtra("StringArray");

			String titleStr = inputText;
			// keep only the entries containing the input, ignoring case
			List listData = new ArrayList();
			if (items != null) {
				for (int i = 0; i < items.length; i++) {
					String temp = items[i];
					// Both sides are upper-cased before the contains test. For example, with items
					// {"North Gate", "Gate Road", "Park"} and input "gate", two rows match: "1:
					// North Gate" and "2:  Gate Road".
					if (temp.toUpperCase().contains(titleStr.toUpperCase())) {
						matchCount++;
						// matchCount both numbers the rows and gives the total shown in the title.
						String index = matchCount + ":  ";
						temp = index + temp;
						Map item = new HashMap();

						item.put("TextTips", temp);
						// "Text" keeps the name without its number prefix; it isn't bound to a
						// view below.
						item.put("Text", items[i]);
						item.put("LeftIcon", R.drawable.pin_red);
						listData.add(item);
					}
				}
			}
			AppointmentListAdapter dataAdapter = new AppointmentListAdapter(
					this, listData, R.layout.icon_text_icon_item,
					new String[] { "LeftIcon", "TextTips" }, new int[] {
							R.id.icon_list_btn_left, R.id.itemInfo });

			listView7.setAdapter(dataAdapter);

			TextView title = (TextView) this.findViewById(R.id.title);
			// The title reads "<tips> <input> 共有N个选择", that is, N choices in total.
			title.setText(tips + " " + inputText + " 共有" + matchCount + "个选择");
		}
	}

}
