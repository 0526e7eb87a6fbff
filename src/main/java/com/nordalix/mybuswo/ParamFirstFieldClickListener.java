package com.nordalix.mybuswo;

import android.view.View;

/**
 * On a tap, focuses the first field and then refreshes the field state.
 */
final class ParamFirstFieldClickListener implements View.OnClickListener {
    final HcParamActivity activity;

    ParamFirstFieldClickListener(HcParamActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.startStationView.requestFocus();
        activity.startVoiceInput();
    }
}
