/*
 * AsyncTask whose background step only starts a new thread for the service's dataHandler. run
 * executes the task with no arguments, and the result is always null.
 */
package com.nordalix.mybuswo;

import android.os.AsyncTask;

final class NewsTitleLoadTask extends AsyncTask implements Runnable
{
	final NewsTitleService service;

	NewsTitleLoadTask(NewsTitleService newstitleservice)
    {
        super();

        service = newstitleservice;
    }

	@Override
    protected final Object doInBackground(Object aobj[])
    {
        (new Thread(service.dataHandler)).start();
        return null;
    }

	@Override
    public final void run()
    {
        execute(new Object[0]);
    }
}
