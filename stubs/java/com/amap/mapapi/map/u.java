/*
 * Stand-in for the map SDK (com.amap.mapapi), which can't be had: draws a driving route (d.d) on a
 * MapView, tells its handler (t) of taps on the route's points and of drags of its two ends.
 */
package com.amap.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.d.d;

import java.util.List;

public class u extends r {
	private final d route;
	private final float reach;
	private t handler;
	private int pressed = -1;
	private boolean dragging;
	private float downX, downY;

	public u(Context context, d route) {
		this.route = route;
		reach = 20 * context.getResources().getDisplayMetrics().density;
	}

	public void a(t handler) {
		this.handler = handler;
	}

	/** Puts the route on the map. */
	public void a(MapView mapView) {
		if (!mapView.i().contains(this))
			mapView.i().add(this);
		mapView.invalidate();
	}

	@Override
	public void a(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow)
			return;
		List<GeoPoint> points = route.points();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6);
		paint.setColor(0xCC2060E0);
		Path path = new Path();
		Point p = new Point();
		for (int i = 0; i < points.size(); i++) {
			mapView.o().a(points.get(i), p);
			if (i == 0)
				path.moveTo(p.x, p.y);
			else
				path.lineTo(p.x, p.y);
		}
		canvas.drawPath(path, paint);
		paint.setStyle(Paint.Style.FILL);
		mapView.o().a(points.get(0), p);
		paint.setColor(0xFF20A040);
		canvas.drawCircle(p.x, p.y, 8, paint);
		mapView.o().a(points.get(points.size() - 1), p);
		paint.setColor(0xFFE03020);
		canvas.drawCircle(p.x, p.y, 8, paint);
	}

	/** A tap near one of the route's points goes to the handler. */
	@Override
	public boolean a(GeoPoint point, MapView mapView) {
		Point tap = mapView.o().a(point, null);
		int i = pointAt(mapView, tap.x, tap.y);
		return i >= 0 && handler != null && handler.a(mapView, this, i, 0);
	}

	/** A drag that starts on the start or the end goes to the handler instead of panning the map. */
	@Override
	public boolean b(MotionEvent event, MapView mapView) {
		if (handler == null)
			return false;
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			int i = pointAt(mapView, x, y);
			pressed = i == 0 || i == route.points().size() - 1 ? i : -1;
			dragging = false;
			downX = x;
			downY = y;
			return false;
		case MotionEvent.ACTION_MOVE:
			if (pressed < 0)
				return false;
			if (!dragging && Math.hypot(x - downX, y - downY) > reach / 2) {
				dragging = true;
				handler.b(mapView, this, pressed, mapView.o().a((int) downX, (int) downY));
			}
			if (dragging)
				handler.a(mapView, this, pressed, mapView.o().a((int) x, (int) y));
			return dragging;
		case MotionEvent.ACTION_UP:
			boolean ended = dragging;
			if (dragging)
				handler.c(mapView, this, pressed, mapView.o().a((int) x, (int) y));
			pressed = -1;
			dragging = false;
			return ended;
		}
		return false;
	}

	private int pointAt(MapView mapView, float x, float y) {
		List<GeoPoint> points = route.points();
		Point p = new Point();
		for (int i = points.size() - 1; i >= 0; i--) {
			mapView.o().a(points.get(i), p);
			if (Math.hypot(p.x - x, p.y - y) <= reach)
				return i;
		}
		return -1;
	}
}
