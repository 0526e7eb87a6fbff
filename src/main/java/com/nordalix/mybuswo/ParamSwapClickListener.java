/*
 * Swaps the texts of the start and end station fields on a tap.
 */
package com.nordalix.mybuswo;

import android.text.Editable;
import android.view.View;

final class ParamSwapClickListener implements View.OnClickListener {
    final HcParamActivity activity;

    private ParamSwapClickListener(HcParamActivity activity) {
        this.activity = activity;
    }

    ParamSwapClickListener(HcParamActivity activity, byte b) {
        this(activity);
    }

    public final void onClick(View view) {
        // Both fields are read before either one is written.
        Editable firstText = activity.startStationView.getText();
        Editable tmp = activity.endStationView.getText();
        activity.endStationView.setText(firstText);
        activity.startStationView.setText(tmp);
    }
}
