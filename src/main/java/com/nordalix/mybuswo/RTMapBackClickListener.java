/*
 * Back button on the real-time map. It saves the map state first, then switches the station tab
 * host to the "zhanpai" tab when fromZhanpai is set, and otherwise finishes the activity.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class RTMapBackClickListener implements View.OnClickListener
{
	final RTMapActivity activity;
	
    private RTMapBackClickListener(RTMapActivity activity)
    {
        super();
        this.activity = activity;
    }

    RTMapBackClickListener(RTMapActivity activity, byte unused)
    {
        this(activity);
    }

    public final void onClick(View view)
    {
    	activity.saveMapState();
    	if(activity.fromZhanpai){
    		RTimeActivity.stationTabHost.setCurrentTabByTag("zhanpai");
    	}else{
    		activity.finish();
    	}
    }

}
