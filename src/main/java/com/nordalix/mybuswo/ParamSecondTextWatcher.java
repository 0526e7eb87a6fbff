/*
 * Keeps the end station field free of trailing spaces by trimming its text after each edit.
 */
package com.nordalix.mybuswo;

import android.text.Editable;
import android.text.TextWatcher;

final class ParamSecondTextWatcher implements TextWatcher {
    final HcParamActivity activity;

    ParamSecondTextWatcher(HcParamActivity activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable s) {
        // The re-entry from setText sees no trailing space and stops; e.g. 'Depot ' becomes
        // 'Depot', with the cursor at its end.
        if(activity.endStationView.getText().toString().endsWith(" ")) {
            String text = activity.endStationView.getText().toString().trim();
            activity.endStationView.setText(text);
            activity.endStationView.setSelection(text.length());
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
