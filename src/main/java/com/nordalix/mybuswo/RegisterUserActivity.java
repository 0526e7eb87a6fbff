/*
 * Checks that phone and password are filled, then runs itself on a new thread to call the
 * registration interface over HTTP. The worker marks failure by setting phone to null and posts
 * RegisterUserResultTask to the handler, whose showResult runs on the main thread. onClick writes
 * the three string fields before the thread starts, and run and showResult then read them.
 */
package com.nordalix.mybuswo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AppConfig;

import java.io.DataInputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

/**
 * Registration form: sends phone number, user name and password to the sign-in service and, when
 * it accepts them, returns them to RegisterActivity as PhoneNumber, UserName and PassWord.
 */
public class RegisterUserActivity extends Activity implements View.OnClickListener, Runnable {
	private EditText phoneInput, userNameInput, passwordInput;
	/**
	 * Built along with the activity on the main thread, so tasks posted to it run there.
	 */
	private Handler handler = new Handler();
	private String phone, userName, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_user);
		phoneInput = (EditText) findViewById(R.id.phone);
		userNameInput = (EditText) findViewById(R.id.user_name);
		passwordInput = (EditText) findViewById(R.id.password);
		findViewById(R.id.ok).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(new RegisterUserCancelListener(this));
	}

	public final void onClick(View v) {
		phone = phoneInput.getText().toString().trim();
		userName = userNameInput.getText().toString().trim();
		password = passwordInput.getText().toString().trim();
		// User name may stay empty; trimming first makes a field of only spaces count as empty.
		if (phone.equals("") || password.equals("")) {
			Toast.makeText(this, "请输入手机号和密码", Toast.LENGTH_SHORT).show();
		} else {
			// Each valid tap starts another thread, so repeated taps send repeated requests.
			new Thread(this, "注册线程").start();
		}
	}

	/** Back on the main thread: a null phone means the service refused the registration. */
	final void showResult() {
		if (phone == null) {
			Toast.makeText(this, "注册失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("PhoneNumber", phone);
		intent.putExtra("UserName", userName);
		intent.putExtra("PassWord", password);
		setResult(RESULT_OK, intent);
		finish();
	}

	/** Answer: two strings, then the code as a string; 5 means registered. */
	public final void run() {
		String code = "";
		HttpURLConnection conn = null;
		try {
			// Values are URL-encoded as UTF-8 so spaces and Chinese text survive in the query
			// string.
			conn = HttpRequest.openConnection2(AppConfig.serverBase
					+ "/MyPhone/RegisterClientInterFace?username=" + URLEncoder.encode(userName, "UTF-8")
					+ "&password=" + URLEncoder.encode(password, "UTF-8")
					+ "&phone=" + URLEncoder.encode(phone, "UTF-8"));
			if (conn.getResponseCode() == 200) {
				DataInputStream dis = new DataInputStream(conn.getInputStream());
				try {
					dis.readUTF();
					dis.readUTF();
					code = dis.readUTF();
				} finally {
					dis.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		// A non-200 reply or any exception leaves code empty. Only "5" keeps phone; anything else,
		// such as "0", nulls it, and showResult then shows the failure toast.
		if (!code.equals("5"))
			phone = null;
		handler.post(new RegisterUserResultTask(this));
	}
}
