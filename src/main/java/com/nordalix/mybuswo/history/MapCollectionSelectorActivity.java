/*
 * Lists saved map collections by name and address, opens one in MapSearchActivity or deletes it
 * from a long-press menu, and asks for confirmation before clearing all. onCreate wires the list's
 * click listener, context-menu listener and clear button, then loadItems fills the list from
 * HistoryStore. loadItems runs again after each delete. An empty store closes the screen with a
 * toast, and this also happens right after the last item is deleted.
 */
package com.nordalix.mybuswo.history;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordalix.mybuswo.GeneralHelpActivity;
import com.nordalix.mybuswo.R;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.AppointmentListAdapter;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.mapsearch.MapSearchActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图收藏选择对话框
 * 
 * 
 */
public class MapCollectionSelectorActivity extends BaseActivity {
	/**
	 * 显示清单
	 */
	ListView listView = null;

	/**
	 * 附加的清除按钮
	 */
	private View button = null;

	/**
	 * 返回标志
	 */
	int flag;

	/**
	 * 显示清除全部收藏的确认对话框
	 */
	static void showClearDialog(MapCollectionSelectorActivity activity) {
		// The dialog is not cancelable; 是 runs MapCollectionConfirmListener and 否 runs
		// MapCollectionCancelListener.
		new AlertDialog.Builder(activity).setTitle("提示")
				.setMessage("确认清除全部收藏吗？")
				.setPositiveButton("是", new MapCollectionConfirmListener(activity))
				.setNegativeButton("否", new MapCollectionCancelListener(activity))
				.setCancelable(false).create().show();
	}

	/**
	 * 加载选项清单
	 */
	private void loadItems() {
		// 绑定加载
		List items = new ArrayList();
		MapCollectionList hl = HistoryStore.loadMapCollections(this);
		for (int i = 0; i < hl.getRecords().size(); i++) {
			// Rows carry Index, Tips1 (name), Tips2 (address) and the MapCollectionItem itself;
			// for example, the third record gets Index "3：".
			MapCollectionItem mapCollection = (MapCollectionItem) hl
					.getRecords().elementAt(i);
			String tips1 = mapCollection.getName();
			String tips2 = mapCollection.getAddress();
			Map map = new HashMap();
			map.put("Tips1", tips1);
			map.put("Tips2", tips2);

			map.put("Index", (i + 1) + "：");
			map.put("MapCollectionItem", mapCollection);

			items.add(map);
		}

		// 生成视图的适配器
		if (items.size() > 0) {
			// Index, name and address are bound to the three views of historylist_item.
			AppointmentListAdapter adapter = new AppointmentListAdapter(this,
					items, R.layout.historylist_item, new String[] { "Index",
							"Tips1", "Tips2" }, new int[] {
							R.id.historyindex, R.id.historyitem_name,
							R.id.historyitem_time });
			listView.setAdapter(adapter);
		} else {
			// With no records the screen shows a toast and finishes, whether this is the first
			// load from onCreate or a reload after the last record was deleted.
			Toast.makeText(this, "没有地图收藏", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * 上下文菜单选择事件处理
	 * 
	 * 
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean bRet = false;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		switch (item.getItemId()) {
			// 删除该收藏项
			case 0: {
				// info.id is passed to the store as the record index, and the list is then
				// reloaded so its rows reflect the store.
				HistoryStore.removeMapCollection(this, (int) info.id);

				// 重新获取
				loadItems();
				bRet = true;
			}
				break;

			// 所选收藏设置为主地图对话框参数
			case 1: {
				// Item ids 0 and 1 in this switch must match the ids that
				// MapCollectionContextMenuListener adds to the menu.
				MapCollectionItem mapCollection = HistoryStore.getMapCollection(
						this, (int) info.id);

				// 启动地图对话框
				Intent i = new Intent();
				i.setClass(this, MapSearchActivity.class);
				// The collection is passed as toBytes bytes plus a MapCollection flag set to true,
				// and this screen then finishes, so Back from the map does not return here.
				i.putExtra("MapCollectionItem", mapCollection.toBytes());
				i.putExtra("MapCollection", true);
				startActivity(i);

				finish(); // 结束当前对话框
				bRet = true;
			}
				break;
		}

		return bRet;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.textselector);

		// 判断为登录模式
		if (AppConfig.checkLoggedIn(this)) {
			// 隐藏顶部通知
			hideTopNotify();

			// 获取返回标志
			Intent intent = getIntent();
			// Flag defaults to 0 when the launching intent has no such extra.
			flag = intent.getIntExtra("Flag", 0);

			listView = (ListView) this.findViewById(R.id.textLV); // 显示清单

			listView
					.setOnItemClickListener(new MapCollectionItemClickListener(
							this));

			// 注册配置的上下文菜单监听实现
			listView
					.setOnCreateContextMenuListener(new MapCollectionContextMenuListener(
							this));

			TextView titleText = (TextView) this.findViewById(R.id.title);
			titleText.setText("地图收藏");

			ImageView titleIcon = (ImageView) this.findViewById(R.id.title_icon);
			// Uses the platform's my-location icon in the title bar.
			titleIcon.setImageDrawable(getResources().getDrawable(
					android.R.drawable.ic_menu_mylocation));

			this.button = this.findViewById(R.id.button); // 附加按钮
			this.button.setVisibility(View.VISIBLE); // 显示
			this.button
					.setOnClickListener(new MapCollectionClearClickListener(
							this, (byte) 0));

			loadItems(); // 加载选项清单
		}
	}

	/**
	 * 创建系统菜单
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Id 1 is the tips entry; selecting it opens GeneralHelpActivity with the single delete
		// tip.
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
			String[] helpInfo = { "长按列表中的条目可以删除该条目" };

			i.putExtra("HelpInfo", helpInfo);
			i.putExtra("HelpIcon", new int[] { R.drawable.icon_class_hospital, });

			i.setClass(this, GeneralHelpActivity.class);
			startActivity(i);
		}
		// The parent's handler runs for every item, including id 1.
		return super.onOptionsItemSelected(item);
	}
}
