/*
 * Takes a bus route query from an autocomplete field and sends it to one of two screens. When a
 * line id is known, it opens StationsResultActivity; for plain typed text, it opens
 * RouteResultActivity to search. Each search is saved as the last query and as a history entry.
 * Those entries fill the list under the input and are also returned by the history selector. An
 * entry with a non-empty keyword rebuilds a RouteItem and goes straight to the stations screen;
 * any other entry reruns the text search. Suggestions come from the AppConfig adapter when the
 * route cache is loaded, and from cached route names otherwise.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.defines.BusLineQuery;
import com.nordalix.mybuswo.defines.HistoryItemHandler;
import com.nordalix.mybuswo.defines.MyTextView;
import com.nordalix.mybuswo.defines.RequestCodes;
import com.nordalix.mybuswo.defines.RouteItem;
import com.nordalix.mybuswo.history.HistoryItem;
import com.nordalix.mybuswo.history.HistorySelectorActivity;
import com.nordalix.mybuswo.history.HistoryStore;

public class RouteParamActivity extends BaseActivity implements HistoryItemHandler {
	private Button okButton = null;
	/**
	 * Assigned only in onCreate after the login check passes; every method below reads it.
	 */
	AutoCompleteTextView routeNumberInput = null;
	/**
	 * Holds the launching intent's "IsInActivityGroup" extra; the value 1 makes the back key ask
	 * to confirm exit instead of using the default handling.
	 */
	private int activityGroupFlag = 0;

	/**
	 * Does nothing unless the item has a non-empty name and line id. The history entry stores the
	 * line id as its keyword, so handleItem and onActivityResult can later rebuild this RouteItem
	 * and come back here.
	 */
	private void openRouteStations(RouteItem routeItem) {
		if (routeItem != null && !routeItem.getName().equals("") && !routeItem.getLineId().equals("")) {
			AppConfig.saveLastRouteQuery(this, routeItem.getName());
			HistoryItem historyItem = new HistoryItem();
			historyItem.setLine(routeItem.getName());
			historyItem.setKeyword(routeItem.getLineId());
			historyItem.setDetail(routeItem.getDetail());
			HistoryStore.addHistory(this, historyItem, HistoryStore.routeHistoryType);
			BusLineQuery queryParam = new BusLineQuery();
			String str = "";
			// The range is built only when both times are non-blank; for example "06:00" and
			// "22:30" give "06:00--22:30". Otherwise an empty string is sent as BeginEndTime.
			if (routeItem.getFirstBusTime() != null && !routeItem.getFirstBusTime().trim().equals("") && routeItem.getLastBusTime() != null && !routeItem.getLastBusTime().trim().equals("")) {
				str = String.valueOf(routeItem.getFirstBusTime()) + "--" + routeItem.getLastBusTime();
			}
			queryParam.setRouteName(routeItem.getName());
			queryParam.setLineId(routeItem.getLineId());
			Intent intent = new Intent();
			intent.putExtra("BusLineQueryParam", queryParam.toBytes());
			intent.putExtra("BeginEndTime", str);
			intent.setClass(this, StationsResultActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Fallback source that lists AppConfig.cachedRouteNames; when that list is null, the adapter
	 * and tip stay as they were. Any exception is ignored.
	 */
	private void showLocalSuggestions() {
		try {
			if (AppConfig.cachedRouteNames != null) {
				ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_list_item_1,
						AppConfig.cachedRouteNames);
				routeNumberInput.setAdapter(arrayAdapter);
				MyTextView myTextView = (MyTextView) findViewById(R.id.fun_use_tip1);
				// This tip leaves out the pinyin-initials hint that showSuggestions shows,
				// matching the plainer name list.
				myTextView.setText("可输入数字或终点站名称获得联想");
				myTextView.setVisibility(View.VISIBLE);
			}
		} catch (Exception ex) {
		}

	}

	private void showSuggestions() {
		try {
			
			// If building or setting this adapter throws, the catch below falls back to the cached
			// name list.
			routeNumberInput.setAdapter(AppConfig.createRouteSuggestionAdapter(this));
			MyTextView myTextView = (MyTextView) findViewById(R.id.fun_use_tip1);
			myTextView.setText("可输入数字、终点站名称或拼音首字母获得联想");
			myTextView.setVisibility(View.VISIBLE);
		} catch (Exception ex) {
			showLocalSuggestions();
		}

	}

	/**
	 * Text that is empty after trimming only shows a toast. Otherwise, flag 2 (HIDE_NOT_ALWAYS)
	 * hides the keyboard before the query is saved and the results screen opens.
	 */
	final void searchLine() {
		String trim = routeNumberInput.getText().toString().trim();
		if (trim.equals("")) {
			AppConfig.showToast(this, "请输入线路");
		} else {
			((InputMethodManager) getSystemService("input_method"))
					.hideSoftInputFromWindow(routeNumberInput
							.getWindowToken(), 2);
			AppConfig.saveLastRouteQuery(this, trim);
			HistoryItem historyItem = new HistoryItem();
			historyItem.setLine(trim);
			// The entry has no keyword, so picking it later goes back through searchLine rather
			// than openRouteStations.
			HistoryStore.addHistory(this, historyItem, HistoryStore.routeHistoryType);

			BusLineQuery queryParam = new BusLineQuery();
			queryParam.setRouteName(trim);
			Intent intent = new Intent();
			intent.putExtra("BusLineQueryParam", queryParam.toBytes());
			// The results title is the query plus a suffix; for example "10" gives "10的相关线路".
			intent.putExtra("title", String.valueOf(trim) + "的相关线路");
			intent.setClass(this, RouteResultActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public final void handleItem(HistoryItem historyItem) {
		if (historyItem != null) {
			routeNumberInput.setText(historyItem.getLine());
			if (!historyItem.getKeyword().equals("")) {
				RouteItem routeItem = new RouteItem();
				routeItem.setName(historyItem.getLine());
				routeItem.setLineId(historyItem.getKeyword());
				routeItem.setDetail(historyItem.getDetail());
				openRouteStations(routeItem);
			} else {
				searchLine();
			}
		}
	}

	@Override
	public final void onSpeechText(String str) {
		try {
			routeNumberInput.setText(str);
			super.onSpeechText(str);
		} catch (Exception ex) {
		}
		
	}

	@Override
	public final void onRemoteUpdate() {
		super.onRemoteUpdate();
		if (AppConfig.routeCache == null) {
			showLocalSuggestions();
		} else {
			showSuggestions();
		}
		
	}

	@Override
	public void onActivityResult(int requestType, int i, Intent intent) {
		if (requestType == RequestCodes.historySelect) {
			switch (i) {
			case -1:
				Bundle extras = intent.getExtras();
				HistoryItem historyItem = HistoryItem.fromBytes(extras
						.getByteArray("HistoryItem"));
				int flag = extras.getInt("Flag");
				routeNumberInput.setText(historyItem.getLine());

				switch (flag) {
				case 1:
					if (!historyItem.getKeyword().equals("")) {
						RouteItem routeItem = new RouteItem();
						routeItem.setName(historyItem.getLine());
						routeItem.setLineId(historyItem.getKeyword());
						routeItem.setDetail(historyItem.getDetail());
						openRouteStations(routeItem);
					} else {
						searchLine();
					}
					break;
				default:
					break;
				}
				break;
			}
		}

		super.onActivityResult(requestType, i, intent);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView.
		requestWindowFeature(1);
		setContentView(R.layout.routeparam);
		// When the check fails, the layout shows with no listeners or history and routeNumberInput
		// stays null.
		if (AppConfig.checkLoggedIn(this)) {
			exitOnBack = true;
			// 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN, so the keyboard stays closed on entry.
			getWindow().setSoftInputMode(3);
			activityGroupFlag = getIntent().getIntExtra("IsInActivityGroup", 0);
			hideTopNotify();
			hideBottomMenu();
			enableHistoryMenu();
			routeNumberInput = (AutoCompleteTextView) findViewById(R.id.routeNumber);
			if (AppConfig.routeCache == null) {
				showLocalSuggestions();
			} else {
				showSuggestions();
			}
			String k = AppConfig.getLastRouteQuery(this);
			// Restores the last saved query with the cursor at the end, so typing appends to it.
			routeNumberInput.setText(k);
			setCursorToEnd(routeNumberInput);
			routeNumberInput
					.setOnFocusChangeListener(new RouteParamFocusChangeListener(
							this));
			routeNumberInput
					.setOnClickListener(new RouteParamDropDownClickListener(
							this));
			routeNumberInput.setOnTouchListener(new RouteParamTouchListener(
					this));
			routeNumberInput
					.setOnEditorActionListener(new RouteParamEditorActionListener(
							this));
			routeNumberInput.addTextChangedListener(new RouteParamTextWatcher(
					this));
			routeNumberInput
					.setOnItemClickListener(new RouteParamSuggestionClickListener(
							this));
			okButton = (Button) findViewById(R.id.button_ok);
			okButton.setOnClickListener(new RouteParamSearchClickListener(this,
					(byte) 0));
			enableFavoriteMenu();
			enablePlateMenu();
			hideTopNotify();
			((ImageView) findViewById(R.id.btn_speak))
					.setOnClickListener(new RouteParamActionClickListener(this));
			loadDefaultAdvert();
		    enableNearbyMenu();
			// listView, selectedIndex and historyList are inherited fields, since this class does
			// not declare them; they are set before the history list is bound.
			this.listView = (ListView) findViewById(R.id.textLV);
	        this.selectedIndex = HistoryStore.routeHistoryType;
	        setListLongClickListener();
	        this.historyList = HistorySelectorActivity.buildItems(this, HistoryStore.routeHistoryType);
	        HistorySelectorActivity.bindAdapter(this, this.historyList, this.listView);
	        HistorySelectorActivity.setItemClickHandler(this.listView, this);
    		TextView tv_nohistory = (TextView)findViewById(R.id.no_history_tip);
    		// The "no history" tip is visible only when the built list is empty.
    		if(this.historyList.size() == 0){
    			tv_nohistory.setVisibility(View.VISIBLE);
    		}else{
    			tv_nohistory.setVisibility(View.GONE);
    		}
    		
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		boolean result = true;
		// 4 is KEYCODE_BACK. In activity-group mode the exit prompt goes to the tab host parent
		// when there is one, and the key counts as handled.
		if (keyCode == 4 && this.activityGroupFlag == 1) {
			if(getParent() != null){
				MainTabHostActivity.confirmExit(getParent());
			}else{
				MainTabHostActivity.confirmExit(this);
			}
		} else {
			result = super.onKeyDown(keyCode, keyEvent);
		}
		return result;
	}
	
	@Override
	public void onResume(){
		try {
		super.onResume();
		
		 this.historyList = HistorySelectorActivity.buildItems(this, HistoryStore.routeHistoryType);
		 HistorySelectorActivity.bindAdapter(this, this.historyList, this.listView);
	     HistorySelectorActivity.setItemClickHandler(this.listView, (HistoryItemHandler) this);
		TextView tv_nohistory = (TextView)findViewById(R.id.no_history_tip);
		if(this.historyList.size() == 0){
			tv_nohistory.setVisibility(View.VISIBLE);
		}else{
			tv_nohistory.setVisibility(View.GONE);
		}
		}catch (Exception e) {
		}
		
	}
}
