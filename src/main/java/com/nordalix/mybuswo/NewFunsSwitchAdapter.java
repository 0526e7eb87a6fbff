/*
 * Gallery adapter over the switch activity's thumbs array of drawable ids. The count is the array
 * length, and items and ids are the positions. Each getView builds a new wrap-content image for
 * one thumbnail.
 */
package com.nordalix.mybuswo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public final class NewFunsSwitchAdapter extends BaseAdapter {

	final NewFunsSwitchActivity activity;
	
	private Context context;
	
	public NewFunsSwitchAdapter(final NewFunsSwitchActivity common, Context context) {
        super();

        activity = common;
        this.context = context;
    }

	@Override
	public int getCount() {
		return activity.thumbs.length;
	}

	@Override
	public Object getItem(int position) {
		return Integer.valueOf(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
        ImageView image = new ImageView(context);
		
		image.setImageResource(activity.thumbs[pos]);
		
		// adjustViewBounds keeps the drawable's aspect ratio when the gallery limits the
		// wrap-content box.
		image.setAdjustViewBounds(true);
		image.setLayoutParams(new Gallery.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		return image;
	}

}
