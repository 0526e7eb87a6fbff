/*
 * Copies settings between one SharedPreferences file and static fields, mostly on AppConfig.
 * initialize reads each key, and saveSettings writes the same keys back and commits them. The
 * other public save methods delegate to saveSettings, and clearAppData also nulls the in-memory
 * caches afterwards. Each read falls back to the field's current value, so a key never saved
 * leaves the field unchanged.
 */
package com.nordalix.mybuswo.defines;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.nordalix.mybuswo.consts.HttpRequest;

/**
 * 保存和读取程序设置（城市、各开关、提醒与刷新设置、法律声明是否已同意、登录的手机号等）。
 */
public final class ApplicationSetup {
	private static final String PREFS = "mybuswo_setup";

	private ApplicationSetup() {
	}

	private static SharedPreferences prefs(Context context) {
		// Mode 0 is Context.MODE_PRIVATE.
		return context.getSharedPreferences(PREFS, 0);
	}

	/** 启动时读出保存的设置；保存过城市时切到该城市。 */
	public static void initialize(Context context) {
		SharedPreferences p = prefs(context);
		// An empty string means no city was stored, so applyCity is skipped and the current city
		// stays.
		String city = p.getString("City", "");
		if (!city.equals("")) {
			CityDialogHelper.applyCity(context, city);
		}
		// Keys and fields do not always share names: LawAccepted pairs with isOfflineMode and
		// TransferCount with rangeLevel. Keep every pair identical in saveSettings, or a setting
		// will not survive a restart.
		AppConfig.isOfflineMode = p.getBoolean("LawAccepted", AppConfig.isOfflineMode);
		AppConfig.enableHistory = p.getBoolean("EnableHistory", AppConfig.enableHistory);
		AppConfig.enableNews = p.getBoolean("EnableNews", AppConfig.enableNews);
		AppConfig.enableNotify = p.getBoolean("EnableNotify", AppConfig.enableNotify);
		AppConfig.enableSearch = p.getBoolean("EnableSearch", AppConfig.enableSearch);
		AppConfig.enableShare = p.getBoolean("EnableShare", AppConfig.enableShare);
		AdvertAdapter.displaySmallGallery = p.getBoolean("SmallGallery", AdvertAdapter.displaySmallGallery);
		AppConfig.showTips = p.getBoolean("ShowTips", AppConfig.showTips);
		AppConfig.showRoutes = p.getBoolean("ShowRoutes", AppConfig.showRoutes);
		AppConfig.selectedTab = p.getInt("SelectedTab", AppConfig.selectedTab);
		AppConfig.viewState = p.getInt("ViewState", AppConfig.viewState);
		AppConfig.routeSortMode = p.getInt("RouteSortMode", AppConfig.routeSortMode);
		AppConfig.sortMode = p.getInt("SortMode", AppConfig.sortMode);
		AppConfig.pageState = p.getInt("PageState", AppConfig.pageState);
		AppConfig.historyLimit = p.getInt("HistoryLimit", AppConfig.historyLimit);
		AppConfig.rangeLevel = p.getInt("TransferCount", AppConfig.rangeLevel);
		AppConfig.requestTimeout = p.getInt("RequestTimeout", AppConfig.requestTimeout);
		// The value is stored as a float, so any precision beyond float that the field holds is
		// lost on a save-and-read round trip.
		AppConfig.defaultScale = p.getFloat("DefaultScale", (float) AppConfig.defaultScale);
		AppConfig.ringtone = p.getString("Ringtone", AppConfig.ringtone);
		HttpRequest.phoneId = p.getString("PhoneId", HttpRequest.phoneId);
	}

	public static void saveSettings(Context context) {
		SharedPreferences.Editor e = prefs(context).edit();
		// A null chosenCity is written as the empty string, which initialize reads back as no
		// city.
		e.putString("City", AppConfig.chosenCity == null ? "" : AppConfig.chosenCity);
		e.putBoolean("LawAccepted", AppConfig.isOfflineMode);
		e.putBoolean("EnableHistory", AppConfig.enableHistory);
		e.putBoolean("EnableNews", AppConfig.enableNews);
		e.putBoolean("EnableNotify", AppConfig.enableNotify);
		e.putBoolean("EnableSearch", AppConfig.enableSearch);
		e.putBoolean("EnableShare", AppConfig.enableShare);
		e.putBoolean("SmallGallery", AdvertAdapter.displaySmallGallery);
		e.putBoolean("ShowTips", AppConfig.showTips);
		e.putBoolean("ShowRoutes", AppConfig.showRoutes);
		e.putInt("SelectedTab", AppConfig.selectedTab);
		e.putInt("ViewState", AppConfig.viewState);
		e.putInt("RouteSortMode", AppConfig.routeSortMode);
		e.putInt("SortMode", AppConfig.sortMode);
		e.putInt("PageState", AppConfig.pageState);
		e.putInt("HistoryLimit", AppConfig.historyLimit);
		e.putInt("TransferCount", AppConfig.rangeLevel);
		e.putInt("RequestTimeout", AppConfig.requestTimeout);
		e.putFloat("DefaultScale", (float) AppConfig.defaultScale);
		e.putString("Ringtone", AppConfig.ringtone);
		e.putString("PhoneId", HttpRequest.phoneId);
		// commit writes synchronously on the calling thread and returns a success flag, which is
		// ignored here.
		e.commit();
	}

	/**
	 * saveConfig, applySetup, reload, persistLoginState, initApplication and clearAccount all just
	 * save the current fields. None of them reads the file back; only initialize does that.
	 */
	public static void saveConfig(Context context) {
		saveSettings(context);
	}

	public static void applySetup(Context context) {
		saveSettings(context);
	}

	public static void reload(Context context) {
		saveSettings(context);
	}

	public static void persistLoginState(Context context) {
		saveSettings(context);
	}

	public static void initApplication(Activity activity) {
		saveSettings(activity);
	}

	/** 退出时保存设置并丢掉内存里的缓存。 */
	public static void clearAppData(Context context) {
		// Settings are saved before the caches are nulled, so anything that reads those cache
		// fields afterwards sees null until they are rebuilt.
		saveSettings(context);
		AppConfig.stationCache = null;
		AppConfig.cachedStations = null;
		AppConfig.cachedRouteNames = null;
		AppConfig.cachedRoutes = null;
		AppConfig.routeCache = null;
	}

	public static void clearAccount(Context context) {
		saveSettings(context);
	}
}
