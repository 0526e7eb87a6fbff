/*
 * Collects a feedback message and sends it to the advice server, reporting progress in a dialog
 * the user can cancel. submitAdvice checks the text, may offer a one-time login prompt, and then
 * builds an HttpRequest and posts a runnable to handler2 to start it. The DataCallback methods
 * store the result code and data in fields and post responseUpdater only while the screen is
 * resumed and the submit has not been cancelled. onResume and onStop toggle paused2, which gates
 * that delivery.
 */
package com.nordalix.mybuswo;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AdviceData;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.defines.DataCallback;

@SuppressWarnings("unused")
public class AdviceActivity extends BaseActivity implements DataCallback {
	/**
	 * Static, so the login suggestion is shown at most once per process, no matter how many
	 * instances of this activity are created.
	 */
	static boolean loginPromptShown = false;
	int responseCode2;
	byte responseData2[];
	private TextView tipsView;
	EditText contentEdit;
	private Spinner typeSpinner = null;
	String contactInfo = "";
	HttpRequest adviceRequest = null;
	private boolean paused2 = true;

	/**
	 * Only clears the field; the dialog it pointed to is not dismissed here.
	 */
	static void clearProgressDialog(AdviceActivity activity) {
		activity.progressDialog = null;
	}

	static void submitAdvice(AdviceActivity activity) {
		String content = activity.contentEdit.getText().toString().trim();
		// Whitespace-only input counts as empty because of the trim above, so "   " shows the
		// toast and nothing is sent.
		if (content.equals("")) {
			AppConfig.showToast(activity, "请输入留言内容");
		} else if (!HttpRequest.isPhoneIdAssigned() && !loginPromptShown
				&& RegisterActivity.canRegister()) {
			// Suggest logging in once before submitting anonymously
			loginPromptShown = true;
			new AlertDialog.Builder(activity)
					.setTitle("提示")
					.setMessage("尊敬的用户，感谢您对我们的产品提出宝贵意见，为了及时向您反馈意见处理情况，建议您登录系统。"
							+ activity.loginTip)
					.setPositiveButton("登录",
							new AdviceLoginDialogListener(activity))
					.setNegativeButton("不登录提交",
							new AdviceRefreshClickListener(activity))
					.setCancelable(true)
					.create()
					.show();
		} else {
			// Reset before sending so a cancel from an earlier submit doesn't swallow this
			// response in onResponse/onResponseData.
			activity.cancelled = false;
			activity.progressDialog = new AlertDialog.Builder(activity)
					.setMessage(activity.getResources().getString(R.string.is_submiting_data))
					.setPositiveButton(R.string.cancel,
							new AdviceCancelClickListener(activity))
					.setCancelable(false)
					.show();
			AdviceData data = new AdviceData();
			data.setUserId(AppConfig.chosenCity);
			data.setContact(activity.contactInfo);
			// Removes every angle bracket, e.g. "<b>hi</b>" becomes "b>hi/b>" and then "bhi/b".
			data.setContent(content.replace("<", "").replace(">", ""));
			// Request kind 77 with this activity as the callback; the request is stored so the
			// posted runnable can reach it.
			activity.adviceRequest = new HttpRequest(AppConfig.adviceServer, 77,
					data, activity);
			AdviceRequestRunnable requestRunnable = new AdviceRequestRunnable(activity);
			// handler2 is created while the activity is constructed, so the runnable runs on that
			// thread's looper after this method returns.
			activity.handler2.post(requestRunnable);
		}
	}

	/**
	 * Only sets the flag; the request keeps running, and its result is simply not posted when it
	 * arrives.
	 */
	static void cancelSubmit(AdviceActivity activity) {
		activity.cancelled = true;
	}

	@Override
	public final void onResponse(int code) {
		responseCode2 = code;
		// Clearing the data makes sure the updater doesn't show the payload of an earlier response
		// with this code.
		responseData2 = null;
		// A response that arrives while stopped or cancelled is dropped, not queued, so it is
		// never shown later.
		if (!paused2 && !cancelled) {
			handler2.post(responseUpdater);
		}
	}

	@Override
	public final void onResponseData(int code, byte[] data) {
		responseCode2 = code;
		responseData2 = data;
		if (!paused2 && !cancelled) {
			handler2.post(responseUpdater);
		}
	}

	@Override
	public final void onExitSignal() {
		// Shows the new-reply icon when the static unread count of AdviceAndReplyActivity is
		// positive and hides it at zero or below.
		ImageView tips = (ImageView) findViewById(R.id.new_tip_reply);
		if (AdviceAndReplyActivity.unreadCount > 0) {
			tips.setVisibility(View.VISIBLE);
		} else {
			tips.setVisibility(View.GONE);
		}
	}

	Handler handler2 = new Handler();
	AlertDialog progressDialog = null;
	boolean cancelled = false;
	private Button okButton = null;
	private Button replyButton = null;
	String loginTip = "";

	/**
	 * One runnable instance is reused for every response; it reads responseCode2 and responseData2
	 * when it runs.
	 */
	Runnable responseUpdater = new AdviceSubmitResultRunnable(this);

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (AppConfig.checkLoggedIn(this)) {
			setContentView(R.layout.advice);
			// Keeps the soft keyboard closed when the screen opens, even though the content field
			// is editable.
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			typeSpinner = (Spinner) findViewById(R.id.adviceType);
			ArrayAdapter<CharSequence> adapter = ArrayAdapter
					.createFromResource(this, R.array.advicetype,
							android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			typeSpinner.setAdapter(adapter);
			typeSpinner.setOnItemSelectedListener(new AdviceSpinnerSelectionListener(this));

			Intent intent = getIntent();
			String adviceInfo = intent.getStringExtra("AdviceInfo");
			// The extra key is read as spelled; when it is missing, the home control stays
			// VISIBLE.
			int homeVisibility = intent.getIntExtra("HomeMenuVisibilty",
					View.VISIBLE);
			setHomeVisibility(homeVisibility);

			contentEdit = (EditText) findViewById(R.id.adviceContent);
			if (adviceInfo != null)
				contentEdit.setText(adviceInfo);
			else
				contentEdit.setText("");
			contentEdit.setOnEditorActionListener(new AdviceEditorActionListener(this));

			okButton = (Button) findViewById(R.id.button_ok);
			okButton.setOnClickListener(new AdviceSubmitClickListener(this, (byte) 0));

			replyButton = (Button) findViewById(R.id.button_reply);
			replyButton.setOnClickListener(new AdviceClickListener(this, (byte) 0));

			tipsView = (TextView) findViewById(R.id.advice_tips_TV);
			// Only for city "0592" with no assigned phone id does loginTip get text; it is added
			// to the tips label here and to the login prompt in submitAdvice, and stays ""
			// otherwise.
			if (AppConfig.cityCode .equals("0592") && HttpRequest.isPhoneIdAssigned() == false) {
				loginTip = "\n温馨提示：注册后提交意见留言，有机会获得话费赠送哦。";
				String tipText = tipsView.getText().toString();
				tipsView.setText(tipText + loginTip);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused2 = false;
		// Re-checks the unread count each time the screen becomes visible, so replies read
		// elsewhere update the icon.
		onExitSignal();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// From here until the next onResume, incoming responses are ignored by the callbacks.
		paused2 = true;
	}
}
