package com.nordalix.mybuswo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordalix.mybuswo.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start, not a test of the suite (README: -Dtest=StartApp): the server stand-in, then
 * the launcher activity as the launcher starts it, through the splash and the version check into
 * the main tab screen; prints the texts each screen shows and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Children.class })
public class StartApp {

	@Test
	public void start() throws Exception {
		System.out.println("server stand-in at " + StubServer.ensureStarted());
		MapTestSupport.onWifi(RuntimeEnvironment.getApplication());
		Activity splash = Robolectric.buildActivity(LoginActivity.class).setup().get();
		print("splash", splash, "target/splash.png");
		Intent next = null;
		// Real sleeps give server threads time to answer, while idleFor moves the looper's clock
		// 100 ms per pass so the splash's delayed posts fire. The loop gives up after 20 s of wall
		// time.
		for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			next = shadowOf(splash).getNextStartedActivity();
		}
		if (next == null)
			throw new AssertionError("the splash did not go on");
		Activity host = Robolectric.buildActivity(MainTabHostActivity.class, next).setup().get();
		// About 2 s of real time (20 × 100 ms) and 4 s of looper time (20 × 200 ms) for the tab
		// host's first requests before the picture.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
		}
		print("main tab screen", host, "target/start.png");
	}

	// The decor view is measured and laid out by hand at a fixed 480×800, so the printed texts and
	// the bitmap don't depend on a window size.
	static void print(String title, Activity activity, String png) throws Exception {
		View decor = activity.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		System.out.println("== " + title + " (" + activity.getClass().getSimpleName() + ")");
		texts(decor);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// With GraphicsMode NATIVE, draw renders real pixels into the bitmap that is compressed to
		// PNG.
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + png);
	}

	// Walks the tree depth first and prints every non-empty TextView text, which includes buttons
	// and edit fields. A view that is not VISIBLE is skipped together with all its children.
	static void texts(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i));
	}
}
