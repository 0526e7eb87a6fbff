/*
 * Shows the "more" page: a set of rows whose visibility, account text and new-item badges come
 * from shared static state in AppConfig, HttpRequest, DataFlags and other screens. onCreate loads
 * the layout and registers a receiver, so a new-tip broadcast reruns the badge check. onResume
 * calls initViews and then attaches a click listener to each row, so the rows respond only after
 * the first resume. Static helpers build the account, weibo and confirmation dialogs that those
 * listeners open. Each dialog item listener receives both the activity and its dialog.
 */
package com.nordalix.mybuswo;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.data.DataFlags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 更多
 * 
 */
public class MoreActivity extends BaseActivity {

	/**
	 * Looked up by id in initViews; they stay null until onResume has run it.
	 */
	RelativeLayout accountLayout, settingsLayout, helpLayout, feedbackLayout, shareLayout, weiboLayout, functionLayout, aboutLayout;
	TextView accountText, accountTextEx;
	
	/**
	 * Kept so onDestroy can unregister the receiver; stays null if onCreate never reached
	 * registration.
	 */
	private MoreActivity$BroadcastReceiverHelper broadcastHelper = null;
	
	// 帐号管理对话框
	static void showAccountDialog(MoreActivity activity) {
		// Inflated without a parent; it is attached to the dialog only through setView.
		View view = LayoutInflater.from(activity).inflate(R.layout.select_way, null);
		AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).setTitle("帐号管理")
			.setNegativeButton("取消", null).create();
		ListView listView = (ListView) view.findViewById(R.id.lv_select_way);
		// Titles and icons are parallel arrays read with the same index, so both need the same
		// length and order; the item listener gets positions 0 to 3 in this order.
		String[] titles = {"注销登录", "重新登录", "修改密码", "帐号信息"};
		int[] icons = {R.drawable.huancheng, R.drawable.relogin, R.drawable.setting, R.drawable.info};
		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < titles.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("tvApplicationName", titles[i]);
			map.put("ivLogo", icons[i]);
			data.add(map);
		}
		listView.setAdapter(new SimpleAdapter(activity, data, R.layout.select_way_listitem,
			new String[] {"tvApplicationName", "ivLogo"}, new int[] {R.id.tvApplicationName, R.id.ivLogo}));
		listView.setOnItemClickListener(new MoreOptionDialogItemListener(activity, dialog));
		dialog.show();
	}
	
	// 选择微博对话框
	static void showWeiboDialog(MoreActivity activity) {
		View view = LayoutInflater.from(activity).inflate(R.layout.select_way, null);
		AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).setTitle("选择微博")
			.setNegativeButton("取消", null).create();
		ListView listView = (ListView) view.findViewById(R.id.lv_select_way);
		String[] titles = {"掌上公交官方微博", "无线城市官方微博"};
		// Both entries share one icon, so only their position tells them apart.
		int[] icons = {R.drawable.gfwb, R.drawable.gfwb};
		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < titles.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("tvApplicationName", titles[i]);
			map.put("ivLogo", icons[i]);
			data.add(map);
		}
		listView.setAdapter(new SimpleAdapter(activity, data, R.layout.select_way_listitem,
			new String[] {"tvApplicationName", "ivLogo"}, new int[] {R.id.tvApplicationName, R.id.ivLogo}));
		listView.setOnItemClickListener(new MoreLinkDialogItemListener(activity, dialog));
		dialog.show();
	}
	
	// 确认注销登录
	static void confirmLogout(MoreActivity activity) {
		AppConfig.padSuffix(HttpRequest.phoneId, "*");
		new AlertDialog.Builder(activity).setTitle("提示")
			.setMessage("注销登录之后，程序还会自动清除掉手机中保存的登录信息，下次您可以手动进行登录，确认要注销登录吗？")
			.setPositiveButton("是", new MoreLogoutConfirmListener(activity))
			.setNegativeButton("否", new MoreCancelDialogListener(activity))
			.create()
			.show();
	}
	
	// 确认重新登录
	static void confirmRelogin(MoreActivity activity) {
		// The message shows the value returned by AppConfig.padSuffix with "*", not
		// HttpRequest.phoneId itself.
		String phoneId = AppConfig.padSuffix(HttpRequest.phoneId, "*");
		new AlertDialog.Builder(activity).setTitle("提示")
			.setMessage("您当前已使用" + phoneId + "登录了系统，是否要重新登录？")
			.setPositiveButton("是", new MoreLoginDialogListener(activity))
			.setNegativeButton("否", new MoreCancelDialogListener(activity))
			.create()
			.show();
	}
	
	final void initViews(){
		accountText = (TextView) findViewById(R.id.zhgl_txt);
		accountTextEx = (TextView) findViewById(R.id.zhgl_txt_ex);
		accountLayout = (RelativeLayout) findViewById(R.id.zhgl);
		settingsLayout = (RelativeLayout)findViewById(R.id.gjsz);
		helpLayout = (RelativeLayout)findViewById(R.id.hdzx);
		feedbackLayout = (RelativeLayout)findViewById(R.id.yjfk);
		shareLayout = (RelativeLayout)findViewById(R.id.hyfx);
		weiboLayout = (RelativeLayout)findViewById(R.id.gfwb);
		functionLayout = (RelativeLayout)findViewById(R.id.xzgn);
		// The function row is hidden whenever AppConfig.isSyncing is false.
		if (!AppConfig.isSyncing) {
			functionLayout.setVisibility(View.GONE);
		}
		aboutLayout = (RelativeLayout)findViewById(R.id.gywm);
		
		// The account row is visible only when RegisterActivity.isLocalLoginArea() returns true.
		if (RegisterActivity.isLocalLoginArea()) {
			accountLayout.setVisibility(View.VISIBLE);
		} else {
			accountLayout.setVisibility(View.GONE);
		}

		// With no assigned phone id the row invites login. Otherwise it shows the padSuffix form
		// of the id, which is replaced by HttpRequest.phoneNumber whenever that number is not
		// empty.
		if (!HttpRequest.isPhoneIdAssigned()) {
			accountText.setText("登录系统");
			accountTextEx.setText("您尚未登录");
		} else {
			accountText.setText("帐号管理");
			
			String phoneId = AppConfig.padSuffix(HttpRequest.phoneId, "*");
			if (!HttpRequest.phoneNumber.equals("")) {
				phoneId = HttpRequest.phoneNumber;
			}
			accountTextEx.setText(phoneId);
		}
		
		// Badges are recomputed on every initViews call; the receiver calls the same method when a
		// new-tip broadcast arrives.
		onExitSignal();
	}
	
	@Override
	public final void onExitSignal() {
		ImageView newTip = (ImageView) findViewById(R.id.new_tip_tool);
		if (DataFlags.needsUpdate()) {
			newTip.setVisibility(View.VISIBLE);
		} else {
			newTip.setVisibility(View.GONE);
		}
		
		newTip = (ImageView) findViewById(R.id.new_tip_reply);
		if (AdviceAndReplyActivity.unreadCount > 0) {
			newTip.setVisibility(View.VISIBLE);
		} else {
			newTip.setVisibility(View.GONE);
		}

		newTip = (ImageView) findViewById(R.id.new_tip_news);
		if (AppConfig.hasNewNews(this, NewsTitleService.newsItems)) {
			newTip.setVisibility(View.VISIBLE);
		} else {
			newTip.setVisibility(View.GONE);
		}
	}
		
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);	
        setContentView(R.layout.more);
        exitOnBack = true;

        // The helper gets this activity both as the object to call back and as the context to
        // register with.
        broadcastHelper = new MoreActivity$BroadcastReceiverHelper(this, this);
        broadcastHelper.register(AppConfig.newTipCheckedAction);
        
        hideTopNotify();
		hideBottomMenu();
        enableFavoriteMenu();
        enablePlateMenu();
        enableNearbyMenu();        
    }
    
	@Override
	protected void onDestroy() {
		// The null check covers a destroy before registration; unregistering a receiver that was
		// never registered throws IllegalArgumentException.
		if (broadcastHelper != null) {
			unregisterReceiver(broadcastHelper);
		}
		
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;

		// Back always returns true after showing the exit dialog, and the two dialog listeners
		// decide what happens next.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog exitDialog = new AlertDialog.Builder(this)	
				.setTitle("是否退出" + getResources().getString(R.string.app_name) + "？")
				.setPositiveButton("是", new MoreRestartDialogListener(this))
				.setNegativeButton("否", new MoreNeutralDialogListener(this))
				.create();

			exitDialog.show();		
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
			
		return ret;
	}
	
    @Override
	protected void onResume() {
    	super.onResume();
    	
    	// initViews has to run first because it assigns the layouts the listeners are attached to.
    	initViews();
		accountLayout.setOnClickListener(new MoreAccountClickListener(this));
		settingsLayout.setOnClickListener(new MoreSettingClickListener(this));
		helpLayout.setOnClickListener(new MoreNewsClickListener(this));
		feedbackLayout.setOnClickListener(new MoreAdviceClickListener(this));
		shareLayout.setOnClickListener(new MoreShareClickListener(this));
		weiboLayout.setOnClickListener(new MoreWebsiteClickListener(this));
		functionLayout.setOnClickListener(new MoreFunsClickListener(this));
		aboutLayout.setOnClickListener(new MoreAboutClickListener(this));
    }
}
