/*
 * Click handler for the news image on the details screen, which acts on the loaded news item's
 * link according to its type. Types "0", "1", "2" and "4" open the link with a VIEW intent, and
 * type "3" places a phone call to it. Any other type, a null item or a blank link does nothing.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nordalix.mybuswo.defines.AppConfig;

final class NewsDetailsClickListener implements View.OnClickListener
{
	final NewsDetailsActivity activity;

	private NewsDetailsClickListener(NewsDetailsActivity details)
    {
        super();
        activity = details;
    }

	NewsDetailsClickListener(NewsDetailsActivity details, byte unused)
    {
        this(details);
    }

    public final void onClick(View view)
    {
        // Exceptions from parsing or launching are swallowed, so a tap that no app can handle
        // simply does nothing.
        if(activity.newsItem != null && !activity.newsItem.getLink().trim().equals(""))
            try
            {
                if(activity.newsItem.getType().equals("0") || activity.newsItem.getType().equals("1") || activity.newsItem.getType().equals("2") || activity.newsItem.getType().equals("4"))
                {
                    Uri uri = Uri.parse(activity.newsItem.getLink().trim());
                    // For city code "0592" the link becomes a Uri through AppConfig.toUri rather
                    // than Uri.parse. Every other city uses the plain parse.
                    if(AppConfig.cityCode.equals("0592"))
                    {
                        uri = AppConfig.toUri(activity.newsItem.getLink().trim());
                        Intent intent2 = new Intent("android.intent.action.VIEW", uri);
                        activity.startActivity(intent2);
                    } else
                    {
                        Intent intent1 = new Intent("android.intent.action.VIEW", uri);
                        activity.startActivity(intent1);
                    }
                } else
                if(activity.newsItem.getType().equals("3"))
                {
                    // The trimmed link becomes the number of a tel: URI, and CALL dials it
                    // directly instead of opening the dialer.
                    Intent intent = new Intent("android.intent.action.CALL", Uri.parse((new StringBuilder("tel:")).append(activity.newsItem.getLink().trim()).toString()));
                    activity.startActivity(intent);
                }
            }
            catch(Exception exception) { }
    }

}
