/*
 * Holds a row's four text views, so AdviceReplyAdapter looks them up once per inflated row instead
 * of on every bind.
 */
package com.nordalix.mybuswo;

import android.widget.TextView;

final class ReplyViewHolder {
    public TextView content;
    public TextView replyContent;
    public TextView replyTitle;
    public TextView title;
    final AdviceReplyAdapter adapter;

    ReplyViewHolder(AdviceReplyAdapter adapter) {
        this.adapter = adapter;
    }
}
