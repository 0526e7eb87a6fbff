/*
 * Login screen that reads an account and password, checks only the inputs that are visible, shows
 * a progress dialog with only a cancel button, and then either starts a RegisterLoginTask thread
 * or opens a WebViewActivity login page, chosen by AppConfig.cityCode and the checked radio
 * button. Both the web login (request code 0) and RegisterUserActivity (request code 1) report
 * back through onActivityResult, which always closes the progress dialog first. A completed
 * registration is fed back into performLogin. The static helpers choose register, change-password
 * and retrieve-password pages by the same city-code tests. onCreate resets the static login fields
 * each time the screen opens.
 */
package com.nordalix.mybuswo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.ApplicationSetup;
import com.nordalix.mybuswo.defines.BaseActivity;

public class RegisterActivity extends BaseActivity {
	Button registerButton=null;
	private Button loginButton = null;
	private Button cancelButton = null;
	private Button repassButton = null;
	private AlertDialog progressDialog3=null;
	/**
	 * Created with this activity as its argument, so any code given this handler can reach the
	 * screen.
	 */
	Handler handler4 = new RegisterLoginHandler(this);
	
	private TextView tipText;
	/**
	 * These static fields outlive each instance and can be read without a reference to the
	 * activity; onCreate clears them to empty strings.
	 */
	public static String savedPhone = "";
	public static String loginAccount;
	public static String loginPassword = "";
	public static String savedName = "";
	/**
	 * Cleared before each login attempt and set only by markLoginCancelled.
	 */
	static boolean loginCancelled = false;
	
	public static int loginMode = 0;
	EditText phoneInput;
	private EditText passwordInput;
	RadioGroup loginTypeGroup;
	TextView loginInputLabel ;  
	private TextView passwordInputLabel ;  
	int pendingCode = 0;

    static void showMessageDialog(RegisterActivity activity, String message) {
    	new AlertDialog.Builder(activity).setMessage(message).setTitle("提示")
    		.setPositiveButton("确定", new RegisterMessageClickListener(activity)).create().show();
    }

    static void markLoginCancelled() {
    	loginCancelled = true;
    }

    /**
     * Always returns false, so isFeatureEnabled is always false as well.
     */
    public static boolean isLoginEnforced() {
    	return false;
    }

    public static boolean isFeatureEnabled() {
    	return isLoginEnforced();
    }

    public static boolean isLocalLoginArea() {
    	return isLoginSupported();
    }

    public static boolean canRegister() {
    	return isLoginSupported();
    }

    public static boolean shouldPromptLogin() {
    	return isLoginSupported();
    }
    
    /**
     * Reads both inputs before validating, so the trimmed values are stored in the statics even
     * when validation then fails.
     */
    final void performLogin() {    
		loginAccount = phoneInput.getText().toString().trim();
		loginPassword = passwordInput.getText().toString().trim();
		
		// A hidden field is never validated; for codes starting with "077" onCreate hides both
		// inputs, so an empty account and password pass straight through to the web login.
		if (phoneInput.getVisibility() == View.VISIBLE && loginAccount.trim().equals("")) {
			Toast.makeText(this, "请输入用户名或手机号", Toast.LENGTH_SHORT).show();
    	} else if (passwordInput.getVisibility() == View.VISIBLE && loginPassword.trim().equals("")) {
    		Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
    	} else {
    		try {
    		loginCancelled = false;
    		// setCancelable(false) means the dialog closes only through its cancel button or
    		// dismissProgress; any exception while building it is ignored and the login still
    		// starts.
    		progressDialog3= new AlertDialog.Builder(RegisterActivity.this)
				.setMessage("正在登录，请稍等。。。")
				.setPositiveButton(R.string.cancel, new RegisterErrorDialogClickListener(this))
				.setCancelable(false)
				.show();
    		} catch (Exception e) {
    		} 
    	
    		// The wxcs button is checked in onCreate, so this branch runs unless the user switched
    		// the radio group, which is hidden for most codes.
    		if (loginTypeGroup.getCheckedRadioButtonId() == R.id.radioButton_wxcs) {
    			// "0592" and any code starting with "055" use the background login thread; "0768"
    			// and "079" codes fall through to empty branches and start nothing.
    			if (AppConfig.cityCode.equals("0592") || AppConfig.cityCode.startsWith("055")) {
    				Handler loginHandler = handler4;
    				String account = loginAccount;
    				String password = loginPassword;
    				new Thread(new RegisterLoginTask(this), "启动登录鉴权线程").start();
    			} else if (AppConfig.cityCode.equals("0768")) {
    				
    			} else if (AppConfig.cityCode.startsWith("077")){
    				try { 
    					// The "077" default page is replaced below only for "0772" and "0775";
    					// every other "077" code keeps it.
    					String pageUrl = "http://wap.gx.10086.cn/wxcs/component/tongyong/logReturn.jsp?apn=null&areaCode=440100&dirId=3260&url=/wxcs/component/tongyong/searchresoult.3.jsp?areaid=440100&amp;content=%E6%8E%8C%E4%B8%8A%E5%85%AC%E4%BA%A4&amp;page=2&amp;version=3&amp;serurl=/wxcs/nanning/wxcs.3.jsp&appurl=YOUR_NANNING_APP_ID&needVisitP=1";
						if (AppConfig.cityCode.equals("0772")) {
							pageUrl = "http://wap.gx.10086.cn/wxcs/component/tongyong/logReturn.jsp?apn=null&areaCode=440300&dirId=4097&url=/wxcs/component/tongyong/searchresoult.3.jsp?areaid=440300&amp;content=%E6%8E%8C%E4%B8%8A%E5%85%AC%E4%BA%A4%E7%99%BB%E5%BD%95&amp;page=2&amp;version=3&amp;serurl=/wxcs/liuzhou/wxcs.3.jsp&appurl=YOUR_LIUZHOU_APP_ID&needVisitP=1";
    					} else if (AppConfig.cityCode.equals("0775")) {
    						pageUrl = "http://wap.gx.10086.cn/wxcs/component/tongyong/logReturn.jsp?apn=null&areaCode=440700&dirId=4564&url=/wxcs/component/tongyong/searchresoult.3.jsp?areaid=440700&amp;content=%E6%8E%8C%E4%B8%8A%E5%85%AC%E4%BA%A4%E7%99%BB%E5%BD%95&amp;page=2&amp;version=3&amp;serurl=/wxcs/yulin/wxcs.3.jsp&appurl=YOUR_YULIN_APP_ID&needVisitP=1";
    					}
    					Intent intent=new Intent();
	    				intent.putExtra("HomeUrl", pageUrl);
	    				// Marks the WebViewActivity launch as this kind of login; its answer
	    				// returns with request code 0, which onActivityResult handles.
	    				intent.putExtra("GuangXiLogin", true);
	    				intent.setClass(RegisterActivity.this, WebViewActivity.class);
	    				startActivityForResult(intent, 0);
					} catch (Exception e) {
    				e.printStackTrace();
    				}
    			} else if (AppConfig.cityCode.startsWith("079")){
    				
    			}
    		} else if (loginTypeGroup.getCheckedRadioButtonId() == R.id.radioButton_mybus) {
    			new Thread(new RegisterLoginTask(this), "启动登录鉴权线程").start();
    		} else {
    			
    		}
    	}
    }

    /**
     * The "0592"/"055" path waits for a result under request code 1, while the "077" path opens an
     * external viewer through the passed context and expects no result.
     */
    public final void openRegister(Context context) {
    	if (AppConfig.cityCode.equals("0592") || AppConfig.cityCode.startsWith("055")) {
	    	Intent intent=new Intent();
	    	intent.setClass(this, RegisterUserActivity.class);
	    	startActivityForResult(intent, 1);
    	} else if (AppConfig.cityCode.equals("0768")){
    		
    	} else if (AppConfig.cityCode.startsWith("077")){
    		// Only the areaPinyin query value changes per code; "0772", "0773" and "0775" override
    		// this default.
    		String pageUrl = "http://wap.gx.10086.cn/wxcs/nanning/register.3.jsp?redirected=true&areaPinyin=nanning";
    		if (AppConfig.cityCode.equals("0772")) {
    			pageUrl = "http://wap.gx.10086.cn/wxcs/nanning/register.3.jsp?redirected=true&areaPinyin=liuzhou";
			} else if (AppConfig.cityCode.equals("0773")) {
				pageUrl = "http://wap.gx.10086.cn/wxcs/nanning/register.3.jsp?redirected=true&areaPinyin=guilin";
			} else if (AppConfig.cityCode.equals("0775")) {
				pageUrl = "http://wap.gx.10086.cn/wxcs/nanning/register.3.jsp?redirected=true&areaPinyin=yulin";
			}
    		Uri uri = Uri.parse(pageUrl);
			context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    	} else if (AppConfig.cityCode.startsWith("079")){
    		
    	}
    }    

    /**
     * Static, so callable from any Context; the "0592"/"055" address goes through
     * AppConfig.buildShareUri, while the "077" pages are parsed as they stand.
     */
    public static void openChangePassword(Context context) {
    	if (AppConfig.cityCode.equals("0592") || AppConfig.cityCode.startsWith("055")) {
    		Uri uri = AppConfig.buildShareUri("http://wap.usercenter.example/UserCenter/index.php?act=editpass");
    		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    	} else if (AppConfig.cityCode.equals("0768")){
    		
    	} else if (AppConfig.cityCode.startsWith("077")){
    		String pageUrl = "http://wap.gx.10086.cn/wxcs/nanning/login_wxcs.3.jsp?redirected=true&areaPinyin=nanning";
    		if (AppConfig.cityCode.equals("0772")) {
    			pageUrl = "http://wap.gx.10086.cn/wxcs/nanning/login_wxcs.3.jsp?redirected=true&areaPinyin=liuzhou";
			} else if (AppConfig.cityCode.equals("0773")) {
				pageUrl = "http://wap.gx.10086.cn/wxcs/nanning/login_wxcs.3.jsp?redirected=true&areaPinyin=guilin";
			} else if (AppConfig.cityCode.equals("0775")) {
				pageUrl = "http://wap.gx.10086.cn/wxcs/nanning/login_wxcs.3.jsp?redirected=true&areaPinyin=yulin";
			}
    		Uri uri = Uri.parse(pageUrl);
			context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    	} else if (AppConfig.cityCode.startsWith("079")){
    		
    	}
    }

    /**
     * Uses the same city-code dispatch as openChangePassword, differing only in the pages opened.
     */
    public static void openRetrievePassword(Context context) {
    	if (AppConfig.cityCode.equals("0592") || AppConfig.cityCode.startsWith("055")) {
    		Uri uri = AppConfig.buildShareUri("http://wap.usercenter.example/UserCenter/repass.php");
    		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    	} else if (AppConfig.cityCode.equals("0768")){
    		
    	} else if (AppConfig.cityCode.startsWith("077")){
    		String pageUrl = "http://wap.gx.10086.cn/wxcs/nanning/findUserPwd.3.jsp?areaPinyin=nanning";
    		if (AppConfig.cityCode.equals("0772")) {
    			pageUrl = "http://wap.gx.10086.cn/wxcs/nanning/findUserPwd.3.jsp?areaPinyin=liuzhou";
			} else if (AppConfig.cityCode.equals("0773")) {
				pageUrl = "http://wap.gx.10086.cn/wxcs/nanning/findUserPwd.3.jsp?areaPinyin=guilin";
			} else if (AppConfig.cityCode.equals("0775")) {
				pageUrl = "http://wap.gx.10086.cn/wxcs/nanning/findUserPwd.3.jsp?areaPinyin=yulin";
			}
    		Uri uri = Uri.parse(pageUrl);
			context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    	} else if (AppConfig.cityCode.startsWith("079")){
    		
    	}
    }

    /**
     * HttpRequest.phoneId is shown under the phone label after AppConfig.padSuffix with "*", and
     * HttpRequest.phoneNumber is shown under the user-name label unchanged.
     */
    public static void showAccountInfo(Context context) {
		
		String phoneNo = HttpRequest.phoneId;
		String userName = HttpRequest.phoneNumber;
		phoneNo = AppConfig.padSuffix(phoneNo, "*");
		new AlertDialog.Builder(context)
			.setTitle("帐号信息")    
			.setMessage("手机号：" + phoneNo + "\n用户名：" + userName)   
			.setPositiveButton("知道了", new EmptyClickListener())    
	        .create()             
	        .show();  
    }
    
	/**
	 * Returns true only for "0592" or codes starting with "077"; e.g. "0551" matches the "055"
	 * test and gets false, like "0768", "079" codes and anything unlisted.
	 */
	public static boolean isLoginSupported() {
		boolean onlyMobileAccount = true;
		if (AppConfig.cityCode.equals("0592")) {
			onlyMobileAccount = true;
		} else if (AppConfig.cityCode.equals("0768")) {
			onlyMobileAccount = false;
		} else if (AppConfig.cityCode.startsWith("077")) {
			onlyMobileAccount = true;
		} else if (AppConfig.cityCode.startsWith("079")) {
			onlyMobileAccount = false;
		} else if (AppConfig.cityCode.startsWith("055")) {
			onlyMobileAccount = false;
		} else {
			onlyMobileAccount = false;
		}
		return onlyMobileAccount;
    }
 
    @Override
    public final void dismissProgress() {
		try {
		if (progressDialog3!=null) {
			progressDialog3.hide();
			progressDialog3.dismiss();
			progressDialog3 = null;
		}
		} catch (Exception e) {
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
		
		// Runs before the request code is checked, so a progress dialog left by performLogin
		// closes whatever the result is.
		dismissProgress();
		
		if (requestCode == 0) {
			boolean loginSuccess = false;
	    	// Only RESULT_OK with a non-empty PhoneNumber extra counts as success; a cancel or any
	    	// other result code gives the failure toast.
	    	switch (resultCode) {
	    	case Activity.RESULT_OK:
	    		String phone = i.getExtras().getString("PhoneNumber");
	    		if (phone != null && !phone.equals("")) {
	    			//名网关登录，直接将手机号作为id，其它内容不做
	    			HttpRequest.phoneId = phone;
	    			
	    			// The id is persisted before the two broadcasts go out.
	    			ApplicationSetup.persistLoginState(RegisterActivity.this);
					
					new LocationBroadcaster(RegisterActivity.this).broadcast(AppConfig.resetCollectionAction);
					new LocationBroadcaster(RegisterActivity.this).broadcast(AppConfig.userIdObtainedAction);
					loginSuccess = true;
	    		}
	    		break;
	    	default:
	    		break;
	    	}
	    	String message = loginSuccess ? "登录成功!" : "登录失败!";
	    	Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();
	    	// The screen closes after both success and failure of a web login.
	    	finish();
		} else if (requestCode == 1) {
			switch (resultCode) {
	    	case Activity.RESULT_OK:
	    		Bundle extras = i.getExtras(); 
	    		String account = extras.getString("PhoneNumber");
	    		String userName = extras.getString("UserName");
	    		String password = extras.getString("PassWord");
	    		// Both account and password must be non-empty; UserName is read but not used, and
	    		// performLogin reads the two filled inputs back from the fields.
	    		if (account != null && !account.equals("") && password != null && !password.equals("")) {
	    			phoneInput.setText(account);
	    			passwordInput.setText(password);
	    			performLogin();
	    		}
	    		break;
	    	default:
	    		break;
	    	}
		}
		super.onActivityResult(requestCode, resultCode, i);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.register);
		// When AppConfig.checkLoggedIn returns false, onCreate stops here, before any input,
		// button or listener is set up.
		if (!AppConfig.checkLoggedIn(this)) {
			return;
		}
		
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        //登录界面每次初始化为空
		loginAccount = "";
		savedPhone = "";
		loginPassword = "";
		savedName = "";
		// Static state survives across instances, so values from an earlier visit would otherwise
		// reappear.
		loginCancelled = false;
		
		String title = "  登录系统";
		// The same isPhoneIdAssigned test picks both the title text and the gray or normal icon.
		if (!HttpRequest.isPhoneIdAssigned()) {
			title = "  您尚未登录";
		}
        ((TextView) this.findViewById(R.id.title)).setText(title);
		ImageView titleIcon = (ImageView) this.findViewById(R.id.title_icon);
    	if (!HttpRequest.isPhoneIdAssigned()) {
            titleIcon.setImageDrawable(getResources().getDrawable(R.drawable.me_gray));
    	} else {
            titleIcon.setImageDrawable(getResources().getDrawable(R.drawable.me));
    	}
        hideTopNotify();
        loginInputLabel = (TextView) this.findViewById(R.id.tv_loginInput);
        passwordInputLabel = (TextView) this.findViewById(R.id.tv_passwordInput);
        phoneInput = (EditText) this.findViewById(R.id.phone);
        passwordInput = (EditText) this.findViewById(R.id.password);
        registerButton= (Button) this.findViewById(R.id.register);
        registerButton.setOnClickListener(new RegisterActionClickListener(this));
        repassButton= (Button) this.findViewById(R.id.repass);
        repassButton.setOnClickListener(new RegisterSecondaryClickListener(this));
        loginButton = (Button) this.findViewById(R.id.login);
        loginButton.setOnClickListener(new RegisterSubmitClickListener(this));
        cancelButton = (Button) this.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new RegisterCloseClickListener(this));
        loginTypeGroup = (RadioGroup) this.findViewById(R.id.mRadioGroup);  
        // Checked before the listener is attached, so setting this default does not fire
        // RegisterAccountTypeListener.
        loginTypeGroup.check(R.id.radioButton_wxcs);
        loginTypeGroup.setOnCheckedChangeListener(new RegisterAccountTypeListener(this)); 
        tipText = (TextView) this.findViewById(R.id.tip_textview);
        // The type choice and tip show only when loginMode is nonzero and the code is exactly
        // "0592".
        if (loginMode == 0 || !AppConfig.cityCode.equals("0592")) {
        	//默认情况下，厦门当前没有这个选项 
        	loginTypeGroup.setVisibility(View.GONE);
        	tipText.setVisibility(View.GONE);
        }
        // For "077" codes both inputs and their labels are hidden and the tip is shown, which also
        // undoes the hiding just above.
        if (AppConfig.cityCode.startsWith("077")) {
        	loginInputLabel.setVisibility(View.GONE);
        	passwordInputLabel.setVisibility(View.GONE);
        	phoneInput.setVisibility(View.GONE); 
        	passwordInput.setVisibility(View.GONE);
			tipText.setVisibility(View.VISIBLE); 
			tipText.setText("1：登录后使用系统，可以获得更多益处，例如可以将收藏放置到云端，即使换手机也不会丢失数据，以及便于您提交的意见在必要时可以得到及时回复等；\n\n2：我们可能不定期地开展各种有奖活动，因此建议您花一点点时间注册并登录使用本系统；\n\n3：如您在注册或登录过程中遇到问题，请致电10086或请您尝试使用cmwap接入方式重新运行软件，谢谢；\n\n4：您也可以关闭该窗口直接使用本系统。");
        }
        passwordInput.setOnEditorActionListener(new RegisterEditorActionListener(this));
	}
	
    @Override  
    protected void onDestroy()
    {
		// Closes a progress dialog that is still open so it does not outlive the activity's
		// window.
		dismissProgress();
        super.onDestroy();
    }
}
