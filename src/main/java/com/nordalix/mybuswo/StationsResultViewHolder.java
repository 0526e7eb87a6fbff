/*
 * Holds the views of one station result row. StationsResultAdapter finds them once when it
 * inflates the row and reuses them when the row is recycled, and background is the rl_bg view
 * whose drawable changes per row.
 */
package com.nordalix.mybuswo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class StationsResultViewHolder {
	private StationsResultViewHolder (StationsResultAdapter adap) {
		adapter = adap;
	}
	StationsResultViewHolder (StationsResultAdapter adap, byte b) {
		this(adap);
	}
	public TextView tipsText;
	public TextView kaiwangCount;
	public TextView daodaCount;
	public ImageView kaiwangIcon;
	public ImageView daodaIcon;
	public View background;
	final StationsResultAdapter adapter;
}
