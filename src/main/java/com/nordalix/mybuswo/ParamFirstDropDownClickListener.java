/*
 * On a tap, shows the start station field's suggestion drop-down, whatever has been typed.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class ParamFirstDropDownClickListener implements View.OnClickListener {
    final HcParamActivity activity;

    ParamFirstDropDownClickListener(HcParamActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.startStationView.showDropDown();
    }
}
