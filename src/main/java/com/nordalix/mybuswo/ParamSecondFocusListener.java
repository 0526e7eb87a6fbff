/*
 * Focus listener for the end station field whose callback is empty, so focus changes trigger
 * nothing.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class ParamSecondFocusListener implements View.OnFocusChangeListener {
    final HcParamActivity activity;

    ParamSecondFocusListener(HcParamActivity activity) {
        this.activity = activity;
    }

    public final void onFocusChange(View v, boolean hasFocus) {}
}
