package com.nordalix.mybuswo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AdviceData;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.CityDialogHelper;
import com.nordalix.mybuswo.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Areas E and F tests: the server stand-in, the city chosen as the app's setup does. */
final class HistAcctTestSupport {
	private HistAcctTestSupport() {
	}

	static Context start(String phoneId) {
		StubServer.ensureStarted();
		Context context = RuntimeEnvironment.getApplication();
		CityDialogHelper.applyCity(context, "常州市");
		HttpRequest.phoneId = phoneId;
		return context;
	}

	/** Starts the activity that the app started next, as the system would. */
	static <T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName()))
			fail("expected " + type.getSimpleName() + ", got " + intent);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Sends an advice of this phone id (command 77), as the advice screen does. */
	static void send77(String type, String content) {
		AdviceData data = new AdviceData();
		data.setUserId(AppConfig.chosenCity);
		data.setContact(type);
		data.setContent(content);
		new HttpRequest(AppConfig.adviceServer, 77, data, null).run();
	}
}
