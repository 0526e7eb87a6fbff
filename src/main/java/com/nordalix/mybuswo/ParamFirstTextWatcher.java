/*
 * Keeps the start station field free of trailing spaces by trimming its text after each edit.
 */
package com.nordalix.mybuswo;

import android.text.Editable;
import android.text.TextWatcher;

final class ParamFirstTextWatcher implements TextWatcher {
    final HcParamActivity activity;

    ParamFirstTextWatcher(HcParamActivity activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable s) {
        // setText re-enters this watcher, but the trimmed text no longer ends with a space, so it
        // stops after one pass; e.g. ' Park ' becomes 'Park', with the cursor at its end.
        if(activity.startStationView.getText().toString().endsWith(" ")) {
            String text = activity.startStationView.getText().toString().trim();
            activity.startStationView.setText(text);
            activity.startStationView.setSelection(text.length());
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
