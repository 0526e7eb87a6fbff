/*
 * Posts a status bar notification with the app name. A tap launches LoginActivity the way a
 * launcher icon would, and the notification then cancels itself.
 */
package com.nordalix.mybuswo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

final class ResultNotificationRunnable implements Runnable {
    final HcResultActivity activity;

    ResultNotificationRunnable(HcResultActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        // "notification" is the Context.NOTIFICATION_SERVICE name.
        NotificationManager manager = (NotificationManager)activity.getSystemService("notification");
        Notification notification = new Notification();
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setClass(activity, LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK combined with FLAG_ACTIVITY_RESET_TASK_IF_NEEDED,
        // so a tap brings the app's task forward as a launcher tap would.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // With request code 0 and FLAG_UPDATE_CURRENT, a repeat post updates the existing pending
        // intent instead of making another.
        PendingIntent com = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.tickerText = activity.getResources().getString(R.string.app_name) + "\u5728\u540e\u53f0\u8bfb\u53d6\u5b9e\u65f6\u6570\u636e...";
        notification.icon = R.drawable.icon;
        // 1 is Notification.DEFAULT_SOUND, so posting plays the default sound.
        notification.defaults = 1;
        notification.setLatestEventInfo(activity, activity.getResources().getString(R.string.app_name), "\u5728\u540e\u53f0\u8bfb\u53d6\u5b9e\u65f6\u6570\u636e,\u9009\u62e9\u5e76\u8fdb\u5165\u8be5\u7a0b\u5e8f", com);
        // The fixed id 0 makes each call replace the previous notification instead of adding one.
        manager.notify(0, notification);
    }
}
