/*
 * Hosts the app's five screens as tabs and drives startup through a chain of requests and
 * broadcasts. onCreate sets HttpRequest globals and loads local collections. With no chosen city
 * it opens SelectCityActivity and finishes; otherwise it registers more receivers, starts worker
 * threads, builds the tabs and takes a wake lock. Startup runs readPhoneNumber, which sets
 * startupStep to 1 and posts startupTask; CheckLineVersion then calls requestCollections, which
 * either fetches remotely with command 50 or goes straight to sendLoginCommand, and both command
 * 50 callbacks also end there. The nested receiver maps each broadcast action to a method here,
 * and static fields such as tabHost, wakeLock and initialized are shared with other classes.
 */
package com.nordalix.mybuswo;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.Toast;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.data.DataFlags;
import com.nordalix.mybuswo.data.VersionInfo;
import com.nordalix.mybuswo.defines.AdvertItem;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.AppState2;
import com.nordalix.mybuswo.defines.ApplicationSetup;
import com.nordalix.mybuswo.defines.CityDialogHelper;
import com.nordalix.mybuswo.defines.CitySyncData;
import com.nordalix.mybuswo.defines.DataCallback;
import com.nordalix.mybuswo.defines.FeedbackInfo;
import com.nordalix.mybuswo.defines.RequestCodes;
import com.nordalix.mybuswo.defines.SerializedBundle;
import com.nordalix.mybuswo.history.MyCollectionActivity;
import com.nordalix.mybuswo.mapsearch.MapSearchActivity;

import java.io.File;
import java.util.Vector;

@SuppressWarnings("deprecation")
public class MainTabHostActivity extends ActivityGroup implements DataCallback {
	/**
	 * Assigned only on onCreate's city-chosen path, which is why onNewIntent checks it for null.
	 */
	public static TabHost tabHost;
	/**
	 * Static so that the static exitApp can release it; onCreate releases a lock still held before
	 * creating a new one.
	 */
	public static PowerManager.WakeLock wakeLock = null; // 启动时让CPU保持工作的管理器
	public static boolean lineChanged = false; // 定位城市与当前城市不一致的标志
	/**
	 * Gates openCollection. requestCollections clears it while a remote fetch runs, and either
	 * command 50 callback, the direct branch of requestCollections or the end of onCreate sets it
	 * again.
	 */
	public static boolean initialized = false;
	/**
	 * Counts the toasts openCollection shows while startup is unfinished; onCreate resets it to 0.
	 */
	public static int initAttempts = 0;
	private boolean paused;
	private CitySyncData loginInfo;
	public static Context currentContext = null;// 当前显示的上下文
	private String deviceToken;
	String lineVersion;
	private SerializedBundle lineVersionResponse;
	private View moreTabView;
	private AppState2 sessionMonitor = null;
	HttpRequest requestTask = null;
	private HttpRequest pendingTask = null;
	private BroadcastReceiverHelper configReceiver = null;
	private BroadcastReceiverHelper routeReceiver = null;
	private BroadcastReceiverHelper newTipReceiver = null;
	private BroadcastReceiverHelper replyReceiver = null;
	private BroadcastReceiverHelper mobileDataReceiver = null;
	private LayoutInflater inflater = null;
	Handler handler = new Handler();
	private BroadcastReceiverHelper collectionReceiver = null;
	private BroadcastReceiverHelper lineReceiver = null;
	HttpRequest collectionTask = null;
	private HttpRequest registerTask = null;
	/**
	 * Set to 1 by readPhoneNumber and to 2 by LoadOfflineData.
	 */
	int startupStep;
	/**
	 * Posted to handler, which was created with this activity, so it runs on that thread's looper
	 * rather than on the caller's thread.
	 */
	Runnable startupTask = new MainTabStateRunnable(this);
	public LocationTracker locationTracker;
	Runnable backgroundTask = new MainTabNewsThreadRunnable(this);

	// 启动取号后去获取收藏
	static void CheckLineVersion(MainTabHostActivity activity) {
		// Its body is only the collection step of startup.
		activity.requestCollections();
	}

	// 同意法律声明后进入启动的下一步
	static void LoadOfflineData(MainTabHostActivity activity) {
		// Only records step 2; nothing here posts startupTask again.
		activity.startupStep = 2;
	}

	public static void openCollection(Activity activity) {
		// While not initialized, the first three calls each show a toast and raise initAttempts to
		// 1, 2 and 3. The fourth call finds 3 and opens MyCollectionActivity regardless.
		if (!initialized &&  initAttempts < 3) {
			++initAttempts;
			Toast.makeText(activity,
					activity.getResources().getString(R.string.system_initializing),
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.setClass(activity, MyCollectionActivity.class);
			activity.startActivity(intent);
		}
	}

	// 退出应用程序
	public static void exitApp(Context context) {
		try {
			// Any exception from the cleanup or from the wake lock release is swallowed, so the
			// close broadcast and exit below still run.
			if (AppConfig.chosenCity != null) {
				// 删除缓存数据
				try {
					File cacheDir = new File(context.getCacheDir(), "webviewCache");
					if (cacheDir != null)
						if (cacheDir.exists()) {
							if (cacheDir.isDirectory()) {
								// Only the folder's direct children are deleted before the folder
								// itself.
								File[] children = cacheDir.listFiles();
								for (File child : children)
									child.delete();
								cacheDir.delete();
							}
						}
					context.deleteDatabase("webview.db");
					context.deleteDatabase("webviewCache.db");
				} catch (Exception e) {
				}
				ApplicationSetup.clearAppData(context);
				wakeLock.release(); // 退出应用释放保持CPU唤醒的锁
			}
		} catch (Exception e) {
		}
		// The close action is broadcast before System.exit ends the process, since nothing after
		// exit runs.
		new LocationBroadcaster(context)
				.broadcast(AppConfig.appCloseAction);
		RTMapActivity.locating = false;
		System.exit(0);
		System.gc();
	}

	// 退出时的确认对话框
	public static void confirmExit(Context context) {
		new AlertDialog.Builder(context)
				.setTitle(
						"是否退出"
								+ context.getResources().getString(
										R.string.app_name) + "？")
				.setPositiveButton("是", new MainTabExitDialogListener(context))
				.setNegativeButton("否", new EmptyClickListener()).create()
				.show();
	}

	/**
	 * Called from onCreate and from every onResume, so a city change made while this activity was
	 * paused shows on return.
	 */
	private void updateTitle() {
		if (AppConfig.chosenCity != null) {
			// For city codes starting with "055", the title is chosenCity without its last character
			// plus our_app_name. For example, "ABC" gives "AB" plus the name. chosenCity needs at
			// least one character here.
			if (AppConfig.cityCode != null
					&& AppConfig.cityCode.startsWith("055")) {
				String shortName = AppConfig.chosenCity.substring(0,
						AppConfig.chosenCity.length() - 1);
				this.setTitle(shortName
						+ this.getResources().getString(R.string.our_app_name));
			} else
				this.setTitle(this.getResources().getString(
						R.string.main_title_name));
		} else
			this.setTitle(this.getResources().getString(
					R.string.main_title_name));
	}

	// 需要时去远程获取收藏，否则直接发送登记来访指令
	final void requestCollections() {
		// Cleared first, and set true only when command 50 returns through onResponseData.
		MyCollectionActivity.remoteSync = false;
		// Both conditions must hold for a remote fetch. Either branch ends in sendLoginCommand:
		// directly here, or later from a command 50 callback.
		if (HttpRequest.canFetchFavorites() && AppConfig.remoteFavoritesEnabled) {
			initialized = false;
			MainTabPayloadProvider request = new MainTabPayloadProvider(this);
			collectionTask = new HttpRequest(AppConfig.busServerUrl, 50,
					request, this);
			collectionTask.run();
		} else {
			initialized = true;
			System.out.println("没有去远程获取收藏，直接发送登记来访指令");
			sendLoginCommand();
		}
	}

	final void startBackgroundThread() {
		// Each call starts a fresh thread. onCreate calls it once and the begin-sync-routes
		// broadcast calls it again, so runs can overlap.
		new Thread(new MainTabInitRunnable(this), "线程").start();
	}

	final void sendLoginCommand() {
		// Command 32 carries transferLimit. Neither callback in this class handles 32, and
		// registerTask keeps only the latest request.
		AdvertItem request = new AdvertItem();
		request.setLimit(AppConfig.transferLimit);
		registerTask = new HttpRequest(AppConfig.busServerUrl,
				32, request, this);
		registerTask.run();
		System.out.println("发送了登记来访指令");
	}

	public final void updateNewTipVisibility() {
		// The tip stays hidden only when no update is flagged, unreadCount is 0 or less and no
		// news is new; any one of these shows it. moreTabView exists only after onCreate built the
		// tabs.
		ImageView miniTip = (ImageView) moreTabView.findViewById(R.id.new_tip);
		if (!DataFlags.needsUpdate() && AdviceAndReplyActivity.unreadCount <= 0
				&& !AppConfig.hasNewNews(MainTabHostActivity.this, NewsTitleService.newsItems))
			miniTip.setVisibility(View.GONE);
		else
			miniTip.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onResponse(int command) {
		// Only command 50 is handled here: the fetch ended without data, so loading is ended and
		// startup moves on to sendLoginCommand.
		if (command == 50) {
			initialized = true;
			MyCollectionActivity.setLoading(false);
			System.out.println("已经结束取收藏(异常)");
			sendLoginCommand();
		}
	}

	@Override
	public final void onResponseData(int command, byte[] data) {
		if (command == 88) {
			// Command 88 answers requestLogin, which must have set deviceToken first. When the
			// returned city code differs from it, ignoring case, the new version and station code
			// are saved and the cached stations are dropped. Empty data also skips the resume
			// thread.
			if (data != null && data.length != 0) {
				loginInfo = CitySyncData.fromBytes(data);
				if (!deviceToken.equalsIgnoreCase(loginInfo.getCityCode())) {
					AppConfig.updateStationVersion(
							MainTabHostActivity.this, loginInfo.getCityCode());
					AppConfig.saveStationData(MainTabHostActivity.this,
							loginInfo.getStations().getCode());
					AppConfig.cachedStations = null;
				}
				new Thread(new MainTabResumeRunnable(this), "线程")
						.start();
			}
		} else if (command == 141) {
			if (data != null && data.length != 0) {
				lineVersionResponse = SerializedBundle
						.fromBytes(data);
				// lineVersion must be set before a non-empty 141 response arrives, since it is
				// compared here.
				if (!lineVersion
						.equalsIgnoreCase(lineVersionResponse.getLabel())) {
					AppConfig.updateRouteVersion(
							MainTabHostActivity.this,
							lineVersionResponse.getLabel());
					AppConfig.updateRouteBytes(MainTabHostActivity.this,
							lineVersionResponse.getData().toBytes());
					AppConfig.cachedRouteNames = null;
					System.out.println("旧线路版本：" + lineVersion + "变为新的版本："
							+ lineVersionResponse.getLabel());
				} else
					System.out.println("线路版本" + lineVersion + "没有变化");
			} else
				System.out.println("服务器端没有线路版本检查指令处理");
			// Runs after every 141 response, empty or not, so listeners of the all-routes-ok
			// action always hear that the check ended.
			AppConfig.loadRouteNames(this);
			new LocationBroadcaster(this)
					.broadcast(AppConfig.getAllRoutesOkAction);
			System.out.println("线路版本检查结束");
		} else if (command == 153) {
			if (data != null && data.length != 0) {
				// Command 153 answers requestUnreadReplies; the count reaches
				// updateNewTipVisibility through the new-tip broadcast.
				AdvertItem responseAd = AdvertItem.fromBytes(data);
				AdviceAndReplyActivity.unreadCount = responseAd.getUnreadCount();
				new LocationBroadcaster(this)
						.broadcast(AppConfig.newTipCheckedAction);
			}
		} else if (command == 50) {
			// Same outcome as onResponse for 50, except that remoteSync is set and the returned
			// bytes restore the collections first.
			initialized = true;
			MyCollectionActivity.remoteSync = true;
			MyCollectionActivity.restoreCollections(data);
			System.out.println("已经结束取收藏(有收藏)");
			sendLoginCommand();
		}
	}

	public final void requestLogin() {
		// A notify thread starts alongside. The request sends the placeholder phone id, a fixed
		// content string, the version code and the current station version, which is kept in
		// deviceToken for the 88 comparison.
		new Thread(new MainTabNotifyRunnable(this), "线程").start();
		FeedbackInfo info = new FeedbackInfo();
		info.setTitle(HttpRequest.placeholderPhoneId);
		info.setContent("000000");
		info.setContact(String.valueOf(VersionInfo
				.getVersionCode(MainTabHostActivity.this)));
		deviceToken = AppConfig.getStationVersion(this);
		info.setDevice(deviceToken);
		// run as its own request, so the route check waiting in requestTask is not replaced
		new HttpRequest(AppConfig.busServerUrl,
				88, info, this).run();
	}

	public final void requestUnreadReplies() {
		AdvertItem ad = new AdvertItem();
		// run as its own request, so the route check waiting in requestTask is not replaced
		new HttpRequest(AppConfig.busServerUrl,
				153, ad, this).run();
	}

	public final void readPhoneNumber(Context context) {
		try {
			TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (manager != null) {
				String imsi = manager.getSubscriberId();
				// A subscriber id becomes the fallback only with at least 15 characters; any
				// exception, such as a denied permission, is swallowed.
				if (imsi != null && imsi.length() >= 15) {
					HttpRequest.fallbackPhoneId = imsi;
				}
			}
		} catch (Exception e) {
		}
		// While the id is still the placeholder, a non-WAP network marks startup initialized and
		// leaves the id as is, and a WAP network resolves a new id.
		if (HttpRequest.phoneId.equals(HttpRequest.placeholderPhoneId)) {
			if (!HttpRequest.isWapNetwork())
				initialized = true;
			else
				HttpRequest.phoneId = HttpRequest.resolvePhoneId();
		}
		// This broadcast reaches replyReceiver, which sends the new-tip check; startupTask then
		// runs with step 1.
		new LocationBroadcaster(this)
				.broadcast(AppConfig.userIdObtainedAction);
		startupStep = 1;
		handler.post(startupTask);
		String phoneNumber = HttpRequest.phoneId;
		System.out.println("已经结束取号：" + phoneNumber);
	}

	/**
	 * Sets lineChanged when the last located city name differs from chosenCity, ignoring case, and
	 * only while not paused. Nothing here clears it.
	 */
	public final void onConfigChanged() {
		if (LocationUpdateListener.lastLocationInfo != null
				&& AppConfig.chosenCity != null)
			if (!LocationUpdateListener.lastLocationInfo.city
					.equalsIgnoreCase(AppConfig.chosenCity))
				if (!lineChanged && !paused)
					lineChanged = true;
	}

	public final void showLawDeclaration() {
		// Cancel is disabled, so the user must pick Agree or Refuse, each handled by its own
		// listener.
		String lawService = AppConfig.buildAppTitle(this, "lawservice.txt");
		new AlertDialog.Builder(this).setTitle("法律声明").setMessage(lawService)
				.setPositiveButton("同意", new MainTabSetupClickListener(this))
				.setNegativeButton("拒绝", new MainTabRestartClickListener(this))
				.setCancelable(false).create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LocalActivityManager activityManager = this.getLocalActivityManager();
		Activity activity = activityManager.getCurrentActivity();
		// Request code 0 with result 0 exits the app; any other result for code 0 is ignored.
		if (requestCode == 0) {
			switch (resultCode) {
			case 0:
				exitApp(this);
				break;
			default:
				break;
			}
		} else if (requestCode >= RequestCodes.mapRequestBase
				&& requestCode < RequestCodes.mapRequestBase + 10) {
			// Codes mapRequestBase to mapRequestBase + 9 go to the current tab cast to
			// MapSearchActivity; if another tab is current the cast throws and the result is
			// dropped.
			try {
				((MapSearchActivity) activity).onActivityResult(requestCode,
						resultCode, data);
			} catch (Exception e) {
			}
		} else if ((requestCode >= RequestCodes.zhanZhanRequestBase && requestCode < RequestCodes.zhanZhanRequestBase + 10)
				|| (requestCode >= RequestCodes.routeRequestBase && requestCode < RequestCodes.routeRequestBase + 10))
			try {
				// The two ten-code ranges are routed by the current tab's class, so the result
				// reaches whichever of the three parameter screens is showing; any other screen
				// gets nothing.
				if (activity instanceof ZhanZhanParamActivity)
					((ZhanZhanParamActivity) activity).onActivityResult(
							requestCode, resultCode, data);
				else if (activity instanceof RouteParamActivity)
					((RouteParamActivity) activity).onActivityResult(
							requestCode, resultCode, data);
				else if (activity instanceof StationParamActivity)
					((StationParamActivity) activity).onActivityResult(
							requestCode, resultCode, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_tabhost);
		inflater = LayoutInflater.from(this);
		// Network and handset globals are set before the threads below send requests; a null or
		// empty model becomes the text "null".
		HttpRequest.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		Build build = new Build();
		HttpRequest.handsetType = build.MODEL;
		if (HttpRequest.handsetType == null
				|| HttpRequest.handsetType.equals(""))
			HttpRequest.handsetType = "null";
		initAttempts = 0;
		RTMapActivity.locating = false;
		ApplicationSetup.initApplication(this);
		// Local collections are loaded before the startup thread starts.
		MyCollectionActivity.loadCollections(this);
		new Thread(new MainTabRefreshRunnable(this),
				"启动取号和获取收藏线程").start();
		// These three receivers are registered on both paths and the four below only when a city
		// is chosen, which is why onDestroy null-checks each one.
		collectionReceiver = new BroadcastReceiverHelper(this, this);
		collectionReceiver.register(AppConfig.resetCollectionAction);
		lineReceiver = new BroadcastReceiverHelper(this, this);
		lineReceiver.register(AppConfig.newsTitleAction);
		mobileDataReceiver = new BroadcastReceiverHelper(this, this);
		mobileDataReceiver.register(AppConfig.dataCommErrorAction);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// A width of 320 gives line width 4, 480 gives 5 and 720 gives 6; 300 or less gives 3.
		if (dm.widthPixels <= 300)
			MapSearchActivity.lineWidth = 3;
		else if (dm.widthPixels > 300 && dm.widthPixels <= 450)
			MapSearchActivity.lineWidth = 4;
		else if (dm.widthPixels > 450 && dm.widthPixels <= 700)
			MapSearchActivity.lineWidth = 5;
		else if (dm.widthPixels > 700)
			MapSearchActivity.lineWidth = 6;
		// With no chosen city this activity finishes, so the tabs, wake lock, sessionMonitor and
		// initialized are never set on this path; currentContext is still assigned at the end.
		if (AppConfig.chosenCity == null || AppConfig.chosenCity.equals("")) {
			String url = AppConfig.serverEndpoint;
			RTMapActivity.startLocationListeners(this);
			Intent intent = new Intent();
			intent.setClass(this, SelectCityActivity.class);
			intent.putExtra("MustSelect", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			this.finish();
		} else {
			configReceiver = new BroadcastReceiverHelper(this, this);
			configReceiver.register(AppConfig.gpsUpdateAction);
			routeReceiver = new BroadcastReceiverHelper(this, this);
			routeReceiver.register(AppConfig.beginSyncRoutesAction);
			newTipReceiver = new BroadcastReceiverHelper(this, this);
			newTipReceiver.register(AppConfig.newTipCheckedAction);
			replyReceiver = new BroadcastReceiverHelper(this, this);
			replyReceiver.register(AppConfig.userIdObtainedAction);
			CityDialogHelper.showIfNeeded(this, AppConfig.chosenCity);
			new Thread(new MainTabNewsServiceStarter(this), "线程")
					.start();
			new Thread(new MainTabAdServiceStarter(this),
					"读取广告线程").start();
			// Location tracking starts only when search is enabled and locating is not already on;
			// otherwise locationTracker stays null, which onDestroy checks.
			if (AppConfig.enableSearch && !RTMapActivity.locating) {
				locationTracker = new LocationTracker(this);
				String url = AppConfig.busServerUrl;
				RTMapActivity.startLocationListeners(this);
			}
			// enableHistory picks which startup runnable runs; startBackgroundThread runs in both
			// cases.
			if (AppConfig.enableHistory) {
				new Thread(new MainTabDelayedLoader(this), "启动静态站点数据版本检查线程").start();
			} else {
				new Thread(new MainTabStartupRunnable(this), "线程").start();
			}
			startBackgroundThread();
			// Tab indices 0 to 4 follow the order added here, and onNewIntent's OpenTabIndex
			// selects by them.
			tabHost = (TabHost) findViewById(R.id.main_tabhost);
			tabHost.setup(this.getLocalActivityManager());
			TabHost.TabSpec spec;
			Intent intent;
			spec = tabHost.newTabSpec("ZhanZhanParamActivity");
			spec.setIndicator(inflater.inflate(R.layout.zhanzhantab, null)); // 要显示的图标
			intent = new Intent(this, ZhanZhanParamActivity.class);
			spec.setContent(intent);
			tabHost.addTab(spec);
			spec = tabHost.newTabSpec("RouteParamActivity");
			spec.setIndicator(inflater.inflate(R.layout.routetab, null));
			intent = new Intent(this, RouteParamActivity.class);
			spec.setContent(intent);
			tabHost.addTab(spec);
			spec = tabHost.newTabSpec("StationParamActivity");
			spec.setIndicator(inflater.inflate(R.layout.stationtab, null));
			intent = new Intent(this, StationParamActivity.class);
			intent.putExtra("IsInActivityGroup", 1);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			spec.setContent(intent);
			tabHost.addTab(spec);
			spec = tabHost.newTabSpec("MapSearchActivity");
			spec.setIndicator(inflater.inflate(R.layout.metab, null));
			intent = new Intent(this, MapSearchActivity.class);
			intent.putExtra("IsInActivityGroup", 1);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			spec.setContent(intent);
			tabHost.addTab(spec);
			spec = tabHost.newTabSpec("MoreActivity");
			// The More indicator view is kept so updateNewTipVisibility can find its tip image
			// later.
			moreTabView = inflater.inflate(R.layout.moretab, null);
			spec.setIndicator(moreTabView);
			intent = new Intent(this, MoreActivity.class);
			spec.setContent(intent);
			tabHost.addTab(spec);
			updateNewTipVisibility();
			tabHost.setCurrentTab(0);
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// This partial wake lock stays held until exitApp or onDestroy releases it.
			if (wakeLock != null && wakeLock.isHeld())
				wakeLock.release();
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					AppConfig.dataDirName);
			wakeLock.acquire(); // 启动时让CPU保持工作
			AppConfig.ensureSdDirectory();
			updateTitle();
			sessionMonitor = new AppState2(this);
			// Set here on the city path, though a remote collection fetch from the startup thread
			// may clear it again until its response arrives.
			initialized = true;
			System.out.println("MainTabHostActivity创建");
		}
		currentContext = this;
	}

	@Override
	protected void onDestroy() {
		// Each receiver is unregistered only if it was created, since the no-city path creates
		// just three.
		if (configReceiver != null) {
			unregisterReceiver(configReceiver);
		}
		if (routeReceiver != null) {
			unregisterReceiver(routeReceiver);
		}
		if (newTipReceiver != null) {
			unregisterReceiver(newTipReceiver);
		}
		if (replyReceiver != null) {
			unregisterReceiver(replyReceiver);
		}
		if (collectionReceiver != null) {
			unregisterReceiver(collectionReceiver);
		}
		if (lineReceiver != null) {
			unregisterReceiver(lineReceiver);
		}
		if (mobileDataReceiver != null) {
			unregisterReceiver(mobileDataReceiver);
		}
		if (locationTracker != null)
			locationTracker.stopLocating();
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// -1 means no extra and nothing happens; 0 or more switches tab, with any exception
		// swallowed; -2 exits the app.
		int openTab = intent.getIntExtra("OpenTabIndex", -1);
		if (openTab >= 0) {
			try {
				if (tabHost != null) {
					tabHost.setCurrentTab(openTab);
				}
			} catch (Exception exp) {
			}
		} else if (openTab == -2) {
			exitApp(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onConfigChanged reads this, so a city mismatch seen while paused does not set
		// lineChanged.
		this.paused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.paused = false;
		updateTitle();
		// Started on every resume and stopped on every stop; it stays null on the no-city path.
		if (sessionMonitor != null)
			sessionMonitor.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (sessionMonitor != null)
			sessionMonitor.stop();
	}

	/**
	 * Same register pattern as the top-level helper, but it dispatches to this activity. Each
	 * instance is registered for a single action.
	 */
	public static class BroadcastReceiverHelper extends BroadcastReceiver {
		final MainTabHostActivity owner;
		Context context = null;

		public BroadcastReceiverHelper(MainTabHostActivity owner, Context host) {
			super();
			this.owner = owner;
			this.context = host;
		}

		public final void register(String action) {
			IntentFilter modeFilter = new IntentFilter();
			modeFilter.addAction(action);
			context.registerReceiver(this, modeFilter);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(AppConfig.gpsUpdateAction)) {
				owner.onConfigChanged();
			} else if (intent.getAction().equals(AppConfig.beginSyncRoutesAction)) {
				owner.startBackgroundThread();
			} else if (intent.getAction().equals(AppConfig.newTipCheckedAction)) {
				owner.updateNewTipVisibility();
			} else if (intent.getAction()
					.equals(AppConfig.userIdObtainedAction)) {
				new LocationBroadcaster(owner)
						.broadcast(AppConfig.newTipCheckedAction);
				// The new-tip broadcast always goes out; the reply-check thread starts only once
				// the phone id is known.
				if (HttpRequest.isPhoneIdKnown())
					new Thread(new ReceiverStopRunnable(this),
							"启动检查是否有新的留言回复线程").start();
			} else if (intent.getAction().equals(
					AppConfig.resetCollectionAction)) {
				// Both favorite lists are replaced with empty vectors before loadCollections
				// refills them, then a thread fetches collections again.
				MyCollectionActivity.lineFavorites = new Vector<>();
				MyCollectionActivity.stationFavorites = new Vector<>();
				MyCollectionActivity.loadCollections(owner);
				new Thread(new ReceiverRefreshRunnable(this),
						"启动获取收藏线程").start();
			} else if (intent.getAction()
					.equals(AppConfig.dataCommErrorAction)) {
				// The toast shows only while the app is in the foreground.
				if (AppConfig.isAppInForeground(owner))
					Toast.makeText(owner, "手机数据连接不可用", Toast.LENGTH_LONG).show();
			}
		}
	}
}
