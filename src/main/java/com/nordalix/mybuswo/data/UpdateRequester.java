/*
 * Sends a request carrying a URL to the bus server. It wraps the URL in an AdvertItem of type 1,
 * builds an HttpRequest with code 101 and no callback, and posts a starter that runs the request
 * on a new thread.
 */
package com.nordalix.mybuswo.data;

import android.os.Handler;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AdvertItem;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.DataCallback;

public final class UpdateRequester {
    private int batchSize = 20;
    HttpRequest request = null;
    private Handler handler = new Handler();
    Runnable starter = new RequestStarter(this);

    public final void requestData(String url) {
        AdvertItem item = new AdvertItem();
        item.setContent(url);
        item.setType(1);
        this.request = new HttpRequest(AppConfig.busServerUrl, 101, item, (DataCallback) null);
        // request must be assigned before this post, because RequestStarter reads the field when
        // it runs.
        this.handler.post(this.starter);
    }
}
