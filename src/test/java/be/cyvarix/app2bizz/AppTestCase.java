package be.cyvarix.app2bizz;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import be.cyvarix.app2bizz.activities.common.MainActivity;
import be.cyvarix.app2bizz.ashoka_centre.R;
import be.cyvarix.app2bizz.server.App2bizServerStandIn;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs each test with the server stand-in started and AppConstants.SERVER_URL pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected App2bizServerStandIn server;

	@Before
	public void startServer() throws Exception {
		server = new App2bizServerStandIn();
		AppConstants.SERVER_URL = server.start();
		AppConstants.SENDER_ID = null;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Runs the main looper until the AsyncTasks and what they post are all done
	 */
	protected static void waitForTasks() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.nanoTime() + 20_000_000_000L;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			if (System.nanoTime() > end) {
				fail("tasks still running");
			}
		} while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || !shadowOf(Looper.getMainLooper()).isIdle());
	}

	/**
	 * Starts the app as Android does and lets the background reload finish
	 */
	protected static MainActivity startMain() throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitForTasks();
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
		throw new AssertionError("no dashboard item " + label);
	}

	protected static String label(View item) {
		return ((android.widget.TextView) ((ViewGroup) item).getChildAt(2)).getText().toString();
	}
}
