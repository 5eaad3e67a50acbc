package com.cyvotia.app245315;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.cyvotia.app245315.activity.MainActivity;
import com.cyvotia.app245315.activity.SplashActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Shared steps of the app's Robolectric tests: waiting for background work, starting the app. */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/** Runs the main looper and sleeps until the condition holds; fails after about 10 s. */
	public static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("condition not met in time");
	}

	/** Stops the app's modules as MainActivity.onDestroy does, so that the next test starts with new ones. */
	public static void stopApp() {
		SystemManager.getInstance().stop(RuntimeEnvironment.getApplication());
	}

	public static int count(AdapterView<?> view) {
		Adapter adapter = view.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	/** Starts the app as the launcher does and returns MainActivity once its feed list has rows. */
	public static ActivityController<MainActivity> startMain() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
		AdapterView<?> list = controller.get().findViewById(R.id.feedview);
		waitFor(() -> count(list) > 0);
		return controller;
	}
}
