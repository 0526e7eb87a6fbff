/*
 * Handles the three rows of the ringtone source dialog: the system ringtone picker, an audio file
 * chooser, or switching the ringtone off.
 */
package com.nordalix.mybuswo;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.view.View;
import android.widget.AdapterView;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.ApplicationSetup;
import com.nordalix.mybuswo.defines.RequestCodes;

final class RingtonePickerItemClickListener implements
		AdapterView.OnItemClickListener {
	final SettingActivity activity;
	/**
	 * Kept so the dialog can be dismissed after any row is chosen.
	 */
	private final AlertDialog dialog;

	RingtonePickerItemClickListener(SettingActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 加载系统铃声
		if (position == 0) {
			// The picker offers the default ringtone, preselects it as the default URI and hides
			// the silent option.
			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
					RingtoneManager.TYPE_RINGTONE);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
			Intent chooser = Intent.createChooser(intent, "选择铃声");
			// Result code requestRingtone marks a system-picker result in the activity's
			// onActivityResult.
			activity.startActivityForResult(chooser,
					RequestCodes.requestRingtone);
		} else if (position == 1) {
			// 加载本地文件铃声
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			// Any audio MIME type may be picked through the content chooser.
			intent.setType("audio/*");
			Intent chooser = Intent.createChooser(intent, "选择铃声");
			// requestRingtone + 1 lets onActivityResult tell a file pick apart from a
			// system-picker pick.
			activity.startActivityForResult(chooser,
					RequestCodes.requestRingtone + 1);
		} else if (position == 2) {
			// 禁用铃声
			AppConfig.ringtone = "";
			ApplicationSetup.saveSettings(activity);
		}
		// Runs for every position, including ones outside 0 to 2 that do nothing else.
		dialog.dismiss();
	}
}
