/*
 * A runnable that, when run, executes itself as an AsyncTask. Its background step starts one more
 * thread on the service's loader and returns null without waiting for it.
 */
package com.nordalix.mybuswo;

import android.os.AsyncTask;

final class ImageLoadTask extends AsyncTask implements Runnable {
    final GuangGaoReadService service;

    ImageLoadTask(GuangGaoReadService service) {
        this.service = service;
    }

    public final void run() {
        execute(new Object[0]);
    }

    protected final Object doInBackground(Object[] objects) {
        Thread thread = new Thread(service.loader);
        thread.start();
        return null;
    }
}
