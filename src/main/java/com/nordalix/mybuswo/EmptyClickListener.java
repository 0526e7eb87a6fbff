/*
 * Dialog click listener whose onClick takes no action at all.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

final class EmptyClickListener implements
	DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
	}
}
