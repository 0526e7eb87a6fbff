/*
 * Shows a screen of about-text rows and a legal-notice dialog, with some text chosen by city code.
 * onCreate puts four maps into a SimpleAdapter; the adapter's ViewBinder and the row click
 * listener are separate classes that get this activity. Only the fourth row gets a right-arrow
 * icon and a LawService key. showLawDialog can only be closed with one of its two buttons.
 */
package com.nordalix.mybuswo;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nordalix.mybuswo.data.VersionInfo;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AboutActivity extends BaseActivity {
	ListView listView2 = null;
	
	/**
	 * Only city code "0552" gets the first name; every other code, including an unknown one, gets
	 * the second.
	 */
	public static String getCompanyName(){
		if (AppConfig.cityCode .equals("0552"))
			return "示例技术供应商";
		return "示例运营商";
	}
	
	public final void showLawDialog() {
		
		String message=AppConfig.buildAppTitle(this,"lawservice.txt");
		// setCancelable(false) means Back and outside taps do nothing, so the user must pick 同意 or
		// 拒绝; each button has its own listener object.
		new AlertDialog.Builder(this)
				.setTitle("法律声明")
				.setMessage(message)
				.setPositiveButton("同意",
						new AboutActivityDialogListener(this))
				.setNegativeButton("拒绝",
						new AboutDialogOkListener(this))
				.setCancelable(false)
				.create()
				.show();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title window feature has to be requested before setContentView, or Android throws
		// when the feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.textselector);
		// When the login check fails, the layout is still set but the list is never filled or
		// wired to a click listener.
		if (AppConfig.checkLoggedIn(this)) {
			hideTopNotify();
	
			listView2 = (ListView) findViewById(R.id.textLV);
			listView2.setOnItemClickListener(new AboutItemClickListener(this));
	
			TextView title = (TextView) findViewById(R.id.title);
			title.setText("关于我们");
			String appName = getResources().getString(R.string.our_app_name);
			String infoString = appName + "是中国领先的面向公众出行的实时信息互动平台，其主要致力于为用户提供实时交通信息，以及新鲜、即时的生活信息互动搜索等服务。";
			// Only city code "0519" gets the first service number; every other city gets the
			// second.
			String servicePhone = AppConfig.cityCode .equals("0519")? "00000" : "00001";
			String operationString = "运营推广：\n"+getCompanyName()+"\nwww.operator.example\n\n" +
	                "权威数据：\n示例数据提供方\nwww.data.example\n\n" +
	                "技术支持：\n示例技术供应商\nwap.support.example";
			String phoneString = "客服电话：" + servicePhone;
			// The update wording only reflects the AppConfig.showTips flag; no version check
			// happens here.
			String verString = AppConfig.showTips ? "已是最新版本" : "不是最新版本";
			String appVer = "当前版本:" + VersionInfo.getVersionName(this) + "\n版本编号:"
					+ VersionInfo.getVersionCode(this) + "\n" + verString;
			// 创建一个List集合，List集合的元素是Map
	
			List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
	
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("Info", infoString);
			// The first three rows put null under RightIcon, so the ViewBinder set below sees a
			// null value for their icon view.
			listItem.put("RightIcon", null);
			listItems.add(listItem);
	
			listItem = new HashMap<String, Object>();
			listItem.put("Info", operationString);
			listItem.put("RightIcon", null);
			listItems.add(listItem);
	
			listItem = new HashMap<String, Object>();
			listItem.put("Info", phoneString);
			listItem.put("RightIcon", null);
			listItems.add(listItem);
	
			listItem = new HashMap<String, Object>();
			listItem.put("Info", "法律声明");
			listItem.put("RightIcon", R.drawable.icon_list_btn_right);
			// Only this row carries the LawService key, which sets it apart from the plain text
			// rows.
			listItem.put("LawService", "1");
			listItems.add(listItem);
	
			// The from/to arrays pair by index: Info goes into textview1 and RightIcon into
			// icon_list_btn_right.
			SimpleAdapter adapter = new SimpleAdapter(this, listItems,
					R.layout.textview,
	
					new String[] { "Info", "RightIcon" }, new int[] {
							R.id.textview1, R.id.icon_list_btn_right });
			adapter.setViewBinder(new AboutViewBinder(this));
			listView2.setAdapter(adapter);
		}
	}
}
