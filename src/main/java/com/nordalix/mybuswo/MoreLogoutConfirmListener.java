/*
 * Logs the user out on confirm: it resets the static identity fields in HttpRequest, clears the
 * stored account, redraws MoreActivity and broadcasts two actions.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.ApplicationSetup;

// Dialog onClick listener: confirm logout.
final class MoreLogoutConfirmListener implements DialogInterface.OnClickListener {
	final MoreActivity activity;

	MoreLogoutConfirmListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Statics are reset first so any read of them during clearAccount or initViews gets the
		// logged-out values.
		HttpRequest.phoneId = HttpRequest.placeholderPhoneId;
		HttpRequest.phoneNumber = "";
		HttpRequest.networkName = "";
		HttpRequest.simSerial = "";

		ApplicationSetup.clearAccount(activity);
		activity.initViews();

		LocationBroadcaster broadcaster = new LocationBroadcaster(activity);
		broadcaster.broadcast(AppConfig.resetCollectionAction);

		// Zeroed between the two broadcasts.
		AdviceAndReplyActivity.unreadCount = 0;

		broadcaster = new LocationBroadcaster(activity);
		broadcaster.broadcast(AppConfig.userIdObtainedAction);
	}
}
