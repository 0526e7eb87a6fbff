/*
 * Dialog button handler for the news list whose onClick is empty, so pressing the button runs no
 * action of its own.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

final class NewsListDialogClickListener implements DialogInterface.OnClickListener
{
	final NewsListActivity activity;

	NewsListDialogClickListener(NewsListActivity newslistactivity)
    {
        super();
        activity = newslistactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
