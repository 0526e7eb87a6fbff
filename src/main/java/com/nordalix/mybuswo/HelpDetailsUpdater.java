/*
 * Runnable that closes the help loading dialog. When responseCode4 is 1020 and responseData4 is
 * non-empty, it decodes the data with NewsItem.fromBytes and shows its details in help_Details.
 */
package com.nordalix.mybuswo;

import android.widget.TextView;

import com.nordalix.mybuswo.defines.NewsItem;

final class HelpDetailsUpdater implements Runnable {
	final HelpActivity activity;

	HelpDetailsUpdater(HelpActivity outer) {
		this.activity = outer;
	}

	public final void run() {
		try {
			if (this.activity.loadingDialog != null) {
				this.activity.loadingDialog.hide();
				this.activity.loadingDialog.dismiss();
				HelpActivity.clearLoadingDialog(this.activity);
			}

			if ((this.activity.responseCode4 == 1020)
					&& (this.activity.responseData4 != null)
					&& (this.activity.responseData4.length != 0)) {
				NewsItem newsItem = NewsItem
						.fromBytes(this.activity.responseData4);
				TextView textView = (TextView) this.activity
						.findViewById(R.id.help_Details);
				// Each CRLF pair becomes a single newline before display.
				textView.setText(newsItem.getDetails().replace("\r\n", "\n"));
			}
		} catch (Exception e) {
			// Any exception while parsing or displaying finishes the help activity.
			this.activity.finish();
		}
	}
}
