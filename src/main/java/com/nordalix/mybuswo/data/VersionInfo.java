/*
 * Checks the server for a newer build of the app and drives the prompt and download that follow.
 * The constructor records the caller's context and status callback, reads the installed version
 * code, may show a "checking" dialog, and starts a thread that runs the check. fetchVersionInfo
 * and needsUpdate compare the server's version.txt with the installed code. Progress is shared
 * through the static status, checked and updating fields, so every instance sees the same values.
 * showDialog reads status 3 to choose which prompt to build.
 */
package com.nordalix.mybuswo.data;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AppConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

/**
 * 版本检查与升级下载。构造后在后台线程检查服务器上的版本（AppConfig.downloadBaseUrl 下的
 * version.txt：版本号、版本名、升级类型各一行，类型 1 为必须升级），状态变化时在界面线程上
 * 调用 onStatus。status：0 继续，3 有新版本，4 已是最新，6 无网络，100 下载中，-1 退出，
 * -4 下载失败。
 */
public class VersionInfo {
	/**
	 * Static, so a second check started while one runs shares and overwrites it; showDialog sets
	 * it back to 0 after reading it.
	 */
	public static int status = 0;
	public static boolean checked = false;
	public static boolean updating = false;
	/** 本机程序的版本号 */
	public static int versionCode = 0;

	public Context context;
	public Handler handler = new Handler();
	public Runnable progressUpdater = new DownloadProgressUpdater(this);
	/** 把状态交给调用方 */
	public Runnable dismissRunnable;
	public Runnable downloadRunnable = new DownloadThread(this);
	public ProgressDialog progressDialog;
	public AlertDialog dialog;
	public java.util.Timer task;
	public int totalBytes = 0;
	public int downloadedBytes = 0;
	public int currentVersion = 0;
	public int updateType = 0;
	public String currentVersionName = "";
	public boolean downloading = false;
	public boolean cancelled = false;
	public boolean progressHidden = false;
	public boolean networkAvailable = true;
	public boolean hasDownloadPrompt = false;
	public boolean stopRequested = false;
	public boolean stopPromptShown = false;
	public boolean allowUpdate;
	public boolean confirmed = false;
	public boolean downloadConfirmed = false;
	private boolean manualCheck;

	public VersionInfo(Context context, Runnable onStatus, boolean manualCheck, boolean promptOnUpdate) {
		this.context = context;
		this.dismissRunnable = onStatus;
		this.manualCheck = manualCheck;
		this.allowUpdate = promptOnUpdate;
		// Refreshed from the package manager on each construction; 0 when the lookup fails.
		versionCode = getLocalVersionCode(context);
		// Set before the thread starts; startUpdateCheck clears it once its check returns, and
		// cancelUpdate clears it too.
		updating = true;
		if (manualCheck) {
			// Only a manual check shows this dialog; showDialog later dismisses it and sets the
			// field to null, which startDownload then tests.
			progressDialog = ProgressDialog.show(context, "", "正在检查新版本...", true, false);
		}
		new Thread(new UpdateCheckRunnable(this), "检查版本线程").start();
	}

	public static int getLocalVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getLocalVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static int getVersionCode(Context context) {
		return getLocalVersionCode(context);
	}

	public static String getVersionName(Context context) {
		return getLocalVersionName(context);
	}

	/**
	 * Any file already at the target is deleted first; the returned value is only the rename's
	 * result.
	 */
	public static boolean moveFile(String from, String to) {
		File target = new File(to);
		target.delete();
		return new File(from).renameTo(target);
	}

	/** 在当前（后台）线程上检查版本。 */
	public void startUpdateCheck() {
		new UpdateCheckTask(this).run();
		updating = false;
	}

	/** 读服务器上的版本说明，并取安装包的大小。 */
	public boolean fetchVersionInfo() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Without a connected active network the check ends before any request, and
		// networkAvailable lets a caller tell this case from a failed request.
		networkAvailable = info != null && info.isConnected();
		if (!networkAvailable) {
			return false;
		}
		try {
			HttpURLConnection conn = HttpRequest.openTimedConnection(AppConfig.downloadBaseUrl + "version.txt");
			try {
				if (conn.getResponseCode() != 200) {
					return false;
				}
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
				try {
					// version.txt is read as up to three lines: an integer code, a name and an
					// optional integer type. A missing third line gives type 0, while a missing or
					// non-numeric first line throws and the catch below returns false.
					currentVersion = Integer.parseInt(reader.readLine().trim());
					currentVersionName = reader.readLine().trim();
					String type = reader.readLine();
					updateType = type == null ? 0 : Integer.parseInt(type.trim());
				} finally {
					reader.close();
				}
			} finally {
				conn.disconnect();
			}
			// A HEAD request on the package file gives its size in totalBytes; getContentLength
			// returns -1 when the server sends no length.
			HttpURLConnection head = HttpRequest.openTimedConnection(AppConfig.downloadBaseUrl + AppConfig.apkFileName);
			head.setRequestMethod("HEAD");
			totalBytes = head.getContentLength();
			head.disconnect();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean needsUpdate() {
		// Both must hold: with allowUpdate set, a server code of 12 against an installed 11 gives
		// true, and 11 against 11 gives false.
		return allowUpdate && currentVersion > getLocalVersionCode(context);
	}

	/** 开始下载；没有经过升级提示时先建好进度框。 */
	public void startDownload() {
		if (progressDialog == null) {
			// Without the progress dialog, the download goes through the same listener the
			// prompt's download button uses, passed a null dialog and button 0.
			new DownloadConfirmListener(this).onClick(null, 0);
			return;
		}
		// The starter runs on the thread whose looper the handler was bound to when this object
		// was built.
		handler.post(new DownloadStarter(this));
	}

	public void install() {
		showProgressDialog();
	}

	public void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), AppConfig.apkFileName)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public void cancelUpdate() {
		cancelled = true;
		downloading = false;
		updating = false;
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void showProgressDialog() {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/** 手动检查的结果：有新版本时询问是否下载，否则告知已是最新。 */
	public void showDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("版本更新");
		if (status == 3) {
			builder.setMessage("发现新版本 " + currentVersionName + "，是否下载更新？")
					.setPositiveButton("下载", new DownloadConfirmListener(this))
					.setNegativeButton("取消", updateType == 1 ? new DownloadDismissListener(this) : new DownloadCancelListener(this));
		} else {
			builder.setMessage("当前已是最新版本。").setPositiveButton("确定", new DownloadCancelListener(this));
		}
		status = 0;
		// Not cancelable, so the back key cannot close it and one of its buttons must be pressed.
		dialog = builder.setCancelable(false).create();
		dialog.show();
	}
}
