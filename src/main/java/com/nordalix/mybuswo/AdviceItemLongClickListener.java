/*
 * Handles a long press on an advice row by fetching that row from the activity's items list, then
 * leaves the event unconsumed.
 */
package com.nordalix.mybuswo;

import android.view.View;
import android.widget.AdapterView;

final class AdviceItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final AdviceAndReplyActivity adviceActivity;

    AdviceItemLongClickListener(AdviceAndReplyActivity activity) {
        this.adviceActivity = activity;
    }

    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A position outside the list makes get throw IndexOutOfBoundsException.
        this.adviceActivity.items.get(position);
        // Returning false tells Android the long click was not handled.
        return false;
    }
}
