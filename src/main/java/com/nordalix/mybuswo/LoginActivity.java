/*
 * Startup screen that shows the logo, starts LoginDownloadTask, hands the connectivity service to
 * HttpRequest, runs application setup, defaults the city when none is set, and creates the
 * VersionInfo object that is given loginRunnable. The Back key opens a yes/no exit prompt whose
 * title depends on whether a download is running. Menu item 1 calls exitApp, which marks the
 * download for stopping and ends the process.
 */
package com.nordalix.mybuswo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageView;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.data.VersionInfo;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.ApplicationSetup;
import com.nordalix.mybuswo.defines.CityDialogHelper;

public class LoginActivity extends Activity implements DialogInterface.OnKeyListener {
	LoginSplashRunnable splashHandlerHelper;
		VersionInfo downloadManager;
	Handler uiHandler = new Handler();
	boolean exitConfirmed = false;
	Runnable loginRunnable = new LoginStartupRunnable(this);

	/**
	 * The stop flag is set first because System.exit does not return.
	 */
	final void exitApp() {
		this.downloadManager.stopRequested = true;
		System.exit(0);
	}

	static void showMessageDialog(LoginActivity activity, Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.ok, new LoginExitClickListener(activity))
				.setCancelable(false).show();
	}

	/**
	 * Static helper that sets the exit flag on the given activity.
	 */
	static void markExitConfirmed(LoginActivity activity) {
		activity.exitConfirmed = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		((ImageView) findViewById(R.id.loginPng))
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.logo));
		
		splashHandlerHelper = new LoginSplashRunnable(this);
		new LoginDownloadTask(this).execute();
		HttpRequest.connectivityManager = ((ConnectivityManager) getSystemService("connectivity"));
		ApplicationSetup.initialize(this);
		// Applied after ApplicationSetup.initialize, so a city it loads is kept.
		if (AppConfig.cityCode == null) {
			CityDialogHelper.applyCity(this, "常州市");
		}
		// Created last in onCreate; onKeyDown and exitApp dereference it.
		downloadManager = new VersionInfo(this, this.loginRunnable, false, true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is the one onOptionsItemSelected treats as exit.
		menu.add(0, 1, 0, R.string.exit);
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
		boolean intercepted = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intercepted = true;
			if ((this.downloadManager != null) && (!this.downloadManager.stopPromptShown)) {
				this.downloadManager.stopPromptShown = true;
				String title = "是否停止下载并退出程序？";
				new AlertDialog.Builder(this).setTitle(title).setPositiveButton(
						"是", new LoginUpdateConfirmListener(this))
						.setNegativeButton("否",
								new LoginDeclineListener(this)).create().show();
				
			}
		} 
		
		return intercepted;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean intercepted = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intercepted = true;
			String title = "是否退出程序？";
			// The title mentions stopping the download only while one is running.
			if (this.downloadManager.downloading) {
				title = "是否停止下载并退出程序？";
			}
			new AlertDialog.Builder(this).setTitle(title).setPositiveButton(
					"是", new LoginRetryClickListener(this))
					.setNegativeButton("否",
							new LoginNoopClickListener(this)).create().show();
		} else {
			intercepted = super.onKeyDown(keyCode, event);
		}
		return intercepted;
		
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// exitApp does not return, so the super call is reached only for other items.
		if (item.getItemId() == 1) {
			exitApp();
		}
		return super.onOptionsItemSelected(item);
	}

}
