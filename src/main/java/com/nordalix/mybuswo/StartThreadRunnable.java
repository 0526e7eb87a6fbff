package com.nordalix.mybuswo;

final class StartThreadRunnable implements Runnable 
{

	final ZhanZhanParamActivity activity;
	
	StartThreadRunnable(ZhanZhanParamActivity activity)
	{
		this.activity = activity;		
	}
	
	@Override
	public final void run() 
	{
		// Each run starts a new thread, so repeated calls run request concurrently.
		new Thread(activity.request).start();		
	}
}
