/*
 * Gives expandable-list screens the same home, back and menu button wiring as BaseActivity. Here
 * the layout passed to setContentView is used directly, so it must itself contain those three
 * views. There is no shared frame, receiver or options menu handling, and showMenuButton works
 * only after setContentView.
 */
package com.nordalix.mybuswo.defines;

import android.app.ExpandableListActivity;
import android.os.Bundle;
import android.view.View;

import com.nordalix.mybuswo.R;

public class BaseExpandableListActivity extends ExpandableListActivity
{

	private View bottomMenuBar = null;
	private View homeButton = null;
	private View backButton = null;
	private View menuButton = null;

	final public void showMenuButton()
	{
		menuButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);

		homeButton = this.findViewById(R.id.home);
		backButton = this.findViewById(R.id.back);
		menuButton = this.findViewById(R.id.menu);

		bottomMenuBar = this.findViewById(R.id.layout_bottom_menu_bar);

		homeButton.setOnClickListener(new HomeClickListener(this, (byte) 0));

		backButton.setOnClickListener(new FinishClickListener(this, (byte) 0));

		menuButton.setOnClickListener(new OptionsMenuClickListener(this, (byte) 0));
	}
}
