package com.nordalix.mybuswo.mapsearch;

import android.view.View;
import android.widget.AdapterView;

import com.nordalix.mybuswo.R;
import com.nordalix.mybuswo.defines.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fills the category names for the tapped group row and opens the category dialog for that group.
 */
final class CategoryItemClickListener
	implements AdapterView.OnItemClickListener
{
	final NearByActivity activity;

	CategoryItemClickListener(NearByActivity paramNearByActivity)
	{
		this.activity = paramNearByActivity;
	}

	public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		// Each row is a HashMap whose SearchType entry is copied below. A missing entry throws a
		// NullPointerException.
		HashMap localHashMap = (HashMap)activity.resultList.getItemAtPosition(paramInt);
		// Positions 0 to 6 map to fixed groups in list order. Any other position does nothing.
		switch (paramInt)
		{
		case 0:
			// A fresh list is built on each click, so names from an earlier group never carry
			// over.
			activity.searchTypes = new ArrayList();
			activity.searchTypes.add(activity.getResources().getString(R.string.busstation_poi));
			// This entry is added only when the city code is 0592, which shifts every later name
			// down one place.
			if (AppConfig.cityCode.equals("0592"))
				activity.searchTypes.add(activity.getResources().getString(R.string.etkczd));
			activity.searchTypes.add("加油站");
			activity.searchTypes.add("停车场");
			activity.searchTypes.add("火车站");
			activity.searchTypes.add("长途汽车站");
			activity.searchTypes.add("火车票代购点");
			// searchType and categoryNames are both set before the dialog call, so the dialog sees
			// the current group.
			activity.searchType = localHashMap.get("SearchType").toString();
			activity.showSearchTypeDialog(activity);
			break;
		case 1:
			activity.searchTypes = new ArrayList();
			activity.searchTypes.add("餐馆");
			activity.searchTypes.add("中餐");
			activity.searchTypes.add("快餐");
			activity.searchTypes.add("咖啡厅");
			activity.searchTypes.add("麦当劳");
			activity.searchTypes.add("肯德基");
			activity.searchTypes.add("必胜客");
			activity.searchTypes.add("餐饮相关场所");
			activity.searchTypes.add("休闲餐饮场所");
			activity.searchType = localHashMap.get("SearchType").toString();
			activity.showSearchTypeDialog(activity);
			break;
		case 2:
			activity.searchTypes = new ArrayList();
			activity.searchTypes.add("KTV");
			activity.searchTypes.add("网吧");
			activity.searchTypes.add("电影院");
			activity.searchTypes.add("酒吧");
			activity.searchTypes.add("景点");
			activity.searchTypes.add("游泳馆");
			activity.searchTypes.add("洗浴推拿场所");
			activity.searchType = localHashMap.get("SearchType").toString();
			activity.showSearchTypeDialog(activity);
			break;
		case 3:
			activity.searchTypes = new ArrayList();
			activity.searchTypes.add("医院");
			activity.searchTypes.add("学校");
			activity.searchTypes.add("邮局");
			activity.searchTypes.add("公园");
			activity.searchTypes.add("电讯营业厅");
			activity.searchTypes.add("电力营业厅");
			activity.searchTypes.add("旅行社");
			activity.searchTypes.add("美容美发店");
			activity.searchType = localHashMap.get("SearchType").toString();
			activity.showSearchTypeDialog(activity);
			break;
		case 4:
			activity.searchTypes = new ArrayList();
			activity.searchTypes.add("银行");
			activity.searchTypes.add("ATM");
			activity.searchTypes.add("招商银行");
			activity.searchTypes.add("工商银行");
			activity.searchTypes.add("中国银行");
			activity.searchTypes.add("建设银行");
			activity.searchTypes.add("农业银行");
			activity.searchTypes.add("交通银行");
			activity.searchTypes.add("邮政储蓄");
			activity.searchType = localHashMap.get("SearchType").toString();
			activity.showSearchTypeDialog(activity);
			break;
		case 5:
			activity.searchTypes = new ArrayList();
			activity.searchTypes.add("宾馆");
			activity.searchTypes.add("酒店");
			activity.searchTypes.add("旅馆");
			activity.searchTypes.add("招待所");
			activity.searchType = localHashMap.get("SearchType").toString();
			activity.showSearchTypeDialog(activity);
			break;
		case 6:
			activity.searchTypes = new ArrayList();
			activity.searchTypes.add("超市");
			activity.searchTypes.add("商场");
			activity.searchTypes.add("便利店");
			activity.searchTypes.add("市场");
			activity.searchTypes.add("菜市场");
			activity.searchTypes.add("药店");
			activity.searchTypes.add("书店");
			activity.searchTypes.add("花店");
			activity.searchType = localHashMap.get("SearchType").toString();
			activity.showSearchTypeDialog(activity);
			break;
		default:
			break;
		}
	}
}
