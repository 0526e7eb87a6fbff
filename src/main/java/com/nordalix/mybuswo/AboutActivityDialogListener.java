/*
 * Dialog button handler for AboutActivity that, whatever button index arrives, switches the shared
 * AppConfig into offline mode and saves settings through ApplicationSetup, using the held activity
 * as context.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

import com.nordalix.mybuswo.defines.ApplicationSetup;
import com.nordalix.mybuswo.defines.AppConfig;

final class AboutActivityDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final AboutActivity activity;

    AboutActivityDialogListener(AboutActivity aboutactivity)
    {
        activity = aboutactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        AppConfig.isOfflineMode = true;
        ApplicationSetup.saveSettings(activity);
    }
}
