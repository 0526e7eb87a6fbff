/*
 * Maps a city name to its area code and map center through the CITIES table. applyCity copies
 * these into AppConfig and rebuilds the server URLs from AppConfig.serverBase. showIfNeeded
 * compares the last located city with the current one. When they differ and the located city is
 * open, it offers a switch by starting SelectCityActivity with DirectChangeCity set. In applyCity,
 * cityCode must be set before the URLs, because the bus, advice and taxi URLs end with it.
 */
package com.nordalix.mybuswo.defines;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.nordalix.mybuswo.LocationUpdateListener;
import com.nordalix.mybuswo.SelectCityActivity;

/**
 * 城市设置：按城市名设好当前城市、区号、地图中心和各服务器地址。已开通的城市见 OPEN_CITIES。
 */
public final class CityDialogHelper {
	/** 城市名、区号、地图中心纬度、经度（微度）、是否已开通 */
	private static final Object[][] CITIES = {
			{ "常州市", "0519", 31772000, 119946000, true },
			{ "无锡市", "0510", 31491000, 120312000, true },
			{ "厦门市", "0592", 24480000, 118089000, true },
			{ "苏州市", "0512", 31299000, 120585000, false },
			{ "南京市", "025", 32060000, 118797000, false },
			{ "镇江市", "0511", 32188000, 119425000, false } };

	/** 当前城市的地图中心（微度） */
	public static Double defaultLatitude = Double.valueOf(31772000);
	/**
	 * Both defaults start at the first CITIES row's center and change only when applyCity finds
	 * the city.
	 */
	public static Double defaultLongitude = Double.valueOf(119946000);

	private CityDialogHelper() {
	}

	/**
	 * Linear search on the exact name. It returns null for an unknown name, and every caller here
	 * checks for that.
	 */
	private static Object[] find(String cityName) {
		for (Object[] c : CITIES) {
			if (c[0].equals(cityName)) {
				return c;
			}
		}
		return null;
	}

	/** 切换到该城市：城市名、区号、地图中心，以及由 AppConfig.serverBase 得出的服务器地址（命令地址以区号结尾，各城市各有其服务器）。 */
	public static void applyCity(Context context, String cityName) {
		Object[] c = find(cityName);
		AppConfig.chosenCity = cityName;
		AppConfig.cityName = cityName;
		AppConfig.currentCity = cityName;
		AppConfig.weatherCity = cityName;
		// For example, "无锡市" gives "0510" and a bus URL of serverBase + "/bus/0510". An unknown
		// city gives an empty code, so the URL ends in "/bus/" and the map center stays unchanged.
		AppConfig.cityCode = c == null ? "" : (String) c[1];
		if (c != null) {
			// The table values are boxed as Double without scaling, so the defaults keep the
			// table's microdegree numbers.
			defaultLatitude = Double.valueOf((Integer) c[2]);
			defaultLongitude = Double.valueOf((Integer) c[3]);
		}
		String base = AppConfig.serverBase;
		AppConfig.busServerUrl = base + "/bus/" + AppConfig.cityCode;
		AppConfig.adviceServer = base + "/advice/" + AppConfig.cityCode;
		AppConfig.taxiServerUrl = base + "/taxi/" + AppConfig.cityCode;
		AppConfig.serverEndpoint = base + "/phone";
		AppConfig.downloadBaseUrl = base + "/download/";
		AppConfig.stationImageUrl = base + "/stationimg";
		AppConfig.weiboBlogUrl = base + "/weibo/blog";
		AppConfig.weiboCnUrl = base + "/weibo/cn";
		AppConfig.weiboHomeUrl = base + "/weibo/home";
		AppConfig.userInfoUrl = base + "/user/info";
		AppConfig.userPassUrl = base + "/user/pass";
		AppConfig.userHomeUrl = base + "/user/home";
	}

	/** 城市是否已开通。 */
	public static boolean isCityOpen(Context context, String cityName) {
		Object[] c = find(cityName);
		// An unknown city counts as not open, so find's null never reaches the Boolean cast.
		return c != null && (Boolean) c[4];
	}

	/** 定位到的城市与当前城市不同且已开通时，询问是否切换过去。 */
	public static void showIfNeeded(final Context context, String city) {
		// Without a location fix there is nothing to compare, so no dialog is shown.
		if (LocationUpdateListener.lastLocationInfo == null) {
			return;
		}
		String located = LocationUpdateListener.lastLocationInfo.city;
		// A null or empty located city, the same city, or a city not open ends here without a
		// prompt.
		if (located == null || located.equals("") || located.equals(city) || !isCityOpen(context, located)) {
			return;
		}
		new AlertDialog.Builder(context).setTitle("提示").setMessage("定位到您在" + located + "，是否切换到" + located + "？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(context, SelectCityActivity.class);
						intent.putExtra("DirectChangeCity", true);
						context.startActivity(intent);
					}
				}).setNegativeButton("否", null).show();
	}
}
