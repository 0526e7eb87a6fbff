/*
 * Radio-group listener that adapts the login form to the account type. radioButton_wxcs accepts a
 * user name or phone number and enables the register button. radioButton_mybus asks for a phone
 * number only and disables the button. Any other checked id leaves the form unchanged.
 */
package com.nordalix.mybuswo;

import android.widget.RadioGroup;

/**
 * 登录 用户类型变更的监听类
 */
final class RegisterAccountTypeListener implements RadioGroup.OnCheckedChangeListener {
	final RegisterActivity activity;

	RegisterAccountTypeListener(RegisterActivity registeractivity) {
	    activity = registeractivity;
	}

	public void onCheckedChanged(RadioGroup radiogroup, int i) {
	    if (activity.loginTypeGroup.getCheckedRadioButtonId() == R.id.radioButton_wxcs) {
	        activity.loginInputLabel.setText("用户名或手机号：");
	        activity.phoneInput.setHint("请输入用户名或手机号");
	        activity.registerButton.setEnabled(true);
	    } else if (activity.loginTypeGroup.getCheckedRadioButtonId() == R.id.radioButton_mybus) {
	        activity.loginInputLabel.setText("手机号：");
	        activity.phoneInput.setHint("请输入手机号");
	        activity.registerButton.setEnabled(false);
	    }
	}
}
