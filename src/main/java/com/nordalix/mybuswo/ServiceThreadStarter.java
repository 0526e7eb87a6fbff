/*
 * Each run starts the service's request runnable on a new thread, so the caller is not blocked.
 */
package com.nordalix.mybuswo;

final class ServiceThreadStarter implements Runnable {
    final GuangGaoReadService service;

    ServiceThreadStarter(GuangGaoReadService service) {
        this.service = service;
    }

    public final void run() {
        Thread thread = new Thread(service.request);
        thread.start();
    }
}
