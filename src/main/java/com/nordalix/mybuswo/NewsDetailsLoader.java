/*
 * Fills the news details screen after its download. The response is parsed into the activity's
 * newsItem, which takes the bitmap of the matching cached list entry if there is one. Without a
 * bitmap, the picture is read from a file cache on external storage, or else loaded from its URL
 * and saved to that cache. The image then gets click and long-click handlers, and the title and
 * body text are set. Any exception finishes the activity.
 */
package com.nordalix.mybuswo;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.MyTextView;
import com.nordalix.mybuswo.defines.NewsItem;

import java.util.Vector;

final class NewsDetailsLoader implements Runnable
{
	final NewsDetailsActivity activity;

    NewsDetailsLoader(NewsDetailsActivity details)
    {
        super();
        activity = details;
    }

    public final void run()
    {
        try
        {
            // The progress dialog is dismissed first, whatever the response. When the code is not
            // 1011 or the body is empty, nothing else changes on screen.
            activity.dismissProgress();
            if(activity.responseCode == 1011 && activity.responseData != null && activity.responseData.length != 0)
            {
            	activity.newsItem = NewsItem.parse(activity.responseData);
                // the matching entry of the cached news list, if any
                NewsItem newsitem = null;
                for(int i = 0; i < NewsTitleService.newsItems.size(); i++)
                {
                    NewsItem listitem = (NewsItem)NewsTitleService.newsItems.elementAt(i);
                    if(listitem.getId().equals(activity.commonParam.getId()))
                    {
                        newsitem = listitem;
                        // Copying the list entry's bitmap saves a second load. If that bitmap is
                        // null, the fetch below still runs.
                        activity.newsItem.setBitmap(listitem.getBitmap());
                        break;
                    }
                }

                String cacheDir = "" + Environment.getExternalStorageDirectory();
                {
                    String imageUrl = activity.newsItem.getImageUrl();
                    if(!imageUrl.equals("") && activity.newsItem.getBitmap() == null)
                    {
                        Vector vUrlFrag = AppConfig.split(imageUrl, "/");
                        // The cache file is named after the last path segment of the URL, so
                        // ".../news/pic.jpg" is stored as pic.jpg in the data directory.
                        String imageName = (String)vUrlFrag.elementAt(vUrlFrag.size() - 1);
                        String filePath = cacheDir + "/" + AppConfig.dataDirName + "/" + imageName;
                        Bitmap bitmap = AppConfig.loadBitmap(filePath, false);
                        if(bitmap == null)
                        {
                            bitmap = AppConfig.loadBitmap(imageUrl, true);
                            if(bitmap != null)
                                AppConfig.saveBitmap(bitmap, filePath);
                        }
                        activity.newsItem.setBitmap(bitmap);
                        // Writing the bitmap back to the list entry lets a later opening of the
                        // same id pick it up at the lookup above.
                        if(newsitem != null)
                            newsitem.setBitmap(activity.newsItem.getBitmap());
                    }
                }
                if(activity.newsItem.getBitmap() != null)
                {
                    ImageView imageview = (ImageView)activity.findViewById(R.id.news_image);
                    imageview.setVisibility(View.VISIBLE);
                    imageview.setImageBitmap(activity.newsItem.getBitmap());
                    imageview.setOnClickListener(new NewsDetailsClickListener(activity, (byte)0));
                    imageview.setOnLongClickListener(new NewsDetailsLongClickListener(activity, (byte)0));
                }
                MyTextView mytextview = (MyTextView)activity.findViewById(R.id.newsTitle_Details);
                TextView textview = (TextView)activity.findViewById(R.id.news_Details);
                mytextview.setText(activity.newsItem.getTitle());
                // Each CRLF pair is turned into a single newline before display.
                textview.setText(activity.newsItem.getContent().replace("\r\n", "\n"));
                return;
            }
        }
        catch(Exception e)
        {
        	activity.finish();
            return;
        }
    }
}
