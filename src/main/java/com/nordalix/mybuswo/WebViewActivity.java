/*
 * Wires a WebView to page, progress and touch handlers, plus an address bar with go, back, home
 * and menu buttons. Address history lives in the private preferences file WebViewActivity as one
 * newline-separated string under History: onUrlLoaded moves currentUrl to its front, and
 * loadHistoryItems turns it into the drop-down adapter. The static cachedPageOne and cachedPageTwo
 * outlive each instance and, when set, replace HomeUrl for the matching pages. finish reads the
 * final page address to decide the result.
 */
package com.nordalix.mybuswo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.nordalix.mybuswo.defines.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * In-app browser: opens the "HomeUrl" extra, with an address bar that keeps the loaded addresses as
 * its drop-down history. Started with "GuangXiLogin", it returns the "PhoneNumber" that the login
 * page leaves in its address.
 */
public class WebViewActivity extends Activity {
	public WebView webView;
	AutoCompleteTextView addressInput;
	/**
	 * The address that onUrlLoaded moves to the front of the history; it must be set before that
	 * call.
	 */
	String currentUrl = "";
	String homeUrl;
	String pageType;
	boolean debugMode = false;
	static String cachedPageOne = null, cachedPageTwo = null;

	static void logPageEvent(WebViewActivity activity, String url, String prefix) {
		System.out.println(prefix + url);
	}

	/**
	 * Mode 0 is MODE_PRIVATE; every caller reads and writes this same file.
	 */
	private static SharedPreferences history(WebViewActivity activity) {
		return activity.getSharedPreferences("WebViewActivity", 0);
	}

	/**
	 * Puts the address just loaded from the address bar first in the history.
	 */
	static void onUrlLoaded(WebViewActivity activity) {
		// Example: History "b\na" with currentUrl "a" becomes "a\nb". An empty History splits into
		// a single "", which the next line removes.
		List<String> urls = new ArrayList<String>(Arrays.asList(history(activity).getString("History", "").split("\n")));
		urls.remove("");
		urls.remove(activity.currentUrl);
		urls.add(0, activity.currentUrl);
		// commit writes at once, but the drop-down changes only when loadHistoryItems runs again.
		history(activity).edit().putString("History", String.join("\n", urls)).commit();
	}

	static void loadHistoryItems(WebViewActivity activity) {
		String[] urls = history(activity).getString("History", "").split("\n");
		// An empty History splits into a single "", so an empty array is used instead, avoiding
		// one blank row.
		activity.addressInput.setAdapter(new ArrayAdapter<String>(activity,
				android.R.layout.simple_dropdown_item_1line, urls[0].equals("") ? new String[0] : urls));
	}

	void setPageTitle(String title) {
		setTitle(title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The page progress is shown in the title bar.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		// requestWindowFeature must come before setContentView, or Android throws.
		setContentView(R.layout.webview);

		homeUrl = getIntent().getStringExtra("HomeUrl");
		// pageType turns a missing HomeUrl into "", so the equalsIgnoreCase calls below cannot
		// throw.
		pageType = homeUrl == null ? "" : homeUrl;

		webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new PageLoadWebViewClient(this));
		webView.setWebChromeClient(new ProgressChromeClient(this));
		webView.setOnTouchListener(new FocusTouchListener(this, (byte) 0));

		addressInput = (AutoCompleteTextView) findViewById(R.id.web_address);
		addressInput.setOnFocusChangeListener(new DropDownFocusListener(this));
		loadHistoryItems(this);
		findViewById(R.id.web_dropdown).setOnClickListener(new DropDownClickListener(this));
		findViewById(R.id.web_go).setOnClickListener(new LoadUrlClickListener(this, (byte) 0));
		findViewById(R.id.web_back).setOnClickListener(new GoBackClickListener(this, (byte) 0));
		findViewById(R.id.web_home).setOnClickListener(new HomeClickListener2(this, (byte) 0));
		findViewById(R.id.web_menu).setOnClickListener(new MenuClickListener2(this, (byte) 0));

		// The two account pages open again where they were last left.
		String firstUrl = homeUrl;
		if (pageType.equalsIgnoreCase(AppConfig.userInfoUrl) && cachedPageOne != null) {
			firstUrl = cachedPageOne;
		} else if (pageType.equalsIgnoreCase(AppConfig.userPassUrl) && cachedPageTwo != null) {
			firstUrl = cachedPageTwo;
		}
		// With no HomeUrl and no cached page, nothing loads and the address bar stays empty.
		if (firstUrl != null) {
			addressInput.setText(firstUrl);
			webView.loadUrl(firstUrl);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "刷新");
		menu.add(Menu.NONE, Menu.FIRST + 1, Menu.NONE, "首页");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == Menu.FIRST) {
			webView.reload();
		} else if (item.getItemId() == Menu.FIRST + 1 && homeUrl != null) {
			webView.loadUrl(homeUrl);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void finish() {
		if (getIntent().getBooleanExtra("GuangXiLogin", false) && webView.getUrl() != null) {
			// A final address carrying ?PhoneNumber=123 returns 123; an absent or empty value
			// leaves the result unset.
			String phone = Uri.parse(webView.getUrl()).getQueryParameter("PhoneNumber");
			if (phone != null && !phone.equals("")) {
				setResult(RESULT_OK, new Intent().putExtra("PhoneNumber", phone));
			}
		}
		super.finish();
	}
}
