/*
 * Stand-in for the map SDK (com.amap.mapapi), which can't be had. A plain view, not a map renderer:
 * it keeps the centre, zoom, traffic flag and overlays, draws the overlays on a plain background,
 * hands touches and taps to them, pans on a drag, and places child views at their map points.
 * Its projection is Web Mercator at 256 << zoom pixels around the world.
 */
package com.amap.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.amap.mapapi.core.GeoPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapView extends ViewGroup {
	static final int MIN_ZOOM = 3;
	static final int MAX_ZOOM = 18;
	private static final double MAX_LAT = 85.05112878;

	private GeoPoint centre = new GeoPoint();
	private int zoom = 12;
	private boolean traffic;
	private final List<r> overlays = new ArrayList<r>();
	private final e controller = new e(this);
	private final Projection projection = new Projection(this);
	private final int touchSlop;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** The controller. */
	public e h() {
		return controller;
	}

	/** The overlays, drawn first to last; the last gets touches first. */
	public List<r> i() {
		return overlays;
	}

	/** The centre. */
	public GeoPoint g() {
		return centre;
	}

	/** The zoom level. */
	public int l() {
		return zoom;
	}

	/** The latitude span of the view, in microdegrees. */
	public int j() {
		double h = mapHeight();
		return (int) Math.round((latitude(-h / 2) - latitude(h / 2)) * 1E6);
	}

	/** The longitude span of the view, in microdegrees. */
	public int k() {
		return (int) Math.round(mapWidth() / worldSize() * 360 * 1E6);
	}

	public Projection o() {
		return projection;
	}

	/** Shows or hides the traffic layer; the plain map only tints its background. */
	public void b(boolean on) {
		traffic = on;
		invalidate();
	}

	/** Shows the built-in zoom buttons; the plain map has none. */
	public void a(boolean show) {
	}

	/** Nothing to prepare for the plain map. */
	public void q() {
	}

	void setCentre(GeoPoint point) {
		if (point == null)
			return;
		centre = point;
		changed();
	}

	/** Sets the zoom within the limits and returns it. */
	int setZoom(int level) {
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
		changed();
		return zoom;
	}

	private void changed() {
		requestLayout();
		invalidate();
	}

	// ---- Web Mercator: world pixels at this zoom, measured from the centre ----

	double worldSize() {
		return 256.0 * (1 << zoom);
	}

	int mapWidth() {
		return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
	}

	int mapHeight() {
		return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
	}

	static double worldX(double lng, double world) {
		return (lng + 180) / 360 * world;
	}

	static double worldY(double lat, double world) {
		double s = Math.sin(Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, lat))));
		return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * world;
	}

	/** Latitude of the row dy pixels below the centre. */
	double latitude(double dy) {
		double world = worldSize();
		double y = worldY(centre.b() / 1E6, world) + dy;
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
	}

	/** Longitude of the column dx pixels right of the centre. */
	double longitude(double dx) {
		double world = worldSize();
		return (worldX(centre.a() / 1E6, world) + dx) / world * 360 - 180;
	}

	// ---- drawing, touches and child views ----

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(traffic ? 0xFFE4EEDC : 0xFFF0EDE4);
		for (r overlay : new ArrayList<r>(overlays))
			overlay.a(canvas, this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		List<r> topFirst = new ArrayList<r>(overlays);
		Collections.reverse(topFirst);
		for (r overlay : topFirst)
			if (overlay.b(event, this))
				return true;
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop)
				dragging = true;
			if (dragging) {
				setCentre(new GeoPoint((int) Math.round(latitude(lastY - y) * 1E6),
						(int) Math.round(longitude(lastX - x) * 1E6)));
				lastX = x;
				lastY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				GeoPoint tapped = projection.a((int) x, (int) y);
				for (r overlay : topFirst)
					if (overlay.a(tapped, this))
						break;
				invalidate();
			}
			dragging = false;
			break;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		measureChildren(widthSpec, heightSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
	}

	/** A child with a map point stands with its bottom middle on it, moved by (c, d); one without at (c, d). */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Point p = new Point();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			int left = lp.c, top = lp.d;
			if (lp.b != null) {
				projection.a(lp.b, p);
				left = p.x + lp.c - w / 2;
				top = p.y + lp.d - h;
			}
			child.layout(left, top, left + w, top + h);
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p.width, p.height, null);
	}

	/** Where a child view stands: at map point b moved by (c, d) pixels, or at (c, d) when b is null. */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public GeoPoint b;
		public int c;
		public int d;

		public LayoutParams(int width, int height, GeoPoint point) {
			super(width, height);
			b = point;
		}
	}
}
