package be.cyvarix.app2bizz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ProgressBar;

import be.cyvarix.app2bizz.activities.common.MainActivity;
import be.cyvarix.app2bizz.model.classes.Icon;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class DashboardTest extends AppTestCase {

	private static boolean loaderShown(MainActivity main) {
		ShadowWindowManagerImpl wm = Shadow.extract(main.getSystemService(MainActivity.WINDOW_SERVICE));
		return wm.getViews().stream().anyMatch(v -> v instanceof ProgressBar);
	}

	@Test
	public void startWithNothingStoredShowsTheLoaderUntilTheReloadEnds() throws Exception {
		MainActivity main;
		try (ServerSocket silent = new ServerSocket(0)) {
			// a server that does not answer keeps the reload running until it is closed
			AppConstants.SERVER_URL = "http://127.0.0.1:" + silent.getLocalPort();
			main = Robolectric.buildActivity(MainActivity.class).setup().get();
			assertEquals(0, dashboard(main).getChildCount());
			assertTrue(loaderShown(main));
		}
		waitForTasks();
		assertFalse(loaderShown(main));
		assertEquals(0, dashboard(main).getChildCount());
		assertEquals(main.getString(be.cyvarix.app2bizz.ashoka_centre.R.string.erreur), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reloadStoresTheServerDataAndRebuildsTheDashboard() throws Exception {
		MainActivity main = startMain();
		assertEquals(9, App2biz.dbh.getAll(Icon.class).size());
		assertEquals("UA-41230077-2", App2biz.app.analytics_id);
		assertEquals("#C2185B", App2biz.style.navigation_bar_title_text_color);
		assertEquals(8, dashboard(main).getChildCount());
	}
}
