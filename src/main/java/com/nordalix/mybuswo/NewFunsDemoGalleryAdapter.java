/*
 * Gallery adapter that turns an array of raw resource ids into full-width image views and decodes
 * each bitmap when getView asks for it. Items and item ids are the positions themselves. The count
 * follows the id array, which starts empty.
 */
package com.nordalix.mybuswo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.InputStream;

public final class NewFunsDemoGalleryAdapter extends BaseAdapter
{
	final NewFunsDemoActivity activity;
	
    private Integer drawableIds[];
    private Context context;
    int backgroundResId;
    
    public NewFunsDemoGalleryAdapter(NewFunsDemoActivity demoactivity, Context context)
    {
        super();
        drawableIds = new Integer[0];
        activity = demoactivity;

        this.context = context;
        TypedArray arr = demoactivity.obtainStyledAttributes(StyleableAttrs.backgroundAttrs);
        // getView gives every image view this transparent background.
        backgroundResId = android.R.color.transparent;
        arr.recycle();
    }

    public final int getCount()
    {
        return drawableIds.length;
    }

    public final View getDropDownView(int i, View view1, ViewGroup viewgroup)
    {
        return super.getDropDownView(i, view1, viewgroup);
    }

    public final Object getItem(int i)
    {
        return Integer.valueOf(i);
    }

    public final long getItemId(int i)
    {
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        ImageView imageview = new ImageView(context);
        
        // Any runtime failure, such as a position past the array or a missing resource, is
        // swallowed, and the bare image view is still returned.
        try {
            InputStream is = context.getResources().openRawResource(drawableIds[i]);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // ALPHA_8 stores one alpha byte per pixel. The purgeable and input-shareable flags let
            // the decoder drop the pixels under memory pressure and decode them again from the
            // kept input.
            options.inPreferredConfig = Bitmap.Config.ALPHA_8;
            options.inPurgeable = true;
            options.inInputShareable = true;
            imageview.setImageBitmap(BitmapFactory.decodeStream(is, null, options));
            imageview.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the image spans the gallery width and
            // FIT_XY stretches it to fill that box.
            imageview.setLayoutParams(new android.widget.Gallery.LayoutParams(new android.widget.Gallery.LayoutParams(-1, -2)));
            imageview.setBackgroundResource(backgroundResId);
        } catch(RuntimeException e) {
        }
    	
        return imageview;
    }
}
