/*
 * Main screen for scheduled push reminders. Its counts come from a static RouteStopList that is
 * shared by every instance and has a fixed number of slots. onCreate wires the add and manage
 * buttons, sends request kind 123 with the phone id, and shows a progress message while the base
 * class runs loadTask. refreshTips runs on every resume so the counts stay current.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AdvertItem;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.defines.RouteStopList;

public class AppointmentActivity extends BaseActivity {

	public static RouteStopList appointments = new RouteStopList();
	
	/**
	 * Full once the number of stored stops reaches getStopCount; with 5 slots and 5 stops this
	 * returns true.
	 */
	public static boolean isFull() {
		int cnt = appointments.getStops().size();
		return cnt >= appointments.getStopCount();
	}
	
	RelativeLayout addButton;
	RelativeLayout manageButton;
	TextView addTipsView;
	TextView manageTipsView;
	
	public final void refreshTips() {
		// The views are looked up on every call, so this works even if onCreate skipped setup
		// after a failed login check.
		addTipsView = (TextView) findViewById(R.id.add_tips);
		manageTipsView = (TextView) findViewById(R.id.manage_tips);
		
		// Remaining slots are capacity minus stored stops; with 5 slots and 2 stops the labels
		// read 还可新增3个预约 and 已设置了2个预约.
		int addCnt = appointments.getStopCount() - appointments.getStops().size();
		int manageCnt = appointments.getStops().size();
		addTipsView.setText("还可新增" + addCnt + "个预约");
		manageTipsView.setText("已设置了" + manageCnt + "个预约");
	}
	
	@Override
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		// loadTask is created in a field initializer when the activity is constructed, so it is
		// non-null here.
		super.initActivity(savedInstanceState, loadTask);
		setContentView(R.layout.appointment_main);
        if (AppConfig.checkLoggedIn(this)) {
		
		showMenuButton();
		addButton = (RelativeLayout) findViewById(R.id.add_appointment);
		manageButton = (RelativeLayout) findViewById(R.id.manage_appointment);
	
		addButton.setOnClickListener(new AppointmentAddClickListener(this));
		manageButton.setOnClickListener(new AppointmentManageClickListener(this));

		AdvertItem item = new AdvertItem();
		// The request is keyed by the static phone id, not by any value from this screen.
		item.setParam(HttpRequest.phoneId);
		request = new HttpRequest(AppConfig.busServerUrl,
				123, item, this);
		scheduleRefresh();
		// The progress message goes up after the request is scheduled; its dismissal isn't handled
		// in this class.
		showProgress(true, "正在读取数据,请稍等...");
		
		loadDefaultAdvert();
        }
	}

	// Create runnable for posting
	Runnable loadTask = new AppointmentLoadTask(this);

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is the one onOptionsItemSelected responds to.
		menu.add(0, 1, 0, "小贴士");
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem mi) {
		if (mi.getItemId()==1)
	    {
        Intent i = new Intent();
        // helpInfo and icons are parallel arrays of length 3, one icon per help text; here all
        // three icons are the same drawable.
        String[] helpInfo =new String[3];
        helpInfo[0]="什么是预约推送？\n预约推送是一种短信自动推送报站服务功能；后台系统根据用户设定的查询条件，定期为用户查询实时车辆信息，然后以短信方式发送给用户。";
        helpInfo[1]="如何设置预约推送？\n您可新增预约推送，每个预约推送包括：线路、方向、等车站、提醒站数、重复日程周期（例如：星期一、星期二），以及时间点（例如：8：30、14：25）。";
        helpInfo[2]="预约推送有什么优点？\n因为预约推送是一种全自动化的推送服务，只要设置好推送条件，用户不需要动手查询即可自动获得相关线路车辆的实时位置信息，方便安排出行时间。";
        i.putExtra("HelpInfo", helpInfo);
        int[] icons=new int[3];
        icons[0]=R.drawable.icon_class_hospital;
        icons[1]=R.drawable.icon_class_hospital;
        icons[2]=R.drawable.icon_class_hospital;
        
        i.putExtra("HelpIcon", icons);
        i.setClass(AppointmentActivity.this, GeneralHelpActivity.class);
        startActivity(i);
	    }
		return super.onOptionsItemSelected(mi);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Updating on resume picks up appointments added or removed on other screens before this
		// one returns to the front.
		refreshTips();
	}

}
