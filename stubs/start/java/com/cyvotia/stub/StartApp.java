/*
 * Drives the app under Robolectric against the loopback stub server, which must be running before
 * SplashActivity is built. It polls the main looper until the splash screen starts another
 * activity, then rebuilds that activity as MainActivity from the captured intent. It polls again
 * until the feed list has rows, then prints the header, slider, sections and rows. The server is
 * stopped in the finally block even when a step throws.
 */
package com.cyvotia.stub;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app245315.R;
import com.cyvotia.app245315.activity.MainActivity;
import com.cyvotia.app245315.activity.SplashActivity;
import com.cyvotia.app245315.config.ModuleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example: Robolectric is the app's host here. It starts the stub server, launches
 * SplashActivity, follows the activities it starts and prints what MainActivity shows. Not part
 * of the test run (README: Start).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start();
		try {
			Intent next = null;
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			// Up to 200 polls of at least 50 ms each, so roughly ten seconds; if nothing is
			// started in that time, next stays null and the print below throws.
			for (int i = 0; i < 200 && next == null; i++) {
				idle();
				next = shadowOf(splash).getNextStartedActivity();
			}
			System.out.println("SplashActivity started " + next.getComponent().getShortClassName());
			// Building from the captured intent passes on any extras that SplashActivity set.
			MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			ListView list = (ListView) main.findViewById(R.id.feedview);
			// This can also end with a null or empty adapter, which is why the row loop checks
			// rows for null.
			for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
				idle();
			}
			System.out.println("Header: " + text(main.getWindow().getDecorView(), R.id.titletext));
			System.out.println("Slider: " + text(main.getWindow().getDecorView(), R.id.slider_text));
			Adapter sections = ((ListView) main.findViewById(R.id.section_list)).getAdapter();
			for (int i = 0; i < sections.getCount(); i++) {
				ModuleInfo module = (ModuleInfo) sections.getItem(i);
				System.out.println("Section: " + module.getName() + " (" + module.getType() + ")");
			}
			Adapter rows = list.getAdapter();
			for (int i = 0; rows != null && i < rows.getCount(); i++) {
				// A null convertView makes the adapter build a fresh row view.
				View row = rows.getView(i, null, list);
				System.out.println("Row: " + text(row, R.id.entryTitle) + " | " + text(row, R.id.authorName)
						+ " | " + text(row, R.id.pubDate) + " | " + text(row, R.id.entryDescription));
			}
		} finally {
			server.stop();
		}
	}

	/**
	 * Runs the tasks queued on the main looper, then sleeps so work on other threads has time to
	 * post its results.
	 */
	private static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(50);
	}

	/**
	 * Throws if the id is absent from parent or the view is not a TextView.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
