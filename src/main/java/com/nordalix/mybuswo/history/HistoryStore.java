/*
 * Keeps per-type search histories and a map-favourites list as serialized blobs saved through
 * AppConfig, one table and key per list. Each operation loads the whole list, edits it in memory
 * and writes it back, with the newest entry at index 0 and a cap of 20 entries. Type codes double
 * as indexes into historyTables and historyKeys, which must stay the same length and order.
 */
package com.nordalix.mybuswo.history;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import com.nordalix.mybuswo.defines.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class HistoryStore {
	public static int hcHistoryType = 0;
	public static int routeHistoryType = 1;

	public static int stationHistoryType = 2;
	public static int busNumberHistoryType = 3;

	public static int taxiCallHistoryType = 4;

	public static int webUrlHistoryType = 5;
	public static int webUrlDetailHistoryType = 6;

	public static int poiHistoryType = 7;

	/**
	 * addHistory removes one entry after inserting, which holds a full list at this size.
	 */
	public static int maxHistoryCount = 20;

	public static String mapCollectionTable = "tb_mapcollection";
	public static String mapCollectionKey = "mapcollection";
	
	public static int maxMapCollections = 20;

	/**
	 * Indexed by the type codes above, e.g. routeHistoryType 1 selects "tb_route_history" with key
	 * "route_history".
	 */
	public static String[] historyTables = { "tb_hc_history",
			"tb_route_history", "tb_station_history", "tb_busnumber_history",
			"tb_taxicall_history", "tb_weburl_history", "tb_weburlh_history",
			"tb_poi_history" };

	public static String[] historyKeys = { "hc_history", "route_history",
			"station_history", "busnumber_history", "taxicall_history",
			"weburl_history", "weburlh_history", "poi_history" };

	/**
	 * Returns the record at pos, or null when pos is negative or not below the list size; the loop
	 * amounts to that bounds check.
	 */
	public static HistoryItem getHistoryItem(Context context, int hType, int pos) {
		BusCollectionList cList = HistoryStore.loadHistory(context, hType);
		HistoryItem cItem = null;

		for (int i = 0; i < cList.getRecords().size(); i++) {
			if (i == pos) {
				cItem = (HistoryItem) cList.getRecords().elementAt(i);
				break;
			}
		}

		return cItem;

	}

	/**
	 * A missing blob gives an empty list rather than null.
	 */
	public static BusCollectionList loadHistory(Context context, int hType) {
		BusCollectionList cList = new BusCollectionList();

		byte[] bytes = AppConfig.loadBlobTable(context, historyTables[hType],
				historyKeys[hType]);

		if (bytes != null)
			cList = BusCollectionList.fromBytes(bytes);

		return cList;

	}

	public static MapCollectionList loadMapCollections(Context context) {
		MapCollectionList cList = new MapCollectionList();

		byte[] bytes = AppConfig.loadBlobTable(context, mapCollectionTable,
				mapCollectionKey);

		if (bytes != null)
			cList = MapCollectionList.fromBytes(bytes);

		return cList;

	}
	
	/** 地图收藏 */
	public static void addMapCollection(Context context, MapCollectionItem mItem) {
		// HH is the 0–23 hour. Note the two spaces between date and time. The timestamp is stored
		// in the address field.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd  HH:mm:ss");
		Date myDate = new Date();

		mItem.setAddress(formatter.format(myDate));

		MapCollectionList cList = HistoryStore.loadMapCollections(context);

		// New favourites go to the front, so the trim below drops the oldest one.
		cList.getRecords().add(0, mItem);

		// 只存放最新的 N 条
		if (cList.getRecords().size() > maxMapCollections)
			cList.getRecords().removeElementAt(maxMapCollections);

		// The toast is shown before the list is written.
		Toast.makeText(context, "收藏成功", Toast.LENGTH_LONG).show();

		AppConfig.saveBlobTable(context, mapCollectionTable, mapCollectionKey,
				cList.toBytes());
	}

	/**
	 * Stamps the item's time, moves any entry with the same line and keyword (case-insensitive) to
	 * the front, and saves; returns true when such a duplicate was replaced. Example: with 20
	 * stored entries and a new line/keyword pair the list grows to 21, and the entry at index 20,
	 * the oldest, is removed.
	 */
	public static boolean addHistory(Context context, HistoryItem hItem,
			int hType) {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd  HH:mm:ss");
		Date myDate = new Date();

		hItem.setTime(formatter.format(myDate));

		BusCollectionList cList = HistoryStore.loadHistory(context, hType);

		// 如果已存在，删除它
		boolean b = false;
		for (int i = 0; i < cList.getRecords().size(); i++) {
			// Only the first match is removed, so a list that already held two equal entries keeps
			// one of them.
			if (((HistoryItem) cList.getRecords().elementAt(i)).getLine()
					.equalsIgnoreCase(hItem.getLine())
					&& ((HistoryItem) cList.getRecords().elementAt(i))
							.getKeyword()
							.equalsIgnoreCase(hItem.getKeyword())) {
				cList.getRecords().removeElementAt(i);
				b = true;
				break;
			}
		}
		// 然后在最前面添加这个
		cList.getRecords().add(0, hItem);

		// 只存放最新的 N 条作为历史记录
		if (cList.getRecords().size() > maxHistoryCount)
			cList.getRecords().removeElementAt(maxHistoryCount);

		AppConfig.saveBlobTable(context, historyTables[hType],
				historyKeys[hType], cList.toBytes());

		return b;
	}

	/**
	 * Saves an empty list's bytes instead of deleting the blob, so later loads decode an empty
	 * list.
	 */
	public static void clearMapCollections(Context context) {
		MapCollectionList cList = new MapCollectionList();

		AppConfig.saveBlobTable(context, mapCollectionTable, mapCollectionKey,
				cList.toBytes());
	}

	public static void clearHistory(Context context, int hType) {
		// clear
		BusCollectionList cList = new BusCollectionList();

		AppConfig.saveBlobTable(context, historyTables[hType],
				historyKeys[hType], cList.toBytes());
	}

	/**
	 * A pos outside the list leaves it unchanged, but it is still written back.
	 */
	public static void removeHistoryItem(Context context, int hType, int pos) {
		BusCollectionList cList = HistoryStore.loadHistory(context, hType);

		for (int i = 0; i < cList.getRecords().size(); i++) {
			if (i == pos) {
				cList.getRecords().removeElementAt(i);
				break;
			}
		}

		AppConfig.saveBlobTable(context, historyTables[hType],
				historyKeys[hType], cList.toBytes());
	}

	/**
	 * The Save button validates the typed name and stores the item; Cancel closes the dialog
	 * through DismissOnClickListener.
	 */
	public static void promptSaveMapCollection(Context context, MapCollectionItem mItem) {
		EditText et = new EditText(context);
		et.setHint("请输入收藏名称");
		
		 new AlertDialog.Builder(context)
		.setTitle("地图收藏").setView(et).setPositiveButton("保存", new ValidatingSaveListener(et, mItem, context)).setNegativeButton("取消", new DismissOnClickListener()).create().show();
	}

	/**
	 * Same bounds rule as getHistoryItem: null for any pos outside the list.
	 */
	public static MapCollectionItem getMapCollection(Context context, int pos) {
		MapCollectionList cList = HistoryStore.loadMapCollections(context);
		MapCollectionItem cItem = null;

		for (int i = 0; i < cList.getRecords().size(); i++) {
			if (i == pos) {
				cItem = (MapCollectionItem) cList.getRecords().elementAt(i);
				break;
			}
		}

		return cItem;
	}

	public static void removeMapCollection(Context context, int pos) {
		MapCollectionList cList = HistoryStore.loadMapCollections(context);

		for (int i = 0; i < cList.getRecords().size(); i++) {
			if (i == pos) {
				cList.getRecords().removeElementAt(i);
				break;
			}
		}

		AppConfig.saveBlobTable(context, mapCollectionTable, mapCollectionKey, cList.toBytes());
	}
}
