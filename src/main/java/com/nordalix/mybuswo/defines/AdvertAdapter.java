package com.nordalix.mybuswo.defines;

import android.content.Context;

import java.util.Vector;

/**
 * The advert items (AdItem, from GuangGaoReadService) or news title items (NewsItem, from
 * NewsTitleService) that a screen offers, and the two gallery settings of the tool settings. No
 * view of the code shows them, so this only keeps the items each screen hands over.
 */
public class AdvertAdapter
{
	/** 允许弹出广告小图 */
	public static boolean displaySmallGallery = true;
	public static boolean displayGalleryInMain = true;

	Vector items;

	public AdvertAdapter(Context context, Vector items, boolean titles, boolean inMain)
	{
		this.items = items;
	}

	public void updateItems(Vector items)
	{
		this.items = items;
	}

	public void setAdverts(Vector items)
	{
		updateItems(items);
	}

	public void setTitles(Vector items)
	{
		updateItems(items);
	}
}
