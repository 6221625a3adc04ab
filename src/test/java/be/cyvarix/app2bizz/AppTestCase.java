/*
 * A Robolectric base class. Before each test it sets the default time zone to Brussels, starts a
 * local test server and points AppConstants.SERVER_URL at it, then stops the server afterwards.
 * Helpers start MainActivity, drive the main looper until AsyncTasks settle, and find dashboard
 * items by their label child.
 */
package be.cyvarix.app2bizz;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import be.cyvarix.app2bizz.activities.common.MainActivity;
import be.cyvarix.app2bizz.ashoka_centre.R;
import be.cyvarix.app2bizz.server.App2bizServerStandIn;

import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Runs each test with the server stand-in started and AppConstants.SERVER_URL pointing at it, on a phone set to
 * Brussels time.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected App2bizServerStandIn server;

	@Before
	public void startServer() throws Exception {
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Brussels"));
		server = new App2bizServerStandIn();
		// start returns the base URL, so every WebClient call made during the test goes to this
		// server.
		AppConstants.SERVER_URL = server.start();
		AppConstants.SENDER_ID = null;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Runs the main looper while running() holds, 20 s at most
	 */
	private static void waitWhile(BooleanSupplier running, String what) throws InterruptedException {
		long end = System.nanoTime() + 20_000_000_000L;
		// The do-while idles the looper at least once, even when running() is already false. fail
		// throws an AssertionError once the deadline has passed.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			if (System.nanoTime() > end) {
				fail(what + " still running");
			}
		} while (running.getAsBoolean());
	}

	/**
	 * Runs the main looper until the AsyncTasks and what they post are all done
	 */
	protected static void waitForTasks() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Done only when no pool thread is busy, nothing is queued and the main looper has no
		// pending message, since a finished task posts its result to the main looper.
		waitWhile(() -> pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || !shadowOf(Looper.getMainLooper()).isIdle(), "tasks");
	}

	protected static boolean loaderShown(MainActivity main) {
		ShadowWindowManagerImpl wm = Shadow.extract(main.getSystemService(MainActivity.WINDOW_SERVICE));
		// The loader overlay is a ProgressBar added straight to the window manager, so it is
		// looked up there rather than in the activity's view tree.
		return wm.getViews().stream().anyMatch(v -> v instanceof ProgressBar);
	}

	/**
	 * Waits until the reload has ended as MainActivity shows it (its loader overlay removed), then for the
	 * tasks left
	 */
	protected static void waitForReload(MainActivity main) throws InterruptedException {
		waitWhile(() -> loaderShown(main), "reload");
		waitForTasks();
	}

	/**
	 * Starts the app as Android does and lets the background reload finish
	 */
	protected static MainActivity startMain() throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitForReload(main);
		return main;
	}

	protected static ViewGroup dashboard(MainActivity main) {
		return (ViewGroup) ((ViewGroup) main.findViewById(R.id.root)).getChildAt(0);
	}

	/**
	 * The dashboard item with this label
	 */
	protected static View dashboardItem(MainActivity main, String label) {
		ViewGroup dashboard = dashboard(main);
		for (int i = 0; i < dashboard.getChildCount(); i++) {
			if (label.equals(label(dashboard.getChildAt(i)))) {
				return dashboard.getChildAt(i);
			}
		}
		// When no item matches, the test fails with the label in the message.
		throw new AssertionError("no dashboard item " + label);
	}

	protected static String label(View item) {
		// Index 2 is the label because DashboardItem adds the background, the image and then the
		// TextView.
		return ((android.widget.TextView) ((ViewGroup) item).getChildAt(2)).getText().toString();
	}
}
