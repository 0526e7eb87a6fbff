package com.nordalix.mybuswo;

import android.os.Bundle;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BaseActivity;

/**
 * 按车牌查的页面（菜单“按车牌查”打开）。代码里没有按车牌查询的指令，页面只有框架和说明。
 */
public class BusNumberActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(1);
		setContentView(R.layout.busnumber);
		AppConfig.checkLoggedIn(this);
	}
}
