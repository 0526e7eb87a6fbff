/*
 * Dispatches taps in a MeActivity adapter view by each row's ItemIndex value, which leads to a web
 * page, a screen, the city picker or a toast. Entries 4, 8 to 11 and 15 to 18 first call
 * UpdateRequester.requestData with their label. Some entries also depend on AppConfig.cityCode,
 * the phone-ID state in HttpRequest, or the stored map collections.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.data.UpdateRequester;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.history.HistoryStore;
import com.nordalix.mybuswo.history.MapCollectionList;
import com.nordalix.mybuswo.history.MapCollectionSelectorActivity;
import com.nordalix.mybuswo.mapsearch.MapSearchActivity;
import com.nordalix.mybuswo.mapsearch.NearByActivity;

import java.util.HashMap;

final class MeMenuItemClickListener implements AdapterView.OnItemClickListener {
	final MeActivity activity;

	MeMenuItemClickListener(MeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view,
			int i, long l) {
		// The action comes from the row's ItemIndex, not the adapter position, so reordering rows
		// keeps each row's action. A missing key throws NullPointerException and a non-numeric
		// value throws NumberFormatException. Values 12 to 14 and any value above 18 do nothing.
		int position = Integer.parseInt(((HashMap) adapterview
				.getItemAtPosition(i)).get("ItemIndex").toString());
		MapCollectionList historyStore;
		
		if (position == 0)
		{
			// Entries 0, 3 and 7 hand an AppConfig URL to a VIEW intent, so any app that handles
			// it opens the address.
			Intent i1 = new Intent("android.intent.action.VIEW",
					Uri.parse(AppConfig.userPassUrl));
			activity.startActivity(i1);
		}
		else if (position == 1) // 地图收藏
		{
			// The selector opens only when at least one collection is stored; an empty store shows
			// a toast instead.
			historyStore = HistoryStore.loadMapCollections(activity);
			if (historyStore.getRecords().size() > 0)
			{
	    		Intent intent = new Intent();
	    		intent.setClass(activity, MapCollectionSelectorActivity.class);
	    		activity.startActivity(intent);
			}
			else
			{
				Toast.makeText(activity, "没有地图收藏", Toast.LENGTH_SHORT).show();
			}
		}
		else if (position == 2) // 选择城市
		{
			activity.openCitySelect();
		}
		else if (position == 3)
		{
			Intent i1 = new Intent("android.intent.action.VIEW",
					Uri.parse(AppConfig.userHomeUrl));
			activity.startActivity(i1);
		}
		else if (position == 4) 
		{
			UpdateRequester requester = new UpdateRequester();
			requester.requestData("无线城市");
			
			Uri uri = Uri.parse(AppConfig.weiboCnUrl);
			// Only city code 0592 replaces the plain URI with one from AppConfig.buildShareUri for
			// the same address.
			if (AppConfig.cityCode.equals("0592"))
			{
				uri = AppConfig.buildShareUri(AppConfig.weiboCnUrl);
			}
			Intent i1 = new Intent("android.intent.action.VIEW", uri);
			activity.startActivity(i1);
		}
		else if (position == 5)
		{
			// With a known phone ID the statistics screen opens; otherwise the toast text depends
			// on RegisterActivity.isLocalLoginArea.
			if (HttpRequest.isPhoneIdKnown())
			{
	    		Intent intent = new Intent();
	    		intent.setClass(activity, UseStatisticActivity.class);
	    		activity.startActivity(intent);
			}
			else
			{
				if (RegisterActivity.isLocalLoginArea())
				{
					Toast.makeText(activity, "您未登录或系统未获取到您的号码信息", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(activity, "系统未获取到您的号码信息", Toast.LENGTH_SHORT).show();
				}
			}
		}
		else if (position == 6)
		{
			// For any other city code this entry does nothing.
			if (AppConfig.cityCode.equals("0592"))
			{
				Uri uri = AppConfig.buildShareUri("http://wap.portal.example/zt/weather/");
				Intent intent = new Intent("android.intent.action.VIEW", uri);
				activity.startActivity(intent);
			}
		}
		else if (position == 7)
		{
			Intent i1 = new Intent("android.intent.action.VIEW", Uri.parse(AppConfig.userInfoUrl));
			activity.startActivity(i1);
		}
		else if (position == 8) // 周边生活
		{
			UpdateRequester requester = new UpdateRequester();
			requester.requestData("周边生活");
			
			Intent intent = new Intent(activity, NearByActivity.class);
			activity.startActivity(intent);

		}
		else if (position == 9) // 出行规划
		{
			// Entry 15 runs the same steps as this entry, including the EnterRouterPlan extra set
			// to true.
			UpdateRequester requester = new UpdateRequester();
			requester.requestData("出行规划");
			
    		Intent intent = new Intent();
    		intent.setClass(activity, MapSearchActivity.class);
    		intent.putExtra("EnterRouterPlan", true);
    		activity.startActivity(intent);
		}
		else if (position == 10) // 实时路况
		{
			UpdateRequester requester = new UpdateRequester();
			requester.requestData("实时路况");
	
    		Intent intent = new Intent();
    		intent.setClass(activity, MapSearchActivity.class);
    		intent.putExtra("EnterLuKuang", true);
    		activity.startActivity(intent);
		}
		else if (position == 11) // 周边的士
		{
			UpdateRequester requester = new UpdateRequester();
			requester.requestData("周边的士");
			
    		Intent intent = new Intent();
    		intent.setClass(activity, RTaxiMapActivity.class);
    		activity.startActivity(intent);
		}
		else if (position == 15) // 出行规划
		{
			UpdateRequester requester = new UpdateRequester();
			requester.requestData("出行规划");
			
    		Intent intent = new Intent();
    		intent.setClass(activity, MapSearchActivity.class);
    		intent.putExtra("EnterRouterPlan", true);
    		activity.startActivity(intent);
		}
		else if (position == 16)
		{
			UpdateRequester requester = new UpdateRequester();
			requester.requestData("公交收藏");
    		RegisterActivity.isFeatureEnabled();

    		// Unlike the other feature entries, this one opens its screen through
    		// MainTabHostActivity.openCollection rather than an intent built here.
    		MainTabHostActivity.openCollection(activity);
		}
		else if (position == 17)
		{
			UpdateRequester requester = new UpdateRequester();
			// This label comes from the busnumber string resource instead of a literal.
			requester.requestData(activity.getResources().getString(R.string.busnumber));
			
    		RegisterActivity.isFeatureEnabled();

    		Intent intent = new Intent();
    		intent.setClass(activity, BusNumberActivity.class);
    		activity.startActivity(intent);
		}
		else if (position == 18)
		{
			UpdateRequester requester = new UpdateRequester();
			requester.requestData("附近站点");
			
    		Intent intent = new Intent();
    		intent.setClass(activity, StationParamActivity.class);
    		intent.putExtra("OneKeySearch", true);
    		activity.startActivity(intent);
		}

	}
}
