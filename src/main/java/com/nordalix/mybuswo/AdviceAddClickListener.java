/*
 * Opens the advice-entry screen from the advice-and-reply screen when the bound view is clicked.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.view.View;

final class AdviceAddClickListener implements View.OnClickListener {
    final AdviceAndReplyActivity adviceActivity;

    AdviceAddClickListener(AdviceAndReplyActivity activity) {
        this.adviceActivity = activity;
    }

    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.adviceActivity, AdviceActivity.class);
        // With CLEAR_TOP, an AdviceActivity already on the back stack is brought forward and the
        // activities above it are removed, so a second copy is not stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.adviceActivity.startActivity(intent);
    }
}
