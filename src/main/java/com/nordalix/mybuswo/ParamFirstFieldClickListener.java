package com.nordalix.mybuswo;

import android.view.View;

/**
 * On a tap of the first field's voice button, focuses that field and then starts voice input.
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
