/* Stand-in for the map SDK (com.amap.mapapi), which can't be had: an overlay of marked items, each drawn with one marker. */
package com.amap.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public abstract class a extends r {
	private final Drawable marker;
	private final List<OverlayItem> items = new ArrayList<OverlayItem>();
	private OverlayItem focus;
	private b focusListener;

	public a(Drawable defaultMarker) {
		marker = defaultMarker;
	}

	/** Sets the marker's bounds so that the middle of its bottom edge stands on the point. */
	public static Drawable a(Drawable marker) {
		int w = marker.getIntrinsicWidth();
		int h = marker.getIntrinsicHeight();
		marker.setBounds(-w / 2, -h, w - w / 2, 0);
		return marker;
	}

	public void a(b listener) {
		focusListener = listener;
	}

	/** Makes the item the focused one. */
	public void a(OverlayItem item) {
		focus = item;
		if (focusListener != null)
			focusListener.a(this, item);
	}

	/** Reads the items anew from a() and a(int); call it after each change. */
	protected void b() {
		items.clear();
		int n = a();
		for (int i = 0; i < n; i++)
			items.add(a(i));
		if (focus != null && !items.contains(focus))
			a((OverlayItem) null);
	}

	protected abstract OverlayItem a(int i);

	public abstract int a();

	@Override
	public void a(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow)
			return;
		Point p = new Point();
		for (OverlayItem item : items) {
			mapView.o().a(item.d(), p);
			canvas.save();
			canvas.translate(p.x, p.y);
			marker.draw(canvas);
			canvas.restore();
		}
	}

	/** Hands a tap on an item's marker to b(index), the topmost item first. */
	@Override
	public boolean a(GeoPoint point, MapView mapView) {
		Point tap = mapView.o().a(point, null);
		Point p = new Point();
		Rect bounds = marker.getBounds();
		for (int i = items.size() - 1; i >= 0; i--) {
			mapView.o().a(items.get(i).d(), p);
			int x = tap.x - p.x, y = tap.y - p.y;
			if (x >= bounds.left && x <= bounds.right && y >= bounds.top && y <= bounds.bottom)
				return b(i);
		}
		return false;
	}

	/** A tap on the item at index: focuses it. */
	protected boolean b(int index) {
		a(items.get(index));
		return true;
	}
}
