/*
 * Runs the owner's current HttpRequest on a new thread when UpdateRequester posts it.
 */
package com.nordalix.mybuswo.data;

final class RequestStarter implements Runnable {
    final UpdateRequester owner;

    RequestStarter(UpdateRequester owner) {
        this.owner = owner;
    }

    public final void run() {
        (new Thread(this.owner.request)).start();
    }
}
