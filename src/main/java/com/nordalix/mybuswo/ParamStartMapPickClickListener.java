/*
 * Opens the map screen to pick the start station. It also asks the map to track the device
 * position, and expects a result under request code base + 2.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nordalix.mybuswo.defines.RequestCodes;

final class ParamStartMapPickClickListener implements View.OnClickListener {
    final HcParamActivity activity;

    private ParamStartMapPickClickListener(HcParamActivity activity) {
        this.activity = activity;
    }

    ParamStartMapPickClickListener(HcParamActivity activity, byte b) {
        this(activity);
    }

    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, RTMapActivity.class);
        Bundle bd = new Bundle();
        bd.putBoolean("SearchStation", true);
        bd.putBoolean("AutoTrackMe", true);
        intent.putExtras(bd);
        (activity.getParent() != null ? activity.getParent() : activity).startActivityForResult(intent, RequestCodes.base + 2);
        // Focus moves to the start field right after launch, so the start field is focused when
        // the map screen returns.
        activity.startStationView.requestFocus();
    }
}
