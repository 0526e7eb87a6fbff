/*
 * Serves as the common base for the app's screens. setContentView wraps each page layout in a
 * shared frame with home, back, menu and voice buttons, and onStart/onStop register and unregister
 * six broadcast receivers. The options menu has a fixed set of items, most of which subclasses
 * switch on with the enable methods. Network data enters through requestData, which builds an
 * HttpRequest with this activity as its callback; onResponse and onResponseData store the result
 * and post responseTask, then pendingTask while the activity is started, onto the handler.
 * Subclasses override the empty hooks such as onRefresh, onRemoteUpdate and onSpeechText to react.
 */
package com.nordalix.mybuswo.defines;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.nordalix.mybuswo.BusNumberActivity;
import com.nordalix.mybuswo.GuangGaoReadService;
import com.nordalix.mybuswo.LocationUpdateListener;
import com.nordalix.mybuswo.MainTabHostActivity;
import com.nordalix.mybuswo.R;
import com.nordalix.mybuswo.RegisterActivity;
import com.nordalix.mybuswo.StationParamActivity;
import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.data.UpdateRequester;
import com.nordalix.mybuswo.data.VersionInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class BaseActivity extends Activity implements RecognizerDialogListener, DataCallback
{
	/**
	 * Rebuilt on every requestData call, with this activity passed as the DataCallback.
	 */
	public HttpRequest request = null;

	/**
	 * True until onResume and again after onStop; while it is true a response runs only
	 * responseTask and pendingTask is not posted.
	 */
	public boolean stopped = true;

	/**
	 * Set by initActivity and posted after each response while the activity is started.
	 */
	protected Runnable pendingTask = null;

	// 数据刷新进度条
	private AlertDialog progressDialog = null;
	// 延、异步任务队列
	private Handler handler = new Handler();
	// 播音对象
	private AppState2 speechHelper = null;

	public AdvertAdapter listAdapter = null;

	/**
	 * One helper per broadcast action, created and registered in onStart and unregistered in
	 * onStop.
	 */
	private BaseActivity$BroadcastReceiverHelper networkReceiver = null;

	private BaseActivity$BroadcastReceiverHelper receiverC = null;
	private BaseActivity$BroadcastReceiverHelper receiverD = null;
	// 刷新广告广播接收对象
	private BaseActivity$BroadcastReceiverHelper refreshReceiver = null;
	// 结束广播接收对象
	private BaseActivity$BroadcastReceiverHelper finishReceiver = null;
	// 退出广播接收对象
	private BaseActivity$BroadcastReceiverHelper exitReceiver = null;

	HttpRequest dataRequest = null;
	// 是否有语音菜单
	private boolean voiceMenuEnabled = false;
	// 是否有收藏菜单
	private boolean favoriteMenuEnabled = false;

	private boolean plateMenuEnabled = false;

	private boolean nearbyMenuEnabled = false;

	private boolean refreshHintShown = false;

	public boolean hasPendingResult = false;
	// 按返回键退出还是返回上一页面
	public boolean exitOnBack = false;
	// 是否可以清空历史站点
	private boolean historyCleared = false;
	// 通用的列表页面
	public ListView listView = null;

	/**
	 * Null hides the delete-history menu item; when set but empty, that item shows a toast instead
	 * of the confirm dialog.
	 */
	public List historyList = null;

	// 選中的列表中的行
	public int selectedIndex = -1;

	public int responseCode;

	public byte[] responseData;

	// 页面刷新任务
	Runnable refreshTask = new ReloadTask(this);
	// 线程启动任务
	Runnable updateTask = new ThreadStarter(this);
	// 获取远程数据到本地任务
	Runnable responseTask = new SyncTask(this);

	/**
	 * Places the cursor at the length of the trimmed text, so trailing spaces stay after it: "abc
	 * " puts it at position 3. Any exception is swallowed.
	 */
	public static void setCursorToEnd(AutoCompleteTextView view)
	{
		try
		{
			view.setSelection(view.getText().toString().trim().length());
		}
		catch (Exception ex)
		{
		}
	}

	@Override
	public void onResponse(int ResponseCode)
	{
		// 保存远程数据任务的执行结果
		responseCode = ResponseCode;
		// Cleared so responseTask does not pick up bytes left over from an earlier onResponseData.
		responseData = null;
		// 执行远程数据获取的同步任务
		handler.post(responseTask);

		// responseTask is posted first, so the handler runs the sync step before pendingTask; both
		// run later on the handler's thread, not inside this callback.
		if (!stopped && pendingTask != null)
			handler.post(pendingTask);
	}

	/**
	 * Same flow as onResponse, but keeps the received bytes for responseTask to read.
	 */
	@Override
	public void onResponseData(int ResponseCode, byte[] objResponse)
	{
		// 保存远程数据任务的执行结果
		responseCode = ResponseCode;
		responseData = objResponse;

		// 执行远程数据获取的同步任务
		handler.post(responseTask);

		if (!stopped && pendingTask != null)
			handler.post(pendingTask);

	}

	// 收到退出广播
	public void onExitSignal()
	{
	}

	public void onLoadComplete()
	{
	}

	// 收到数据更新广播
	public void onRemoteUpdate()
	{
	}

	// 收到广告更新广播，刷新广告
	public void refreshAdvert()
	{
		// Only screens that built an adapter with loadDefaultAdvert or loadAdverts are refreshed;
		// the query matches loadDefaultAdvert's (one item of ad type 1), and the adapter is
		// updated in place rather than replaced.
		if (listAdapter != null)
		{
			AdvertRequest request = new AdvertRequest();	
			AdvertItem item = new AdvertItem();
			item.setAdType(1);
			request.items.addElement(item);
			Vector items = GuangGaoReadService.findMatchingAds(request);
			listAdapter.updateItems(items);
		}
	}

	public void onRefresh()
	{
	}

	// 语音识别完成事件
	public void onSpeechText(String text)
	{
	}

	// 菜单键与返回键处理事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// True is returned for the menu key and for back when exitOnBack is set, consuming the
		// event; other keys, including back without exitOnBack, keep their default handling.
		boolean navigated = true;
		if (keyCode == android.view.KeyEvent.KEYCODE_MENU)
		{
			super.openOptionsMenu();
		}
		else if (keyCode == android.view.KeyEvent.KEYCODE_BACK && exitOnBack == true)
		{
			AlertDialog dialog = new AlertDialog.Builder(this).setTitle("是否退出" + getResources().getString(R.string.app_name) + "？").setPositiveButton("是", new OpenMainClickListener(this)).setNegativeButton("否", new NoopClickListener(this)).create();
			dialog.show();
		}
		else
			navigated = super.onKeyDown(keyCode, event);

		return navigated;
	}

	@Override
	public void onEnd(SpeechError arg0)
	{
	}

	// 确认清空历史记录对话
	final public void showMessageDialog(String Message)
	{
		// setCancelable(false) means back cannot dismiss it; the user has to pick one of the two
		// buttons.
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage(Message).setPositiveButton("是", new ClearHistoryClickListener(this)).setNegativeButton("否", new NoopClickListener4(this)).setCancelable(false).create();

		dialog.show();
	}

	// 确认删除历史记录对话
	final public void showConfirmDialog(Context context, String Message, boolean clearAllHistory, int historyID, int positon)
	{
		// onOptionsItemSelected passes the parent activity as context when there is one;
		// clearAllHistory, historyID and positon go unchanged to HistoryDeleteClickListener, which
		// acts only if the user confirms.
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle("提示").setMessage(Message).setPositiveButton("是", new HistoryDeleteClickListener(this, clearAllHistory, context, positon, historyID)).setNegativeButton("否", new NoopClickListener3(this)).setCancelable(false).create();

		dialog.show();
	}

	// 提示刷新时间
	public void showRefreshSpeed()
	{
		// Only the first call per activity instance shows the toast; later calls do nothing.
		if (refreshHintShown == false)
		{
			refreshHintShown = true;
			Toast.makeText(this, "刷新速度：" + String.valueOf(AppConfig.requestTimeout / 1000) + "秒", Toast.LENGTH_SHORT).show();
		}
	}

	// 接收到语音命令之后的处理方法,弹出选择对话框
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only the result of startVoiceInput's recognition intent is handled;
		// super.onActivityResult still runs for every request code.
		if (requestCode == RequestCodes.VOICE_INPUT)
		{
			if (resultCode == RESULT_OK)
			{
				ArrayList<String> list = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				// Copies the candidate phrases into an array, which the choice dialog lists and
				// ChoiceClickListener also receives.
				String[] items = new String[list.size()];

				for (int i = 0; i < items.length; i++)
					items[i] = list.get(i).toString();

				// Uses the parent activity when this one is embedded in another, such as a tab
				// host, otherwise itself.
				Context context = getParent() == null ? this : getParent();
				new AlertDialog.Builder(context).setTitle("您说的是：").setItems(items, new ChoiceClickListener(this, items)).setNegativeButton("取消", null).show();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public void dismissProgress()
	{
		// Nulling the field makes the repeated calls from onPause, onStop and onDestroy do nothing
		// after the first.
		if (progressDialog != null)
		{
			progressDialog.hide();
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	// 页面开始
	final protected void initActivity(Bundle savedInstanceState, Runnable onStarTask)
	{
		// Calls Activity.onCreate itself, so a subclass can use this in place of super.onCreate;
		// the stored task is what the response callbacks post.
		super.onCreate(savedInstanceState);

		pendingTask = onStarTask;

		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	// 默认广告
	final public void loadDefaultAdvert()
	{
		// Builds a one-item request for ad type 1 and replaces listAdapter with a new adapter over
		// the matching ads; refreshAdvert later updates that adapter.
		AdvertRequest request = new AdvertRequest();
		AdvertItem item = new AdvertItem();
		item.setAdType(1);
		request.items.addElement(item);
		Vector items = GuangGaoReadService.findMatchingAds(request);
		listAdapter = new AdvertAdapter(this, items, false, false);
	}
	// 按请求加载广告
	final public void loadAdverts(AdvertRequest request)
	{
		// Same as loadDefaultAdvert but with a caller-built request.
		Vector items = GuangGaoReadService.findMatchingAds(request);
		listAdapter = new AdvertAdapter(this, items, false, false);
	}

	// 显示右上角按钮
	final public void showTopNotify(String text, String flag)
	{
		// Looks the button up on each call and hands flag to the click listener.
		Button view = (Button) this.findViewById(R.id.notify_topright_button);
		view.setVisibility(View.VISIBLE);

		view.setText(text);

		view.setOnClickListener(new ConditionalClickListener(this, flag));
	}

	final public void showProgress(boolean cancel, String text)
	{
		// The cancel flag goes to FinishOnClickListener; the dialog is kept in progressDialog so
		// dismissProgress can close it.
		progressDialog = new AlertDialog.Builder(this).setMessage(text).setPositiveButton(R.string.cancel, new FinishOnClickListener(this, cancel)).setCancelable(false).show();
	}

	final public void scheduleRefresh()
	{
		// refreshTask runs later on the handler's thread, not inside this call.
		handler.post(refreshTask);
	}

	final public void setHomeVisibility(int visibility)
	{
		// homeButton is assigned only in setContentView, so this must be called after it.
		homeButton.setVisibility(visibility);
	}

	final public void speak(String text)
	{
		// speechHelper is created in setContentView, so speaking before it has run has no helper
		// to use.
		speechHelper.speak(text);
	}

	final public void setListLongClickListener()
	{
		// listView must be assigned by the subclass before this is called.
		listView.setOnItemLongClickListener(new HistoryLongClickListener(this));
	}

	/**
	 * Views of the shared frame, looked up in setContentView; the show and hide helpers use them
	 * directly, so they must run after it.
	 */
	private View topNotifyBar = null;
	private View bottomMenuBar = null;
	private View homeButton = null;
	private View backButton = null;
	private View menuButton = null;
	private FrameLayout frameHost = null;

	private ImageButton voiceButton = null;

	final public void hideTopNotify()
	{
		topNotifyBar.setVisibility(View.GONE);
	}

	final public void hideBottomMenu()
	{
		bottomMenuBar.setVisibility(View.GONE);
	}

	final public void enableHistoryMenu()
	{
		historyCleared = true;
	}

	/**
	 * These flags are read by onPrepareOptionsMenu each time the menu opens, so enabling after the
	 * menu was first created still takes effect.
	 */
	final public void enableVoiceMenu()
	{
		voiceMenuEnabled = true;
	}

	final public void enableFavoriteMenu()
	{
		favoriteMenuEnabled = true;
	}

	final public void enablePlateMenu()
	{
		plateMenuEnabled = true;
	}

	final public void enableNearbyMenu()
	{
		nearbyMenuEnabled = true;
	}

	final public void showMenuButton()
	{
		menuButton.setVisibility(View.VISIBLE);
	}

	final public void hideMenuButton()
	{
		menuButton.setVisibility(View.GONE);
	}

	// 设置页面框架并载入页面内容
	@Override
	public void setContentView(int layoutResID)
	{
		// Each page goes into the shared mainframe layout instead of being set directly: the
		// requested layout is inflated into the framehost container, then the frame's buttons are
		// wired.
		super.setContentView(R.layout.mainframe);

		LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the page root's layout_ attributes are ignored and
		// addView applies the FrameLayout's default params.
		View myView = factory.inflate(layoutResID, null);

		frameHost = (FrameLayout) this.findViewById(R.id.framehost);
		frameHost.addView(myView);

		homeButton = this.findViewById(R.id.home);
		backButton = this.findViewById(R.id.back);
		menuButton = this.findViewById(R.id.menu);
		voiceButton = (ImageButton) this.findViewById(R.id.voicespeak);

		topNotifyBar = this.findViewById(R.id.layout_top_notify_bar);
		bottomMenuBar = this.findViewById(R.id.layout_bottom_menu_bar);

		homeButton.setOnClickListener(new HomeClickListener(this, (byte) 0));

		backButton.setOnClickListener(new FinishClickListener(this, (byte) 0));

		menuButton.setOnClickListener(new OptionsMenuClickListener(this, (byte) 0));

		voiceButton.setOnClickListener(new InvokeClickListener(this, (byte) 0));

		// Created here, so speak and the resume call in onResume depend on setContentView having
		// run.
		speechHelper = new AppState2(this);
	}

	// 调用语音识别功能模块，把语音装换为文字
	final public void startVoiceInput()
	{
		// A null or empty network name counts as no data connection; a network dialog is shown and
		// recognition does not start.
		String mName = HttpRequest.getNetworkName();
		if (mName == null || mName.equals(""))
		{
			AppConfig.showNetworkDialog(this, "手机数据连接不可用，");
			return;
		}

		try
		{
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			startActivityForResult(intent, RequestCodes.VOICE_INPUT);
		}
		catch (ActivityNotFoundException ex)
		{
			// When no activity handles the platform recognition intent, the imported
			// RecognizerDialog is used instead, and its results arrive in onResults rather than
			// onActivityResult.
			RecognizerDialog dialog = new RecognizerDialog(this, "appid=YOUR_APP_ID");
			dialog.setListener(this);
			dialog.setEngine("", "", null);
			dialog.setSampleRate(SpeechConfig.RATE.rate16k);
			dialog.show();
		}
	}

	@Override
	public void onResults(ArrayList<RecognizerResult> results, boolean isLast)
	{
		// Only the first result is used: a lone full stop, Chinese or ASCII, returns without
		// calling onSpeechText, otherwise one trailing stop is trimmed, so "公交站。" becomes "公交站".
		// An empty result list reaches onSpeechText as an empty string; exceptions are swallowed
		// and onSpeechText still runs.
		String text = "";
		try
		{
			for (Iterator<RecognizerResult> iter = results.iterator(); iter.hasNext();)
			{
				text = iter.next().text;

				if (text.equals("。"))
					return;

				if (text.equals("."))
					return;

				break;
			}

			if (text.endsWith("。") || text.endsWith("."))
				if (text.length() > 1)
					text = text.substring(0, text.length() - 1);
		}
		catch (Exception e)
		{
		}

		onSpeechText(text);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	// 创建菜单按钮以及各菜单项目按钮
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// All six items are added every time, under fixed ids; onPrepareOptionsMenu hides the ones
		// a screen has not enabled.
		super.onCreateOptionsMenu(menu);

		menu.add(Menu.NONE, 1003, Menu.NONE, "公交收藏");
		menu.add(Menu.NONE, 1004, Menu.NONE, "按车牌查");
		menu.add(Menu.NONE, 1005, Menu.NONE, "附近站点");
		menu.add(Menu.NONE, 1006, Menu.NONE, "删除历史查询");
		menu.add(Menu.NONE, 1001, Menu.NONE, "语音输入");
		menu.add(Menu.NONE, 1002, Menu.NONE, "退出");
		return true;
	}

	// 点击菜单项目
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Every id, handled or not, still goes on to super.onOptionsItemSelected, whose return
		// value is passed back.
		int id = item.getItemId();
		if (id == 1001)
		{
			startVoiceInput();
		}
		else if (id == 1002)
		{
			Activity mContext = getParent() == null ? this : getParent();
			new AlertDialog.Builder(mContext).setTitle("是否退出" + getResources().getString(R.string.app_name) + "？").setPositiveButton("是", new RestartMainClickListener(this, mContext)).setNegativeButton("否", new NoopClickListener2(this)).create().show();
		}
		else if (id == 1003)
		{
			MainTabHostActivity.openCollection(this);
		}
		else if (id == 1004)
		{
			// The plate search requests data for the busnumber string resource before opening
			// BusNumberActivity.
			new UpdateRequester().requestData(getResources().getString(R.string.busnumber));
			RegisterActivity.isFeatureEnabled();
			Intent intent = new Intent();
			intent.setClass(this,BusNumberActivity.class);
			this.startActivity(intent);
		}
		else if (id == 1005)
		{
			Intent intent = new Intent();
			intent.setClass(this,StationParamActivity.class);
			// StationParamActivity is opened with OneKeySearch set to true.
			intent.putExtra("OneKeySearch", true);
			this.startActivity(intent);
		}
		else if (id == 1006)
		{
			if (historyList.size() == 0)
			{
				Context context = getParent() == null ? this : getParent();
				Toast.makeText(context, "没有历史查询记录", Toast.LENGTH_SHORT).show();
			}
			else
			{
				Context context = getParent() == null ? this : getParent();
				// Clearing all history passes historyID -1 together with the current
				// selectedIndex.
				showConfirmDialog(context, "确认删除全部历史查询记录吗？", true, -1, selectedIndex);
			}
		}

		return super.onOptionsItemSelected(item);
	}

	// 準備菜單
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		if (voiceMenuEnabled == true)
			menu.findItem(1001).setVisible(true);
		else
			menu.findItem(1001).setVisible(false);

		if (favoriteMenuEnabled == true)
			menu.findItem(1003).setVisible(true);
		else
			menu.findItem(1003).setVisible(false);

		if (plateMenuEnabled == true)
			menu.findItem(1004).setVisible(true);
		else
			menu.findItem(1004).setVisible(false);

		if (nearbyMenuEnabled == true)
			menu.findItem(1005).setVisible(true);
		else
			menu.findItem(1005).setVisible(false);

		// Visible whenever a subclass has assigned historyList, even an empty one; the empty case
		// is handled with a toast when the item is tapped.
		if (historyList != null)
			menu.findItem(1006).setVisible(true);
		else
			menu.findItem(1006).setVisible(false);

		super.onPrepareOptionsMenu(menu);
		return true;// 表示显示
	}

	public void handleNetworkChange(Context context, Intent intent)
	{
		// Set only when the last located city differs from the chosen city, ignoring case, and
		// this screen is not paused; this method only ever sets the shared flag to true. It is
		// reached through the gpsUpdateAction broadcast.
		if (LocationUpdateListener.lastLocationInfo != null && AppConfig.chosenCity != null)
			if (!LocationUpdateListener.lastLocationInfo.city.equalsIgnoreCase(AppConfig.chosenCity))
				if (MainTabHostActivity.lineChanged == false && paused == false)
					MainTabHostActivity.lineChanged = true;
	}

	private boolean paused;

	@Override
	protected void onPause()
	{
		super.onPause();
		// paused keeps handleNetworkChange from setting the flag while the screen is in the
		// background; dismissing here stops a progress dialog from staying up after the screen
		// leaves the foreground.
		paused = true;
		dismissProgress();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Clearing stopped lets the response callbacks post pendingTask again.
		stopped = false;
		paused = false;

		speechHelper.resume();

		AppConfig.warnIfNoLocation(getParent());
	}

	@Override
	protected void onStart()
	{
		// Receivers are registered before super.onStart; each action gets its own helper instance,
		// with this activity as both owner and registering context.
		networkReceiver = new BaseActivity$BroadcastReceiverHelper(this, this);
		networkReceiver.registerAction(AppConfig.gpsUpdateAction);

		receiverC = new BaseActivity$BroadcastReceiverHelper(this, this);
		receiverC.registerAction(AppConfig.stationAdapterOkAction);

		receiverD = new BaseActivity$BroadcastReceiverHelper(this, this);
		receiverD.registerAction(AppConfig.getAllRoutesOkAction);

		refreshReceiver = new BaseActivity$BroadcastReceiverHelper(this, this);
		refreshReceiver.registerAction(AppConfig.adReadAction);

		finishReceiver = new BaseActivity$BroadcastReceiverHelper(this, this);
		finishReceiver.registerAction(AppConfig.appCloseAction);

		exitReceiver = new BaseActivity$BroadcastReceiverHelper(this, this);
		exitReceiver.registerAction(AppConfig.newTipCheckedAction);

		super.onStart();
	}

	@Override
	protected void onStop()
	{
		// From here on, response callbacks stop posting pendingTask, and every receiver registered
		// in onStart is unregistered so broadcasts no longer reach the stopped screen.
		super.onStop();

		stopped = true;

		if (speechHelper != null)
			speechHelper.release();

		if (networkReceiver != null)
			unregisterReceiver(networkReceiver);

		if (receiverC != null)
			unregisterReceiver(receiverC);

		if (receiverD != null)
			unregisterReceiver(receiverD);

		if (refreshReceiver != null)
			unregisterReceiver(refreshReceiver);

		if (finishReceiver != null)
			unregisterReceiver(finishReceiver);

		if (exitReceiver != null)
			unregisterReceiver(exitReceiver);

		dismissProgress();
	}

	@Override
	protected void onDestroy()
	{
		dismissProgress();
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Touches that no view consumes reach this method; on finger up the soft keyboard is
		// hidden, and the event still goes to the default handler.
		switch (event.getAction())
		{
			case MotionEvent.ACTION_UP:
				// 在屏幕上弹起时，去掉软键盘
				try
				{
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					View view = BaseActivity.this.getCurrentFocus();
					if (view != null)
						inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				catch (Exception ex)
				{
				}
				break;

			default:
				break;
		}
		return super.onTouchEvent(event);
	}

	// 开启线程读取Http数据线程,提示数据正在更新，
	final public void requestData(boolean alertID)
	{
		// The request payload is a FeedbackInfo: the title is the HttpRequest placeholder id, the
		// content a fixed string, the contact the app version code, and the device the station
		// version from AppConfig.
		FeedbackInfo feedback = new FeedbackInfo();
		feedback.setTitle(HttpRequest.placeholderPhoneId);
		feedback.setContent("000000");
		feedback.setContact(String.valueOf(VersionInfo.getVersionCode(this)));
		deviceId = AppConfig.getStationVersion(BaseActivity.this);
		feedback.setDevice(deviceId);
		request = new HttpRequest(AppConfig.busServerUrl, 88, feedback, this);

		// The request runs through ThreadStartTask; its outcome comes back to this activity
		// through onResponse or onResponseData.
		new ThreadStartTask(this).execute();

		// alertID only decides whether a non-cancelable progress dialog appears; storing it in
		// progressDialog lets dismissProgress or the lifecycle methods close it.
		if (alertID)
			progressDialog = new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.is_reading_data)).setCancelable(false).show();
	}

	/**
	 * Holds the station version read by the last requestData call.
	 */
	String deviceId;

}
