/*
 * Shows a greeting and asks the server for help details. onCreate sends an action 1020 request
 * with a type-1 CommonParam through HelpLoadTask and shows a loading dialog. A reply with data is
 * stored and handed to dataRunnable, and one without data posts tickRunnable, both only while
 * resumed.
 */
package com.nordalix.mybuswo;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.defines.CommonParam;
import com.nordalix.mybuswo.defines.DataCallback;

/**
 * 帮助向导之特征说明
 */
public class HelpActivity extends BaseActivity implements DataCallback
{
	int responseCode4;
	byte[] responseData4;
	
	/**
	 * UI线程的句柄
	 */
	private Handler          uiHandler     = new Handler();

	HttpRequest requestTask = null;

	/**
	 * Shown with setCancelable(false), so the back key does not close it; its cancel button is
	 * handled by HelpFinishListener.
	 */
	AlertDialog loadingDialog = null;

	/**
	 * 发送查询请求的任务
	 */
	private HelpLoadTask versionRunnable = null;	

	/**
	 * Lets helper classes in the package drop the dialog reference.
	 */
	static void clearLoadingDialog(HelpActivity activity) {
		activity.loadingDialog = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help);


		if (!AppConfig.checkLoggedIn(this))
			return;

		String version = "";

		TextView verTV = (TextView)this.findViewById(R.id.help_Version);

		// version is empty here, so the text is only the greeting.
		String versionText = version + "您好,感谢您使用我们的产品及服务";
		
		verTV.setText(versionText);

		//发送请求
		CommonParam param = new CommonParam();
		
		param.setType(1);
		
		requestTask = new HttpRequest(AppConfig.busServerUrl, 1020, param, this);
		versionRunnable = new HelpLoadTask(this);

		this.uiHandler.post(versionRunnable);

		loadingDialog = new AlertDialog.Builder(this)
        .setMessage(getResources().getString(R.string.is_reading_data))
        .setPositiveButton(R.string.cancel, new HelpFinishListener(this))
        .setCancelable(false).show();
		
	}

	/**
	 * UI刷新处理线程
	 */
	Runnable dataRunnable = new HelpDetailsUpdater(this);

	/**
	 * 查询失败的处理线程
	 */
	Runnable tickRunnable = new HelpErrorReporter(this);
	
	@Override
	public final void onResponse(int actionID) {
		if (!stopped) {
			uiHandler.post(tickRunnable);
		}
	}
	
	@Override
	public final void onResponseData(int actionID, byte[] responseData) {
		// Stored for dataRunnable before it is posted.
		this.responseCode4 = actionID;
		this.responseData4 = responseData;
		
		if (!stopped) {
			uiHandler.post(dataRunnable);
		}
	}

	/**
	 * Starts true, so a reply arriving before onResume posts nothing; onStop sets it back.
	 */
	private boolean stopped = true;
	
	@Override
	protected void onStop()
	{
		super.onStop();
		stopped = true;
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		stopped = false;
	}

}
