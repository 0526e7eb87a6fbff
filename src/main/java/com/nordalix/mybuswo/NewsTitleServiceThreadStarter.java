/*
 * Starts the service's requestTask on a new thread each time it runs, so the request never blocks
 * the caller's thread.
 */
package com.nordalix.mybuswo;

final class NewsTitleServiceThreadStarter implements Runnable
{
	final NewsTitleService service;

	NewsTitleServiceThreadStarter(NewsTitleService newstitleservice)
    {
        super();

        service = newstitleservice;
    }

	@Override
    public final void run()
    {
        (new Thread(service.requestTask)).start();
    }
}
