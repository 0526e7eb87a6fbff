/*
 * onCreate builds the view and wires the search button and the history list. onResume rebinds the
 * bus-plate history each time the screen shows. onClick checks the plate, records it and opens the
 * board. handleItem fills the input from a history entry and reuses onClick, so both paths share
 * one check and launch.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.defines.HistoryItemHandler;
import com.nordalix.mybuswo.history.HistoryItem;
import com.nordalix.mybuswo.history.HistorySelectorActivity;
import com.nordalix.mybuswo.history.HistoryStore;

/**
 * 按车牌查: takes a bus plate, keeps it in the bus-plate history and opens the station board
 * locked on that bus (RTimeActivity's SearchedBusNumber).
 */
public class BusNumberActivity extends BaseActivity implements View.OnClickListener, HistoryItemHandler {
	private EditText plateInput;
	private ListView historyList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.busnumber);
		// When the login check fails, setup stops after the layout is set and no listeners are
		// wired.
		if (!AppConfig.checkLoggedIn(this))
			return;
		hideTopNotify();
		((TextView) findViewById(R.id.title)).setText(R.string.busnumber);
		plateInput = (EditText) findViewById(R.id.busnumber_input);
		findViewById(R.id.busnumber_search).setOnClickListener(this);
		historyList = (ListView) findViewById(R.id.textLV);
		HistorySelectorActivity.setItemClickHandler(historyList, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so a plate added by onClick is listed once
		// RTimeActivity is closed.
		HistorySelectorActivity.bindAdapter(this,
				HistorySelectorActivity.buildItems(this, HistoryStore.busNumberHistoryType), historyList);
	}

	public final void onClick(View v) {
		String plate = plateInput.getText().toString().trim();
		// The input is trimmed first, so input of spaces only counts as empty and only the toast
		// is shown.
		if (plate.equals("")) {
			AppConfig.showToast(this, "请输入车牌号");
			return;
		}
		HistoryItem item = new HistoryItem();
		item.setLine(plate);
		// The plate is stored in the bus-plate history before the board is started.
		HistoryStore.addHistory(this, item, HistoryStore.busNumberHistoryType);
		Intent intent = new Intent(this, RTimeActivity.class);
		intent.putExtra("SearchedBusNumber", plate);
		startActivity(intent);
	}

	public final void handleItem(HistoryItem item) {
		plateInput.setText(item.getLine());
		// onClick never reads its view argument, so null is passed; the chosen plate goes through
		// the same check, history save and launch.
		onClick(null);
	}
}
