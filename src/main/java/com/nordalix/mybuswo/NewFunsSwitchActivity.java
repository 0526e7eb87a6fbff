/*
 * Pairs a gallery with an ImageSwitcher. This activity serves as both the switcher's view factory
 * and the gallery's selection listener, so selecting gallery position n shows imageIds[n] with
 * fade-in and fade-out. onCreate stops before any of this wiring when AppConfig.checkLoggedIn
 * fails.
 */
package com.nordalix.mybuswo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.nordalix.mybuswo.defines.AppConfig;

public class NewFunsSwitchActivity extends Activity implements AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory { 
	private ImageSwitcher switcher;
	private Gallery gallery;
	/**
	 * Both arrays start empty. onItemSelected indexes imageIds by gallery position, so it needs at
	 * least as many entries as the adapter has items.
	 */
	Integer[] thumbs = {};
	private Integer[] imageIds = {};
	
	@Override
	public View makeView() {
		ImageView v = new ImageView(this);
		v.setScaleType(ImageView.ScaleType.FIT_CENTER);
	
		v.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));	
		return v;
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.imageswitcherpage);
		
		if (!AppConfig.checkLoggedIn(this)) {
			return;
		}
		
		switcher = (ImageSwitcher) findViewById(R.id.switcher);
		// The factory has to be set before any setImageResource call, because the switcher takes
		// its image views from makeView.
		switcher.setFactory(this);
		switcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
		switcher.setOutAnimation(AnimationUtils.loadAnimation(this,android.R.anim.fade_out));
		 	
		gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setAdapter(new NewFunsSwitchAdapter(this, this));
		gallery.setOnItemSelectedListener(this);
	} 

	@Override
	public void onItemSelected(AdapterView parent, View v, int position, long id) {
		switcher.setImageResource(imageIds[position]);
	}

	/**
	 * Nothing happens when the selection clears, so the switcher keeps the last image.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	
	}
}
