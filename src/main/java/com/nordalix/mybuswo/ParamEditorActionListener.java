/*
 * Keyboard action handler that submits the query form on a search action.
 */
package com.nordalix.mybuswo;

import android.view.KeyEvent;
import android.widget.TextView;

final class ParamEditorActionListener implements TextView.OnEditorActionListener {
    final HcParamActivity activity;

    ParamEditorActionListener(HcParamActivity activity) {
        this.activity = activity;
    }

    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;

        // 3 is EditorInfo.IME_ACTION_SEARCH. Only that action is consumed; others return false so
        // default handling runs.
        if(actionId == 3) {
            activity.submitParams();
            handled = true;
        }

        return handled;
    }
}
