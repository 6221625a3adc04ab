/*
 * Prints the label, absolute position and size of each loaded dashboard item.
 */
package be.cyvarix.app2bizz;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import org.junit.Test;

/**
 * The README's start example (mvn test -Dtest=StartExample -Dsurefire.redirect=false): the server stand-in
 * starts, App2biz then MainActivity start as on a phone, and the dashboard is printed once loaded.
 */
public class StartExample extends AppTestCase {

	@Test
	public void start() throws Exception {
		ViewGroup dashboard = dashboard(startMain());
		for (int i = 0; i < dashboard.getChildCount(); i++) {
			View item = dashboard.getChildAt(i);
			// The cast assumes the dashboard positions its items with AbsoluteLayout parameters;
			// any other kind throws ClassCastException.
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) item.getLayoutParams();
			// %-12s pads the label to twelve characters, left-aligned, so the columns line up.
			System.out.printf("DASHBOARD %-12s x=%d y=%d %dx%d%n", label(item), lp.x, lp.y, lp.width, lp.height);
		}
	}
}
