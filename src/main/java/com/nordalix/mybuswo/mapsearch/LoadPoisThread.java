/*
 * Runs the nearby search on a worker thread. When usePreSearchResult is false, searchFlag 0 tries
 * POI results and falls back to bus results, and any other value searches nearby buses. The static
 * useBusResults records bus data on success, and sendPageResult then receives the outcome.
 */
package com.nordalix.mybuswo.mapsearch;

final class LoadPoisThread extends Thread
{
	final NearByListActivity activity;

	LoadPoisThread(NearByListActivity paramNearByListActivity)
	{
		this.activity = paramNearByListActivity;
	}

	public final void run()
	{
		try
		{
			// Stays true when a previous result is reused, so that path always reports success.
			boolean result = true;
			if (!this.activity.usePreSearchResult)
			{
				if (this.activity.searchFlag == 0)
				{
					result = this.activity.searchPoiResults();
					if (!result)
					{
						// fall back to bus results when no POI results were loaded
						result = NearByListActivity.loadBusResults();
						if (result)
						{
							NearByListActivity.useBusResults = result;
						}
					}
					else
					{
						NearByListActivity.useBusResults = false;
					}
				}
				else
				{
					result = NearByListActivity.searchNearbyBuses();
					if (result)
					{
						NearByListActivity.useBusResults = result;
					}
				}
			}
			NearByListActivity.sendPageResult(this.activity, result);
		}
		catch (Exception e)
		{
			return;
		}
		finally
		{
			// Runs even when the search throws. In that case sendPageResult is skipped, but
			// message 0 still reaches the activity's handler.
			this.activity.handler.sendEmptyMessage(0);
		}
	}
}
