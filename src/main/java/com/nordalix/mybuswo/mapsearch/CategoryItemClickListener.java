/*
 * Handles taps on the nearby-search category list. The tapped row's position picks one of seven
 * fixed label lists, which replaces activity.categoryNames, and the row's "SearchType" value is
 * copied to activity.searchType before activity.showSearchTypeDialog runs. These shared
 * NearByActivity fields are how the choice reaches the dialog, so each case sets both fields
 * before showing it. Positions above 6 change nothing.
 */
package com.nordalix.mybuswo.mapsearch;

import android.view.View;
import android.widget.AdapterView;

import com.nordalix.mybuswo.R;
import com.nordalix.mybuswo.defines.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;

final class CategoryItemClickListener
	implements AdapterView.OnItemClickListener
{
	final NearByActivity activity;

	CategoryItemClickListener(NearByActivity paramNearByActivity)
	{
		this.activity = paramNearByActivity;
	}

	/**
	 * Assumes every row item is a HashMap holding a non-null "SearchType" entry. Any other item
	 * type fails the cast with a ClassCastException, and a missing key makes toString throw a
	 * NullPointerException. The item is fetched even for positions that fall to default.
	 */
	public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		HashMap localHashMap = (HashMap)activity.resultList.getItemAtPosition(paramInt);
		// Cases are chosen by row position, not row content: position 0 gets the first list and
		// position 6 the last. Reordering the adapter's rows therefore changes which labels each
		// row offers.
		switch (paramInt)
		{
		case 0:
			// A new list is built on every tap instead of clearing the old one, so the previous
			// list object is never modified here.
			activity.categoryNames = new ArrayList();
			// The first label comes from a string resource. The second is added only when
			// AppConfig.cityCode equals "0592", so in other cities every later label sits one
			// index earlier.
			activity.categoryNames.add(activity.getResources().getString(R.string.busstation_poi));
			if (AppConfig.cityCode.equals("0592"))
				activity.categoryNames.add(activity.getResources().getString(R.string.etkczd));
			activity.categoryNames.add("加油站");
			activity.categoryNames.add("停车场");
			activity.categoryNames.add("火车站");
			activity.categoryNames.add("长途汽车站");
			activity.categoryNames.add("火车票代购点");
			activity.searchType = localHashMap.get("SearchType").toString();
			// categoryNames and searchType are set before this call, so both are in place when the
			// dialog is built.
			activity.showSearchTypeDialog(activity);
			break;
		case 1:
			activity.categoryNames = new ArrayList();
			activity.categoryNames.add("餐馆");
			activity.categoryNames.add("中餐");
			activity.categoryNames.add("快餐");
			activity.categoryNames.add("咖啡厅");
			activity.categoryNames.add("麦当劳");
			activity.categoryNames.add("肯德基");
			activity.categoryNames.add("必胜客");
			activity.categoryNames.add("餐饮相关场所");
			activity.categoryNames.add("休闲餐饮场所");
			activity.searchType = localHashMap.get("SearchType").toString();
			activity.showSearchTypeDialog(activity);
			break;
		case 2:
			activity.categoryNames = new ArrayList();
			activity.categoryNames.add("KTV");
			activity.categoryNames.add("网吧");
			activity.categoryNames.add("电影院");
			activity.categoryNames.add("酒吧");
			activity.categoryNames.add("景点");
			activity.categoryNames.add("游泳馆");
			activity.categoryNames.add("洗浴推拿场所");
			activity.searchType = localHashMap.get("SearchType").toString();
			activity.showSearchTypeDialog(activity);
			break;
		case 3:
			activity.categoryNames = new ArrayList();
			activity.categoryNames.add("医院");
			activity.categoryNames.add("学校");
			activity.categoryNames.add("邮局");
			activity.categoryNames.add("公园");
			activity.categoryNames.add("电讯营业厅");
			activity.categoryNames.add("电力营业厅");
			activity.categoryNames.add("旅行社");
			activity.categoryNames.add("美容美发店");
			activity.searchType = localHashMap.get("SearchType").toString();
			activity.showSearchTypeDialog(activity);
			break;
		case 4:
			activity.categoryNames = new ArrayList();
			activity.categoryNames.add("银行");
			activity.categoryNames.add("ATM");
			activity.categoryNames.add("招商银行");
			activity.categoryNames.add("工商银行");
			activity.categoryNames.add("中国银行");
			activity.categoryNames.add("建设银行");
			activity.categoryNames.add("农业银行");
			activity.categoryNames.add("交通银行");
			activity.categoryNames.add("邮政储蓄");
			activity.searchType = localHashMap.get("SearchType").toString();
			activity.showSearchTypeDialog(activity);
			break;
		case 5:
			activity.categoryNames = new ArrayList();
			activity.categoryNames.add("宾馆");
			activity.categoryNames.add("酒店");
			activity.categoryNames.add("旅馆");
			activity.categoryNames.add("招待所");
			activity.searchType = localHashMap.get("SearchType").toString();
			activity.showSearchTypeDialog(activity);
			break;
		case 6:
			activity.categoryNames = new ArrayList();
			activity.categoryNames.add("超市");
			activity.categoryNames.add("商场");
			activity.categoryNames.add("便利店");
			activity.categoryNames.add("市场");
			activity.categoryNames.add("菜市场");
			activity.categoryNames.add("药店");
			activity.categoryNames.add("书店");
			activity.categoryNames.add("花店");
			activity.searchType = localHashMap.get("SearchType").toString();
			activity.showSearchTypeDialog(activity);
			break;
		// Positions beyond 6 leave categoryNames and searchType as they were and show no dialog.
		default:
			break;
		}
	}
}
