/*
 * Shows one type of saved history as a list and lets the user reuse, delete or open a record from
 * a long-press menu, or clear all records after a confirm dialog. onCreate reads the title and
 * history type from the launching intent. buildItems then turns the stored records into row maps,
 * and bindAdapter binds those maps to the list. Context-menu ids 0, 1 and 2 map to reuse, delete
 * and open in browser, and each looks up its record by the row id. The static helpers take the
 * Context and ListView as parameters and use no instance state.
 */
package com.nordalix.mybuswo.history;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybuswo.GeneralHelpActivity;
import com.nordalix.mybuswo.R;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.AppointmentListAdapter;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.defines.HistoryItemHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史记录选择对话框
 * 
 * 
 */
public class HistorySelectorActivity extends BaseActivity {
	/**
	 * 活动标题
	 */
	private String title = "";

	/**
	 * 显示清单
	 */
	private ListView listView = null;

	/**
	 * 附加的按钮
	 */
	private View button = null;

	/**
	 * 历史记录清单
	 */
	List historyItems = null;

	/**
	 * 历史记录类型
	 */
	int historyType;

	/**
	 * 选择显示的帮助信息
	 */
	private boolean helpMode = true;

	/**
	 * 将历史记录列表生成在视图上显示的条目列表
	 * 
	 * @param c
	 *            context
	 * @param historyType
	 *            history type
	 */
	public static List buildItems(Context c, int historyType) {
		// Each record becomes one map with the keys Tips1 (display text), Tips2 (time), Index and
		// HistoryItem (the record itself), in the same order as the stored records.
		List items = new ArrayList();
		BusCollectionList historyList = HistoryStore.loadHistory(c,
				historyType);
		// Declared outside the loop: in the final else branch a record with an empty keyword
		// shows just the line.
		String tips1 = "";

		for (int i = 0; i < historyList.getRecords().size(); i++) {
			HistoryItem item = (HistoryItem) historyList.getRecords()
					.elementAt(i);
			String tips2 = "";

			// Tips1 depends on the type: route records add the direction, taxi and URL records get
			// a prefix, and any other type appends the keyword. Example: route line "5" with
			// detail "A" gives "5 开往 A"; with an empty detail it gives just "5".
			if (historyType == HistoryStore.routeHistoryType) {
				if (!item.getDetail().equals(""))
					tips1 = item.getLine() + " 开往 " + item.getDetail();
				else
					tips1 = item.getLine();
			} else if (historyType == HistoryStore.stationHistoryType) {
				tips1 = item.getLine();
			} else if (historyType == HistoryStore.busNumberHistoryType) {
				tips1 = item.getLine();
			} else if (historyType == HistoryStore.taxiCallHistoryType) {
				tips1 = "车牌：" + item.getLine();
			} else if (historyType == HistoryStore.webUrlHistoryType) {
				tips1 = "网址：" + item.getLine();
			} else if (historyType == HistoryStore.webUrlDetailHistoryType) {
				tips1 = "网址：" + item.getLine();
			} else {
				if (!item.getKeyword().equals(""))
					tips1 = item.getLine() + " -> " + item.getKeyword();
				else
					tips1 = item.getLine();
			}

			tips2 = item.getTime();

			Map map = new HashMap();
			map.put("Tips1", tips1);
			map.put("Tips2", tips2);
			// Index is 1-based: the first record (i = 0) gets "1：".
			map.put("Index", (i + 1) + "：");
			map.put("HistoryItem", item);

			items.add(map);
		}

		return items;
	}

	/**
	 * 将历史记录列表清单生成视图的适配器并绑定到显示清单上
	 * 
	 * @param historyItems
	 *            history items
	 * @param lv
	 *            list view
	 */
	public static void bindAdapter(Context c, List historyItems, ListView lv) {
		// Only Tips1 is bound, to historyitem_name in historylist_item1; Tips2 and Index stay in
		// the maps but this binding does not display them.
		AppointmentListAdapter adapter = new AppointmentListAdapter(c,
				historyItems, R.layout.historylist_item1, new String[] { "Tips1" },
				new int[] { R.id.historyitem_name });
		lv.setAdapter(adapter);
	}

	/**
	 * 处理清单点击事件
	 * 
	 * @param lv
	 *            list view
	 * @param ih
	 *            history item handler
	 */
	public static void setItemClickHandler(ListView lv, HistoryItemHandler ih) {
		// Wraps the handler in a HistoryItemClickListener that also holds the list view.
		lv.setOnItemClickListener(new HistoryItemClickListener(lv, ih));
	}

	/**
	 * 显示清除全部记录的确认对话框
	 */
	static void showClearDialog(HistorySelectorActivity activity) {
		// The dialog is not cancelable, so it closes only through 是, which runs
		// ClearHistoryListener, or 否, which runs IgnoreClickListener.
		new AlertDialog.Builder(activity).setTitle("提示")
				.setMessage("确认清除全部记录吗？")
				.setPositiveButton("是", new ClearHistoryListener(activity))
				.setNegativeButton("否", new IgnoreClickListener(activity))
				.setCancelable(false).create().show();
	}

	/**
	 * Instance entry point to the clear-all confirm dialog for callers that hold this activity.
	 */
	final void confirmSelection() {
		showClearDialog(this);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("历史记录操作");
		menu.add(0, 0, 0, "使用该记录");
		menu.add(0, 1, 0, "删除该记录");
		// Item 2 is added only for web URL history, which matches the type check in case 2 of
		// onContextItemSelected.
		if (historyType == HistoryStore.webUrlHistoryType)
			menu.add(0, 2, 0, "用浏览器打开");
	}

	/**
	 * 上下文菜单选择事件处理方法
	 * 
	 * 
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean bRet = false;
		// info.id, the long-pressed row's id, is passed to the store as the record index for both
		// lookup and removal.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The record is fetched before the switch, so every menu choice, including delete, does
		// the lookup.
		HistoryItem historyItem = HistoryStore.getHistoryItem(this,
				historyType, (int) info.id);

		switch (item.getItemId()) {
		// 使用该历史记录，返回主对话框
			case 0: {
				// Taxi records are reused by dialing: ACTION_CALL uses the record's detail as the
				// number. Any exception from starting the call, such as a SecurityException
				// without CALL_PHONE permission, is swallowed, and the screen still finishes.
				if (historyType == HistoryStore.taxiCallHistoryType) {
					// 使用电话拨号程序呼叫的当前电话号码
					try {
						Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + historyItem.getDetail()));
						startActivity(dialIntent);
					} catch (Exception ex) {

					}
				} else {

					Intent intent = new Intent();
					// The caller receives the record serialized by toBytes under HistoryItem,
					// together with Flag 0.
					intent.putExtra("HistoryItem", historyItem.toBytes());
					intent.putExtra("Flag", 0); // 返回
					setResult(RESULT_OK, intent);
				}

				finish();
				bRet = true;
				break;
			}

			case 1: {
				HistoryStore
						.removeHistoryItem(this, historyType, (int) info.id);
				// After removal the rows are rebuilt from the store and rebound, so the Index
				// numbers stay consecutive.
				historyItems = buildItems(this, historyType);
				HistorySelectorActivity.bindAdapter(this, historyItems,
						listView);
				bRet = true;
				break;
			}

			case 2: {
				if (historyType == HistoryStore.webUrlHistoryType) {
					// For web URL records the stored line is the URL, and it opens in whichever
					// app handles ACTION_VIEW.
					Uri uri = Uri.parse(historyItem.getLine());   
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		            startActivity(intent);
					bRet = true;
				}
				break;
			}
		}

		return bRet;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws; the layout
		// supplies its own title view.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.textselector);

		// 判断为登录模式
		if (AppConfig.checkLoggedIn(this)) {
			// 隐藏顶部通知
			hideTopNotify();

			listView = (ListView) this.findViewById(R.id.textLV); // 显示清单
			// Registering the list makes a long press on a row open the menu built in
			// onCreateContextMenu.
			registerForContextMenu(listView);
			
			// 获取标题
			Intent intent = getIntent();
			title = intent.getStringExtra("Title");
			// If the intent has no HistoryType extra, the type falls back to hcHistoryType.
			historyType = intent.getIntExtra("HistoryType",
					HistoryStore.hcHistoryType);

			TextView titleText = (TextView) this.findViewById(R.id.title);
			titleText.setText(title);

			this.button = this.findViewById(R.id.button); // 附加按钮
			this.button.setVisibility(View.VISIBLE); // 显示
			this.button
					.setOnClickListener(new HistoryActionClickListener(this, (byte) 0));

			historyItems = buildItems(this, historyType);
			bindAdapter(this, historyItems, listView);
		}
	}

	/**
	 * 创建系统菜单
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is the id that onOptionsItemSelected checks to open the tips screen.
		menu.add(Menu.NONE, 1, 0, "小贴士");

		super.onCreateOptionsMenu(menu);
		return true;
	}

	/**
	 * 系统菜单选择事件处理
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			Intent i = new Intent();

			String[] helpInfo;
			// helpMode picks the tip text: false describes opening the record in a browser, and
			// true describes setting the record into the input box.
			if (!helpMode) {
				helpInfo = new String[] { "长按列表中的条目可以删除该条目，或使用外部浏览器打开网页" };
			} else {
				helpInfo = new String[] { "长按列表中的条目可以删除该条目，或将其作为参数设置到输入框中" };
			}

			i.putExtra("HelpInfo", helpInfo);
			i.putExtra("HelpIcon", new int[] { R.drawable.icon_class_hospital, });

			i.setClass(this, GeneralHelpActivity.class);
			startActivity(i);
		}
		// The parent's handler runs for every item, including id 1.
		return super.onOptionsItemSelected(item);
	}
}
