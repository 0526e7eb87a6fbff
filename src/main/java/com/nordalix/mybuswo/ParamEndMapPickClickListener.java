/*
 * Opens the map screen in station-search mode to pick the end station, expecting a result under
 * request code base + 3, then focuses the end field.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nordalix.mybuswo.defines.RequestCodes;

final class ParamEndMapPickClickListener implements View.OnClickListener {
    final HcParamActivity activity;

    private ParamEndMapPickClickListener(HcParamActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is unused and only forwards to the private constructor.
     */
    ParamEndMapPickClickListener(HcParamActivity activity, byte b) {
        this(activity);
    }

    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, RTMapActivity.class);
        Bundle bd = new Bundle();
        bd.putBoolean("SearchStation", true);
        intent.putExtras(bd);
        (activity.getParent() != null ? activity.getParent() : activity).startActivityForResult(intent, RequestCodes.base + 3);
        activity.endStationView.requestFocus();
    }
}
