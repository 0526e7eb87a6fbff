/*
 * Main-thread handler for login results that RegisterLoginTask posts as message codes. Code 1
 * copies the account into HttpRequest's static fields, saves settings, broadcasts the
 * reset-collection and user-id actions, and closes the screen. All other codes show an error
 * dialog and then pass the message on to the base Handler.
 */
package com.nordalix.mybuswo;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.ApplicationSetup;

/**
 * 注册登陆Handler 注册登陆返回信息的处理
 */
final class RegisterLoginHandler extends Handler {
	final RegisterActivity activity;

	RegisterLoginHandler(RegisterActivity registeractivity) {
		super();
	    activity = registeractivity;
	}

	public final void handleMessage(Message message) {
	    // The progress dialog is closed for every result, before branching.
	    activity.dismissProgress();
	    String s = "登录失败!";
	    switch (message.what) {
	    case 1:
	    	// A null account falls back to placeholderPhoneId, and a null phone or name becomes an
	    	// empty string. The password is copied as it is.
	    	HttpRequest.phoneId = RegisterActivity.loginAccount == null ? HttpRequest.placeholderPhoneId : RegisterActivity.loginAccount;
	    	HttpRequest.phoneNumber = RegisterActivity.savedPhone == null ? "" : RegisterActivity.savedPhone;
	    	HttpRequest.networkName = RegisterActivity.savedName == null ? "" : RegisterActivity.savedName;
	    	HttpRequest.simSerial = RegisterActivity.loginPassword;
	    	ApplicationSetup.saveSettings(activity);
	    	(new LocationBroadcaster(activity)).broadcast(AppConfig.resetCollectionAction);
	    	(new LocationBroadcaster(activity)).broadcast(AppConfig.userIdObtainedAction);
	    	Toast.makeText(activity, "登录成功!", Toast.LENGTH_SHORT).show();
	    	activity.finish();
	    	return;
	    case 2:
	    	s = "用户不存在";
	    	break;
	    case 3:
	    	s = "密码错误";
	    	break;
	    case 4:
	    	s = "密码不能为空";
	    	break;

		// Code 0, which the task sends after an exception or a non-200 reply, and any unknown code
		// keep the generic 登录失败! text.
		default:
	    	break;
	    }
	    RegisterActivity.showMessageDialog(activity, s);
	    super.handleMessage(message);
	}
}
