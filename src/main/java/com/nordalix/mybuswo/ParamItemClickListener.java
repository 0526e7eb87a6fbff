/*
 * Submits the query form whenever any item of the attached list is tapped; the tapped position is
 * not read.
 */
package com.nordalix.mybuswo;

import android.view.View;
import android.widget.AdapterView;

final class ParamItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final HcParamActivity activity;

    ParamItemClickListener(HcParamActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.submitParams();
    }
}
