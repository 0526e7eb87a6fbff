/*
 * Loads the next advice page when a refresh gesture fires, but only while the activity's hasMore
 * flag is set.
 */
package com.nordalix.mybuswo;

import com.nordalix.mybuswo.defines.OnRefreshListener;

final class AdviceRefreshListener implements OnRefreshListener {
    final AdviceAndReplyActivity adviceActivity;

    AdviceRefreshListener(AdviceAndReplyActivity activity) {
        this.adviceActivity = activity;
    }

    public final void onRefresh() {
        if (this.adviceActivity.hasMore) {
            // hasMore is cleared before the request, so further refreshes are ignored until the
            // activity sets the flag again.
            this.adviceActivity.hasMore = false;
            AdviceAndReplyActivity adviceAndReplyActivity = this.adviceActivity;
            adviceAndReplyActivity.pageIndex = adviceAndReplyActivity.pageIndex + 1;
            this.adviceActivity.requestAdviceList();
        }
    }
}
