/*
 * Click listener that opens the list of lines through the bubble's station. It asks the host
 * activity, which must be an AppState, to prepare for finishing. It then builds a BusLineQuery for
 * the station name with an empty line name, starts RouteResultActivity with it, and finishes the
 * current activity.
 */
package com.nordalix.mybuswo.defines;

import android.content.Intent;
import android.view.View;

import com.nordalix.mybuswo.RouteResultActivity;

final class RouteClickListener implements View.OnClickListener {
    final BusStopOverlay overlay;

    RouteClickListener(BusStopOverlay overlay) {
        this.overlay = overlay;
    }

    public final void onClick(View v) {
        AppState appState = (AppState) overlay.activity;
        appState.beforeFinish();

        BusLineQuery query = new BusLineQuery();
        query.setStationName(overlay.title);
        query.setLineName("");
        Intent intent = new Intent();
        intent.putExtra("BusLineQueryParam", query.toBytes());
        intent.putExtra("title", "经过" + overlay.title + "的线路");
        intent.setClass(overlay.activity, RouteResultActivity.class);
        // CLEAR_TOP removes the activities above an existing RouteResultActivity instead of
        // stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        overlay.activity.startActivity(intent);
        overlay.activity.finish();
    }
}
