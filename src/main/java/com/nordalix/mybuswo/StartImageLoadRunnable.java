/*
 * Starts ad image loading only when the service's adType is 155 and its adData is non-empty. It
 * then sets a new BitmapLoadRunnable as the loader and executes an ImageLoadTask, which runs that
 * loader on another thread.
 */
package com.nordalix.mybuswo;

final class StartImageLoadRunnable implements Runnable {
    final GuangGaoReadService service;

    StartImageLoadRunnable(GuangGaoReadService service) {
        this.service = service;
    }

    public final void run() {
        if(service.adType == 155 && service.adData != null && service.adData.length != 0) {
            // The loader must be set before the task executes, because the task's background step
            // reads service.loader.
            service.loader = new BitmapLoadRunnable(service);
            new ImageLoadTask(service).execute(new Object[0]);
        }
    }
}
