/*
 * Click listener that returns the selected station to the calling activity: it puts the title and
 * coordinates into the result intent as strings and finishes.
 */
package com.nordalix.mybuswo.defines;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class SelectClickListener implements View.OnClickListener {
  final BusStopOverlay overlay;

  SelectClickListener(BusStopOverlay overlay) {
    this.overlay = overlay;
  }

  public final void onClick(View v) {
    AppState appState = (AppState) overlay.activity;
    appState.beforeFinish();

    Intent intent = new Intent();
    intent.putExtra("TextSelected", overlay.title);
    // The point's integer coordinates are divided by 1e6; for example, 39904200 becomes 39.9042.
    double lat = overlay.point.b() / 1e6;
    double lng = overlay.point.a() / 1e6;
    intent.putExtra("Lat", String.valueOf(lat));
    intent.putExtra("Lng", String.valueOf(lng));

    overlay.activity.setResult(Activity.RESULT_OK, intent);

    overlay.activity.finish();
  }
}
