/*
 * Sets up the process-wide state that every screen reads through static fields. This covers the
 * database helper, the shared preferences, the image loader, the analytics instance, the screen
 * size flags, the dashboard cell size, and the app and style settings saved by the last download.
 * onCreate runs before any activity is created, so these fields are set by the time screens use
 * them. app and style stay null until a download has stored them.
 */
package be.cyvarix.app2bizz;

import android.app.Application;
import android.content.res.Configuration;

import be.cyvarix.app2bizz.model.DatabaseHelper;
import be.cyvarix.app2bizz.model.classes.App;
import be.cyvarix.app2bizz.model.classes.Style;
import be.cyvarix.app2bizz.tools.SharedPreferencesManager;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class App2biz extends Application {

	public static boolean RELOAD_DATA_IN_BACKGROUND = true;
	public static boolean IS_XLARGE = false;

	public static App app;
	public static Style style;
	public static DatabaseHelper dbh;
	public static ImageLoader loader;
	public static GoogleAnalytics mGaInstance;
	public static Tracker mGaTracker;

	@Override
	public void onCreate() {
		super.onCreate();
		dbh = new DatabaseHelper(this);
		SharedPreferencesManager.init(this);

		loader = ImageLoader.getInstance();
		loader.init(ImageLoaderConfiguration.createDefault(this));
		mGaInstance = GoogleAnalytics.getInstance(this);

		Configuration config = getResources().getConfiguration();
		// The mask keeps only the size bits of screenLayout and drops the other flags, so this is
		// true only for the extra-large size class.
		IS_XLARGE = (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		// Integer division gives square cells: a 1080-pixel-wide screen gives 1080 / 3 = 360
		// pixels per cell.
		AppConstants.DASHBOARD_CELL_WIDTH = getResources().getDisplayMetrics().widthPixels / AppConstants.COLUMNS;
		AppConstants.DASHBOARD_CELL_HEIGHT = AppConstants.DASHBOARD_CELL_WIDTH;

		// Paramètres enregistrés lors du dernier téléchargement
		ArrayList<App> apps = dbh.getAll(App.class);
		// Only the first stored row is used, and the field stays null when the table is empty.
		app = apps.isEmpty() ? null : apps.get(0);
		ArrayList<Style> styles = dbh.getAll(Style.class);
		style = styles.isEmpty() ? null : styles.get(0);
	}
}
