/*
 * Cancel handler of the taxi confirm dialog. It sets no result and leaves TaxiListActivity open.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

/**
 * 取消保留原站点
 */
final class TaxiListCancelListener implements DialogInterface.OnClickListener {
	TaxiListCancelListener(TaxiListActivity a) {
		this.activity = a;
	}

	public final void onClick(DialogInterface dialog, int arg1) {
		// 不干事
	}
	final TaxiListActivity activity;
}
