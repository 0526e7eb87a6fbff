/*
 * Focus listener for the start station field whose callback is empty, so focus changes trigger
 * nothing.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class ParamFirstFocusListener implements View.OnFocusChangeListener {
    final HcParamActivity activity;

    ParamFirstFocusListener(HcParamActivity activity) {
        this.activity = activity;
    }

    public final void onFocusChange(View view, boolean hasFocus) {}
}
