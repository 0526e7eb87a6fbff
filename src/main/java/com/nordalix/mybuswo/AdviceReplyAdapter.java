/*
 * Feeds a list of maps into a ListView, one advice_reply_item row per map. getView inflates a row
 * only when no recycled view is given, caches its four text views in a ReplyViewHolder kept as the
 * view's tag, and on reuse takes the holder back from the tag. Every map must hold the keys
 * advice_title, advice_content, reply_title and reply_content.
 */
package com.nordalix.mybuswo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordalix.mybuswo.defines.MyTextView;

import java.util.List;
import java.util.Map;

public final class AdviceReplyAdapter extends BaseAdapter {
    private Context context = null;
    private List items;
    final AdviceAndReplyActivity adviceActivity;

    public AdviceReplyAdapter(AdviceAndReplyActivity activity, Context context, List items) {
        this.adviceActivity = activity;
        this.context = context;
        this.items = items;
    }

    /**
     * Swapping the list does not notify the ListView, which redraws only after
     * notifyDataSetChanged.
     */
    public final void setItems(List items) {
        this.items = items;
    }

    public final int getCount() {
        return this.items.size();
    }

    /**
     * Returns the position itself rather than the map; getView reads the map straight from items.
     */
    public final Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ReplyViewHolder holder;
        if (convertView == null) {
            holder = new ReplyViewHolder(this);
            convertView = LayoutInflater.from(this.context).inflate(R.layout.advice_reply_item, null);
            holder.title = (MyTextView) convertView.findViewById(R.id.advice_title);
            holder.content = (TextView) convertView.findViewById(R.id.advice_content);
            holder.replyTitle = (TextView) convertView.findViewById(R.id.reply_title);
            holder.replyContent = (TextView) convertView.findViewById(R.id.reply_content);
            convertView.setTag(holder);
        } else {
            holder = (ReplyViewHolder) convertView.getTag();
        }
        // A missing key makes get return null, and the toString call below then throws
        // NullPointerException.
        Map rey = (Map) this.items.get(position);
        holder.title.setText(rey.get("advice_title").toString());
        holder.content.setText(rey.get("advice_content").toString());
        holder.replyTitle.setText(rey.get("reply_title").toString());
        holder.replyContent.setText(rey.get("reply_content").toString());
        return convertView;
    }
}
