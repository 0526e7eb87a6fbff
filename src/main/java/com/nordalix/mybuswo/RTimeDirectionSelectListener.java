/*
 * Spinner listener that turns the chosen item's id into a one-based AppConfig.sortMode. It saves
 * settings and shows the item's label only when the mode really changes.
 */
package com.nordalix.mybuswo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.ApplicationSetup;

/**
 * 下拉选择AdapterView.OnItemSelectedListener 保存所选项并提示
 */
final class RTimeDirectionSelectListener implements AdapterView.OnItemSelectedListener {
	final RTimeActivity activity;

	RTimeDirectionSelectListener(RTimeActivity rtimeactivity) {
		super();
	    activity = rtimeactivity;
	}

	public void onItemSelected(AdapterView adapterview, View view, int i, long l) {
	    // Cleared on every selection, before the change check, so it is reset even when the same
	    // item is picked again.
	    RTimeActivity.lastNotifiedKey = "-1";
	    Spinner spinner = (Spinner) adapterview;
	    int j = Integer.parseInt((new StringBuilder(String.valueOf(spinner.getSelectedItemId()))).toString());
	    // Item id 0 maps to mode 1 and id 2 to mode 3; picking the item that matches the current
	    // mode saves nothing and shows no toast.
	    if (j + 1 != AppConfig.sortMode) {
	        AppConfig.sortMode = j + 1;
	        ApplicationSetup.saveSettings(activity);
	        AppConfig.showLongToast(activity, spinner.getSelectedItem().toString());
	    }
	}

	public void onNothingSelected(AdapterView adapterview) {
	}
}
