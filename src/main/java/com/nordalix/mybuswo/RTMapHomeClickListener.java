/*
 * Home button on the real-time map. It calls mapView.a(false), stops RTimeActivity's media player
 * if it is playing, cancels its vibrator and saves the map state. It then starts
 * MainTabHostActivity without finishing this activity.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.view.View;

final class RTMapHomeClickListener implements View.OnClickListener
{
	final RTMapActivity activity;

	private RTMapHomeClickListener(RTMapActivity activity)
    {
        super();
        this.activity = activity;
    }

	RTMapHomeClickListener(RTMapActivity activity, byte unused)
    {
        this(activity);
    }

    public final void onClick(View view)
    {
        activity.mapView.a(false);
        if(RTimeActivity.mediaPlayer != null && RTimeActivity.mediaPlayer.isPlaying())
            RTimeActivity.mediaPlayer.stop();
        if(RTimeActivity.vibrator != null)
            RTimeActivity.vibrator.cancel();
        activity.saveMapState();
        Intent intent = new Intent(activity, com.nordalix.mybuswo.MainTabHostActivity.class);
        // With CLEAR_TOP set, Android ignores REORDER_TO_FRONT and closes every activity above an
        // existing main tab host, which can include this map.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }
}
