/*
 * Long-click handler for the details image. Types "0", "1" and "2" open the trimmed link in
 * WebViewActivity under the extra "HomeUrl", and type "3" calls the link as a phone number. Other
 * types, a null item or a blank link do nothing.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class NewsDetailsLongClickListener implements View.OnLongClickListener
{
	final NewsDetailsActivity activity;

	private NewsDetailsLongClickListener(NewsDetailsActivity details)
    {
        super();
        activity = details;
    }

	/**
	 * The byte argument is ignored, and the call forwards to the private constructor.
	 */
	NewsDetailsLongClickListener(NewsDetailsActivity details, byte unused)
    {
        this(details);
    }

    public final boolean onLongClick(View view)
    {
        if(activity.newsItem != null && !activity.newsItem.getLink().trim().equals(""))
            try
            {
                if(activity.newsItem.getType().equals("0") || activity.newsItem.getType().equals("1") || activity.newsItem.getType().equals("2"))
                {
                    Intent intent1 = new Intent();
                    intent1.putExtra("HomeUrl", activity.newsItem.getLink().trim());
                    intent1.setClass(activity, com.nordalix.mybuswo.WebViewActivity.class);
                    activity.startActivity(intent1);
                } else
                if(activity.newsItem.getType().equals("3"))
                {
                    Intent intent = new Intent("android.intent.action.CALL", Uri.parse((new StringBuilder("tel:")).append(activity.newsItem.getLink().trim()).toString()));
                    activity.startActivity(intent);
                }
            }
            catch(Exception exception) { }
        // Returning false leaves the long click unconsumed, so Android still delivers the ordinary
        // click on release and NewsDetailsClickListener may also act. Launch failures above are
        // ignored.
        return false;
    }
}
