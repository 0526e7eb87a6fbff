/*
 * With a non-empty response, installs a NewsTitleDataLoader as the service's dataHandler and
 * executes a NewsTitleLoadTask, which runs it on a new thread.
 */
package com.nordalix.mybuswo;

/**
 * Acts only on result code 1010. An empty body leads to retry.
 */
final class NewsTitleServiceStarter implements Runnable
{
	final NewsTitleService service;
	
	NewsTitleServiceStarter(NewsTitleService newstitleservice)
    {
        super();

        service = newstitleservice;
    }

	@Override
    public final void run()
    {
        if(service.resultCode == 1010)
            if(service.responseData != null && service.responseData.length != 0)
            {
                // dataHandler must be set before the task executes, because the task's background
                // step starts a thread on this field.
                service.dataHandler = new NewsTitleDataLoader(service);
                (new NewsTitleLoadTask(service)).execute();
            } else
            {
                service.retry();
            }
    }
}
