/*
 * Handles taps in the settings list: toggles a flag, opens a dialog or starts a version check,
 * keyed by the row's "SettingItem" name, then saves all settings after every tap.
 */
package com.nordalix.mybuswo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.nordalix.mybuswo.defines.AdvertAdapter;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.ApplicationSetup;
import com.nordalix.mybuswo.data.VersionInfo;

import java.util.HashMap;

final class SettingItemClickListener implements AdapterView.OnItemClickListener {
	final SettingActivity activity;

	SettingItemClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows are maps from the settings list's adapter, and each must hold a "SettingItem"
		// value.
		HashMap<String, Object> item = (HashMap<String, Object>) activity.settingList
				.getItemAtPosition(position);
		String itemName = item.get("SettingItem").toString();
		// The row's checkbox is only used by the toggle branches, which make it mirror the new
		// flag value.
		CheckBox settingCheckBox = (CheckBox) view
				.findViewById(R.id.setting_CheckBox);
		// Keys map to flags as the code stands: "BeginGPSOnStartApp" toggles enableSearch,
		// "MapModeVector" enableShare, "CheckStationOnStartApp" enableHistory,
		// "AutoUseRemoteCollection" enableNews and "DrawConnectionLine" enableNotify. For example,
		// with enableNews false, tapping "AutoUseRemoteCollection" sets it true, checks the box
		// and saves.
		if (itemName.equals("BeginGPSOnStartApp")) {
			AppConfig.enableSearch = (!AppConfig.enableSearch);
			settingCheckBox.setChecked(AppConfig.enableSearch);
		} else if (itemName.equals("MapModeVector")) {
			AppConfig.enableShare = (!AppConfig.enableShare);
			settingCheckBox.setChecked(AppConfig.enableShare);
		} else if (itemName.equals("RingSetting")) {
			SettingActivity.showRingSourceDialog(activity);
		} else if (itemName.equals("CheckStationOnStartApp")) {
			AppConfig.enableHistory = (!AppConfig.enableHistory);
			settingCheckBox.setChecked(AppConfig.enableHistory);
		}else if (itemName.equals("DownLoadStation")) {
			// Only a confirmation dialog opens here; the sync starts elsewhere.
			activity.showMessageDialog("您确认开始同步站点数据吗？");
		} else if (itemName.equals("RTRefreshInterval")) {
			activity.showRefreshIntervalDialog();
		} else if (itemName.equals("AutoUseRemoteCollection")) {
			AppConfig.enableNews = (!AppConfig.enableNews);
			settingCheckBox.setChecked(AppConfig.enableNews);
		} else if (itemName.equals("DrawConnectionLine")) {
			AppConfig.enableNotify = (!AppConfig.enableNotify);
			settingCheckBox.setChecked(AppConfig.enableNotify);
		} else if (itemName.equals("CheckVersion")) {
			// The new VersionInfo replaces activity.downloadTask, the object that the cancel,
			// flag-reset and status handlers act on.
			activity.downloadTask = new VersionInfo(
					activity, activity.refreshTask, true, true);
		} else if (itemName.equals("DisplayGalleryInMain")) {
			// The two gallery flags are static fields of AdvertAdapter rather than AppConfig, but
			// they toggle the same way.
			AdvertAdapter.displayGalleryInMain = (!AdvertAdapter.displayGalleryInMain);
			settingCheckBox.setChecked(AdvertAdapter.displayGalleryInMain);
		} else if (itemName.equals("DisplaySmallGallery")) {
			AdvertAdapter.displaySmallGallery = (!AdvertAdapter.displaySmallGallery);
			settingCheckBox.setChecked(AdvertAdapter.displaySmallGallery);
		}
		// Runs for every row, including dialog rows and unknown keys where nothing changed.
		ApplicationSetup.saveSettings(activity);
	}
}
