/*
 * Dialog click listener that calls the result activity's addToCollection on each click.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

final class ResultRetryClickListener implements
	DialogInterface.OnClickListener {
	final HcResultActivity activity;

	ResultRetryClickListener(HcResultActivity outer) {
		this.activity = outer;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.activity.addToCollection();
	}
}
