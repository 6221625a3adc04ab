package be.cyvarix.app2bizz.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import be.cyvarix.app2bizz.ashoka_centre.R;

import java.util.List;

/**
 * Keeps the best fix seen so far. lastKnownLocation is replaced only by a non-null cached fix or
 * by an update that isBetterLocation accepts.
 */
public class FollowMeLocationSource implements LocationListener {

	/**
	 * Radii in meters: 50000 is 50 km and 100000 is 100 km.
	 */
	public static final int DEFAULT_NEAR_ME_METERS=50000;
	public static final int MAX_NEAR_ME_METERS=100000;
	
	private final int minTime;
	private final int minDistance;
	public static final boolean SHOULD_SHOW_TOAST=false;
	public static final boolean SHOULD_SHOW_SETTINGS=false;

	/**
	 * 1000 * 60 * 2 = 120000 ms, the window used to judge a fix as significantly newer or older.
	 */
	private static final int TWO_MINUTES = 1000 * 60 * 2;

	private final Criteria criteria = new Criteria();

	private Location lastKnownLocation;
	private LocationManager locationManager;
	private String bestAvailableProvider;
	private Context mContext;

	/**
	 * Constructs a {@link be.cyvarix.app2bizz.location.FollowMeLocationSource} which will allow to find your location.
	 * 
	 * @param context
	 * @param accuracy
	 * @param powerRequirement
	 * @param altitudeRequired
	 * @param bearingRequired
	 * @param speedRequired
	 * @param costAllowed
	 */
	public FollowMeLocationSource(Context context, int accuracy, int powerRequirement, boolean altitudeRequired, boolean bearingRequired, boolean speedRequired, boolean costAllowed) {

		this.mContext = context;
		// Updates arrive at most every 10000 ms and only after a move of 10 m. Both values go to
		// requestLocationUpdates.
		this.minTime = 1000 * 10;
		this.minDistance = 10;

		this.locationManager = (LocationManager) mContext.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

		criteria.setAccuracy(accuracy);
		criteria.setPowerRequirement(powerRequirement);
		criteria.setAltitudeRequired(altitudeRequired);
		criteria.setBearingRequired(bearingRequired);
		criteria.setSpeedRequired(speedRequired);
		criteria.setCostAllowed(costAllowed);

		// getSystemService may return null. Without this guard the constructor would throw before
		// the object exists.
		if (locationManager != null) {
			getBestAvailableProvider();
			getLastKnownLocation();
		}
	}

	/**
	 * Constructs a {@link be.cyvarix.app2bizz.location.FollowMeLocationSource} which will allow to find your location. Constructs it with:
	 * <ul>
	 * <li> {@link Criteria#ACCURACY_FINE} - High accuracy</li>
	 * <li> {@link Criteria#POWER_LOW} - Low power consumption </li>
	 * <li> {@link FollowMeLocationSource#minDistance} = 10m </li>
	 * <li> {@link FollowMeLocationSource#minTime} =  10,000 millis </li>
	 * </ul>
	 * 
	 * @param context
	 */
	public FollowMeLocationSource(Context context) {
		this(context, Criteria.ACCURACY_FINE, Criteria.POWER_LOW, false, false, false, true);
	}

	public String getBestAvailableProvider() {
		// Passing true returns only providers that are switched on. The result is null when none
		// matches the criteria.
		bestAvailableProvider = locationManager.getBestProvider(criteria, true);
		return bestAvailableProvider;
	}

	/**
	 * @return {@link Location}
	 */
	public Location getLastKnownLocation() {
		// With no enabled provider, this returns the previous fix unchanged, or null if there has
		// never been one.
		if (getBestAvailableProvider()!=null) {
			Location presumedLast = locationManager.getLastKnownLocation(getBestAvailableProvider());
			// The best provider may have no cached fix yet, so fall back to any enabled provider.
			if (presumedLast==null) {
				presumedLast = searchAnyLastLocation();
				// A null from the fallback never overwrites an earlier fix.
				if (presumedLast!=null) {
					lastKnownLocation=presumedLast;
				}
			} else {
				lastKnownLocation=presumedLast;
			}
		}
		return lastKnownLocation;
	}

	public Location searchAnyLastLocation() {
		List<String> providers = locationManager.getProviders(true);
		Location lastKnown = null;

		// Walks the list from last to first and stops at the first non-null cached fix. An empty
		// list gives null.
		for (int i = providers.size() - 1; i >= 0; i--) {
			lastKnown = locationManager.getLastKnownLocation(providers.get(i));
			if (lastKnown != null) {
				break;
			}
		}

		return lastKnown;
	}
	/**
	 * Determines whether one {@link Location} reading is better than the current {@link Location} fix
	 * 
	 * @param location
	 *            The new {@link Location} that you want to evaluate
	 * @param currentBestLocation
	 *            The current {@link Location} fix, to which you want to compare the new one
	 */
	public boolean isBetterLocation(Location location, Location currentBestLocation) {
		boolean isBetter = false;

		if (currentBestLocation == null) {
			// A new location is always better than no location
			isBetter = true;
		} else {
			// Check whether the new location fix is newer or older
			long timeDelta = location.getTime() - currentBestLocation.getTime();
			// Example: a new fix at 200000 ms against a current one at 50000 ms gives a delta of
			// 150000 > 120000. It is accepted whatever its accuracy.
			boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
			boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
			boolean isNewer = timeDelta > 0;

			// If it's been more than two minutes since the current location, use the new location
			// because the user has likely moved
			if (isSignificantlyNewer) {
				isBetter = true;
				// If the new location is more than two minutes older, it must be worse
			} else if (isSignificantlyOlder) {
				isBetter = false;
			} else {
				// Check whether the new location fix is more or less accurate
				int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
				boolean isLessAccurate = accuracyDelta > 0;
				boolean isMoreAccurate = accuracyDelta < 0;
				// A newer fix from the same provider is still accepted if it is up to 200 m less
				// accurate.
				boolean isSignificantlyLessAccurate = accuracyDelta > 200;

				// Check if the old and new location are from the same provider
				boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());

				// Determine location quality using a combination of timeliness and accuracy
				if (isMoreAccurate) {
					isBetter = true;
				} else if (isNewer && !isLessAccurate) {
					isBetter = true;
				} else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
					isBetter = true;
				}
			}
		}
		return isBetter;
	}

	/**
	 * Null-safe comparison. Two null providers count as the same.
	 */
	private boolean isSameProvider(String provider1, String provider2) {
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}

	/**
	 * Activates/starts the LocationService.
	 * */
	public void activate(Activity activity, boolean shouldShowToast, boolean shouldShowSettingIfNone) {

		if (getBestAvailableProvider()!=null) {
			// bestAvailableProvider was just refreshed by the call in the condition above.
			locationManager.requestLocationUpdates(bestAvailableProvider, minTime, minDistance, this);
		} else {
			// The toast and the settings screen are reached only when no provider is enabled.
			if (shouldShowToast) {
				Toast.makeText(mContext , R.string.no_location_providers, Toast.LENGTH_SHORT).show();
			}
			if (shouldShowSettingIfNone) {
				enableLocationSettings(activity);
			}
		}
	}

	/**
	 * Activates/starts the LocationService.
	 * */
	public void activate() {
		// Same as the other activate, but with no toast and no settings screen when no provider
		// exists.
		if (getBestAvailableProvider()!=null) {
			locationManager.requestLocationUpdates(bestAvailableProvider, minTime, minDistance, this);
		}
	}

	/**
	 * Stops/deactivate the LocationService.
	 * */
	public void deactivate(){
		// Stops the callbacks registered by either activate method.
		locationManager.removeUpdates(this);
	}
	
	public boolean providerEnabled() {
		return getBestAvailableProvider() != null && locationManager.isProviderEnabled(bestAvailableProvider);
	}

	/**
	 * Opens the location source settings screen.
	 * */
	public void enableLocationSettings(final Activity activity) {
		Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		activity.startActivity(intent);
	}

	@Override
	public void onLocationChanged(Location location) {

		// Determine whether the new location is better than the current best
		// estimate
		if (isBetterLocation(location, lastKnownLocation)) {

			// Only the cached fix changes. Callers read it through getLastKnownLocation.
			lastKnownLocation = location;
		}
	}

	@Override
	public void onStatusChanged(String s, int i, Bundle bundle) {
	}

	@Override
	public void onProviderEnabled(String s) {
	}

	@Override
	public void onProviderDisabled(String s) {
	}

}
