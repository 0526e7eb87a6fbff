package com.nordalix.mybuswo.defines;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.nordalix.mybuswo.NewsListItemClickListener;
import com.nordalix.mybuswo.R;

import java.util.Vector;

/**
 * The strip of the screen that creates it: the advert items (AdItem, from GuangGaoReadService,
 * with their pictures from the ad cache) or, with titles, the news title items (NewsItem, from
 * NewsTitleService: title and picture). The main screen's strip (inMain, R.id.gallery_in_main)
 * follows displayGalleryInMain, the small gallery of the other screens (R.id.small_gallery)
 * displaySmallGallery. A tap on a news title opens its details as the news list does; the default
 * title, a picture without a title, opens its address.
 */
public class AdvertAdapter extends BaseAdapter implements AdapterView.OnItemClickListener
{
	/** 允许弹出广告小图 */
	public static boolean displaySmallGallery = true;
	public static boolean displayGalleryInMain = true;

	Vector items;
	Activity activity;
	boolean titles;
	boolean inMain;
	Gallery gallery;

	public AdvertAdapter(Context context, Vector items, boolean titles, boolean inMain)
	{
		this.activity = (Activity) context;
		this.items = items;
		this.titles = titles;
		this.inMain = inMain;
		gallery = (Gallery) activity.findViewById(inMain ? R.id.gallery_in_main : R.id.small_gallery);
		gallery.setSpacing(8);
		gallery.setAdapter(this);
		gallery.setOnItemClickListener(this);
		updateItems(items);
	}

	// The setting is read again on each update, so a strip hides once its setting is off.
	public void updateItems(Vector items)
	{
		this.items = items;
		gallery.setVisibility((inMain ? displayGalleryInMain : displaySmallGallery) ? View.VISIBLE : View.GONE);
		notifyDataSetChanged();
	}

	public void setAdverts(Vector items)
	{
		updateItems(items);
	}

	public void setTitles(Vector items)
	{
		updateItems(items);
	}

	public int getCount()
	{
		return items.size();
	}

	public Object getItem(int position)
	{
		return items.elementAt(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	// One view an item: its picture, with a news title's text under it.
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView view = new TextView(activity);
		Bitmap bitmap;
		if (titles)
		{
			NewsItem item = (NewsItem) items.elementAt(position);
			view.setText(item.getTitle());
			bitmap = item.getBitmap();
		}
		else
		{
			bitmap = ((AdItem) items.elementAt(position)).getBitmap();
		}
		if (bitmap != null)
			view.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(activity.getResources(), bitmap), null, null);
		return view;
	}

	// An advert's data names nothing to open, so only news titles answer a tap.
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		if (!titles)
			return;
		NewsItem item = (NewsItem) items.elementAt(position);
		if (item.getTitle().equals(""))
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink())));
		else
			NewsListItemClickListener.open(activity, item);
	}
}
