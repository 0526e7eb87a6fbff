/*
 * Map overlay that keeps a list of OverlayItems and shares one bubble view, which is filled in and
 * shown when an item is tapped. b(i) copies the tapped item's point, title and snippet into the
 * bubble, shows the photo and station controls only for bus stations, attaches listener objects
 * that read this overlay's fields, and hands the point to the controller. Loading a station photo
 * runs through PicturePreviewClickListener, loadPicture, ImageLoadRunnable and PictureHandler.
 * These share the static bitmaps and sharedTitle, so those values are common to every overlay.
 */
package com.nordalix.mybuswo.mapsearch;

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
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.Merchant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地图上的覆盖图标
 */
public final class PoiOverlay extends com.amap.mapapi.map.a implements
		View.OnClickListener, com.amap.mapapi.map.b {

	Activity activity;
	private com.amap.mapapi.map.e mapController;
	private MapView mapView;
	private View bubbleView;
	/**
	 * These static bitmaps are shared by all overlays. Each construction reloads the three
	 * placeholders, loadedPicture is written by the loader thread, and PictureHandler reads them.
	 */
	static Bitmap loadedPicture = null;
	static Bitmap loadingPicture = null;
	static Bitmap failedPicture = null;
	static Bitmap noPicture = null;

	private Drawable markerIcon;
	private Drawable defaultIcon;
	/**
	 * Backs a(i) and a(), which return an item and the item count.
	 */
	private List items = new ArrayList();

	/**
	 * Set on each tap in b(i) and read by NearByClickListener as the centre for the nearby search.
	 */
	GeoPoint point = null;

	/**
	 * Title of the last tapped item, read by the bus search, nearby and route listeners.
	 */
	String title;
	private String snippet;

	private String spareText = "";
	private String spareLabel = "";

	/**
	 * Each constructor replaces these defaults with the marker's bounds centre x and negated
	 * height. For bounds 0,0 to 40,60 that gives 20 and -60. A marker with unset, empty bounds
	 * gives 0 and 0.
	 */
	private int offsetX = 0;
	private int offsetY = -30;

	/**
	 * When bubbleEnabled is false, taps return true without showing the bubble. layoutClickable
	 * decides whether the bubble body opens NearByDetail.
	 */
	public boolean bubbleEnabled = true;
	public boolean markMode = false;
	public boolean routeMode = false;
	public boolean layoutClickable = true;

	public HashMap poiInfo; // 用于NearByDetail

	/**
	 * Compared with the bus-station label in b(i) and in BusSearchClickListener. The Merchant
	 * constructor sets it from the merchant, the String constructor sets it to the given value,
	 * and the plain constructor keeps it empty.
	 */
	public String poiType = "";

	public Merchant merchant = null; // 用于获取商户信息

	ImageView pictureView = null;
	public ImageButton showPicButton;

	/**
	 * A null merchant leaves poiType as the empty string, so the bubble treats the item as a
	 * non-station.
	 */
	public PoiOverlay(Drawable marker, Context context, MapView mapView,
			View BubbleView, com.amap.mapapi.map.e controller, Merchant m) {
		super(a(marker));
		markerIcon = marker;
		defaultIcon = marker;

		// The context must be an Activity; any other context throws ClassCastException here.
		this.activity = (Activity) context;
		a(this);
		offsetX = markerIcon.getBounds().centerX();
		offsetY = -markerIcon.getBounds().height();

		this.mapView = mapView;
		bubbleView = BubbleView;
		mapController = controller;

		merchant = m;
		if (m != null) {
			this.poiType = m.getType();
		}
		// initViews reads bubbleView and activity, so it has to run after both are assigned.
		initViews();
	}

	/**
	 * The given type may be null; b(i) and BusSearchClickListener check poiType for null before
	 * comparing it.
	 */
	public PoiOverlay(Drawable marker, Context context, MapView mapView,
			View BubbleView, com.amap.mapapi.map.e controller, String type) {
		super(a(marker));
		markerIcon = marker;
		defaultIcon = marker;

		this.activity = (Activity) context;
		a(this);
		offsetX = markerIcon.getBounds().centerX();
		offsetY = -markerIcon.getBounds().height();

		this.mapView = mapView;
		bubbleView = BubbleView;
		mapController = controller;

		poiType = type;
		initViews();
	}

	public PoiOverlay(Drawable marker, Context context, MapView mapView,
			View BubbleView, com.amap.mapapi.map.e controller) {
		super(a(marker));
		markerIcon = marker;
		defaultIcon = marker;

		this.activity = (Activity) context;
		a(this);
		offsetX = markerIcon.getBounds().centerX();
		offsetY = -markerIcon.getBounds().height();

		this.mapView = mapView;
		bubbleView = BubbleView;
		mapController = controller;

		initViews();
	}

	public final void addItem(OverlayItem overlay) {
		items.add(overlay);
		b();
	}

	@Override
	protected final OverlayItem a(int i) {
		return (OverlayItem) items.get(i);
	}

	@Override
	public final int a() {
		return items.size();
	}

	@Override
	public final void a(Canvas canvas, MapView view, boolean shadow) {
		super.a(canvas, view, shadow);
	}

	@Override
	public final boolean a(GeoPoint point, MapView view) {
		return super.a(point, view);
	}

	/**
	 * Unlike addItem and c(), this does not call b() after changing the list.
	 */
	public final void removeFirstItem() {
		items.remove(0);
	}

	/**
	 * Empties the overlay before it gets a new item.
	 */
	public final void c() {
		items.clear();
		b();
	}

	/**
	 * Always returns true. The catch absorbs every exception, including an out-of-range index, and
	 * leaves the bubble as far as it had been updated.
	 */
	@Override
	public final boolean b(int i) {
		try {
			if (!bubbleEnabled) {
				return true;
			}
			OverlayItem item = (OverlayItem) items.get(i);

			// Kept in a field because BusSearchClickListener reads it after the tap.
			bubbleParams = (MapView.LayoutParams) bubbleView.getLayoutParams();
			bubbleParams.c = offsetX;
			bubbleParams.d = offsetY;

			point = item.d(); // 供NearBy界面获取中心点用经纬度
			title = "";
			title = item.b();
			// sharedTitle is static, so a photo request from any overlay uses the title tapped
			// most recently.
			sharedTitle = title;
			snippet = "";
			snippet = item.c();

			bubbleParams.b = point;
			TextView bubbleTitle = (TextView) bubbleView
					.findViewById(R.id.map_bubbleTitle1);
			TextView bubbleText = (TextView) bubbleView
					.findViewById(R.id.TextView02);
			ImageButton poiTypeButton = (ImageButton) bubbleView
					.findViewById(R.id.PoiType);
			bubbleTitle.setText(title);

			// 显示或隐藏说明，详细地址等
			if (snippet != null && !snippet.equals("")) {
				bubbleText.setVisibility(View.VISIBLE);
				bubbleText.setText(snippet);
			} else {
				bubbleText.setVisibility(View.GONE);
				bubbleText.setText("");
			}

			// 隐藏照片查看按钮
			pictureView.setVisibility(View.GONE);
			// Both photo controls are reset on every tap so they do not remain visible when the
			// shared bubble moves from a station to a non-station item.
			showPicButton.setVisibility(View.GONE);

			// 如果是公交站点，设置照片查看按钮及公交站点类型按钮
			if (poiType != null && poiType.equals("公交站")
					&& title != null && !title.equals("")) {
				showPicButton.setVisibility(View.VISIBLE);
				poiTypeButton.setVisibility(View.VISIBLE);
			} else {
				poiTypeButton.setVisibility(View.GONE);
			}

			// 设置公交线路查询按钮
			ImageButton busSearchButton = (ImageButton) bubbleView
					.findViewById(R.id.ImageButtonRight);
			// Listeners are reattached on every tap. Because each one holds this overlay, a bubble
			// shared by several overlays acts for whichever overlay was tapped last.
			busSearchButton.setOnClickListener(busSearchListener);

			// 设置附近查询按钮
			ImageButton nearByButton = (ImageButton) bubbleView
					.findViewById(R.id.ImageButtonLeft);
			nearByButton.setOnClickListener(nearByListener);

			// 通过公交站点按钮到经过此站点的线路界面
			ImageButton transitButton = (ImageButton) bubbleView
					.findViewById(R.id.PoiType);
			transitButton.setOnClickListener(routeListener);

			// 通过气泡LinearLayout来点击查看更多信息
			LinearLayout ll = (LinearLayout) bubbleView
					.findViewById(R.id.LinearLayout01);
			// When disabled, the layout still keeps any listener set by an earlier tap, but
			// setEnabled(false) stops it from taking clicks.
			if (layoutClickable) {
				ll.setEnabled(true);
				ll.setOnClickListener(nearByDetailListener);
			} else {
				ll.setEnabled(false);
			}

			mapController.a(point);
			bubbleView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
		return true;
	}

	// 以下为站点图片的获取
	static String sharedTitle;
	/**
	 * Built by a field initializer during construction, so this Handler uses the looper of the
	 * thread that creates the overlay.
	 */
	Handler pictureHandler = new PictureHandler(this);

	/**
	 * 显示（或隐藏）公交站点照片的Button
	 */
	View.OnClickListener pictureClickListener = new PicturePreviewClickListener(
			this);

	/**
	 * Each call starts a new thread, and the result is delivered only to the given handler.
	 */
	public static void loadPicture(Handler pictureHandler, String title) {
		ImageLoadRunnable runnable = new ImageLoadRunnable(title, pictureHandler);
		Thread thread = new Thread(runnable, "启动获取站点图片线程");
		thread.start();
	}

	// 以下为气泡上的按钮
	MapView.LayoutParams bubbleParams;
	
	/**
	 * 跳转到厂家明细查看界面
	 */
	View.OnClickListener nearByDetailListener = new NearByDetailClickListener(
			this);

	/**
	 * 跳转到附近查询界面
	 */
	View.OnClickListener nearByListener = new NearByClickListener(this);

	/**
	 * 跳转到公交查询界面
	 */
	View.OnClickListener busSearchListener = new BusSearchClickListener(this);

	/**
	 * 跳转到经过此站点的线路界面
	 */
	View.OnClickListener routeListener = new RouteResultClickListener(this);

	/**
	 * Finds the photo button and image view in the bubble and wires the button. It then rebuilds
	 * the three static placeholder bitmaps, replacing those set by any earlier overlay.
	 */
	private void initViews() {
		this.showPicButton = (ImageButton) this.bubbleView.findViewById(R.id.ShowPic);
		showPicButton.setOnClickListener(pictureClickListener);
		pictureView = (ImageView) bubbleView.findViewById(R.id.picture);

		loadingPicture = AppConfig.toBitmap(activity.getResources().getDrawable(
				R.drawable.download_loading));
		failedPicture = AppConfig.toBitmap(activity.getResources().getDrawable(
				R.drawable.download_fail));
		noPicture = AppConfig.toBitmap(activity.getResources().getDrawable(
				R.drawable.download_none));
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		switch (id) {

		}
	}

}
