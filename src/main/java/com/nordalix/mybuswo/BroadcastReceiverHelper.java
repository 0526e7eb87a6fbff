package com.nordalix.mybuswo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.history.MyCollectionActivity;

import java.util.Vector;

/**
 * Each instance listens for one action but dispatches on the action string, so one class serves
 * every receiver of MainTabHostActivity.
 */
public class BroadcastReceiverHelper extends BroadcastReceiver {
	final MainTabHostActivity owner;
	Context context = null;

	public BroadcastReceiverHelper(MainTabHostActivity owner, Context host) {
		super();
		this.owner = owner;
		this.context = host;
	}

	public final void register(String action) {
		IntentFilter modeFilter = new IntentFilter();
		modeFilter.addAction(action);
		// Registered on the host context. The owner must unregister it in onDestroy.
		context.registerReceiver(this, modeFilter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(AppConfig.gpsUpdateAction)) {
			owner.onConfigChanged();
		} else if (intent.getAction().equals(AppConfig.beginSyncRoutesAction)) {
			owner.startBackgroundThread();
		} else if (intent.getAction().equals(AppConfig.newTipCheckedAction)) {
			owner.updateNewTipVisibility();
		} else if (intent.getAction()
				.equals(AppConfig.userIdObtainedAction)) {
			new LocationBroadcaster(owner)
					.broadcast(AppConfig.newTipCheckedAction);
			// The reply check runs only once a real phone id is known. The new-tip refresh is sent
			// regardless.
			if (HttpRequest.isPhoneIdKnown())
				new Thread(new ReceiverStopRunnable(this),
						"启动检查是否有新的留言回复线程").start();
		} else if (intent.getAction().equals(
				AppConfig.resetCollectionAction)) {
			// The lists are emptied before the local reload so stale favorites don't survive, and
			// then the remote fetch runs.
			MyCollectionActivity.lineFavorites = new Vector<>();
			MyCollectionActivity.stationFavorites = new Vector<>();
			MyCollectionActivity.loadCollections(owner);
			new Thread(new ReceiverRefreshRunnable(this),
					"启动获取收藏线程").start();
		} else if (intent.getAction()
				.equals(AppConfig.dataCommErrorAction)) {
			if (AppConfig.isAppInForeground(owner))
				Toast.makeText(owner, "手机数据连接不可用", 8000).show();
		}
	}
}
