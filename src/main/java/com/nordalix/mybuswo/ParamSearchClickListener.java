/*
 * Submits the query form on a tap of the attached view; the byte constructor only forwards to the
 * private one.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class ParamSearchClickListener implements View.OnClickListener {
    final HcParamActivity activity;

    private ParamSearchClickListener(HcParamActivity activity) {
        this.activity = activity;
    }

    ParamSearchClickListener(HcParamActivity activity, byte b) {
        this(activity);
    }

    public final void onClick(View view) {
        activity.submitParams();
    }
}
