package com.nordalix.mybuswo;

import android.view.View;

/**
 * On a tap of the second field's voice button, focuses that field and then starts voice input.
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
