/*
 * Runnable that looks up a station photo by its URL-encoded name. It looks first in the app's
 * folder on external storage, then at AppConfig.stationImageUrl, and saves a downloaded photo
 * locally. The bitmap goes into the static BusStopOverlay.photo, and a result code goes to the
 * handler.
 */
package com.nordalix.mybuswo.defines;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.net.URLEncoder;

final class PhotoLoader implements Runnable {
    private final String keyword;
    private final Handler handler;

    PhotoLoader(String keyword, Handler handler) {
        this.keyword = keyword;
        this.handler = handler;
    }

    @Override
    public final void run() {
        
        // 返回值 -1，出现异常 0，没有图片 1，有图片
        int retVal = 0;
        try {
        	// 以 utf-8 格式对keyword重新编码
            String imageName = URLEncoder.encode(keyword, "UTF-8");
            String appRoot = Environment.getExternalStorageDirectory() + "";
            // 读入图片
            BusStopOverlay.photo = AppConfig.loadBitmap(appRoot + "/" + AppConfig.dataDirName + "/" + imageName, false);

            // Assumes success until the null check below shows the local file is missing.
            retVal = 1;

            // 读取不到，则从服务器下载
            if (BusStopOverlay.photo == null) {
                retVal = 0;
                BusStopOverlay.photo = AppConfig.loadBitmap(AppConfig.stationImageUrl	+ "/" + imageName, true);
                if (BusStopOverlay.photo != null) {
                    retVal = 1;
                    // 把读入的图片写入到本地存储
                    AppConfig.saveBitmap(BusStopOverlay.photo, appRoot + "/" + AppConfig.dataDirName + "/" + imageName);
                }
            }
        } catch (Exception e) {
        	// 出现异常返回 -1
            e.printStackTrace();
            retVal = -1;
        }

        // The code is sent on failure too; with a null handler the photo is still stored, but
        // nobody is told.
        if (handler != null) {	// 向handler发送消息
            Message msg = new Message();
            msg.what = retVal;
            handler.sendMessage(msg);
        }
    }
}
