/*
 * On a tap, shows the end station field's suggestion drop-down, whatever has been typed.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class ParamSecondDropDownClickListener implements View.OnClickListener {
    final HcParamActivity activity;

    ParamSecondDropDownClickListener(HcParamActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.endStationView.showDropDown();
    }
}
