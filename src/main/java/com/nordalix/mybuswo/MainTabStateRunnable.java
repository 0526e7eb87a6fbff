/*
 * Runnable that advances startup according to startupStep. Step 1 shows the law declaration when
 * online, or loads offline data and posts startupTask when offline. Step 2 may open registration;
 * while selectedTab is 0 it also sets it to 1, and opens NewFunsDemoActivity if isSyncing is set.
 */
package com.nordalix.mybuswo;

import android.content.Intent;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.ApplicationSetup;

final class MainTabStateRunnable implements Runnable {
	final MainTabHostActivity activity;

	MainTabStateRunnable(MainTabHostActivity outer) {
		this.activity = outer;
	}

	public final void run() {
		if (this.activity.startupStep == 1) {
			if (!AppConfig.isOfflineMode) {
				this.activity.showLawDeclaration();
				return;
			}
			MainTabHostActivity.LoadOfflineData(this.activity);
			this.activity.handler.post(this.activity.startupTask);
			return;
		} else if (this.activity.startupStep == 2) {
			// viewState counts registration openings against retryLimit; with a limit of 3,
			// registration is offered at most three times while the static value lasts.
			if (AppConfig.viewState < AppConfig.retryLimit
					&& !HttpRequest.isPhoneIdAssigned()
					&& RegisterActivity.isLocalLoginArea()) {
				AppConfig.viewState += 1;
				ApplicationSetup.applySetup(this.activity);
				AppConfig.openRegister(this.activity);
			}
			if (AppConfig.selectedTab == 0) {
				AppConfig.selectedTab = 1;
				if (AppConfig.isSyncing) {
					this.activity.startActivity(new Intent(this.activity,
							NewFunsDemoActivity.class));
				}
			}
			if ((HttpRequest.isCmnetNetwork())
					&& (HttpRequest.fallbackPhoneId
							.equals(HttpRequest.placeholderPhoneId))) {
				return;
			}
			HttpRequest.isCmnetNetwork();
		}
	}
}
