package com.nordalix.mybuswo;

import android.view.View;

/**
 * On a tap, focuses the second field and then refreshes the field state.
 */
final class ParamSecondFieldClickListener implements View.OnClickListener {
    final HcParamActivity activity;

    ParamSecondFieldClickListener(HcParamActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.endStationView.requestFocus();
        activity.startVoiceInput();
    }
}
