/*
 * Long-pressing a history row opens a delete confirmation for that row, shown on the parent
 * activity when there is one.
 */
package com.nordalix.mybuswo.defines;

import android.view.View;
import android.widget.AdapterView;

final class HistoryLongClickListener implements AdapterView.OnItemLongClickListener {
	final BaseActivity activity;

	HistoryLongClickListener(BaseActivity a){
		activity = a;
	}

	@Override
	public boolean onItemLongClick(AdapterView adapter, View view, int position, long id) {
		activity.showConfirmDialog(activity.getParent()!=null?activity.getParent():activity, "确认删除此条历史查询记录吗？", false, position, activity.selectedIndex);
		// Returning true consumes the long press.
		return true;
	}
}
