/*
 * Holds the map-search screens' shared state as public static fields of a class that can't be
 * instantiated: start and end points and their previous values, route ends, the nearby-search
 * centre, picker values, plan values and the last search results. Names and coordinates are
 * strings that start empty, flags start false and counters zero, so a reader can't tell an unset
 * coordinate from an empty one. resultStore starts as a new PlanHolder and pointHolder as that
 * same object; the other object fields start null. Every field lives for the whole process, so a
 * value one screen writes stays until another screen overwrites it.
 */
package com.nordalix.mybuswo.mapsearch;

/**
 * 地图搜索各页之间共用的状态：起点、终点、周边搜索的中心和结果等。
 */
public final class SearchState {
	public static String startName = "";
	public static String startLat = "";
	public static String startLng = "";
	public static String endName = "";
	public static String endLat = "";
	public static String endLng = "";
	public static String lastStartName = "";
	public static String lastStartLat = "";
	public static String lastStartLng = "";
	public static String lastGoalsName = "";
	public static String lastGoalsLat = "";
	public static String lastGoalsLng = "";
	public static String routeStartName = "";
	public static String routeStartLat = "";
	public static String routeStartLng = "";
	public static String routeEndName = "";
	public static String routeEndLat = "";
	public static String routeEndLng = "";
	public static String centerAddress = "";
	public static String centerLat = "";
	public static String centerLng = "";
	public static String keyword = "";
	public static String markLat = "";
	public static String markLng = "";
	public static String markTitle = "";
	public static String markSnippet = "";
	public static String nearbyPath = "";
	public static String pickerAddress = "";
	public static String pickerLat = "";
	public static String pickerLng = "";
	public static String pickerName = "";
	public static String searchType = "";
	public static String planValue1 = "";
	public static String planValue2 = "";
	public static String planValue3 = "";
	public static String planValue4 = "";
	public static String planValue5 = "";
	public static String planValue6 = "";
	public static String value1 = "";
	public static String value2 = "";
	public static String value3 = "";
	public static String value4 = "";
	public static String value5 = "";
	public static String value6 = "";
	public static boolean startIsStation = false;
	public static boolean endIsStation = false;
	public static boolean startMyLocation = false;
	public static boolean goalsMyLocation = false;
	public static boolean fetchFlag = false;
	public static boolean reloadFlag = false;
	public static int pickTarget = 0;
	public static int selectTarget = 0;
	public static int resultMode = 0;
	public static int resultType = 0;
	public static int selectedProposal = 0;

	// ---- search ----
	/** The last place-to-place plans, for the plan list and detail screens and their walking rows. */
	public static com.nordalix.mybuswo.defines.PlanHolder resultStore = new com.nordalix.mybuswo.defines.PlanHolder();
	/**
	 * Starts as the very same PlanHolder as resultStore, so changes made through either name show
	 * through the other until one of the two fields is reassigned.
	 */
	public static com.nordalix.mybuswo.defines.PlanHolder pointHolder = resultStore;
	/** The two ends of the last place-to-place search. */
	public static com.nordalix.mybuswo.defines.OrderInfo currentParam = null;
	/** The last station-pair answer and its search, kept when the search came from the map. */
	public static com.nordalix.mybuswo.defines.SyncPayload payload = null;
	public static com.nordalix.mybuswo.defines.OrderInfo selectedItem = null;
	/** The picked place handed to the map picker (null: use pickerName/Lat/Lng). */
	public static Object pickerItem = null;

	// ---- map ----
	public static java.util.List results = null;
	public static com.nordalix.mybuswo.defines.Merchant markStyle = null;
	public static com.nordalix.mybuswo.defines.LineInfo lineInfo = null;
	public static RouteQuery searchQuery = null;

	/**
	 * Private so the class is used only through its static fields.
	 */
	private SearchState() {
	}
}
