/*
 * Rebuilds the news title service's shared lists from the downloaded response. Each parsed item
 * gets its picture from the file cache on external storage, or from its URL with the result saved
 * to the cache, and is appended to newsItems. Items of type "11" to "14" that have a picture are
 * also collected for titleItems. The job then broadcasts the new-tip-checked action, clears
 * AppState2.updating, reports "OK" and stops the service.
 */
package com.nordalix.mybuswo;

import android.graphics.Bitmap;
import android.os.Environment;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.AppState2;
import com.nordalix.mybuswo.defines.NewsItem;
import com.nordalix.mybuswo.defines.NewsListParser;

import java.util.Vector;

final class NewsTitleDataLoader implements Runnable
{
	final NewsTitleService service;
	
	NewsTitleDataLoader(NewsTitleService newstitleservice)
    {
        super();

        service = newstitleservice;
    }

	@Override
    public final void run()
    {
        // newsItems is replaced before parsing, so after a parse failure it holds no parsed items.
        NewsTitleService.newsItems = new Vector();
        NewsTitleService.initTitles(service);
        Vector vector = new Vector();
        NewsItem newsitem = null;
        
        try {
            NewsListParser newslistparser = NewsListParser.parse(service.responseData);
            Vector vtemp = newslistparser.getItems();
            String cacheDir = "" + Environment.getExternalStorageDirectory();
            int j = vtemp.size();
            for(int i = 0; i < j; i++)
            {
                newsitem = (NewsItem)vtemp.elementAt(i);
                // The inner catch keeps an item whose picture fails, and the item is still added
                // to newsItems.
                try {
                    String imageUrl = newsitem.getImageUrl();
                    if(!imageUrl.equals(""))
                    {
                        Vector vUrlFrag = AppConfig.split(imageUrl, "/");
                        String imageName = (String)vUrlFrag.elementAt(vUrlFrag.size() - 1);
                        String filePath = cacheDir + "/" + AppConfig.dataDirName + "/" + imageName;
                        Bitmap bitmap = AppConfig.loadBitmap(filePath, false);
                        if(bitmap == null)
                        {
                            bitmap = AppConfig.loadBitmap(imageUrl, true);
                            if(bitmap != null)
                                AppConfig.saveBitmap(bitmap, filePath);
                        }
                        if(bitmap != null)
                            newsitem.setBitmap(bitmap);
                    }
                    // For example, type "12" with a loaded bitmap becomes a title item, while type
                    // "12" without one, or type "3", does not.
                    if(newsitem.getBitmap() != null && (newsitem.getType().equals("11") || newsitem.getType().equals("12") || newsitem.getType().equals("13") || newsitem.getType().equals("14")))
                        vector.addElement(newsitem);
                }
                catch(Exception e) { }
                NewsTitleService.newsItems.addElement(newsitem);
            }
        }        
        catch(Exception eee) { }
        // titleItems is replaced only when at least one item qualifies, so a bad download keeps
        // the old title strip.
        if (vector.size() > 0) {
            NewsTitleService.titleItems.removeAllElements();
            NewsTitleService.titleItems.addAll(vector);
        }

        LocationBroadcaster lb = new LocationBroadcaster(service);
        lb.broadcast(AppConfig.newTipCheckedAction);
        AppState2.updating = false;
        System.out.println("服务stopSelf");

        NewsTitleService.access$200(service, "OK");
        service.stopSelf();
    }
}
