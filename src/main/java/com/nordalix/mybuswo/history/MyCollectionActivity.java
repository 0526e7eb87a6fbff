/*
 * Shows the user's favourite bus lines and start-to-end station pairs in a two-group expandable
 * list and opens the matching query screen when a row is tapped. The favourites live in static
 * vectors shared with the static add and remove helpers. In local mode they are saved as one blob
 * per city; in remote mode loads (command 50) and deletions (command 52) go to the bus server
 * through HttpRequest and CollectionLoadAsyncTask. Server answers arrive through the DataCallback
 * methods and are posted to the UI thread only while the activity is started. The needsReload and
 * loading flags decide in onResume whether to rebuild the adapter and whether to refresh.
 */
package com.nordalix.mybuswo.history;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordalix.mybuswo.GeneralHelpActivity;
import com.nordalix.mybuswo.HcResultActivity;
import com.nordalix.mybuswo.R;
import com.nordalix.mybuswo.RTimeActivity;
import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BaseExpandableListActivity;
import com.nordalix.mybuswo.defines.BroadcastSender;
import com.nordalix.mybuswo.defines.BusLineQuery;
import com.nordalix.mybuswo.defines.BusLineQuery2;
import com.nordalix.mybuswo.defines.CollectionData;
import com.nordalix.mybuswo.defines.CollectionRequest;
import com.nordalix.mybuswo.defines.DataCallback;
import com.nordalix.mybuswo.defines.LineFavoriteList;
import com.nordalix.mybuswo.defines.OrderInfo;
import com.nordalix.mybuswo.defines.RecordList;

import java.util.Vector;

public class MyCollectionActivity extends BaseExpandableListActivity implements DataCallback {
	/**
	 * Group 0 of the list; holds BroadcastSender entries, newest first since adds insert at index
	 * 0.
	 */
	public static Vector lineFavorites = new Vector();
	/**
	 * Group 1 of the list; holds BusLineQuery2 entries whose keyword and cityName serve as start
	 * and end names in onChildClick.
	 */
	public static Vector stationFavorites = new Vector();

	/**
	 * Set whenever the static vectors are replaced or edited; onResume rebuilds the adapter from
	 * them once and clears it.
	 */
	public static boolean needsReload = true;
	/**
	 * refresh sets it to true, and onResume calls refresh only while it is false.
	 */
	public static boolean loading = false;

	/**
	 * Joined with "_" and AppConfig.cityCode into the table name, so each city keeps its own
	 * favourites.
	 */
	public static String prefKeyPrefix = "tbfav";
	public static String prefKeyData = "bytesarray";

	/**
	 * When true, edits go to the server and the local blob is not written; when false, each change
	 * is saved to the local blob at once.
	 */
	public static boolean remoteSync = false;

	/**
	 * Which groups expandGroups opens: the line group by default, the station group not.
	 */
	public static boolean expandedGroups[] = { true, false };

	/**
	 * Reads the current city's blob and hands it to restoreCollections, which leaves the lists
	 * unchanged when nothing is stored.
	 */
	public static void loadCollections(Context context) {
		byte[] bytes = AppConfig.loadBlobTable(context, prefKeyPrefix + "_"
				+ AppConfig.cityCode, prefKeyData);
		restoreCollections(bytes);
	}

	public static void setLoading(boolean boo) {
		loading = boo;
	}

	/** Takes the lists of a command-50 answer; the next onResume rebuilds the adapter. */
	static void applyCollections(CollectionData cItem) {
		lineFavorites = cItem.getLineFavorites().getRecords();
		stationFavorites = cItem.getStationFavorites().getRecords();
		needsReload = true;
	}

	/**
	 * Drops the reference to the progress dialog without dismissing it and clears loading so the
	 * next onResume refreshes.
	 */
	final void clearLoadingState() {
		progressDialog = null;
		setLoading(false);
	}

	/**
	 * Non-empty data replaces both lists and sets loading, so the next onResume shows the decoded
	 * lists without calling refresh; null or empty data clears loading so onResume refreshes
	 * instead. needsReload is set in both cases.
	 */
	public static void restoreCollections(byte[] bytes) {
		needsReload = true;

		if (bytes == null || bytes.length == 0) {
			setLoading(false);
			return;
		} else {
			setLoading(true);

			CollectionData cItem = CollectionData.fromBytes(bytes);
			lineFavorites = cItem.getLineFavorites().getRecords();
			stationFavorites = cItem.getStationFavorites().getRecords();
		}
	}

	/* 删除收藏的线路，直接在预存数据中删除 */
	public static boolean removeLineFavorite(Context context, int pos) {
		// An out-of-range pos throws inside the try and yields false; in remote mode only the
		// in-memory list changes here.
		boolean boo = false;

		try {
			lineFavorites.removeElementAt(pos);

			if (!remoteSync)
				saveCollections(context);

			boo = true;
		} catch (Exception e) {
		}

		return boo;

	}

	/* 增加收藏的线路 */
	public static boolean addLineFavorite(Context context, BroadcastSender bItem) {
		// Returns false only if the insert or save throws; duplicates are not checked, so the same
		// line can be added twice.
		boolean boo = false;

		try {
			lineFavorites.add(0, bItem);

			if (!remoteSync) {
				saveCollections(context);
			}

			boo = true;
		} catch (Exception e) {
		}

		return boo;

	}

	/* 增加收藏的站点 */
	public static boolean addStationFavorite(Context context, BusLineQuery2 bItem) {
		// Same as addLineFavorite, for the station group.
		boolean boo = false;

		try {
			stationFavorites.add(0, bItem);

			if (!remoteSync) {
				saveCollections(context);
			}

			boo = true;
		} catch (Exception e) {
		}

		return boo;

	}

	/**
	 * Title text and icon both follow remoteSync: the save icon for local, the set-as icon for
	 * remote.
	 */
	private void updateTitle() {
		String s = "";

		if (!remoteSync)
			s = "本地收藏";
		else
			s = "远程同步收藏";

		TextView tv = (TextView) findViewById(R.id.title);
		tv.setText(s);

		ImageView iv = (ImageView) findViewById(R.id.title_icon);
		if (!remoteSync)
			iv
					.setImageDrawable(getResources().getDrawable(
							android.R.drawable.ic_menu_save));
		else
			iv
					.setImageDrawable(getResources().getDrawable(
							android.R.drawable.ic_menu_set_as));

	}

	/**
	 * Wraps the two vectors in LineFavoriteList and RecordList inside a CollectionData, the form
	 * restoreCollections decodes, and writes it under the per-city table.
	 */
	private static void saveCollections(Context context) {
		if (!remoteSync) {
			CollectionData cItem = new CollectionData();
			LineFavoriteList listItem = new LineFavoriteList();
			listItem.setRecords(lineFavorites);
			cItem.setLineFavorites(listItem);

			RecordList rList = new RecordList();
			rList.setRecords(stationFavorites);
			cItem.setStationFavorites(rList);

			AppConfig.saveBlobTable(context, prefKeyPrefix + "_"
					+ AppConfig.cityCode, prefKeyData, cItem.toBytes());
		}

	}

	/**
	 * In remote mode it first sends a type-1 delete request carrying the line's name, station
	 * order, station name and direction, then removes the entry locally whatever the request's
	 * outcome; returns whether the local removal worked.
	 */
	private boolean deleteLineFavorite(int pos) {
		boolean boo = false;
		try {
			if (remoteSync) {
				CollectionRequest cRequest = new CollectionRequest();
				cRequest.setType(1);

				BroadcastSender bItem = new BroadcastSender();
				// The line name is cut with AppConfig.splitText at "(" and only element 0 is sent,
				// the same form onChildClick puts into its query.
				bItem
						.setLineName((String) AppConfig
								.splitText(
										((BroadcastSender) lineFavorites
												.elementAt(pos)).getLineName(),
										"(").elementAt(0));
				bItem.setStationOrder(((BroadcastSender) lineFavorites
						.elementAt(pos)).getStationOrder());
				bItem.setStationName(((BroadcastSender) lineFavorites
						.elementAt(pos)).getStationName());
				bItem.setDirection(((BroadcastSender) lineFavorites
						.elementAt(pos)).getDirection());

				cRequest.setItem(bItem);

				// No callback is given, so onResponseData does not fire for this delete request.
				request = new HttpRequest(AppConfig.busServerUrl, 52,
						cRequest, null);
				new CollectionLoadAsyncTask(this).execute();
			}

			// 然后，删除本地的缓存
			boo = removeLineFavorite(this, pos);
		} catch (Exception e) {
		}
		return boo;

	}

	/* 删除收藏的站点 */
	public static boolean removeStationFavorite(Context context, int pos) {
		// Like removeLineFavorite: an out-of-range pos gives false, and only local mode writes the
		// blob.
		boolean boo = false;
		try {
			stationFavorites.removeElementAt(pos);

			if (!remoteSync)
				saveCollections(context);

			boo = true;
		} catch (Exception e) {
		}

		return boo;

	}

	/**
	 * Sets loading first so that the onResume call does not start a second load. In remote mode
	 * the list is filled later through onResponseData and resultTask.
	 */
	private void refresh() {
		loading = true;

		updateTitle();

		/* 关于远程同步，判断是否应该从服务端连接 */
		if (remoteSync) {
			// The dialog cannot be closed with the back key; its cancel button runs
			// CollectionErrorDismissListener.
			progressDialog = new AlertDialog.Builder(this).setMessage(
					getResources().getString(R.string.is_reading_data))
					.setPositiveButton(R.string.cancel,
							new CollectionErrorDismissListener(this))
					.setCancelable(false).show();

			OkPayload okPayload = new OkPayload(this);
			// Command 50 with this activity as callback, so the answer comes back through
			// onResponseData or onResponse.
			request = new HttpRequest(AppConfig.busServerUrl, 50, okPayload,
					this);
			new CollectionLoadAsyncTask(this).execute();

		} else {

			// Local mode shows the in-memory lists directly; nothing is read from the blob here.
			setListAdapter(new CollectionExpandableAdapter(this, lineFavorites,
					stationFavorites));

		}

		expandGroups();

	}

	/* 删除收藏的站点，注意删除的项从 0 计数 */
	private boolean deleteStationFavorite(int pos) {
		// Station counterpart of deleteLineFavorite: a type-2 request carries the keyword and
		// cityName that identify the pair, and the local entry is removed afterwards.
		boolean boo = false;
		try {
			if (remoteSync) {
				CollectionRequest cRequest = new CollectionRequest();
				cRequest.setType(2);

				BusLineQuery2 bItem = new BusLineQuery2();

				bItem.setKeyword(((BusLineQuery2) stationFavorites
						.elementAt(pos)).getKeyword());
				bItem.setCityName(((BusLineQuery2) stationFavorites
						.elementAt(pos)).getCityName());

				cRequest.setItem(bItem);
				request = new HttpRequest(AppConfig.busServerUrl, 52,
						cRequest, null);
				new CollectionLoadAsyncTask(this).execute();
			}

			// 然后，删除本地的缓存
			boo = removeStationFavorite(this, pos);
		} catch (Exception e) {
		}
		return boo;

	}

	/**
	 * Request for the next CollectionLoadAsyncTask; set by refresh and by both delete methods
	 * before the task is started.
	 */
	HttpRequest request = null;
	AlertDialog progressDialog = null;

	/**
	 * Last payload delivered to onResponseData, stored together with resultCode.
	 */
	byte[] resultData;

	int resultCode;
	/**
	 * Created with the activity on the main thread, so tasks posted to it run on the UI thread.
	 */
	private Handler handler = new Handler();

	/**
	 * Starts true; onResume clears it and onStop sets it, so answers arriving while the activity
	 * is stopped post nothing.
	 */
	private boolean paused = true;
	/**
	 * Child index of the line favourite opened from onChildClick, used by onActivityResult; -1
	 * until one is opened.
	 */
	private int selectedPosition = -1;
	private ExpandableListView listView = null;

	@Override
	public final void onResponseData(final int code, final byte[] data) {
		this.resultCode = code;
		this.resultData = data;

		if (!paused)
			handler.post(resultTask);
	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		// Request code 0 is the RTimeActivity started from onChildClick; result code 0 is the
		// value of Activity.RESULT_CANCELED. In local mode it resets the status of that favourite,
		// saves, and marks the list for rebuild.
		if (reqCode == 0) {
			switch (resultCode) {
			case 0:
				if (!remoteSync && selectedPosition != -1) {
					// 取消 收藏的 狀態
					((BroadcastSender) lineFavorites.elementAt(selectedPosition))
							.resetStatus();
					saveCollections(this);
					needsReload = true;
				}
				break;
			}
		}
	}

	@Override
	public final void onResponse(int error) {
		if (!paused)
			handler.post(errorTask);
	}

	public MyCollectionActivity() {
		super();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View view,
			int groupPosition, int childPosition, long id) {
		// Group 0 rows open real-time arrivals for the line favourite unless it is flagged
		// invalid; group 1 rows open a route search between the stored start and end names.
		if (groupPosition == 0) {
			if (((BroadcastSender) lineFavorites.elementAt(childPosition))
					.isInvalid())
				Toast.makeText(this,
						getResources().getString(R.string.linefav_invalidation),
						Toast.LENGTH_SHORT).show();
			else {
				BusLineQuery param = new BusLineQuery();
				param.setCity(AppConfig.chosenCity);
				param
						.setLineName((String) AppConfig.splitText(
								((BroadcastSender) lineFavorites
										.elementAt(childPosition)).getLineName(),
								"(").elementAt(0));
				param.setStationOrder(((BroadcastSender) lineFavorites
						.elementAt(childPosition)).getStationOrder()
						+ "");
				param.setDirection(((BroadcastSender) lineFavorites
						.elementAt(childPosition)).getDirection());
				param.setStationName(((BroadcastSender) lineFavorites
						.elementAt(childPosition)).getStationName()
						+ "");

				Intent intent = new Intent();
				intent.putExtra("BusLineQueryParam", param.toBytes());
				intent.setClass(this, RTimeActivity.class);
				intent.putExtra("FromCollection", true);
				selectedPosition = childPosition;

				startActivityForResult(intent, 0);
			}

		} else if (groupPosition == 1) {
			OrderInfo args = new OrderInfo();
			// The station favourite's keyword becomes the start name and its cityName the end
			// name.
			args.startName = ((BusLineQuery2) stationFavorites.elementAt(childPosition))
					.getKeyword();
			args.endName = ((BusLineQuery2) stationFavorites.elementAt(childPosition))
					.getCityName();

			Intent intent = new Intent();
			intent.putExtra("ZhanZhanSearchParam", args.toBytes());
			intent.setClass(this, HcResultActivity.class);

			startActivity(intent);

		}
		// The superclass result is returned for both groups after the screen is started.
		return super.onChildClick(parent, view, groupPosition, childPosition,
				id);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// packedPosition encodes group and child; only child rows are handled, so a long press on
		// a group header returns false.
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item
				.getMenuInfo();
		// The row text is used only in the confirmation toast.
		String title = ((TextView) info.targetView).getText().toString();

		int type = ExpandableListView.getPackedPositionType(info.packedPosition);
		boolean boo = false;

		if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			int groupPos = ExpandableListView
					.getPackedPositionGroup(info.packedPosition);
			int childPos = ExpandableListView
					.getPackedPositionChild(info.packedPosition);

			if (groupPos == 0) {
				boo = deleteLineFavorite(childPos);
				if (boo)
					Toast.makeText(this, "删除了收藏：\n" + title, Toast.LENGTH_SHORT).show();

			} else {
				boo = deleteStationFavorite(childPos);
				if (boo)
					Toast.makeText(this, "删除了收藏：\n" + title, Toast.LENGTH_SHORT).show();

			}
			// After the delete the adapter is rebuilt from the static vectors and the groups
			// re-expanded, so the row disappears at once even in remote mode.
			updateTitle();

			setListAdapter(new CollectionExpandableAdapter(this, lineFavorites,
					stationFavorites));

			expandGroups();

			return true;
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.expandablelist);

		// The list view, context menu and needsReload are set up only when AppConfig.checkLoggedIn
		// returns true.
		if (AppConfig.checkLoggedIn(this)) {
			showMenuButton();

			listView = getExpandableListView();
			registerForContextMenu(listView);

			needsReload = true;
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
		int type = ExpandableListView.getPackedPositionType(info.packedPosition);

		if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			String title = ((TextView) info.targetView).getText().toString();
			int groupPos = ExpandableListView
					.getPackedPositionGroup(info.packedPosition);

			if (groupPos == 0) {
				menu.setHeaderTitle("删除线路收藏");
			} else {
				menu.setHeaderTitle("删除站站收藏");
			}
			// Single item with id 2 whose text is the row title; onContextItemSelected does not
			// check the id, so choosing it deletes the row.
			menu.add(0, 2, 0, title);
		}
	}

	/**
	 * Adds Refresh (id 1), Help (id 2) and Exit (id 3).
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		menu.add(0, 1, 0, "刷新");
		menu.add(0, 2, 0, "小贴士");
		menu.add(0, 3, 0, "退出");

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Ids match onCreateOptionsMenu; Refresh calls refresh even while a load is marked active.
		switch (item.getItemId()) {
		case 1:
			refresh();
			break;
		case 2:
			Intent intent = new Intent();

			// Seven help texts, passed as HelpInfo alongside the seven icons passed as HelpIcon.
			String[] data = { "远程同步收藏，将收藏存放于服务端，只要不换号，即使换了手机，收藏也不会丢失",
					"本地收藏，将收藏存放于手机端，只要不换手机，收藏都不会丢失",
					"使用手机号登录系统，默认为开启远程同步收藏",
					"未使用手机号登录系统，自动开启本地收藏",
					"可以收藏“某条线路中的某个站点”的查询，在实时站牌（即有红灯蓝灯的界面）中按添加收藏即可",
					"可以收藏“从哪到哪”的查询，在" + getResources().getString(R.string.dianzizhanpai) + "的结果界面中按添加收藏即可",
					"可长按某项收藏删除收藏" };
			intent.putExtra("HelpInfo", data);

			int[] icons = { android.R.drawable.ic_menu_set_as,
					android.R.drawable.ic_menu_save, R.drawable.icon_class_hospital,
					R.drawable.icon_class_hospital, R.drawable.icon_class_hospital,
					R.drawable.icon_class_hospital, R.drawable.icon_class_hospital };
			intent.putExtra("HelpIcon", icons);

			intent.setClass(this, GeneralHelpActivity.class);
			startActivity(intent);

			break;
		case 3:
			// Yes runs CollectionHomeClickListener, No a listener that does nothing.
			new AlertDialog.Builder(this).setTitle(
					"是否退出" + getResources().getString(R.string.app_name) + "？")
					.setPositiveButton("是",
							new CollectionHomeClickListener(this))
					.setNegativeButton("否", new CollectionNoopClickListener(this))
					.create().show();

			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;

		updateTitle();

		// Order matters: rebuild from the static lists if flagged, refresh only when no load is
		// marked active, then re-expand groups after any new adapter.
		if (needsReload) {
			needsReload = false;
			// 本地数据
			setListAdapter(new CollectionExpandableAdapter(this, lineFavorites,
					stationFavorites));
		}

		if (!loading) {
			refresh();
		}

		expandGroups();
	}

	/**
	 * Relies on listView, which onCreate sets only for a logged-in user.
	 */
	final void expandGroups() {
		if (expandedGroups[0])
			listView.expandGroup(0);
		if (expandedGroups[1])
			listView.expandGroup(1);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// paused is set here rather than in onPause, so answers still post while the activity is
		// paused but still visible.
		paused = true;
	}

	/**
	 * Built once per activity instance and posted through handler by onResponseData and
	 * onResponse.
	 */
	Runnable resultTask = new CollectionLoadRunnable(this);
	Runnable errorTask = new CollectionLoadErrorRunnable(this);
}
