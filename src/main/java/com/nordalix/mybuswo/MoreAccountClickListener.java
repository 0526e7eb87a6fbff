/*
 * On click, reports the 帐号管理 label through UpdateRequester, then routes the user by login state.
 */
package com.nordalix.mybuswo;

import android.view.View;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.data.UpdateRequester;
import com.nordalix.mybuswo.defines.AppConfig;

final class MoreAccountClickListener implements View.OnClickListener {
	final MoreActivity activity;

	MoreAccountClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		UpdateRequester requester = new UpdateRequester();
		requester.requestData("帐号管理");

		// Without an assigned phone ID the user goes to registration; with one,
		// MoreActivity.showAccountDialog is shown.
		if (HttpRequest.isPhoneIdAssigned() == false) {
			AppConfig.openRegister(activity);
		} else {
			MoreActivity.showAccountDialog(activity);
		}
	}
}
