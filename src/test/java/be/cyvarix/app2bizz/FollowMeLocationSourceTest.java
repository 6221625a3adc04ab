/*
 * Checks how the location source picks a provider and filters incoming fixes, and how it reacts
 * when no provider is enabled. It runs on Robolectric's location manager shadow, and the tests set
 * the enabled providers and cached fixes before creating the source. In the first test the fix
 * cases are ordered so that each one is compared with the fix kept by the step before it.
 */
package be.cyvarix.app2bizz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import be.cyvarix.app2bizz.ashoka_centre.R;
import be.cyvarix.app2bizz.location.FollowMeLocationSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FollowMeLocationSourceTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	private final ShadowLocationManager shadowLm = shadowOf(lm);

	/**
	 * Builds a fix with only provider, time in ms and accuracy in metres set; the acceptance rules
	 * below depend on these three values.
	 */
	private static Location fix(String provider, long time, float accuracy) {
		Location l = new Location(provider);
		l.setTime(time);
		l.setAccuracy(accuracy);
		return l;
	}

	@Test
	public void followsTheBestProviderAndKeepsTheBetterFix() {
		shadowLm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		shadowLm.setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);
		shadowLm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location cached = fix(LocationManager.GPS_PROVIDER, 50_000, 20);
		// This cached GPS fix is what getLastKnownLocation returns before any update arrives.
		shadowLm.setLastKnownLocation(LocationManager.GPS_PROVIDER, cached);

		FollowMeLocationSource source = new FollowMeLocationSource(context);
		assertEquals(LocationManager.GPS_PROVIDER, source.getBestAvailableProvider());
		assertSame(cached, source.getLastKnownLocation());

		// the fix cached by the system is read again on each call: clear it to see the updates
		shadowLm.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		source.activate();
		// activate registers the source itself as the listener for location updates.
		assertTrue(shadowLm.getLocationUpdateListeners().contains(source));
		// older by more than two minutes: refused, even though more accurate
		source.onLocationChanged(fix(LocationManager.GPS_PROVIDER, -80_000, 5));
		// The fix at -80,000 ms is 130,000 ms older than the kept one at 50,000 ms, which is past
		// the 120,000 ms window, so its 5 m accuracy does not count.
		assertEquals(50_000, source.getLastKnownLocation().getTime());
		// newer, 150 m less accurate, same provider: taken
		source.onLocationChanged(fix(LocationManager.GPS_PROVIDER, 60_000, 170));
		// 170 m against 20 m is 150 m worse, and the fix is still taken because it is newer and
		// from the same provider.
		assertEquals(60_000, source.getLastKnownLocation().getTime());
		// newer, 250 m less accurate: refused
		source.onLocationChanged(fix(LocationManager.GPS_PROVIDER, 70_000, 420));
		// 420 m against 170 m is 250 m worse, so it is refused even though it is newer.
		assertEquals(60_000, source.getLastKnownLocation().getTime());
		// newer, less accurate, other provider: refused
		source.onLocationChanged(fix(LocationManager.NETWORK_PROVIDER, 80_000, 200));
		// 200 m is only 30 m worse than 170 m, but the provider differs, so the fix is refused.
		assertEquals(60_000, source.getLastKnownLocation().getTime());
		// more accurate, even if a little older: taken
		source.onLocationChanged(fix(LocationManager.NETWORK_PROVIDER, 55_000, 10));
		// 10 m beats 170 m, so the fix wins although it is 5,000 ms older.
		assertEquals(55_000, source.getLastKnownLocation().getTime());
		// more than two minutes newer, whatever its accuracy
		source.onLocationChanged(fix(LocationManager.NETWORK_PROVIDER, 200_000, 900));
		// 200,000 − 55,000 = 145,000 ms is more than two minutes newer, so even 900 m accuracy is
		// accepted.
		assertEquals(200_000, source.getLastKnownLocation().getTime());

		source.deactivate();
		// deactivate removes the listener that activate added.
		assertFalse(shadowLm.getLocationUpdateListeners().contains(source));
	}

	@Test
	public void withoutProviderShowsTheToastAndTheLocationSettings() {
		for (String provider : lm.getAllProviders()) {
			// With every provider disabled, the source finds no provider to use.
			shadowLm.setProviderEnabled(provider, false);
		}
		// An activity context lets the source show a toast and start the settings screen.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FollowMeLocationSource source = new FollowMeLocationSource(activity);
		assertNull(source.getLastKnownLocation());

		source.activate(activity, true, true);
		assertEquals(context.getString(R.string.no_location_providers), ShadowToast.getTextOfLatestToast());
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		// Without a provider, activate registers no listener.
		assertFalse(shadowLm.getLocationUpdateListeners().contains(source));
	}
}
