/*
 * Background job that parses the service's raw ad data into items and gets each item's image. It
 * first tries a cached file under external storage and falls back to the item's URL, saving a
 * fresh download to that file. Items that end up holding a bitmap are appended to the shared
 * static ad list. A failure on one item is swallowed, so the loop moves on to the next item. After
 * the loop, or after a parse failure, it always sends the ad broadcast and stops the service.
 */
package com.nordalix.mybuswo;

import android.graphics.Bitmap;
import android.os.Environment;

import com.nordalix.mybuswo.defines.AdItem;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.ImageListBuilder;

import java.util.Vector;

final class BitmapLoadRunnable implements Runnable {
    final GuangGaoReadService service;

    BitmapLoadRunnable(GuangGaoReadService service) {
        this.service = service;
    }

    public final void run() {
        try {
            Vector vec = ImageListBuilder.parse(service.adData).getItems();
            String path = (new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory()))).toString();

            for(int vecIdx = 0; vecIdx < vec.size(); ++vecIdx) {
                AdItem adItem = (AdItem)vec.elementAt(vecIdx);

                try {
                    String imageUrl = adItem.getImageUrl();
                    // An item with an empty URL skips loading but is still added below if it
                    // already holds a bitmap.
                    if(!imageUrl.equals("")) {
                        Bitmap bmp = null;
                        Vector vec2 = AppConfig.splitText(imageUrl, "/");
                        String imagePath = (String)vec2.elementAt(vec2.size() - 1);
                        bmp = AppConfig.loadBitmapQuietly((new StringBuilder(String.valueOf(path))).append("/").append(AppConfig.dataDirName).append("/").append(imagePath).toString(), false);
                        // On a cache miss the image is downloaded, and only a non-null result is
                        // written to the file for later runs.
                        if(bmp == null) {
                            bmp = AppConfig.loadBitmapQuietly(imageUrl, true);
                            if(bmp != null) {
                                AppConfig.saveBitmap(bmp, (new StringBuilder(String.valueOf(path))).append("/").append(AppConfig.dataDirName).append("/").append(imagePath).toString());
                            }
                        }

                        adItem.setBitmap(bmp);
                    }

                    if(adItem.getBitmap() != null) {
                        GuangGaoReadService.ads.addElement(adItem);
                    }
                } catch(Exception e) {
                    ;
                }
            }
        } catch(Exception e) {
            ;
        }

        System.out.println("\u670d\u52a1stopSelf");
        // This runs even when parsing failed, so listeners get the broadcast with whatever items
        // were added.
        GuangGaoReadService.sendAdBroadcast(service);
        service.stopSelf();
    }
}
