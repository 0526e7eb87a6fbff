/*
 * Gathers the request codes that screens pass to startActivityForResult, and the separator used in
 * station strings. Many names are aliases that share one value, so a code must be matched by its
 * value, not its name.
 */
package com.nordalix.mybuswo.defines;

/**
 * startActivityForResult 的请求码和数据分隔符。页内经父 Activity（标签页宿主）发出的请求码
 * 落在宿主转发的区间里：[mapRequestBase, +10) 转给地图页，[zhanZhanRequestBase, +10) 和
 * [routeRequestBase, +10) 转给站站、线路、站点查询页。
 */
public final class RequestCodes {
	public static final int VOICE_INPUT = 1234;

	/**
	 * Codes 10 to 19: requestStation is 10, the map collection pick is 12 and the map picker is
	 * 13, each equal to its alias.
	 */
	public static final int zhanZhanRequestBase = 10;
	public static final int requestStation = zhanZhanRequestBase;
	public static final int requestMapCollection = zhanZhanRequestBase + 2;
	public static final int collectionPicker = requestMapCollection;
	public static final int requestMapPicker = zhanZhanRequestBase + 3;
	public static final int mapPickerBase = requestMapPicker;

	/**
	 * Codes 20 to 29: history select is 20 and station select is 21, and stationSearchRequest
	 * shares 21.
	 */
	public static final int routeRequestBase = 20;
	public static final int historySelect = routeRequestBase;
	public static final int StationSelectRequestCode = routeRequestBase + 1;
	/** The station tab's map pick answers as StationSelectRequestCode + 1, the code that fills its field. */
	public static final int stationSearchRequest = StationSelectRequestCode;

	/**
	 * MAP_SEARCH and BUS_SEARCH both equal 30, the first code of the map range.
	 */
	public static final int mapRequestBase = 30;
	public static final int MAP_SEARCH = mapRequestBase;
	public static final int BUS_SEARCH = MAP_SEARCH;

	/**
	 * The codes 40, 50, 60 and 70 lie outside the three forwarded ranges.
	 */
	public static final int base = 40;
	public static final int stationRequestCode = base;

	public static final int ringtoneRequestCode = 50;
	public static final int requestRingtone = ringtoneRequestCode;

	public static final int busSearch = 60;
	public static final int REQUEST_MAP_SEARCH = busSearch;
	public static final int collectionSelect = 70;
	public static final int REQUEST_COLLECTION = collectionSelect;

	/** 站名串里的分隔符 */
	public static final String SEPARATOR = ",";
	public static final String RequestSplitter = SEPARATOR;
	public static final String stationSeparator = SEPARATOR;
	public static final String stationCode = SEPARATOR;

	private RequestCodes() {
	}
}
