/*
 * List-adapter binder that makes every ImageView it is handed visible.
 */
package com.nordalix.mybuswo;

import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

final class ImageVisibilityBinder implements SimpleAdapter.ViewBinder {
    final HcDetailActivity activity;

    ImageVisibilityBinder(HcDetailActivity activity) {
        this.activity = activity;
    }

    public final boolean setViewValue(View view, Object data, String textRepresentation) {
        // Returning false leaves SimpleAdapter to bind the value in its usual way, so the image
        // still gets its data after being made visible.
        boolean handled = false;

        if(view instanceof ImageView) {
            ImageView imgView = (ImageView)view;
            imgView.setVisibility(View.VISIBLE);
        }

        return handled;
    }
}
