/*
 * Map overlay that keeps a list of bus stop items and shows a popup bubble for one of them, either
 * when an item is tapped or when showItemByTitle finds a matching title. showItem copies the
 * item's position, title and snippet into shared fields and the bubble's views, and wires the
 * bubble buttons to the listener objects declared at the end of the class, which reach back into
 * this overlay's fields. The photo button starts a background PhotoLoader thread whose result code
 * comes back through photoHandler, which swaps the bitmap in photoView. The photo, the placeholder
 * bitmaps and the current title are static, so every instance shares them.
 */
package com.nordalix.mybuswo.defines;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;
import com.amap.mapapi.map.MapView;
import com.nordalix.mybuswo.R;

import java.util.ArrayList;
import java.util.List;

public final class BusStopOverlay extends com.amap.mapapi.map.a implements View.OnClickListener,
		com.amap.mapapi.map.b {

	public BusStopOverlay(Drawable paramDrawable, Context context, MapView view,
			View paramView, com.amap.mapapi.map.e paramPopupOverlay,
			boolean flag, boolean extend) {
		super(a(paramDrawable));
		marker = paramDrawable;
		defaultMarker = paramDrawable;
		// The context is cast to Activity, so callers must pass an Activity; the route and select
		// listeners also cast it to AppState.
		activity = (Activity) context;
		a(this);
		// The bubble is moved across by the marker's centre and raised by its full height so it
		// sits above the marker; with unset bounds both offsets become 0.
		offsetX = marker.getBounds().centerX();
		offsetY = -marker.getBounds().height();
		mapView = view;
		bubbleView = paramView;
		infoWindow = paramPopupOverlay;
		LinearLayout localView = (LinearLayout) bubbleView.findViewById(R.id.LinearLayout01);
		localView.setEnabled(true);
		localView.setOnClickListener(closeListener);
		rightButton = ((ImageButton) bubbleView
				.findViewById(R.id.ImageButtonRight));
		poiTypeButton = ((ImageButton) bubbleView.findViewById(R.id.PoiType));
		showPicButton = ((ImageButton) bubbleView.findViewById(R.id.ShowPic));
		photoView = ((ImageView) bubbleView.findViewById(R.id.picture));
		// These bitmaps are static, so building another overlay replaces them for all instances.
		loadingBitmap = AppConfig.toBitmap(activity.getResources().getDrawable(
				R.drawable.download_loading));
		failBitmap = AppConfig.toBitmap(activity.getResources().getDrawable(
				R.drawable.download_fail));
		noneBitmap = AppConfig.toBitmap(activity.getResources().getDrawable(
				R.drawable.download_none));

		// With flag false all four photo and action controls are hidden; extend only decides
		// whether the select button is shown.
		if (!flag) {
			rightButton.setVisibility(View.GONE);
			poiTypeButton.setVisibility(View.GONE);
			showPicButton.setVisibility(View.GONE);
			photoView.setVisibility(View.GONE);
		}
		if (!extend)
			rightButton.setVisibility(View.GONE);
	}

	// 启动线程获取站点图片
	public static void loadPhotoAsync(Handler handlerC, String stationName) {
		// Each call starts a new thread, and PhotoLoader reports its result code to handlerC.
		new Thread(new PhotoLoader(stationName, handlerC), "启动获取站点图片线程").start();
	}

	private void showItem(OverlayItem item) {
		// The bubble view must already carry MapView.LayoutParams, or this cast throws.
		layoutParams = (MapView.LayoutParams) bubbleView.getLayoutParams();
		// 更改气泡显示位置
		layoutParams.c = offsetX;
		layoutParams.d = offsetY;

		point = item.d();
		title = item.b();
		// currentTitle is static and is the name PhotoToggleListener passes to the loader, so the
		// photo follows the last bubble shown.
		currentTitle = title;
		snippet = "";
		snippet = item.c();

		layoutParams.b = point;

		// 设置车站选取按钮
		rightButton.setOnClickListener(selectListener);
		// 设置车站名称
		TextView textView = (TextView) bubbleView
				.findViewById(R.id.map_bubbleTitle1);
		textView.setText(title);

		textView.setEnabled(true);
		textView.setOnClickListener(closeListener);

		// 设置公交信息按钮
		poiTypeButton.setOnClickListener(routeListener);
		showPicButton.setOnClickListener(showPicListener);
		// 设置其他的内容
		TextView descView = (TextView) bubbleView
				.findViewById(R.id.TextView02);
		// A null or empty snippet hides the description line instead of showing it blank.
		if (snippet == null || snippet.equals("")) {
			descView.setVisibility(View.GONE);
			descView.setText("");
		} else {
			descView.setVisibility(View.VISIBLE);
			descView.setText(snippet);
		}
		// Each newly shown item starts with its photo collapsed until the photo button is pressed.
		photoView.setVisibility(View.GONE);
		infoWindow.a(point);
		bubbleView.setVisibility(View.VISIBLE);

	}

	// 覆盖项数量
	@Override
	public final int a() {
		return items.size();
	}

	// 按索引返回覆盖项
	@Override
	protected final OverlayItem a(int i) {
		return (OverlayItem) items.get(i);
	}

	@Override
	public final void a(Canvas paramCanvas, MapView paramMapView,
			boolean paramBoolean) {
		super.a(paramCanvas, paramMapView, paramBoolean);
	}

	/**
	 * Linear search by exact title; only the first match is shown, and nothing happens if the
	 * overlay is disabled or no title matches.
	 */
	public final void showItemByTitle(String _title) {
		if (enabled) {
			for (int i = 0; i < items.size(); i++) {
				OverlayItem item = (OverlayItem) items.get(i);
				if (item.b().equals(_title)) {
					showItem(item);
					break;
				}
			}
		}
	}

	@Override
	public final void onClick(View view) {
		switch(view.getId()) {
		
		}
	}

	@Override
	public final boolean a(GeoPoint paramGeoPoint, MapView paramMapView) {
		return super.a(paramGeoPoint, paramMapView);
	}

	public final void addItem(OverlayItem paramOverlayItem) {
		items.add(paramOverlayItem);
		b();
	}

	// 点击覆盖项时显示气泡
	@Override
	public final boolean b(int paramInt) {
		// Returns true even when disabled, so the tap counts as handled without showing a bubble.
		if (enabled) {
			showItem((OverlayItem) items.get(paramInt));
		}
		return true;
	}

	public final void removeFirstItem() {
		// Throws IndexOutOfBoundsException when the list is empty.
		items.remove(0);
		b();
	}

	/**
	 * Public switch that both showing paths check; false suppresses the bubble.
	 */
	public boolean enabled = true;
	View bubbleView;// 气泡view
	ImageView photoView = null;
	private Drawable marker;
	private Drawable defaultMarker;
	Activity activity;

	String title;// 名称
	private String snippet;// 描述

	private int offsetX = 0;// 在定点上的偏移量
	private int offsetY = -30;// 在定点上的偏移量
	private MapView.LayoutParams layoutParams;
	/**
	 * Raw list of OverlayItem objects; a(int) and showItemByTitle cast the entries back.
	 */
	private List items= new ArrayList();

	private MapView mapView;

	GeoPoint point = null;

	// 气泡上的按钮
	public ImageButton rightButton;
	public ImageButton poiTypeButton;
	public ImageButton showPicButton;

	static Bitmap photo = null;
	static Bitmap loadingBitmap = null;
	static Bitmap failBitmap = null;
	static Bitmap noneBitmap = null;

	private com.amap.mapapi.map.e infoWindow;

	static String currentTitle;

	View.OnClickListener showPicListener = new PhotoToggleListener(this);

	View.OnClickListener closeListener = new CloseBubbleListener(this);

	View.OnClickListener routeListener = new RouteClickListener(this);
	
	View.OnClickListener selectListener = new SelectClickListener(this);
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the overlay, and
	 * photoView updates rely on that being the UI thread.
	 */
	Handler photoHandler = new PhotoHandler(this);
}
