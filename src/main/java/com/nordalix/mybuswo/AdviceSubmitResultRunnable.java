/*
 * Runnable that closes the advice screen's progress dialog, then acts only when responseCode2 is
 * 77: if responseData2 is present it shows a toast and finishes the activity, otherwise it shows a
 * different toast and the screen stays open.
 */
package com.nordalix.mybuswo;

import com.nordalix.mybuswo.defines.AppConfig;

final class AdviceSubmitResultRunnable implements Runnable {
	final AdviceActivity activity;

	AdviceSubmitResultRunnable(AdviceActivity ctx) {
		this.activity = ctx;
	}

	public final void run() {
		if (this.activity.progressDialog != null) {
			this.activity.progressDialog.hide();
			this.activity.progressDialog.dismiss();
			AdviceActivity.clearProgressDialog(this.activity);
		}

		if (this.activity.responseCode2 == 77) {
			if (this.activity.responseData2 != null) {
				AppConfig.showShortToast(this.activity, "您的意见已经上传，谢谢");
				this.activity.finish();
			} else {
				AppConfig.showShortToast(this.activity,
						"由于网络或其它原因，您的意见上传不成功");
			}
		}
	}
}
