/*
 * Exercises the main dashboard built from server data. It covers the loader shown while a reload
 * runs, saving the reloaded icons, app and style records, keeping stored data when the server
 * cannot be reached, the grid layout of the icons, the countdown icon, and database queries with
 * parameters. Each test starts the main activity through the base case, which reloads from
 * AppConstants.SERVER_URL, so changing that field before a start changes where the reload goes.
 * The helpers dashboard, dashboardItem and label find the grid, an icon by its label, and an
 * icon's text.
 */
package be.cyvarix.app2bizz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import be.cyvarix.app2bizz.activities.common.MainActivity;
import be.cyvarix.app2bizz.components.custom.SLCountdownTimer;
import be.cyvarix.app2bizz.model.DatabaseHelper;
import be.cyvarix.app2bizz.model.classes.Icon;
import be.cyvarix.app2bizz.model.classes.Movie;

import java.net.ServerSocket;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DashboardTest extends AppTestCase {

	@Test
	public void startWithNothingStoredShowsTheLoaderUntilTheReloadEnds() throws Exception {
		MainActivity main;
		// Port 0 lets the system pick a free port. Closing the socket at the end of the try block
		// is what ends the pending reload.
		try (ServerSocket silent = new ServerSocket(0)) {
			// a server that does not answer keeps the reload running until it is closed
			AppConstants.SERVER_URL = "http://127.0.0.1:" + silent.getLocalPort();
			main = Robolectric.buildActivity(MainActivity.class).setup().get();
			assertEquals(0, dashboard(main).getChildCount());
			assertTrue(loaderShown(main));
		}
		// Once the socket closes the reload fails. With nothing stored the grid stays empty and
		// the error toast shows.
		waitForReload(main);
		assertEquals(0, dashboard(main).getChildCount());
		assertEquals(main.getString(be.cyvarix.app2bizz.ashoka_centre.R.string.erreur), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reloadStoresTheServerDataAndRebuildsTheDashboard() throws Exception {
		MainActivity main = startMain();
		// Nine icons are stored but only eight appear on the grid, as the list of visible labels
		// in the layout test shows.
		assertEquals(9, App2biz.dbh.getAll(Icon.class).size());
		assertEquals("UA-41230077-2", App2biz.app.analytics_id);
		assertEquals("#C2185B", App2biz.style.navigation_bar_title_text_color);
		assertEquals(8, dashboard(main).getChildCount());
	}

	@Test
	public void unreachableServerKeepsTheStoredDashboard() throws Exception {
		// The first start stores the server data. The second start points at a local port with
		// nothing listening, so its dashboard and style come from what the first start stored.
		startMain();
		AppConstants.SERVER_URL = "http://127.0.0.1:1";
		MainActivity main = startMain();
		assertEquals(8, dashboard(main).getChildCount());
		assertEquals("#C2185B", App2biz.style.navigation_bar_title_text_color);
	}

	@Test
	public void dashboardPlacesTheVisibleIconsOnTheGrid() throws Exception {
		MainActivity main = startMain();
		List<String> labels = new ArrayList<>();
		for (int i = 0; i < dashboard(main).getChildCount(); i++) {
			labels.add(label(dashboard(main).getChildAt(i)));
		}
		assertEquals(Arrays.asList("actualités", "agenda", "cartes", "ouverture", "vidéos", "ateliers", "partager", "site web"), labels);

		int cell = AppConstants.DASHBOARD_CELL_WIDTH;
		// The cell is a third of the screen width, so a line holds three columns; a 480 px wide
		// screen gives 160 px cells.
		assertEquals(main.getResources().getDisplayMetrics().widthPixels / 3, cell);
		FrameLayout ateliers = (FrameLayout) dashboardItem(main, "ateliers");
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) ateliers.getLayoutParams();
		// position 7: third line, first column, two cells by two
		assertEquals(Arrays.asList(0, 2 * cell, 2 * cell, 2 * cell), Arrays.asList(lp.x, lp.y, lp.width, lp.height));
		lp = (AbsoluteLayout.LayoutParams) dashboardItem(main, "site web").getLayoutParams();
		// The next icon sits in the third column of the fourth line, beside the two-by-two block
		// placed before it.
		assertEquals(Arrays.asList(2 * cell, 3 * cell), Arrays.asList(lp.x, lp.y));
		assertEquals(Color.parseColor("#5D4037"), ((ColorDrawable) ateliers.getBackground()).getColor());
		assertEquals(Color.WHITE, ((TextView) ateliers.getChildAt(2)).getCurrentTextColor());
		// Child 1 of an icon is its image and child 2 its label. The loader's pending URI for the
		// image starts with the icon file named in the server data.
		assertTrue(App2biz.loader.getLoadingUriForView((ImageView) ateliers.getChildAt(1)).startsWith("http://media.example/icons/ateliers_mdpi.png"));
	}

	@Test
	public void countdownIconShowsTheTimeLeftEverySecond() throws Exception {
		MainActivity main = startMain();
		View item = dashboardItem(main, "ouverture");
		assertTrue(item instanceof SLCountdownTimer);
		TextView compteur = (TextView) ((FrameLayout) item).getChildAt(3);
		String before = compteur.getText().toString();
		// The text holds days followed by hours, minutes and seconds, each of the last three on
		// two digits.
		assertTrue(before, before.matches("\\d+j \\d\\d:\\d\\d:\\d\\d"));
		String[] t = before.split("j |:");
		// Converts the text back to seconds. For example, "1j 02:03:04" splits into 1, 2, 3 and 4,
		// which gives ((1*24+2)*60+3)*60+4 = 93784 seconds. The next check allows five seconds
		// between the rendering and now.
		long left = ((Long.parseLong(t[0]) * 24 + Long.parseLong(t[1])) * 60 + Long.parseLong(t[2])) * 60 + Long.parseLong(t[3]);
		// the server's time is UTC
		assertEquals(Instant.parse("2031-06-01T10:00:00Z").getEpochSecond() - Instant.now().getEpochSecond(), left, 5);
		assertEquals(Color.WHITE, compteur.getCurrentTextColor());
		// A real one-second sleep moves the wall clock, which the shown time follows, and idling
		// the paused main looper for a second runs the timer's next tick. The text changes only
		// when both happen.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNotEquals(before, compteur.getText().toString());
	}

	@Test
	public void databaseQueriesTakeValuesAsParameters() {
		DatabaseHelper dbh = App2biz.dbh;
		// Movie 4's name holds a single quote, a double quote and a comment marker. The lookup by
		// that name only finds it when values are bound as query parameters.
		String[][] movies = { { "1", "7", "true", "b" }, { "2", "7", "false", "a" }, { "3", "8", "true", "c" }, { "4", "7", "true", "O'Brien\" --" } };
		for (String[] m : movies) {
			Movie movie = new Movie();
			movie.id = m[0];
			movie.group_id = m[1];
			movie.visible = Boolean.valueOf(m[2]);
			movie.name = m[3];
			dbh.save(movie);
		}
		assertEquals("b", dbh.findById(Movie.class, "1").name);
		// findById takes the ID as an int as well as a string, and an ID with no row gives null.
		assertEquals("c", dbh.findById(Movie.class, 3).name);
		assertEquals(null, dbh.findById(Movie.class, 9));
		// Ordered by name, descending. Uppercase letters sort before lowercase ones here, so the
		// name starting with O comes last.
		assertEquals(Arrays.asList("c", "b", "a", "O'Brien\" --"), names(dbh.getAll(Movie.class, "name", false)));
		assertEquals(Arrays.asList("1", "2", "4"), ids(dbh.findAllBy(Movie.class, "group_id", "7")));
		// Two column and value pairs must both match: group 7 and visible, which drops movie 2.
		assertEquals(Arrays.asList("1", "4"), ids(dbh.findAllBy(Movie.class, "group_id", "7", "visible", true)));
		assertEquals(Arrays.asList("4"), ids(dbh.findAllBy(Movie.class, "name", "O'Brien\" --")));
	}

	private static List<String> names(List<Movie> movies) {
		return movies.stream().map(m -> m.name).collect(Collectors.toList());
	}

	private static List<String> ids(List<Movie> movies) {
		// The IDs are sorted so the checks do not depend on the order findAllBy returns rows.
		return movies.stream().map(m -> m.id).sorted().collect(Collectors.toList());
	}
}
