/*
 * Routes a tap on the feedback entry. If a phone id is known, it opens the feedback-and-reply
 * screen. Otherwise it opens registration when RegisterActivity reports a local login area, and
 * failing both it shows a long toast.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AppConfig;

/**
 * 意见反馈
 */
final class AdviceClickListener implements View.OnClickListener {
	private AdviceClickListener(AdviceActivity a) {
		this.activity = a;
	}
	AdviceClickListener(AdviceActivity a, byte b) {
		this(a);
	}
	public final void onClick(View v) {
		// The checks run in this order, so registration is offered only when no phone id is known.
		if (HttpRequest.isPhoneIdKnown()) {
			Intent intent = new Intent();
			intent.setClass(activity, AdviceAndReplyActivity.class);
			activity.startActivity(intent);
		} else if (RegisterActivity.isLocalLoginArea()) {
			AppConfig.openRegister(activity);
		} else {
            Toast.makeText(activity, "对不起，没有您的个人信息", Toast.LENGTH_LONG).show();
        }
	}
	final AdviceActivity activity;
}
